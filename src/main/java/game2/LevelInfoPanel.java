/*
 * A menu item that paints one item's level panel. The name is at the top, and two actor sprites
 * sit at a quarter and three quarters of the panel width. The item's frame goes between them with
 * a level and chance caption, then a description below. update advances only the bottom sprite.
 */
package game2;

import game2.main.GameCore;

import javax.microedition.lcdui.Graphics;

public final class LevelInfoPanel extends MenuItem {
    private final String name;
    private final Player2 topItem;
    private final Player2 bottomItem;
    private final short itemId;
    private final byte level;
    private final byte chance;
    private final String description;

    LevelInfoPanel(String label, String name, Player2 topItem, Player2 bottomItem, short itemId, byte level, byte chance, String description) {
        super(label, null);
        this.name = name;
        this.topItem = topItem;
        this.bottomItem = bottomItem;
        this.itemId = itemId;
        this.level = level;
        this.chance = chance;
        this.description = description;
    }

    public final void paint(Graphics g, int offsetX, int offsetY) {
        // Positions are panel-local and ignore offsetX and offsetY; the vertical spacing scales
        // with Scale.factor.
        int y = 15 * Scale.factor;
        GameCore.textFont.drawString(g, name, ItemGridMenu.panelWidth / 2 - 7, y, 2);
        y += topItem.height + GameCore.textFont.getLineHeight() + 15 * Scale.factor;
        topItem.paintSprite(g, ItemGridMenu.panelWidth / 4 - 7, y, true);
        bottomItem.paintSprite(g, ItemGridMenu.panelWidth / 4 * 3 - 7, y, true);
        Frame frame = Globals.getFrame(itemId);
        // A frame index of -1 means there is no picture: the frame and the caption are skipped,
        // but the description is still drawn two small lines lower.
        if (frame.frameIndex != -1) {
            g.drawImage(frame.image, ItemGridMenu.panelWidth / 2 - 7, y - topItem.height / 2, 3);
            if (level > 0) {
                // For example, level 3 with chance 40 reads "lv3+40%".
                GameCore.smallFont.drawString(g, new StringBuffer("lv").append(level).append("+").append(chance).append("%").toString(), ItemGridMenu.panelWidth / 2 - 7, y, 2);
                y += GameCore.smallFont.getLineHeight();
                Inventory.drawString(g, "", ItemGridMenu.panelWidth / 2 - 8, y, chance);
            }
        }

        y += GameCore.smallFont.getLineHeight() << 1;
        GameCore.textFont.drawString(g, description, ItemGridMenu.panelWidth / 2 - 7, y - 5, 2);
    }

    public final void update() {
        bottomItem.update();
    }
}
