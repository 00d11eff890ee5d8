/*
 * Callback that parses the message box text into the screen's choice and applies it; text that
 * fails to parse returns before apply.
 */
package game2;

import game2.main.GameCore;

public final class ParseIntAction implements Callback {
	private ChoiceScreen source;

	ParseIntAction(ChoiceScreen source) {
		this.source = source;
	}

	public final void run2() {
		try {
			this.source.choice = Integer.parseInt(GameCore.messageBox.panel.getText());
		} catch (Exception exception) {
			return;
		}
		this.source.apply();
	}
}
