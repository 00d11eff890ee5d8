package game2;

public final class UpdateAction implements Callback {
	UpdateAction(MapScreen board) {
		owner = board;
	}

	/**
	 * Passes the board it was built with to MapScreen.resetSelectionFor.
	 */
	public final void run2() {
		MapScreen.resetSelectionFor(owner);
	}

	private MapScreen owner;
}
