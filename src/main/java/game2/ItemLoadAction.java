package game2;

/**
 * Plays the sound with the given id when it is already stored; otherwise turns its sound channel
 * on, so the server sends it (SoundPlayer.addSound then stores and plays it).
 */
public final class ItemLoadAction implements Callback {
    private final SoundPlayer player;
    private final byte id;

    ItemLoadAction(SoundPlayer player, byte id) {
        this.player = player;
        this.id = id;
    }

    public final void run2() {
        int index = this.player.indexOfName(new StringBuffer().append(this.id).toString());
        if (index == -1) {
            ActionSender.getInstance().enableSound(this.id);
        } else {
            this.player.playMidi((byte[]) SoundPlayer.getSounds(this.player).elementAt(index));
        }
    }
}
