package game2;

/**
 * Sends workers of the chosen tool to the animals; herd animals (state 1) use worker list 0, the
 * others list 1.
 */
public final class SelectAction4 implements Callback {
	private LandView owner;
	private final ItemEntry3 entry;
	private final ItemInfo info;

	SelectAction4(LandView owner, ItemEntry3 entry, ItemInfo info) {
		this.owner = owner;
		this.entry = entry;
		this.info = info;
	}

	public final void run2() {
		this.owner.spawnWorkers(this.entry, this.info.state == 1 ? 0 : 1);
	}
}
