package game2;

import javax.microedition.lcdui.Graphics;

/** 
 *  Menu item drawn as frame 1 of the land view's icon sprites.
 */
public final class GraphicsItem extends MenuItem
{
    GraphicsItem(String name, Callback action)
    {
        super(name, action);
    }
    
    /**
     * The label is not drawn; only sprite frame 1 appears at the given point.
     */
    public final void paint(Graphics graphics, int x, int y)
    {
        LandView.tcTiles.drawFrame(1, x, y, 0, 3, graphics);
    }
}
