/*
 * Holds one sprite entry's size, ids and flags; draw looks up the frame for spriteId and draws it
 * centred on x, y unless its frameIndex is -1.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class SpriteDef {
	public short id;
	public short width;
	public short height;
	public short spriteId;
	public boolean visible;
	public byte kind;
	public byte target;
	public String label;
	
	public final void draw(Graphics g, int x, int y) {
		Frame i;
		i = GameData.getFrame(spriteId);
		if (i.frameIndex != -1)
			g.drawRegion(i.image, 0, 0, i.width, i.height, 0, x, y, 3);
	}
}
