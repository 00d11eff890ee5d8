/*
 * Callback that sends one use request for a stored item id and slot through the shared Client
 * instance, then turns off ItemGridMenu's detail mode.
 */
package game2;

public final class ItemUseAction2 implements Callback {
    private final int itemId;
    private final int slot;

    ItemUseAction2(int itemId, int slot, int useCount) {
        this.itemId = itemId;
        this.slot = slot;
    }

    public final void run2() {
        // The id is narrowed to short and the slot to byte, so values outside those ranges wrap.
        Client.getInstance().send((short) this.itemId, (byte) this.slot, 1);
        ItemGridMenu.detailMode = false;
    }
}
