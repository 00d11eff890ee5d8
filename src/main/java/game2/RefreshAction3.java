package game2;

public final class RefreshAction3 implements Callback {
    RefreshAction3() {
    }

    /**
     * Opens the storehouse (the land's storage and item pages) whenever this callback runs.
     */
    public final void run2() {
        LandView.getInstance().showInventory();
    }
}
