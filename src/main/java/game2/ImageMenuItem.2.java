package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageMenuItem extends MenuItem {
	private Image image;

	/**
	 * The image is loaded once here. drawImage centres it on x, y (anchor 3) and throws if loading
	 * returned null.
	 */
	public ImageMenuItem(String url, String label, Callback callback) {
		super(label, callback);
		this.image = taigame0dcxx.loadImage(url);
	}

	public final void drawImage(Graphics g, int x, int y) {
		g.drawRegion(image, 0, 0, this.image.getWidth(),
				this.image.getHeight(), 0, x, y, 3);
	}
}
