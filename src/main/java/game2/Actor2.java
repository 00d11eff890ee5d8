package game2;

/**
 * A flock animal: it follows the leader of its kind (leaderId) and wanders near its home spot.
 * Creature and LayoutRoom build on it.
 */
public class Actor2 extends Crop {
	/** Id of the flock leader; its own id when it leads. */
	public int leaderId;
	public byte state;
	/** The state in which it is at home. */
	public byte homeState;
	public byte aniState;
	public byte typeIndex;
	public int idleTime;
	public int counter;
	public int lastX;
	public int lastY;

	public Actor2(int id, byte kind) {
		super(0, 0, id, kind);
		this.leaderId = id;
	}

	/**
	 * Puts it back on the last spot it stood on.
	 */
	public final void restorePosition() {
		this.target = new Point(this.lastX, this.lastY);
		this.posX = this.lastX;
		this.posY = this.lastY;
	}

	/**
	 * Takes it off the map.
	 */
	public void remove() {
		GameMap.removeActor(this);
	}
}
