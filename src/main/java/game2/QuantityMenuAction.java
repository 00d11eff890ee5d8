package game2;

/**
 * Buys seeds from the shop grid: opens the price choice for the crop.
 */
public final class QuantityMenuAction implements Callback {
	private final int itemId;

	QuantityMenuAction(int itemId, int index) {
		this.itemId = itemId;
	}

	public final void run2() {
		LandView.getInstance().showBuyDialog(this.itemId, 0);
	}
}
