package game2;

/**
 * The "sound off" choice: later sound prompts are ignored.
 */
public final class ResetFlagAction implements Callback {
    private final SoundPlayer player;

    ResetFlagAction(SoundPlayer player) {
        this.player = player;
    }

    public final void run2() {
        this.player.state = 0;
    }
}
