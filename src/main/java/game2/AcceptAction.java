/*
 * When run, asks the shop packet sender to move the held item's sprite id with 1.
 */
package game2;

public final class AcceptAction implements Callback {
	private final Drawable2 item;

	AcceptAction(Drawable2 item) {
        this.item = item;
	}
	
	public final void run2() {
        ShopPacketSender.getInstance().sendMoveItem(this.item.spriteId, 1);
	}
}
