package game2;

/**
 * One crop of the farm's crop table (GameData.findCrop). growHours and witherHours are in hours;
 * witherHours -1 means the crop never withers. A crop that yields an item is stored under itemId,
 * the others go to the shop list under productId.
 */
public final class CropType {
	public String name;
	public short icon;
	public int growHours;
	/**
	 * Stays -1 only until loadConfig, which overwrites it with the value read for every crop.
	 */
	public int witherHours = -1;
	public boolean yieldsItem;
	public short itemId;
	public short productId;
	public short[] frames;
	public int[] prices = new int[2];
}
