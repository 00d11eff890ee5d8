/*
 * Bottom-anchored message box. open stores the text and an optional choice list, layout wraps the
 * text and sizes the panel, and the game loop then calls update and paint. Left and right keys, or
 * taps on the bottom row, cycle the choices, and the selected choice becomes the centre command
 * that a tap runs. setExpanded enlarges the panel for an eight-frame loading animation, and update
 * turns the text into a confirm dialog after a timeout. open makes GameCore.messageDialog the
 * current dialog, and command -1 clears it.
 */
package game2;

import game2.main.GameCore;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** The message dialog. */
public final class MessageDialog extends Scale
{
    /** The font. */
    public static TileSet font;
    
    /** The wrapped message lines. */
    private Vector items;
    
    /** The title. */
    private String title = "";
    
    /** The list items. */
    private Vector choices = new Vector();
    
    /** The selected item. */
    private int selected = 0;
    
    /** The width. */
    private int width;
    
    /** The height. */
    private int height;
    
    /** The start x. */
    private int originX;
    
    /** The start y. */
    private int originY;
    
    /** The flag indicating whether the dialog is expanded. */
    public boolean expanded = false;
    
    /** The animation frame. */
    private int scroll = 0;
    
    /** The count. */
    private int count = 0;
    
    /** The line spacing. */
    private int lineSpacing;
    
    /** The panel height. */
    private int panelHeight;
    
    /**
     * Countdown set to 5 on each leftward move and lowered by one per update; paint passes it
     * divided by 3 to the arrow drawing.
     */
    private int leftTimer = 0;
    
    /**
     * Same countdown for the right arrow.
     */
    private int rightTimer = 0;
    
    /** The row height. */
    private int rowHeight;
    
    /**
     * Widest choice label, plus extra room on large screens; it sets the span between the two
     * arrows in paint.
     */
    private int maxWidth = 0;
    
    /** The time the dialog was expanded. */
    private long openedAt;
    
    /** The tick value. */
    private long lastTick = -1;
    
    /** The start time. */
    private long startedAt;
    
    static {
        // Passes id 4 to Static.regClass, then loads the animation tiles.
        Static.regClass(4);
        cinitclone();
    }
    
    /** Creates a new instance of MessageDialog. */
    public MessageDialog()
    {
        lineSpacing = Scale.lineHeight;
    }
    
    /**
     * Sets up the box for a new message; if MessageFilter rejects the message, the dialog keeps
     * its previous state.
     */
    public final void open(String message, MenuItem action, Vector choices)
    {
        if (MessageFilter.filterMessage(message))
            return;
        // Any active text input is cleared before the dialog takes over the keys.
        if (InputScreen.inputActive)
            InputScreen.getInstance().clearInput();
        rowHeight = GameScreen.rowHeight;
        expanded = false;
        title = message;
        this.centerCommand = action;
        selected = 0;
        // With a list, choice 0 becomes the centre command in place of the passed action; without
        // one, startedAt is stamped in tenths of a second so that paint holds off briefly.
        if ((this.choices = choices) != null) {
            centerCommand = (MenuItem)(choices.elementAt(selected));
            this.centerCommand = centerCommand;
            if (this.centerCommand != null) {
                this.centerCommand.callback = centerCommand.callback;
                this.centerCommand.handlerArg = centerCommand.handlerArg;
                this.centerCommand.selectArg = centerCommand.selectArg;
            }
            // maxWidth is recomputed from scratch. On large screens a third of the width from the
            // previous layout is added, e.g. label 60 and width 160 give 113.
            maxWidth = 0;
            for (int i = 0; i < choices.size(); i++) {
                MenuItem item = (MenuItem)(choices.elementAt(i));
                if (GameCore.textRenderer.stringWidth(item.label) > maxWidth)
                    maxWidth = GameCore.textRenderer.stringWidth(item.label) + (GameCore.largeScreen ? width / 3 : 0);
            }
        } else
            startedAt = System.currentTimeMillis() / 100L;
        // count drives paint and moveSelection; 0 means there is no choice list.
        count = 0;
        if (this.choices != null)
            count = this.choices.size();
        scroll = 0;
        // A lastTick of -1 turns off the automatic key-5 press in update.
        lastTick = -1L;
        // layout runs after title and centerCommand are set, because it sizes the panel from both.
        layout();
        GameCore.currentDialog = GameCore.messageDialog;
    }
    
    /** Whether the box shows this text. */
    public final boolean shows(String message) {
        return title.equals(message);
    }

