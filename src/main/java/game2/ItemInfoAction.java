/*
 * A grid-menu entry for one fixed Drawable2 that draws the item in the middle of its cell. While
 * its actionCode equals the selected grid index, it adds the item to Inventory and rewrites the
 * shared grid messages with four lines: name, price, detail and the selected Inventory entry's
 * name. Unlike ItemAction, it does not wait for ItemGridMenu.needsRedraw, so it rewrites the
 * messages every time update runs while selected.
 */
package game2;

import game2.main.GameCore;

import javax.microedition.lcdui.Graphics;

public final class ItemInfoAction
extends MenuItem
{
    private final Drawable2 item;
    private final byte actionCode;


    ItemInfoAction(Inventory events, String name, Callback action, Drawable2 item, byte actionCode)
    {
        super(name, action);
        this.item = item;
        this.actionCode = actionCode;
    }


    public final void paint(Graphics graphics, int x, int y)
    {
        item.drawSprite(graphics, x + ItemGridMenu.cellSize / 2, y + ItemGridMenu.cellSize / 2, 3);
    }


    public final void update()
    {
        if (this.actionCode == ItemGridMenu.selectedIndex) {
            ItemGridMenu.clearMessages();
            Inventory.add(this.item);
            // The prefix stays empty for any alignX other than 10, 20, 40 or 50.
            String prefix = "";

            if (this.item.alignX == 20) {
                prefix = Strings.prefix20;
            } else if (this.item.alignX == 10) {
                prefix = Strings.prefix10;
            } else if (this.item.alignX == 40) {
                prefix = Strings.prefix40;
            } else if (this.item.alignX == 50) {
                prefix = Strings.prefix50;
            }

            ItemGridMenu.addMessage(new StringBuffer(String.valueOf(prefix)).append(Globals.itemName(this.item)).toString());
            // The first two regionBounds values are passed to formatPrice as its two amounts.
            ItemGridMenu.addMessage(GameCore.formatPrice(this.item.regionBounds[0], this.item.regionBounds[1], true));
            ItemGridMenu.addMessage(new StringBuffer(String.valueOf(Strings.descPrefix)).append(Globals.itemDetail(this.item)).toString());
            // Read after Inventory.add, so this line reflects any change that add makes to
            // Inventory.selected.
            ItemGridMenu.addMessage(new StringBuffer(String.valueOf(Strings.quantityLabels[0])).append(Inventory.selected.name).toString());
        }
    }
}
