package game2;

/**
 * Opens the farm shop.
 */
public final class PlaceAction implements Callback {
    public final void run2() {
        LandView.getInstance().showShop();
    }
}