    /**
     * The width is the screen minus 80, minus 40 below 200 px, or minus 10 at 128 px or less, e.g.
     * 176 gives 136; the null title uses centerX instead.
     */
    public final void layout() {
        width = GameCore.screenWidth - 80;
        if (GameCore.screenWidth < 200) {
            width = GameCore.screenWidth - 40;
            if (GameCore.screenWidth <= 128)
                width = GameCore.screenWidth - 10;
        }
        if (title.equals(Strings.nullTitle))
            width = GameCore.centerX;
        // Lines are wrapped 16 px narrower than the panel to leave a margin.
        items = GameCore.textWrapper.splitLines(title, width - 16);
        // The height is lines times spacing plus 20, and a command row is added when there is a
        // centre command; panelHeight records that extra so paint can centre the text above it.
        height = items.size() * lineSpacing + 20;
        panelHeight = 0;
        if (centerCommand != null) {
            height += rowHeight+ 15 * Scale.factor ;
            panelHeight += rowHeight + 15 * Scale.factor;
        }
        // The minimum height is three rows plus 15 per scale step above 1, e.g. rowHeight 20 and
        // factor 2 give 75.
        if (height < rowHeight * 3 + (Scale.factor - 1) * 15)
            height = rowHeight * 3 + (Scale.factor - 1) * 15;
        // Centred horizontally and anchored 10 px above the footer.
        originX = GameCore.centerX - width / 2;
        originY = GameCore.screenHeight - GameCore.footerHeight - height - 10;
    }

    /**
     * The height starts again from the wrapped lines. Expanding adds 25 per scale step plus 4 for
     * the animation, and openedAt starts the timeout that update checks.
     */
    public final void setExpanded(boolean ex) {
        expanded = ex;
        height = items.size() * lineSpacing + 20;
        if (expanded) {
            height += 25 * Scale.factor + 4;
            panelHeight += 25 * Scale.factor + 4;
        }
        if (height < rowHeight * 3 + (Scale.factor - 1) * 15)
            height = rowHeight * 3 + (Scale.factor - 1) * 15;
        originY = GameCore.screenHeight - GameCore.footerHeight - height - 10;
        openedAt = GameCore.currentTime();
    }

    public final void paint(Graphics g)
    {
        GameCore.resetGraphics(g);
        // Nothing is drawn until five tenths of a second have passed since startedAt.
        if (System.currentTimeMillis() / 100L - startedAt < 5L)
            return;
        GameCore.ui.drawPanel(g, originX, originY, width, height, ScrollList.colors[0], ScrollList.colors[1], 0);
        // The command row is a filled strip just above the bottom edge, in the given fill colour.
        if (centerCommand != null)
            ScrollList.fillBox(originX + 1, originY + height - (rowHeight+ 15 * Scale.factor - 4), width - 2, rowHeight, 15530985, g);
        if (expanded)
        {
            // The animation frame is centred in the space below the text block, which itself is
            // centred in the height minus panelHeight.
            int x = (height - panelHeight) / 2;
            font.drawFrame(scroll, originX + (width / 2), originY + 4 + x + (items.size() * Scale.lineHeight / 2) + ((height - (4 + x + (items.size() * Scale.lineHeight / 2))) / 2), 0, 3, g);
        }
        // With choices, only the selected label is drawn in the command row, and arrows appear
        // only when there are two or more.
        if (count > 0)
        {
            MenuItem item = (MenuItem)(choices.elementAt(selected));
            GameCore.textRenderer.drawString(g, item.label, GameCore.centerX, originY + height - (rowHeight+ 15 * Scale.factor - 4) + rowHeight / 2 - Scale.fontHeight / 2, 2);
            if (count > 1) {
                int x = GameCore.centerX - maxWidth / 2 - 11;
                int y  = originY + height - (rowHeight + 15 * Scale.factor - 4) + GameScreen.rowHeight / 2 + 1;
                // The arrow offset depends on textScale: half a font height unless the scale is 2,
                // then 7 less at scale 1 and 3 less at scale 0.
                y += GameCore.textScale != 2 ? Scale.fontHeight / 2 : 0;
                y += GameCore.textScale == 1 ? -7 : 0;
                y += GameCore.textScale == 0 ? -3 : 0;
                GameCore.ui.drawArrows(g, x, y, 17 + maxWidth, leftTimer / 3, rightTimer / 3);
            }
        } else
            if (centerCommand != null)
                GameCore.textRenderer.drawString(g, centerCommand.label, GameCore.centerX, originY + height - (rowHeight+ 15 * Scale.factor - 4) + rowHeight / 2 - Scale.fontHeight / 2, 2);
        // Each wrapped line is stacked around the centre of the area above the command panel.
        for(int y = 0; y < items.size(); y++)
            GameCore.textWrapper.drawString(g, (String)(items.elementAt(y)), GameCore.centerX, originY + 4 + (height - panelHeight) / 2 - (items.size() * Scale.lineHeight / 2) + y * Scale.lineHeight, 2);
        
    }
    
