/*
 * Callback that calls ServerPacketHandler.register, sends a sell request for the item and then
 * closes the current dialog.
 */
package game2;

import game2.main.GameCore;

public final class CloseShopTask implements Callback {
	private final SpriteItem item;

	CloseShopTask(SpriteItem item) {
		this.item = item;
	}

	public final void run2() {
		ServerPacketHandler.register();
		ShopPacketSender.getInstance().sendSellHouseItem(this.item);
		GameCore.closeDialog();
	}
}
