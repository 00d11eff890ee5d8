/*
 * Grid-menu cell of menu type 11 for a sellable item. paint draws its SpriteDef centred in the
 * cell. update fills the grid's messages with the label, the count, a total value and the
 * inventory summary.
 */
package game2;

import game2.main.GameCore;

import javax.microedition.lcdui.Graphics;

public final class SellMenuEntry extends MenuItem {
	private final SpriteDef target;
	private final int selectedIndex;
	private final ItemEntry3 item;

	SellMenuEntry(String label, int id, SpriteDef _target, int _selectedIndex, ItemEntry3 _item) {
		super(label, 11, id);
		target = _target;
		selectedIndex = _selectedIndex;
		item = _item;
	}

	public final void paint(Graphics g, int x, int y) {
		target.draw(g, x + ItemGridMenu.cellSize / 2, y + ItemGridMenu.cellSize / 2);
	}

	public final void update() {
		// Sell entries are numbered after the shop entries, so subtracting
		// LandView.shopItems.size() turns the grid index into this entry's index. For example,
		// with 4 shop items, grid index 6 selects sell entry 2. Nothing happens unless needsRedraw
		// is set.
		if (ItemGridMenu.needsRedraw && selectedIndex == ItemGridMenu.selectedIndex - LandView.shopItems.size()) {
			ItemGridMenu.clearMessages();
			ItemGridMenu.addMessage(target.label);
			ItemGridMenu.addMessage(Strings.countLabel + item.itemCount);
			// The total value uses height when it is positive, otherwise width. If both are zero
			// or less, no value line is added.
			if (target.height > 0) {
				ItemGridMenu.addMessage(Strings.valueLabel + GameCore.formatValue(item.itemCount * target.height) + Strings.valueSuffix);
			} else if (target.width > 0) {
				ItemGridMenu.addMessage(Strings.valueLabel + GameCore.formatValue(item.itemCount * target.width) + Strings.valueSuffix);
			}
			ItemGridMenu.addMessage(Inventory.getSummary());
		}
	}
}
