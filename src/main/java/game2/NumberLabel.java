/*
 * Draws a number over one cell of a sprite sheet at a fixed point; the cell row comes from frame,
 * and the sprite and text renderer depend on screen width and the pending total.
 */
package game2;

import game2.main.GameCore;
import javax.microedition.lcdui.Graphics;

public final class NumberLabel
{
    private int posX;
    private int posY;
    int value;
    private int frame;

    public static void cinitclone()
    {
    }

    static
    {
        Static.regClass(14);
        cinitclone();
    }

    public NumberLabel(int posX, int posY, int value, int frame)
    {
        this.posX = posX;
        this.posY = posY;
        this.value = value;
        this.frame = frame;
    }

    public final void draw(Graphics graphics)
    {
        Frame sprite;
        // Screens 200 wide or less use sprite 871, others 870; nothing is drawn when the sprite's
        // frameIndex is -1.
        if ((sprite = Globals.getFrame(GameCore.screenWidth <= 200 ? (short) 871 : (short) 870)).frameIndex != -1)
        {
            // Takes row frame of the sheet, cellSize by cellSizeAlt, and centres it on posX,posY
            // (anchor 3 is horizontal plus vertical centre).
            graphics.drawRegion(sprite.image, 0, frame * PickScreen.cellSizeAlt, PickScreen.cellSize, PickScreen.cellSizeAlt, 0, posX, posY, 3);
            TextRenderer renderer = GameCore.labelRenderer;
            if (GameCore.screenWidth <= 200)
            {
                renderer = GameCore.altLabelRenderer;
            }
            // A positive pending total overrides the width-based renderer choice.
            if (GameCore.pendingTotal > 0)
            {
                renderer = GameCore.pendingRenderer;
            }
            // The text is drawn half a line height above the cell centre.
            renderer.drawString(graphics, new StringBuffer(String.valueOf(value)).toString(), posX, posY - Scale.lineHeight / 2, 2);
        }
    }

    public static void clears()
    {
    }
}
