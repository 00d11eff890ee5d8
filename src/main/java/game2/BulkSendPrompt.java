package game2;

/**
 * Buys a tool from the shop grid: opens the price choice for it.
 */
public final class BulkSendPrompt implements Callback {
	private final SpriteDef def;

	BulkSendPrompt(SpriteDef def) {
		this.def = def;
	}

	public final void run2() {
		LandView.getInstance().showBuyDialog(this.def.id, 4);
	}
}
