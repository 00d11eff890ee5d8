package game2;

import game2.main.GameCore;
import javax.microedition.lcdui.Graphics;

public final class UnitEntry extends MenuItem
{
    /**
     * This holds the slot argument, not the menu index given to the superclass. Every units lookup
     * here uses it.
     */
    private final int index;

    UnitEntry(String text, int index, int slot)
    {
        super(text, 7, index);
        this.index = slot;
    }

    public final void drawIcon(Graphics graphics, int x, int y)
    {
        // The half-cell offsets place the icon at the cell's center.
        GameData.units[index].draw(graphics, 7, x + MenuScreen.cellSize / 2, y + MenuScreen.cellSize / 2, 3);
    }

    public final void showDetails()
    {
        // The message list is rebuilt only for the selected entry and only when a redraw is
        // pending. Clearing first keeps lines from piling up.
        if (index == MenuScreen.selectedIndex && MenuScreen.needsRedraw)
        {
            MenuScreen.clearMessages();
            MenuScreen.addMessage(new StringBuffer(String.valueOf(GameData.units[index].name)).append("(").append(GameData.units[index].count).append(ConfigStore.countSuffix).append(")").toString());
            MenuScreen.addMessage(new StringBuffer(String.valueOf(ConfigStore.rangeLabel)).append(GameCore.formatPair(GameData.units[index].stats[0], GameData.units[index].stats[1], false)).toString());
            MenuScreen.addMessage(new StringBuffer(String.valueOf(ConfigStore.statLabels[2])).append(": ").append(GameData.units[index].value).toString());
            // The item line appears only for units that carry an item.
            if (GameData.units[index].hasItem)
            {
                PlayerRecord itemDef = LandView.findItemDef(GameData.units[index].itemId);
                MenuScreen.addMessage(new StringBuffer(String.valueOf(ConfigStore.itemLabel)).append(": ").append(itemDef.label).toString());
            }
            MenuScreen.addMessage(new StringBuffer(String.valueOf(ConfigStore.detailLabel)).append(": ").append(GameCore.formatDetail(GameData.units[index].detailValue)).toString());
            MenuScreen.addMessage(Events.getSummary());
        }
    }
}
