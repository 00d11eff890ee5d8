/*
 * A menu item of kind 17 that paints the icon picked by the current value of a shared counter, as
 * kind 16 does.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class IconWidget extends MenuItem {
	private final CycleCounter bitmap;

	IconWidget(String text, int id, CycleCounter bitmap) {
		super(text, 17, id);
		this.bitmap = bitmap;
	}

	public final void paint(Graphics graphics, int screenX, int screenY) {
		Globals.drawIcon(graphics, this.bitmap.counter, screenX, screenY, 3);
	}
}
