package game2;

import game2.main.GameCore;

/**
 * The confirm of a question's message box (PacketHandler 116): sends the typed answer with the
 * question's id and kind.
 */
public final class AnswerAction implements Callback {
    private final byte questionId;
    private final byte kind;

    public AnswerAction(byte questionId, byte kind) {
        this.questionId = questionId;
        this.kind = kind;
    }

    public final void run2() {
        ActionSender.getInstance().sendAnswer(this.questionId, this.kind, GameCore.messageBox.panel.getText());
    }
}
