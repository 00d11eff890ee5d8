package game2;

import game2.main.GameCore;

import javax.microedition.lcdui.Graphics;

/**
 * A decoration found by name: drawn as the item's sprite with its name above and its price
 * range below.
 */
public final class TitledEntry extends MenuItem {
    private final MenuItemData item;
    private final String range;
    private final String title;

    TitledEntry(String label, Callback callback, MenuItemData item, String range, String title) {
        super(label, callback);
        this.item = item;
        this.range = range;
        this.title = title;
    }

    public final void paint(Graphics g, int x, int y) {
        // The item's posY is passed as the sprite to draw.
        Globals.drawSprite(g, this.item.posY, x, y, 3);
        // Both offsets scale with Scale.factor. At factor 2 the title sits 60 pixels above the
        // point and the range sits 50 below.
        GameCore.font.drawString(g, this.title, x, y - 30 * Scale.factor, 2);
        GameCore.font.drawString(g, this.range, x, y + 25 * Scale.factor, 2);
    }
}
