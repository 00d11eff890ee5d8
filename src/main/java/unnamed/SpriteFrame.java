package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteFrame {
	public short x;
	public short width;
	public short height;
	public short spriteId;
	public boolean visible;
	public byte layer;
	public byte anchor;
	public String label;
	
	/**
	 * Draws the whole region centred on (x, y), using anchor 3. Nothing is drawn when imageIndex
	 * is -1.
	 */
	public final void draw(Graphics g, int x, int y) {
		ImageRegion i;
		i = UnitData.getRegion(spriteId);
		if (i.imageIndex != -1)
			g.drawRegion(i.image, 0, 0, i.regionWidth, i.regionHeight, 0, x, y, 3);
	}
}
