/*
 * A kind-2 menu item that paints the shared banner image centred on the given point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ImageBanner extends MenuItem {
	ImageBanner(String name) {
		super(name, 2);
	}

	public final void paint(Graphics g, int x_pos, int y_pos) {
		g.drawImage(GameState.imageBanner, x_pos, y_pos, 3);
	}
	
}
