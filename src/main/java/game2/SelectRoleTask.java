/*
 * Callback that reopens the map view and restores the saved tile position when one exists. It then
 * enters placing and editing mode with the given slot selected. The soft keys are replaced by a
 * single done command bound to SaveStateAction.
 */
package game2;

import game2.main.GameMidlet;

public final class SelectRoleTask implements Callback {
	SelectRoleTask(MapScreen mapScreen, int ix, String name) {
		this.screen = mapScreen;
		this.slot = ix;
		this.name = name;
	}

	final MapScreen screen;

	private final int slot;

	private final String name;

	public final void run2() {
		MapScreen.reopenViewFor(this.screen);
		// A saved x of -1 means no saved position exists, so the view keeps its current tile.
		if (MapScreen.getSavedX(this.screen) != -1) {
			MapScreen.setTileX(this.screen, MapScreen.getSavedX(this.screen));
			MapScreen.setTileY(this.screen, MapScreen.getSavedY(this.screen));
			// Tiles are 24 units wide, so saved tile (3, 5) puts the player at (72, 120) before
			// the camera applies Scale.factor.
			GameMidlet.player.posX = (MapScreen.getSavedX(this.screen) * 24);
			GameMidlet.player.posY = (MapScreen.getSavedY(this.screen) * 24);
			Camera.getInstance().setPosition(GameMidlet.player.posX
					* Scale.factor, GameMidlet.player.posY
					* Scale.factor);
		}
		MapScreen.placing = true;
		MapScreen.editing = true;
		MapScreen.setSelectedIndex(this.screen, this.slot);
		this.screen.rightCommand = new MenuItem(Strings.doneLabel,
				new SaveStateAction(this, this.slot, this.name));

		this.screen.leftCommand = null;
		this.screen.centerCommand = null;
	}
}
