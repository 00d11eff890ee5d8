package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An item definition that can be drawn: its id, label, category and the picture region that shows
 * it. A spriteId of -1 marks an unresolved item; ids from 2000 up are drawn from whole images.
 */
public class Drawable2 {
    public short spriteId = -1;
    public String label;
    /** Category: 10 and 20 pick a name prefix, 40 and 50 a detail line. */
    public int alignX;
    /** The two values the item's description is formatted from. */
    public short[] regionBounds;
    /** Id of the item this one is drawn with; -1 for an item drawn by itself, -2 for none. */
    public short layer = -1;
    /** -1 marks a picture not loaded. */
    public short regionIndex = -1;
    public Image sheet;
    public int lineWidth;
    public int size;

    /**
     * Draws the item's picture at x, y with the given anchor; nothing while no picture is loaded.
     */
    public void drawSprite(Graphics g, int x, int y, int anchor) {
        // A loaded index is not enough on its own: a null sheet also skips drawing.
        if (this.regionIndex == -1 || this.sheet == null) {
            return;
        }
        // Draws from the sheet's top-left corner a region lineWidth wide and size high,
        // untransformed.
        g.drawRegion(this.sheet, 0, 0, this.lineWidth, this.size, 0, x, y, anchor);
    }
}
