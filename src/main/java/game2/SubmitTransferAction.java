/*
 * Checks two text panels and submits them with the stored name. An empty first field shows error 0
 * and an empty second shows error 1; only when both are filled is the form sent, the screen
 * refreshed and the main screen shown.
 */
package game2;

import game2.main.GameCore;

public final class SubmitTransferAction implements Callback {
    private ListScreen screen;
    private final String name;
    private final Panel[] panels;

    SubmitTransferAction(ListScreen screen, String name, Panel[] panels) {
        this.screen = screen;
        this.name = name;
        this.panels = panels;
    }

    public final void run2() {
        ListScreen screen = this.screen;
        String name = this.name;
        String first = this.panels[0].getText();
        String second = this.panels[1].getText();
        // Only exactly empty text is rejected; text made of spaces passes.
        if (first.equals("")) {
            GameCore.showMessage(Strings.emptyFieldErrors[0]);
        } else if (second.equals("")) {
            GameCore.showMessage(Strings.emptyFieldErrors[1]);
        } else {
            Client.getInstance().submitForm(name, first, second);
            screen.refresh();
            GameCore.returnToMain();
        }
    }
}
