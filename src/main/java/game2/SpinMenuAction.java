package game2;

/**
 * Opens the spin menu of RotateSettingMenu for the wheel item targetId.
 */
public final class SpinMenuAction implements Callback {
    private final short targetId;

    public SpinMenuAction(short targetId) {
        this.targetId = targetId;
    }

    public final void run2() {
        // Builds a new RotateSettingMenu on every run and runs it at once.
        new RotateSettingMenu(this.targetId, 0).run2();
    }
}
