/*
 * Holds an Image, a byte array and three short values, with no logic.
 */
package game2;

import javax.microedition.lcdui.Image;

public final class SpriteFrame
{
	public Image image;
	public byte[] data;
	public short x;
	public short y;
	public short width;
}