    /**
     * -1 closes the dialog and -2 refreshes the inventory (update sends -2 with its timeout
     * confirm); any other code goes to the current screen.
     */
    public final void handleCommand(int keyCode, int ev)
    {
        switch(keyCode)
        {
            case -1:
                expanded = false;
                GameCore.currentDialog = null;
                return;
                
            case -2:
                Inventory.getInstance().refresh();
                return;
                
            default:
                GameCore.currentScreen.handleCommand(keyCode, ev);
                return;
        }
    }
    
    /**
     * Wraps at both ends: with 3 choices, -1 from 0 gives 2 and +1 from 2 gives 0. Does nothing
     * without choices.
     */
    private void moveSelection(int delta)
    {
        if (count > 0)
        {
            selected += delta;
            if (selected < 0)
                selected = count - 1;
            if (selected >= count)
                selected = 0;
            centerCommand = (MenuItem)choices.elementAt(selected);
        }
    }
    
    public final void update()
    {
        // The loading frame cycles from 0 to 7.
        if (expanded)
        {
            scroll++;
            if (scroll >= 8)
                scroll = 0;
            // Once more than 30 units of GameCore.currentTime have passed since setExpanded, the
            // wrapped lines are joined with spaces and shown in a confirm dialog carrying command
            // -2.
            if (GameCore.currentTime() - openedAt > 30L) {
                String msg = "";
                for (int i = 0; i < items.size(); i++) 
                    msg = msg + ((String)items.elementAt(i)) + " ";
                GameCore.showConfirm(msg, -2, null);
            }
        }
        // Once lastTick is set, any later tenth of a second marks key 5 as pressed; open resets
        // lastTick to -1.
        if (lastTick != -1L && System.currentTimeMillis() / 100L - lastTick > 0L)
            GameCore.keyStates[5] = true;
        if (leftTimer > 0)
            leftTimer--;
        if (rightTimer > 0)
            rightTimer--;
        // Keys 4 and 6 step left and right and light the matching arrow for five updates.
        if (GameCore.isKeyPressed(4))
        {
            moveSelection(-1);
            leftTimer = 5;
        } else
            if (GameCore.isKeyPressed(6))
            {
                moveSelection(1);
                rightTimer = 5;
            }
        if (GameCore.pointerPressed)
        {
            // The command's tap target is its label width plus 20, scaled by Scale.factor and
            // centred.
            int menuWidth = 0;
            if (choices != null && choices.size() > 0)
            {
                MenuItem item = (MenuItem)choices.elementAt(selected);
                menuWidth = GameCore.textRenderer.stringWidth(item.label) + 20;
            } else
                if (centerCommand != null)
                    menuWidth = GameCore.textRenderer.stringWidth(centerCommand.label) + 20;
            int width = menuWidth * Scale.factor;
            // A tap on the centred command runs it; a tap elsewhere on the row steps the selection
            // toward the tapped side.
            if (centerCommand != null &&  GameCore.hitTest(GameCore.centerX - width / 2, originY + height - (rowHeight + 18 * Scale.factor - 4), width, rowHeight))
            {
                GameCore.resetInput();
                performCommand(centerCommand);
                GameCore.pointerPressed = false;
            } else
                if (GameCore.hitTest(originX + 1, originY + height - (rowHeight + 18 * Scale.factor - 4), this.width - 2, rowHeight))
                {
                    int delta;
                    // delta is the distance from the screen centre to the press and is positive to
                    // the left, e.g. width 100 and a press 60 px left of centre steps by -1.
                    if ((delta = GameCore.centerX - GameCore.pressX) > width / 2)
                    {
                        moveSelection(-1);
                        leftTimer = 5;
                    } else
                        if (delta < -width / 2)
                        {
                            moveSelection(1);
                            rightTimer = 5;
                        }
                    GameCore.pointerPressed = false;
                }
        }
        super.update();
    }
    
    /**
     * Loads the waiting animation shown while the dialog is expanded: eight square frames side by
     * side. A missing image is only printed.
     */
    public static void cinitclone() {
        try {
            font = new TileSet(Image.createImage(Strings.resourcePath() + "/loading.png"), 16 * Scale.factor, 16 * Scale.factor);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Releases the shared animation tiles; cinitclone loads them again.
     */
    public static void clears()
    {
        font = null;
    }

}
