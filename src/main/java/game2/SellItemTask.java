package game2;

public final class SellItemTask implements Callback {
	private LandView owner;
	
	SellItemTask(LandView state, ConstructionMarker mover) {
		owner = state;
		targetMover = mover;
	}
	
	public final void run2() {
		// Converts pixels to tiles by integer division. x 70 with tileSize 16 gives column 4.
		LandView.cursorPlot.x = targetMover.posX / GameMap.tileSize;
		LandView.cursorPlot.y = targetMover.posY / GameMap.tileSize;
		LandView.applyAction(owner, (byte)1, LandView.selectedActionTarget);
	}
	
	private final ConstructionMarker targetMover;
}
