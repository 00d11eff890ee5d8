/*
 * Grid-menu cell of menu type 12 for an inventory entry. paint draws frame 7 of the item's sprite
 * centred in the cell. While this entry is selected, update replaces the grid's messages with the
 * item name and count.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class ItemMenuEntry extends MenuItem 
{
	private final ItemEntry3 item;
	private final int selectedIndex;

	ItemMenuEntry(String _name, int id, ItemEntry3 _item, int _selectedIndex) {
		
		super(_name, 12, id);
		item = _item;
		selectedIndex = _selectedIndex;
	}

	public final void paint(Graphics g, int x, int y) {
		GameData.findSprite(item.itemId).drawFrame
		(g, 7, x + ItemGridMenu.cellSize / 2, y + ItemGridMenu.cellSize / 2, 3);
	}

	public final void update() {
		if (selectedIndex == ItemGridMenu.selectedIndex) {
			ItemGridMenu.clearMessages();
			ItemGridMenu.addMessage(item.itemName);
			ItemGridMenu.addMessage(Strings.countLabel + item.itemCount);
		}
	}
	
	
	
}
