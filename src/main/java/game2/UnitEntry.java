/*
 * Grid menu entry for one unit from GameData.units: paint draws the unit's sprite in a grid cell,
 * and update, while this entry is selected and a redraw is flagged, refills the menu's message
 * list with the unit's name and scale, range, one stat, an optional item label, a formatted time
 * and the inventory summary.
 */
package game2;

import game2.main.GameCore;
import javax.microedition.lcdui.Graphics;

public final class UnitEntry extends MenuItem
{
    private final int index;

    UnitEntry(String text, int index, int slot)
    {
        super(text, 7, index);
        // The units lookup uses slot, not the index passed to the superclass.
        this.index = slot;
    }

    public final void paint(Graphics graphics, int x, int y)
    {
        // Frame 7 of the unit, centred in a cell of ItemGridMenu.cellSize.
        GameData.units[index].drawFrame(graphics, 7, x + ItemGridMenu.cellSize / 2, y + ItemGridMenu.cellSize / 2, 3);
    }

    public final void update()
    {
        // Clearing first keeps the list from growing on each redraw.
        if (index == ItemGridMenu.selectedIndex && ItemGridMenu.needsRedraw)
        {
            ItemGridMenu.clearMessages();
            ItemGridMenu.addMessage(new StringBuffer(String.valueOf(GameData.units[index].name)).append("(").append(GameData.units[index].scale).append(Strings.countSuffix).append(")").toString());
            ItemGridMenu.addMessage(new StringBuffer(String.valueOf(Strings.rangeLabel)).append(GameCore.formatPrice(GameData.units[index].offsets[0], GameData.units[index].offsets[1], false)).toString());
            ItemGridMenu.addMessage(new StringBuffer(String.valueOf(Strings.statLabels[2])).append(": ").append(GameData.units[index].width).toString());
            // Only fixed units get the extra line, labelled from the definition found by originX.
            if (GameData.units[index].fixed)
            {
                SpriteDef itemDef = LandView.findItemDef(GameData.units[index].originX);
                ItemGridMenu.addMessage(new StringBuffer(String.valueOf(Strings.itemLabel)).append(": ").append(itemDef.label).toString());
            }
            ItemGridMenu.addMessage(new StringBuffer(String.valueOf(Strings.detailLabel)).append(": ").append(GameCore.formatTime(GameData.units[index].clipX)).toString());
            ItemGridMenu.addMessage(Inventory.getSummary());
        }
    }
}
