/*
 * A callback that sends the slot with the value -1 through ActionSender, then hides the item grid
 * menu.
 */
package game2;

public final class SlotClearAction implements Callback {
    private final short slot;

    SlotClearAction(short slot) {
        this.slot = slot;
    }

    public final void run2() {
        ActionSender.getInstance().send(slot, -1);
        ItemGridMenu.getInstance().hide();
    }
}
