/*
 * When run, sends a named request with the message box panel's text, the stored item id and 1,
 * then closes the dialog.
 */
package game2;

import game2.main.GameCore;

public final class SelectAction2 implements Callback {
	private final int itemId;

	SelectAction2(int itemId) {
		this.itemId = itemId;
	}

	public final void run2() {
		MessageBox box = GameCore.messageBox;
		ShopPacketSender.getInstance().sendNamedRequest(box.panel.getText(), this.itemId, 1);
		GameCore.closeDialog();
	}
}
