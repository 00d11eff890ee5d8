package game2;

public final class RefreshAction2 implements Callback {
    RefreshAction2() {
    }

    /**
     * Opens the farm's kitchen whenever this callback runs.
     */
    public final void run2() {
        LandView.getInstance().showPackages();
    }
}
