package game2;

import javax.microedition.lcdui.Graphics;

/**
 * Farm helper menu entry drawn as one frame of the digging tiles.
 */
public final class TileEntry extends MenuItem {
	private final int frame;

	TileEntry(String label, Callback action, int frame) {
		super(label, action);
		this.frame = frame;
	}

	public final void paint(Graphics g, int x, int y) {
		// The frame number indexes LandView.cutTiles, and the tile is centred on the x, y the menu
		// passes.
		LandView.cutTiles.drawFrame(this.frame, x, y, 0, Graphics.HCENTER | Graphics.VCENTER, g);
	}
}
