package game2;

import javax.microedition.lcdui.Graphics;

public abstract class DrawableBase {
	public int posX;
	public int posY;
	public byte drawFlags;
	public short frameHeight;
	public static int drawLayer;

	public DrawableBase() {
		this.drawFlags = 0;
		this.frameHeight = 0;
	}

	public void update() {
	}

	public void paint(final Graphics graphics) {
	}

	public static void cinitclone() {
		DrawableBase.drawLayer = Scale.factor;
	}

	public static void clears() {
		DrawableBase.drawLayer = 0;
	}

	static {
		Static.regClass(111);
		cinitclone();
	}
}
