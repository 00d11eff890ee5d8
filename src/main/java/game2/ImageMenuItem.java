/*
 * Menu entry drawn as an image instead of text. The constructor looks up the image by name in
 * ImageCache once, and paint draws the whole image with anchor 3 (HCENTER | VCENTER), centred on
 * the given point.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageMenuItem extends MenuItem
{
    private final Image image;

    public ImageMenuItem(String imageName, String label, Callback action)
    {
        super(label, action);
        image = ImageCache.getImage(imageName);
    }

    public final void paint(Graphics g, int x, int y)
    {
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), 0, x, y, 3);
    }

    /**
     * drawImage centres the image on x, y (anchor 3).
     */
    public final void drawImage(Graphics g, int x, int y) {
        g.drawRegion(image, 0, 0, this.image.getWidth(),
                this.image.getHeight(), 0, x, y, 3);
    }
}
