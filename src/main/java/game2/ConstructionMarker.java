package game2;

/**
 * One farm plot on the land map: its tile, the tile code that draws it, the soil, and the crop
 * growing on it with its stage and timers. posX and posY are the plot's pixel centre.
 */
public class ConstructionMarker extends MapEntity {
	/**
	 * plotIndex is a short here, but Client sends plot indices as one byte.
	 */
	public short plotIndex;
	public int tileX;
	public int tileY;
	/** Map tile code that shows the plot's state. */
	public byte tileCode;
	/** 1 plain soil, 2 rich soil. */
	public byte soilType;
	/** Crop planted, -1 for none. */
	public int cropId = -1;
	/** Growth stage 0 to 4; 5 ripe, 6 withered. */
	public int stage;
	/** Minutes grown. */
	public int growTime;
	/** Seconds grown. */
	public long elapsed;
	/**
	 * These are the plot's care state, kept next to its crop timers.
	 */
	public int moisture;
	public int harvested;
	public boolean needsWater;
	public boolean hasPests;
	public boolean hasWeeds;
	public boolean queued;

	public ConstructionMarker() {
		// Plots draw nothing of their own; the map tile shows them.
		this.type = 1;
	}
}
