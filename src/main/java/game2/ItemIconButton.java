package game2;

import javax.microedition.lcdui.Graphics;

/**
 * Storage cell for a farm product that can be sold: it draws the product and, when selected,
 * shows its name and how many are held.
 */
public final class ItemIconButton extends MenuItem {
	private final int selectedIndex;
	private final ItemEntry3 item;

	ItemIconButton(String label, Callback action, int selectedIndex, ItemEntry3 item) {
		super(label, action);
		this.selectedIndex = selectedIndex;
		this.item = item;
	}

	/** A crop by its seed pack's picture; an animal's produce (ids 50 to 99) by its icon. */
	public final void paint(Graphics g, int x, int y) {
		SpriteFrame3 crop = GameData.findSprite(this.item.itemId);
		if (crop != null) {
			crop.drawFrame(g, 7, x + ItemGridMenu.cellSize / 2, y + ItemGridMenu.cellSize / 2, 3);
		} else {
			Globals.drawSprite(g, this.item.itemValues[0], x + ItemGridMenu.cellSize / 2, y + ItemGridMenu.cellSize / 2, 3);
		}
	}

	public final void update() {
		if (this.selectedIndex == ItemGridMenu.selectedIndex) {
			ItemGridMenu.clearMessages();
			ItemGridMenu.addMessage(this.item.itemName);
			ItemGridMenu.addMessage(Strings.countLabel + this.item.itemCount);
		}
	}
}
