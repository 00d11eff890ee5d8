/*
 * Menu cell that draws one data record's icon centred in its grid cell and, when the grid menu
 * selects it, writes that record's label and count to the menu's messages.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public final class MapCellItem extends MenuItem
{
    
    private DataRecord cell;
    
    private int level;
    
    private int startTurn;
    
    public MapCellItem(String label, ActionTask action, int level, DataRecord cell, int startTurn)
    {
        super(label, action);
        this.level = level;
        this.cell = cell;
        this.startTurn = startTurn;
    }
    
    public final void update()
    {
        // Acts only on a pending redraw when the selection minus startTurn equals this item's
        // level, e.g. selectedIndex 7 and startTurn 4 match level 3.
        if (ItemGridMenu.needsRedraw &&((ItemGridMenu.selectedIndex - startTurn) == level)) {
            ItemGridMenu.clearMessages();
            ItemGridMenu.addMessage(Strings.az + cell.label);
            ItemGridMenu.addMessage(Strings.ay + cell.count + (cell.kind == 0 ? Strings.C : Strings.D));
        }
    }
    
    public final void paint(Graphics graphics, int x, int y)
    {
        Globals.drawIcon(graphics, cell.gridY, x + ItemGridMenu.cellSize / 2, y + ItemGridMenu.cellSize / 2, 3);
    }
    
}
