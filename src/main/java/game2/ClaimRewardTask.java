/*
 * Callback that sends the text of the first two panels through ActionSender.sendForm and closes
 * the dialog, but only when Inventory validates those panels.
 */
package game2;

import game2.main.GameCore;

public final class ClaimRewardTask implements Callback {
	private final Panel[] panels;

	ClaimRewardTask(Panel[] panels) {
		this.panels = panels;
	}

	public final void run2() {
		if (Inventory.getInstance().validate(this.panels)) {
			ActionSender.getInstance().sendForm(
					this.panels[0].getText(), this.panels[1].getText());
			GameCore.closeDialog();
			ChoiceMenu.getInstance();
			GameCore.currentDialog = null;
		}
	}
}
