/*
 * Callback that sends the source screen's choiceId, its choice cast to a byte, and the message box
 * text, then refreshes GameCore.
 */
package game2;

import game2.main.GameCore;

public final class ConfirmSelectAction2 implements Callback {
	private ChoiceScreen source;

	ConfirmSelectAction2(ChoiceScreen source) {
		this.source = source;
	}

	public final void run2() {
		PacketSender.getInstance().sendByteByteString(this.source.choiceId, (byte) this.source.choice,
				GameCore.messageBox.panel.getText());
		GameCore.refresh();
	}
}
