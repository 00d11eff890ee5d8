package game2;

/**
 * Sound volume choice 20 (of 0 to 100): stores it, keeps sound on for later prompts, then runs
 * the sound load.
 */
public final class Wait20Action implements Callback {
    private final Callback load;

    Wait20Action(Callback load) {
        this.load = load;
    }

    public final void run2() {
        AvatarScreen.getInstance().saveAvatar(20);
        SoundPlayer.instance.state = 1;
        this.load.run2();
    }
}
