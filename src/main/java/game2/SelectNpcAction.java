/*
 * Sends the counter's offset together with the selected inventory entry's id, or -1 when nothing
 * is selected, through the shared action sender.
 */
package game2;

public final class SelectNpcAction implements Callback {
    private final CycleCounter target;

    SelectNpcAction(CycleCounter counter) {
        target = counter;
    }

    public final void run2() {
        if (Inventory.selected != null) {
            ActionSender.getInstance().sendSelection(target.offset, Inventory.selected.id);
        } else {
            ActionSender.getInstance().sendSelection(target.offset, -1);
        }
    }
}
