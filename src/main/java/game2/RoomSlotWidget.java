/*
 * Menu cell for one shop item in ItemGridMenu. Both update and paint fall back to
 * Globals.getItem(itemId) when the held item's spriteId is -1, and do nothing if the looked-up
 * item also has -1. update writes the item's info lines only while a redraw is pending and this
 * cell's stateId is the selected index.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

public final class RoomSlotWidget extends MenuItem {
    private int stateId;
    private int mode;
    private Drawable2 item;
    private short itemId;

    public RoomSlotWidget(Inventory inventory, String label, ItemActionTask task, Drawable2 item, short itemId, int stateId,
        int mode) {
        super(label, task);
        this.item = item;
        this.itemId = itemId;
        this.stateId = stateId;
        this.mode = mode;
    }

    // Checks if this shop item is currently highlighted by the cursor.
    public final void update() {
        if (ItemGridMenu.needsRedraw && this.stateId == ItemGridMenu.selectedIndex) {
            Drawable2 item = this.item;
            if (this.item.spriteId == -1) {
                item = Globals.getItem(this.itemId);
            }

            if (item.spriteId != -1) {
                Inventory.selectItem(item);
                ItemGridMenu.clearMessages();
                ItemGridMenu.addMessage(item.label);

                // Adds the region description when mode is -1
                if (this.mode == -1) {
                    ItemGridMenu.addMessage(GameCore
                        .formatPrice(item.regionBounds[0], item.regionBounds[1], false));
                }

                // The cast assumes an item with layer -1 is a SpriteFrame2; its mode is appended
                // to the first item-name string.
                if (item.layer == -1) {
                    ItemGridMenu
                        .addMessage(new StringBuffer(String
                            .valueOf(Strings.itemNames[0]))
                            .append(((SpriteFrame2) item).mode)
                            .toString());
                }

                // The coin line is built from coinLabel and the local player's name; the level
                // line needs showExtra and reads details[3].
                ItemGridMenu
                    .addMessage(new StringBuffer(String
                        .valueOf(Strings.coinLabel)).append(GameMidlet.player.name)
                        .toString());
                if (Inventory.showExtra) {
                    ItemGridMenu
                        .addMessage(new StringBuffer(String
                            .valueOf(Strings.levelLabel))
                            .append(GameMidlet.player.details[3])
                            .append(" ").append(Strings.getSuffix()).toString());
                }
            }
        }
    }

    public final void paint(Graphics graphics, int x, int y) {
        Drawable2 item = this.item;
        if (this.item.spriteId == -1) {
            item = Globals.getItem(this.itemId);
        }

        if (item.spriteId != -1) {
            // Anchor 3 is HCENTER|VCENTER, so the sprite is centred in the cell: with a cellSize
            // of 24 it is drawn at x + 12, y + 12.
            item.drawSprite(graphics, x
                + ItemGridMenu.cellSize / 2, y
                + ItemGridMenu.cellSize / 2, 3);
        }

    }
}
