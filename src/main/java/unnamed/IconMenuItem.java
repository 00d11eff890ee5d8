/*
 * Menu item whose icon is the frame given by the wrapped item's iconId.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Menu item that draws an item's icon
public final class IconMenuItem extends MenuItem {
    private final Item item;

    /**
     * Passes 18 to MenuItem with the label and action. The item is read only when drawIcon runs.
     */
    IconMenuItem(String label, int action, Item item) {
        super(label, 18, action);
        this.item = item;
    }

    @Override
    public final void drawIcon(Graphics g, int cx, int cy) {
        FrameLoader.drawFrame(g, this.item.iconId, cx, cy, 3);
    }
}
