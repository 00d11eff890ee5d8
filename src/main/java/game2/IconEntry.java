package game2;

import javax.microedition.lcdui.Graphics;

/**
 * A map template in the template popup: drawn as its tile, and choosing it sends command 17 with
 * the template's index.
 */
public final class IconEntry extends MenuItem {
    /**
     * The tile number in GameMap.tileSet, drawn in place of the label.
     */
    private final int tile;

    IconEntry(String label, int tile, int templateIndex) {
        super(label, 17, templateIndex);
        this.tile = tile;
    }

    public final void paint(Graphics g, int x, int y) {
        GameMap.tileSet.drawFrame(this.tile, x, y, 0, 3, g);
    }
}
