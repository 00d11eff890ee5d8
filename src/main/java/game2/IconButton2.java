/*
 * Menu entry that paints the stored icon id at its position, passing 3 as drawIcon's last
 * argument; activation goes through the MenuItem callback.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class IconButton2 extends MenuItem {
	private final short iconId;

	IconButton2(String text, Callback callback, short iconId) {
		super(text, callback);
		this.iconId = iconId;
	}

	public final void paint(Graphics g, int x, int y) {
		Globals.drawIcon(g, this.iconId, x, y, 3);
	}
}
