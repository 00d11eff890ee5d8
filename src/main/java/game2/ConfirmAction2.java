/*
 * Sends an exchange built from the text of the first two panels, then closes all screens and
 * clears the overlay.
 */
package game2;

import game2.main.GameCore;

public final class ConfirmAction2 implements Callback {
	private final Panel[] panels;

	ConfirmAction2(Inventory inventory, Panel[] panels) {
        this.panels = panels;
	}

	public final void run2() {
        // If Inventory rejects the panels, nothing is sent and every screen stays open.
        if (Inventory.validate(this.panels)) {
            ActionSender.getInstance().sendExchange(this.panels[0].getText(), this.panels[1].getText());
            GameCore.closeAll();
            ChoiceMenu.getInstance();
            GameCore.overlay = null;
        }
	}
}
