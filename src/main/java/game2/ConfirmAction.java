/*
 * Popup callback that closes the popup and sends opcode 7 carrying GameScreen2.playerScore.
 */
package game2;

import game2.main.GameCore;

public final class ConfirmAction implements Callback {
    ConfirmAction() {
    }

    public final void run2() {
        GameCore.closePopup();
        PacketSender.getInstance().sendByteCommand(GameScreen2.playerScore);
    }
}
