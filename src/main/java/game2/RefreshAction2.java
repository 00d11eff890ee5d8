package game2;

public final class RefreshAction2 implements Callback {
    RefreshAction2() {
    }

    /**
     * Reopens the land shop menu whenever this callback runs.
     */
    public final void run2() {
        LandView.getInstance().showShop();
    }
}
