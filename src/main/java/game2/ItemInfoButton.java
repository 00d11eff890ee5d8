/*
 * Grid menu cell for one inventory item. It paints the item's sprite centred in the cell. While
 * its mode equals the grid's selected index, it selects the item and rewrites the message area
 * with the item's name, location, detail, and the name of the selected entry.
 */
package game2;

import javax.microedition.lcdui.Graphics;

import game2.main.GameCore;

public final class ItemInfoButton extends MenuItem {
	private final Drawable2 item;
	private final byte mode;

	ItemInfoButton(Inventory inventory, String text, Callback callback, Drawable2 item, byte mode) {
		super(text, callback);
		this.item = item;
		this.mode = mode;
	}

	public final void paint(Graphics g, int x, int y) {
		// Adding half of cellSize to x and y moves the draw point to the cell centre; for example,
		// cellSize 40 at (100, 60) draws at (120, 80).
		this.item.drawSprite(g, x + ItemGridMenu.cellSize / 2, y + ItemGridMenu.cellSize / 2, 3);
	}

	public final void update() {
		// This runs on every update while the entry stays selected, so the messages are cleared
		// first and the four lines are rebuilt rather than piled up.
		if (this.mode == ItemGridMenu.selectedIndex) {
			Inventory.selectItem(this.item);
			ItemGridMenu.clearMessages();
			ItemGridMenu.addMessage(new StringBuffer(String.valueOf("")).append(Globals.itemName(this.item)).toString());
			ItemGridMenu.addMessage(new StringBuffer(String.valueOf(Strings.locationLabel)).append(GameCore.formatPrice(this.item.regionBounds[0], this.item.regionBounds[1], false)).toString());
			
			ItemGridMenu.addMessage(new StringBuffer(String.valueOf(Strings.detailLabel)).append(Globals.itemDetail(this.item)).toString());
			
			// Reads Inventory.selected after selectItem has been called above, so moving this line
			// earlier would show the previous selection.
			ItemGridMenu.addMessage(new StringBuffer(String.valueOf(Strings.statLabels[0])).append(Inventory.selected.name).toString());
		}
	}
}
