package game2;

public final class BuyItemTask implements Callback {
	private MapScreen screen;
	BuyItemTask(MapScreen mapScreen, SpriteItem item) {
		this.screen = mapScreen;
		this.item = item;
	}

	private final SpriteItem item;

	public final void run2() {
		// Returns without sending when canPlaceFor is true.
		if (MapScreen.canPlaceFor(this.screen,
				Globals.getItemType(this.item.typeId))) {
			return;
		}
		ShopPacketSender.getInstance().sendPlaceItem(
				MapScreen.getPendingTile(this.screen).kind,
				MapScreen.getPendingTile(this.screen).col,
				MapScreen.getPendingTile(this.screen).row,
				MapScreen.getTileX(this.screen), MapScreen
						.getTileY(this.screen),
				this.item.uid);
		// Placement state is cleared before editing restarts at the end.
		MapScreen.placing = false;
		this.screen.placedIndex = -1;
		MapScreen.setSelectedIndex(this.screen, -1);
		MapScreen.editing = false;
		this.screen.markTiles(this.item);
		// The item count goes up only when the item crosses a wall.
		if (MapScreen.crossesWallFor(this.item)) {
			this.item.count++;
		}
		GameMap.setMode(GameMap.defaultMode);
		MapScreen.startEditingFor(this.screen);
	}
}
