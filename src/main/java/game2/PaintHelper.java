package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A strip of equal frames laid out left to right in one image; draw picks one frame.
 */
public class PaintHelper {
    public Image image;
    public int frameWidth;
    public int frameHeight;

    public PaintHelper(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public final void draw(Graphics g, int frame, int x, int y, int anchor) {
        g.drawRegion(this.image, frame * this.frameWidth, 0, this.frameWidth, this.frameHeight, 0, x, y, anchor);
    }
}
