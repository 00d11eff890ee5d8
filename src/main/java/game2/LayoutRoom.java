/*
 * Actor that places itself at a random spot in a band of the map and counts its instances. In its
 * home state, spawn picks a fresh random position. Otherwise it restores the saved position and
 * falls back to a random spot if that position is not walkable. moveNear aims the target at a
 * random point offset from a given point.
 */
package game2;

public final class LayoutRoom extends Actor2 {
	public static int instanceCount;
	public static Point cachedLayout;

	static {
		Static.regClass(93);
		LayoutRoom.initStatics();
	}

	public static void initStatics() {
		LayoutRoom.instanceCount = 0;
	}

	public LayoutRoom(int i, byte mask) {
		super(i, mask);
		this.state = 0;
		super.counter = 0;
		// The count is reset by initStatics and clears, not by remove.
		LayoutRoom.instanceCount++;
	}

	public final void spawn() {
		this.target = new Point();
		if (this.state == this.homeState) {
			// X starts (extraColumns + 3) * 24 pixels in, plus a random multiple of 4. Y is 72
			// plus four times randomInt(24).
			this.posX = (this.lastX = (this.target.x = (LandView.extraColumns + 3) * 24 + LayoutRoom.randomOffset()));
			this.posY = (this.lastY = (this.target.y = 72 + (GameUtil2.randomInt(24) << 2)));
			
		} else {
			this.restorePosition();
			// A restored spot that is no longer walkable is replaced with a fresh random one in
			// the same band.
			if (!GameMap.isWalkable(this.posX, this.posY)) {
				this.target = new Point((LandView.extraColumns + 3) * 24 + LayoutRoom.randomOffset(), 72 + (GameUtil2.randomInt(24) << 2));
			}

			this.posX = (this.lastX = this.target.x);
			this.posY = (this.lastY = this.target.y);
		}
		// Its first step starts from this spot (Crop.moveToTarget walks from targetX, targetY).
		this.resetPosition();
	}

	private static int randomOffset() {
		// Shifting left by 2 multiplies by 4. For example, columns 30, extraRows 2 and
		// extraColumns 3 give randomInt((30 - 2 - 3 - 5) * 6) = randomInt(120), times 4.
		return GameUtil2.randomInt((GameMap.columns - LandView.extraRows - LandView.extraColumns - 5) * 6) << 2;
	}

	public final void moveNear(Point pt) {
		this.target = new Point(pt.x - 48 + LayoutRoom.randomOffset(), pt.y - 48 + (GameUtil2.randomInt(24) << 2));
	}

	public final void remove() {
		super.remove();
	}

	public static void clears() {
		// Also drops cachedLayout, which initStatics leaves untouched.
		LayoutRoom.instanceCount = 0;
		LayoutRoom.cachedLayout = null;
	}
}
