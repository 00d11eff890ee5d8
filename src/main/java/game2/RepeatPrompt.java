package game2;

/**
 * Buys an animal from the shop grid: opens the coin or gem price choice for it.
 */
public final class RepeatPrompt implements Callback {
	private final ItemInfo info;

	RepeatPrompt(ItemInfo info) {
		this.info = info;
	}

	public final void run2() {
		LandView.getInstance().showAnimalPrice(this.info);
	}
}
