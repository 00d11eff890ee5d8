package game2;

import game2.main.GameCore;

/**
 * Confirm action of the notice that a purchase could not be paid: asks for the top-up list
 * (screen 15), which the answer opens over the current screen (Controller.handleScreenPacket).
 * Nothing names the top-up's screen id: 1 to 3 are the rankings, 4 to 12 the item categories and
 * 14 the inventory, so it takes the next one free.
 */
public final class OpenScreenAction implements Callback {
    OpenScreenAction() {
    }

    public final void run2() {
        GameCore.showLoading();
        ActionSender.getInstance().openScreen(15);
    }
}
