/*
 * Sends request 0 to the client, then returns the game to its main screen.
 */
package game2;

import game2.main.GameCore;

public final class ExitToMainAction implements Callback {
    ExitToMainAction() {
    }

    public final void run2() {
        Client.getInstance().sendRequest(0);
        GameCore.returnToMain();
    }
}
