/*
 * Grid-menu cell of menu type 9 that draws a SpriteDef centred in its cell. While its index equals
 * ItemGridMenu.selectedIndex, update replaces the grid's message lines with the def's label and a
 * price formatted from its width and height fields.
 */
package game2;

import game2.main.GameCore;

import javax.microedition.lcdui.Graphics;

public final class CreatureMenuEntry extends MenuItem 
{
	private final SpriteDef target;
	private final int selectedIndex;

	CreatureMenuEntry(String _name, int id, SpriteDef _target, int _selectedIndex) {
		
		super(_name, 9, id);
		target = _target;
		selectedIndex = _selectedIndex;
	}

	public final void paint(Graphics g, int x, int y) {
		target.draw(g, x + ItemGridMenu.cellSize / 2, y + ItemGridMenu.cellSize / 2);
	}

	public final void update() {
		if (selectedIndex == ItemGridMenu.selectedIndex) {
			ItemGridMenu.clearMessages();
			ItemGridMenu.addMessage(target.label);
			ItemGridMenu.addMessage(Strings.priceLabel + GameCore.formatPrice(target.width, target.height, false));
		}
	}
	
}
