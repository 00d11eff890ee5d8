/*
 * When run, uses the held item through Inventory, identified by its sprite id.
 */
package game2;

public final class CallbackAction implements Callback {
	private final Drawable2 item;

	CallbackAction(Inventory inventory, Drawable2 item) {
		this.item = item;
	}

	public final void run2() {
        Inventory.useItem(this.item.spriteId);
	}
}
