/*
 * Callback that sends choiceId, the kind of the item at the scroll position and the message box
 * text, then refreshes.
 */
package game2;

import game2.main.GameCore;

public final class SelectItemAction2 implements Callback {
	private ChoiceScreen source;

	SelectItemAction2(ChoiceScreen source) {
		this.source = source;
	}

	public final void run2() {
		// source must also be a GameScreen, and its scrollPos must be a valid index into items.
		ItemData item = (ItemData) this.source.items.elementAt(((GameScreen) this.source).scrollPos);
		PacketSender.getInstance().sendByteByteString(this.source.choiceId, item.kind, GameCore.messageBox.panel.getText());
		GameCore.refresh();
	}
}
