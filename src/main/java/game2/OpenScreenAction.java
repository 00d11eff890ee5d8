package game2;

import game2.main.GameCore;

/**
 * Confirm action of the notice that a purchase could not be paid: asks for the top-up list
 * (screen 1), which the answer opens over the current screen (Controller.handleScreenPacket).
 */
public final class OpenScreenAction implements Callback {
    OpenScreenAction() {
    }

    public final void run2() {
        GameCore.showLoading();
        ActionSender.getInstance().openScreen(1);
    }
}
