package game2;

import game2.main.GameCore;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Base of every screen, popup and dialog, and the UI sizes of the current display.
 * <p>
 * The three soft-key commands are held in screen order: leftCommand is the left soft key,
 * centerCommand the fire key and rightCommand the right soft key. The command bar of GameCore
 * reads and draws them; subclasses call super.update() and super.paint(g) to keep that.
 * <p>
 * The static sizes are set once per start from the screen width and the small system font;
 * every pixel size that grows with the display is multiplied by factor.
 */
public class Scale {
    /** 1 on ordinary screens, 2 on screens at least 480 pixels wide. */
    public static int factor;
    /** Height of one text line, font plus a small gap. */
    public static byte lineHeight;
    /** Height of the small system font. */
    public static int fontHeight;
    /** Inset between a panel's title band and its content. */
    public static int margin;
    public static int gap;
    /** Vertical step between stacked bars and their labels. */
    public static int lineSpacing;
    /** Pointer movement, in tens of pixels, that still counts as a tap. */
    public static int touchSlop;
    public static int titleHeight;
    public static int smallLineHeight;
    public static int barHeight;
    public static int textOffset;
    /** Room for the countdown line above a creature. */
    public static int extraHeight;

    public MenuItem leftCommand;
    public MenuItem centerCommand;
    public MenuItem rightCommand;
    /** Hides the selection highlight, e.g. while the pointer drags. */
    public boolean hidden;

    static {
        Static.regClass(27);
        cinitclone();
    }

    /**
     * Handles the soft keys for this frame: the command bar activates whichever of the three
     * commands was pressed or tapped.
     */
    public void update() {
        GameCore.ui.updateCommands(this.leftCommand, this.centerCommand, this.rightCommand);
    }

    /**
     * Animation step, run every frame besides update(); nothing by default.
     */
    public void onUpdate() {
    }

    /**
     * Draws the command bar with the three commands, at the bottom of the canvas whatever
     * translation and clip the caller left (a scrolled list's, a map's).
     */
    public void paint(Graphics g) {
        GameCore.resetGraphics(g);
        GameCore.ui.drawCommands(g, this.leftCommand, this.centerCommand, this.rightCommand);
    }

    /**
     * Runs a command as if its key was pressed; a missing command does nothing.
     */
    public void performCommand(MenuItem command) {
        if (command != null) {
            UiPainter.run(command);
        }
    }

    /**
     * A soft-key command without its own callback: id and argument come from the MenuItem.
     */
    public void handleCommand(int id, int arg) {
    }

    /**
     * The choice made in a list opened by this screen.
     */
    public void onActionButton(int id, int arg) {
    }

    /**
     * A command of a MenuItem that names this screen as its handler.
     */
    public void onCommand(int id) {
    }

    /**
     * A key press that no command took.
     */
    public void onKey(int keyCode) {
    }

    public static void cinitclone() {
        factor = GameCore.screenWidth >= 480 ? 2 : 1;
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        fontHeight = font.getHeight();
        lineHeight = (byte) (fontHeight + 2 * factor);
        margin = 4 * factor;
        gap = 2 * factor;
        lineSpacing = 10 * factor;
        touchSlop = factor;
        titleHeight = lineHeight;
        smallLineHeight = fontHeight;
        barHeight = 4 * factor;
        textOffset = lineHeight;
        extraHeight = fontHeight;
    }

    public static void clears() {
        factor = 0;
        lineHeight = 0;
        fontHeight = 0;
        margin = 0;
        gap = 0;
        lineSpacing = 0;
        touchSlop = 0;
        titleHeight = 0;
        smallLineHeight = 0;
        barHeight = 0;
        textOffset = 0;
        extraHeight = 0;
    }
}
