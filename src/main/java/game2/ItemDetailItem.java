/*
 * Grid cell for one GameData.units entry. paint draws frame 7 of that unit centred in a cell of
 * ItemGridMenu.cellSize. update rebuilds ItemGridMenu's message list, but only when this cell is
 * the selected one and needsRedraw is set.
 */
package game2;

import game2.main.GameCore;

import javax.microedition.lcdui.Graphics;

public final class ItemDetailItem extends MenuItem
{
    private final int index;

    public ItemDetailItem(String label, Callback action, int itemIndex)
    {
        super(label, action);
        index = itemIndex;
    }

    public final void paint(Graphics g, int x, int y)
    {
        GameData.units[index].drawFrame(g, 7, 
            x+ItemGridMenu.cellSize/2, 
            y+ItemGridMenu.cellSize/2, 3);
    }

    public final void update()
    {
        if(index == ItemGridMenu.selectedIndex && ItemGridMenu.needsRedraw)
        {
            ItemGridMenu.clearMessages();
            ItemGridMenu.addMessage((new StringBuffer()).append(GameData.units[index].name).append("(").append(GameData.units[index].scale).append(Strings.separator).append(")").toString());
            ItemGridMenu.addMessage((new StringBuffer()).append(Strings.positionLabel).append(GameCore.formatPrice(GameData.units[index].offsets[0], GameData.units[index].offsets[1], false)).toString());
            ItemGridMenu.addMessage((new StringBuffer()).append(Strings.statLabels[2]).append(": ").append(GameData.units[index].width).toString());
            // The owner line appears only for fixed units. It is found through
            // LandView.findItemDef using the unit's originX.
            if(GameData.units[index].fixed)
            {
                SpriteDef spritedef = LandView.findItemDef(GameData.units[index].originX);
                ItemGridMenu.addMessage((new StringBuffer()).append(Strings.ownerLabel).append(": ").append(spritedef.label).toString());
            }
            ItemGridMenu.addMessage((new StringBuffer()).append(Strings.durationLabel).append(": ").append(GameCore.formatTime(GameData.units[index].clipX)).toString());
            // The inventory summary is always added last, after the unit-specific lines.
            ItemGridMenu.addMessage(Inventory.getSummary());
        }
    }
}
