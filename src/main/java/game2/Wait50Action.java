package game2;

/**
 * Sound volume choice 50 (of 0 to 100): stores it, keeps sound on for later prompts, then runs
 * the sound load.
 */
public final class Wait50Action implements Callback {
    private final Callback load;

    Wait50Action(Callback load) {
        this.load = load;
    }

    public final void run2() {
        AvatarScreen.getInstance().saveAvatar(50);
        SoundPlayer.instance.state = 1;
        this.load.run2();
    }
}
