/*
 * Callback that places a bought item on the map. If MapScreen.canPlaceFor reports true for the
 * item's definition, it returns early. Otherwise it sends a place request with the pending tile's
 * z, x and y, the current tile and the item's direction, then leaves placing and editing mode and
 * restarts editing.
 */
package game2;

public final class BuyItemTask implements Callback {
	private MapScreen screen;
	BuyItemTask(MapScreen mapScreen, SpriteItem item) {
		this.screen = mapScreen;
		this.item = item;
	}

	private final SpriteItem item;

	public final void run2() {
		if (MapScreen.canPlaceFor(this.screen,
				Globals.findItem(this.item.itemId))) {
			return;
		}
		ShopPacketSender.getInstance().sendPlaceItem(
				MapScreen.getPendingTile(this.screen).z,
				MapScreen.getPendingTile(this.screen).x,
				MapScreen.getPendingTile(this.screen).y,
				MapScreen.getTileX(this.screen), MapScreen
						.getTileY(this.screen),
				this.item.direction);
		MapScreen.placing = false;
		this.screen.placedIndex = -1;
		MapScreen.setSelectedIndex(this.screen, -1);
		MapScreen.editing = false;
		// Tiles are marked before the wall check, so marking uses the item's unshifted row.
		this.screen.markTiles(this.item);
		if (MapScreen.crossesWallFor(this.item)) {
			this.item.posY++;
		}
		GameMap.setMode(GameMap.defaultMode);
		MapScreen.startEditingFor(this.screen);
	}
}
