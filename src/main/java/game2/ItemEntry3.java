package game2;

import java.util.Vector;

public final class ItemEntry3 {
	public short itemId;
	public byte itemType;
	public short itemSlot;
	public int[] itemValues;
	public int itemCount;
	public String itemName;

	public ItemEntry3() {
		this.itemValues = new int[2];
		this.itemName = "";
	}

	public static ItemEntry3 findById(final Vector vector, final int n) {
		for (int size = vector.size(), i = 0; i < size; ++i) {
			final ItemEntry3 itemEntry3;
			if ((itemEntry3 = (ItemEntry3)vector.elementAt(i)).itemId == n) {
				return itemEntry3;
			}
		}
		return null;
	}
}
