package game2;

import game2.main.GameCore;

/**
 * Confirm action of the notice that a purchase could not be paid: opens the top-up list over the
 * current screen.
 */
public final class OpenScreenAction implements Callback {
    OpenScreenAction() {
    }

    public final void run2() {
        ListScreen.getInstance().open(GameCore.currentScreen);
    }
}
