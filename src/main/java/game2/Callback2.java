package game2;

/**
 * Confirmed sale of a farm product or stored item; the reply lands in LandView.onItemSold.
 */
public final class Callback2 implements Callback {
	private final int itemId;

	Callback2(int itemId) {
		this.itemId = itemId;
	}

	public final void run2() {
		Client.getInstance().requestSell(LandView.currentLandId, this.itemId);
	}
}
