package unnamed;

public final class PositionUpdater implements Action {
	private GameState owner;
	
	PositionUpdater(GameState state, Mover mover) {
		owner = state;
		targetMover = mover;
	}
	
	public final void trigger() {
		// Converts pixels to tiles by integer division. pixelX 70 with tileSize 16 gives column 4.
		GameState.mainMenu.cursorX = targetMover.pixelX / Display2.tileSize;
		GameState.mainMenu.cursorY = targetMover.pixelY / Display2.tileSize;
		GameState.setState(owner, (byte)1, GameState.menuMode);
	}
	
	private final Mover targetMover;
}
