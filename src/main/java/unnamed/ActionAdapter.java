package unnamed;

public final class ActionAdapter implements Action {
	ActionAdapter(GameBoard board) {
		owner = board;
	}

	/**
	 * Passes the board it was built with to GameBoard.refresh.
	 */
	public final void trigger() {
		GameBoard.refresh(owner);
	}

	private GameBoard owner;
}
