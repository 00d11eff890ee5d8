/*
 * Menu item whose paint ignores its label and instead draws frame 7 of the owner item's sprite at
 * the given point, with anchor value 3.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class ItemButton extends MenuItem {
	private final ItemEntry3 owner;

	public ItemButton(String name, Callback action, ItemEntry3 owner) {
		super(name, action);

		this.owner = owner;
	}

	public final void paint(Graphics g, int x, int y) {
		SpriteFrame3 icon = GameData.findSprite(this.owner.itemId);
		icon.drawFrame(g, 7, x, y, 3);
	}
}
