package game2;

/**
 * The Done command of SelectRoleTask: checks where the chosen item goes and opens its purchase.
 */
public final class SaveStateAction implements Callback {
    private final SelectRoleTask task;
    private final int slot;
    private final String name;

    public SaveStateAction(SelectRoleTask task, int slot, String name) {
        this.task = task;
        this.slot = slot;
        this.name = name;
    }

    public final void run2() {
        MapScreen.openTargetAction(this.task.screen, this.slot, this.name);
    }
}
