/*
 * Callback for an inventory item action that branches on level. Level 100 asks to confirm a spin,
 * and level 26 uses the item at once and hides the item grid. Other levels either select the item
 * directly or ask to confirm a RequestAction.
 */
package game2;

import game2.main.GameCore;

public final class ItemActionTask implements Callback {
	private Drawable2 drawable;

	private short itemId;

	private int slotId;

	private String message;

	private int level;

	private int amount;

	public ItemActionTask(Inventory inv, Drawable2 drawable1,
			short item, int lv, String mess, int s, int amt) {
		this.drawable = drawable1;
		this.itemId = item;
		this.level = lv;
		this.message = mess;
		this.slotId = s;
		this.amount = amt;
	}

	public final void run2() {
		if (this.level == 100) {
			GameCore.showConfirm(Strings.confirmSpin,
					new SpinMenuAction(this.itemId)); return;
		}
		if (this.level == 26) {
			GameCore.closeAll();
			Inventory.getInstance().useItem(this.itemId);
			ItemGridMenu.getInstance().hide();

			return;
		}
		Drawable2 drawable = this.drawable;
		// A drawable with spriteId -1 is swapped for the global item definition before it is
		// selected.
		if (this.drawable.spriteId == -1) {
			drawable = Globals.getItem(this.itemId);
		}
		// Levels 17 and 18, and a slot of -1, select the item without any confirmation.
		if ((this.slotId == -1) || (this.level == 17) || (this.level == 18))
			Inventory.selectItem(drawable);
		else
			GameCore.showConfirm(this.message,
					new RequestAction(this.slotId, this.level,
							this.amount));
	}
}
