/*
 * Asks the player to confirm leaving; if confirmed, ExitToMainAction runs.
 */
package game2;

import game2.main.GameCore;

public final class OpenMenuAction implements Callback {
    OpenMenuAction() {
    }

    public final void run2() {
        GameCore.showConfirm(Strings.confirmLeaveText, new ExitToMainAction());
    }
}
