package game2;

import b.main.GameCore;

public final class OpenMenuAction implements Callback {
    OpenMenuAction() {
    }

    /**
     * Leaving happens only if the player accepts this confirmation.
     */
    public final void run2() {
        GameCore.showConfirm(ConfigStore.confirmLeaveText, new ExitToMainAction());
    }
}
