/*
 * Holds an image with its size stored as shorts. The empty form leaves frameIndex at -1, while
 * wrapping an image sets it to 0.
 */
package game2;

import javax.microedition.lcdui.Image;

public final class Frame {
	public Image image;
	
	public short width;
	
	public short height;
	
	public int frameIndex = -1;

	public Frame() {
	}

	public Frame(Image img) {
		this.image = img;
		this.frameIndex = 0;

		this.width = ((short) img.getWidth());
		this.height = ((short) img.getHeight());
	}
}
