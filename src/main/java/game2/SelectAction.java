/*
 * Holds a callback that buys a house item at the owner's tile. It also has two static helpers: one
 * sorts a byte array ascending, and one classifies the array by groups of value / 4.
 */
package game2;

public class SelectAction implements Callback{
	private MapScreen owner;
	private MenuItemData target;
	private String message;

	SelectAction(MapScreen owner, MenuItemData target, String message) {
		this.owner = owner;
		this.target = target;
		this.message = message;
	}
	
	public final void run2() {
		// Tile coordinates become pixels at 24 per tile before the item is sent.
		SpriteItem item3 = new SpriteItem(1, MapScreen.getTileX(owner) * 24, MapScreen.getTileY(owner) * 24, 1, target.posX);
		ShopPacketSender.getInstance().sendBuyHouseItem(item3);
		MapScreen.searchFor(owner, message);
	}

	public SelectAction() {}

	public static void sortBytes(byte[] a) {
		for (int i = 0; i < a.length - 1; ++i) {
			for (int j = i + 1; j < a.length; ++j) {
				if (a[i] > a[j]) {
					byte b = a[i];
					a[i] = a[j];
					a[j] = b;
				}
			}
		}
	}

	/**
	 * Expects sorted input and ranks each value by integer division by 4. Checks run in order, so
	 * three values of one rank return 3 before the run test. For example, {0,1,4,5,8,9} has ranks
	 * 0,0,1,1,2,2 and returns 4, while an empty array returns -1.
	 */
	public static byte classifyPattern(byte[] a) {
		boolean b = a.length == 1;
		if (b) return (byte)0;
		
		b = (a.length == 2 && a[0] / 4 == a[1] / 4);
		if (b) return (byte)2;
		
		b = (a.length == 3 && a[0] / 4 == a[1] / 4 && a[1] / 4 == a[2] / 4);
		if (b) return (byte)3;
		
		b = (a.length == 6);
		if (b) {
			b = true;
			for (int i = 1; i < a.length; i++) {
				if (i % 2 == 1 && a[(i - 1)] / 4 != a[i] / 4) {
					b = false;
					break;
				}
				if (i % 2 == 0 && a[(i - 1)] / 4 != a[i] / 4 - 1) {
					b = false;
					break;
				}
			}
		} else {
			b = false;
		}
		if (b) return (byte)4;
		
		b = (a.length == 8);
		if (b) {
			b = true;
			for (int i = 1; i < a.length; i++) {
				if (i % 2 == 1 && a[(i - 1)] / 4 != a[i] / 4) {
					b = false;
					break;
				}
				if (i % 2 == 0 && a[(i - 1)] / 4 != a[i] / 4 - 1) {
					b = false;
					break;
				}
			}
		} else {
			b = false;
		}
		if (b) return (byte)5;
		
		b = (a.length == 4 && a[0] / 4 == a[1] / 4 && a[1] / 4 == a[2] / 4 && a[2] / 4 == a[3] / 4);
		if (b) return (byte)6;
		
		b = (a.length >= 3);
		if (b) {
			b = true;
			for (int i = 1; i < a.length; i++) {
				if (a[i - 1] / 4 != a[i] / 4 - 1) {
					b = false;
					break;
				}
			}
			// A run whose last rank is 12 is rejected.
			if (a[(a.length - 1)] / 4 == 12) {
				b = false;
			}
		} else {
			b = false;
		}
		if (b) return (byte)1;
		
		return (byte)(-1);
	}
}
