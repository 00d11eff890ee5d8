/*
 * A grid-menu entry whose icon depends on the game mode. While it is the selected cell and the
 * grid is flagged for redraw, it also refills the shared message list in ItemGridMenu and puts
 * that icon in Inventory. paint draws the same mode-dependent icon in the middle of a cell. update
 * writes only to static state in ItemGridMenu and Inventory, so whichever entry matches the
 * selection last decides what is shown.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

public final class ItemAction
extends MenuItem
{
    /**
     * Compared with ItemGridMenu.selectedIndex, so this value serves as the entry's cell index in
     * the grid.
     */
    private int state = 0;
    private String message;
    private String subtitle;
    private short iconId;
    private short altIconId;
    /**
     * A negative value hides the time line. Zero or more is shown after formatting by
     * GameCore.formatTime.
     */
    private int timeLimit;


    public ItemAction(String name, Callback action, int state, String message, short iconId, String subtitle, int timeLimit, short altIconId)
    {
        super(name, action);
        this.state = state;
        this.message = message;
        this.iconId = iconId;
        this.subtitle = subtitle;
        this.timeLimit = timeLimit;
        this.altIconId = altIconId;
    }


    public final void update()
    {
        // Both conditions must hold. Otherwise the shared messages keep whatever another entry
        // last wrote.
        if (ItemGridMenu.needsRedraw && this.state == ItemGridMenu.selectedIndex) {
            ItemGridMenu.clearMessages();

            // the icon depends on the current game mode
            Drawable2 item;
            // Mode 1 uses iconId and every other mode uses altIconId. paint applies the same rule,
            // so the drawn icon and the listed icon always match.
            if (GameMidlet.midlet.mode == 1) {
                item = Globals.getItem(this.iconId);
            } else {
                item = Globals.getItem(this.altIconId);
            }

            // A spriteId of -1 leaves Inventory as it was. Any other value clears Inventory and
            // leaves only this icon in it.
            if (item.spriteId != -1) {
                if (GameMidlet.midlet.mode == 1) {
                    Inventory.clear();
                    Inventory.add(item);
                } else {
                    Inventory.clear();
                    Inventory.add(item);
                }
            }

            ItemGridMenu.addMessage(this.message);

            if (this.subtitle != null) {
                ItemGridMenu.addMessage(this.subtitle);
            }

            // A timeLimit of 0 still adds a line. Only negative values skip it.
            if (this.timeLimit >= 0) {
                ItemGridMenu.addMessage(new StringBuffer(String.valueOf(Strings.timeLabel)).append(GameCore.formatTime(this.timeLimit)).append(" Tim").toString());
            }
        }
    }


    public final void paint(Graphics graphics, int x, int y)
    {
        Drawable2 icon;
        if (GameMidlet.midlet.mode == 1) {
            icon = Globals.getItem(this.iconId);
        } else {
            icon = Globals.getItem(this.altIconId);
        }

        // Adding half the cell size aims at the cell centre. For example, cellSize 32 at (0,0)
        // draws at (16,16).
        icon.drawSprite(graphics, x + ItemGridMenu.cellSize / 2, y + ItemGridMenu.cellSize / 2, 3);
    }
}
