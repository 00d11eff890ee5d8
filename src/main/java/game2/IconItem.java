/*
 * Menu item of type 7 that paints frame 7 of the sprite found by its entry's itemId, not a text
 * label.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class IconItem extends MenuItem {
    private final ItemEntry3 iconRef;

    IconItem(String s, int id, ItemEntry3 item) {
        super(s, 7, id);
        iconRef = item;
    }

    public final void paint(Graphics g, int x, int y) {
        GameData.findSprite(iconRef.itemId).drawFrame(g, 7, x, y, 3);
    }
}
