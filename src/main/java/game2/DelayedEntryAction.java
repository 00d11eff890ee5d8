package game2;

/**
 * Captures the send arguments now and sends a single byte of the payload only when run.
 */
public final class DelayedEntryAction implements Callback {
    private OptionsAction2 owner;
    private final int code;
    private final byte type;
    private final byte[] payload;
    private final int index;

    DelayedEntryAction(OptionsAction2 owner, int code, byte type, byte[] payload, int index) {
        this.owner = owner;
        this.code = code;
        this.type = type;
        this.payload = payload;
        this.index = index;
    }

    public final void run2() {
        // index must lie within payload. Only that one byte is sent, tagged with the owner's owner
        // id.
        Client.getInstance().sendEntry(this.code, this.type,
                this.owner.owner.id, this.payload[this.index]);
    }
}
