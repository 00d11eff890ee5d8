/*
 * Base class for full-screen game screens. show resets the canvas, makes this instance GameCore's
 * current screen and switches the canvas to full-screen mode. paint draws the screen's own content
 * only while no overlay, popup, dialog or text input is active, and then draws an info line and
 * the HUD over it. The static images, the last position, the selection and the row height are set
 * by the static initializer through cinitclone and reset by clears. buildOffscreen creates one
 * shared offscreen image the first time it runs and paints it for the knight board or the card
 * tables.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game2.main.GameCore;
import javax.microedition.lcdui.Canvas;

public abstract class GameScreen extends Scale {
    public static int padding;
    public static Image backImage;
    public static Image offscreen;
    public static Image background;
    public static Image cursorImage;
    public static Image frameImage;
    public int scrollPos;
    public int mode;
    public static int lastX;
    public static int lastY;
    public static int selected;
    public static int rowHeight;

    static {
        Static.regClass(67);
        cinitclone();
    }

    public GameScreen() {
        scrollPos = 0;
    }

    /**
     * The flag is ignored: only the scroll position is stored.
     */
    public void setScroll(int scrollPos, boolean option) {
        this.scrollPos = scrollPos;
    }

    /**
     * Writes the hidden field inherited from Scale; what it affects is decided there.
     */
    public void setHighlightHidden(boolean hidden) {
        super.hidden = hidden;
    }

    /**
     * The canvas is reset before this screen becomes current, so the screen that was current
     * before sees the reset and later paints go to this screen.
     */
    public void show() {
        GameCore.resetCanvas();
        GameCore.currentScreen = this;
        ((Canvas) GameCore.mainScreen).setFullScreenMode(true);
    }

    public void paint(Graphics g) {
        // While any overlay, popup, dialog or text input is up, the screen's content is skipped
        // and only the graphics is reset. The info line and the HUD below still paint in every
        // case.
        if (GameCore.overlay == null && GameCore.popup == null && GameCore.currentDialog == null && !InputScreen.inputActive) {
            super.paint(g);
        } else {
            GameCore.resetGraphics(g);
        }

        // When offline, a fixed text is shown. When online, the host is shown only on the menu
        // list or the board screen; on any other screen no info line is drawn.
        if (!NetworkClient.getInstance().isConnected()) {
            GameCore.infoFont.drawString(g, "2.5.0", GameCore.infoPosition.x, GameCore.infoPosition.y, GameCore.infoPosition.z);
        } else if (GameCore.currentScreen == MenuListScreen.instance
                || GameCore.currentScreen == BoardScreen.instance) {
            GameCore.infoFont.drawString(g, new StringBuffer(String.valueOf(NetworkClient.getInstance().host)).toString(), GameCore.infoPosition.x, GameCore.infoPosition.y, GameCore.infoPosition.z);
        }

        GameCore.hud.paint(g);
    }

    public abstract void layout();

    public void paintOverlay(Graphics g) {
    }

    public void hide() {
    }

    public void onKey(int keyCode) {
    }

    public static void buildOffscreen() {
        // The image covers the screen plus the footer. It is created only when null, so it keeps
        // its first size until clears sets it to null.
        int height = GameCore.screenHeight + GameCore.footerHeight;
        if (offscreen == null) {
            offscreen = Image.createImage(GameCore.screenWidth, height);
        }

        Graphics g = offscreen.getGraphics();
        int size;
        int i;

        if (GameCore.currentScreen == KnightBoardScreen.instance2) {
            KnightBoardScreen.instance2.paintStatus(g);
        } else if ((GameCore.currentScreen == CardTableScreen.instance3 || GameCore.currentScreen == RummyTable.instance)) {
            // The step is a tenth of the longer side. For example, width 240 and height 360 give a
            // size of 36. The loop then draws 36 squares whose half-sides grow by 36 each time, so
            // only the first few fall inside the image.
            if (GameCore.screenWidth < height) {
                size = height / 10;
            } else {
                size = GameCore.screenWidth / 10;
            }

            // Concentric squares around the screen center
            for (i = 0; i < size; ++i) {
                // Each square is drawn twice in two colours: the first is shifted one pixel left
                // and the second one pixel down, which gives a two-tone edge.
                g.setColor(6629892);
                g.drawRect(GameCore.centerX - i * size - 1, height / 2 - i * size, i * size << 1, i * size << 1);
                g.setColor(13399567);
                g.drawRect(GameCore.centerX - i * size, height / 2 - i * size + 1, i * size << 1, i * size << 1);
            }
        }

    }

    public static void cinitclone() {
        padding = 20;
        lastX = 0;
        lastY = 20;
        // The height of a list row and of the touch command bar: a text line and a small margin.
        rowHeight = Scale.lineHeight + 4;
        int[] darkColors = new int[]{4802889, 3092271};
        int[] lightColors = new int[]{14400144, 12689526};
    }

    /**
     * After this, padding, lastY and rowHeight read 0, and every image is null, until cinitclone
     * runs again.
     */
    public static void clears() {
        padding = 0;
        backImage = null;
        offscreen = null;
        background = null;
        cursorImage = null;
        frameImage = null;
        lastX = 0;
        lastY = 0;
        selected = 0;
        rowHeight = 0;
    }
}
