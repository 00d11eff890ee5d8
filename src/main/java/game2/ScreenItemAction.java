package game2;

public final class ScreenItemAction implements Callback {
    private LandView screen;
    private final Point item;

    ScreenItemAction(LandView screen, Point item) {
        this.screen = screen;
        this.item = item;
    }

    /**
     * Applies the item's z to the pending target, then refreshes the view so the change shows.
     */
    public final void run2() {
        LandView.plantSeedAt(LandView.pendingTargetIndex, this.item.z);
        LandView.walkNext(this.screen);
    }
}
