package game2.main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game2.BaseCanvas;
import game2.BoardScreen;
import game2.Callback;
import game2.Camera;
import game2.Controller;
import game2.FloatingLabel;
import game2.GameFont;
import game2.GameScreen;
import game2.GameScreen2;
import game2.GridCursor;
import game2.Hud;
import game2.ImageCache;
import game2.InputScreen;
import game2.Inventory;
import game2.MapScreen;
import game2.MenuBuilder2;
import game2.MenuItem;
import game2.MessageBox;
import game2.MessageDialog;
import game2.NetworkClient;
import game2.OverlayElement;
import game2.PackedResources;
import game2.Point;
import game2.Scale;
import game2.SceneView;
import game2.ScrollList;
import game2.ScrollList2;
import game2.SplashScreen;
import game2.Static;
import game2.Strings;
import game2.TextRenderer;
import game2.TileSet;
import game2.TutorialScreen;
import game2.UiPainter;

/**
 * The main canvas, and the state every screen shares: the screen sizes, the input of the current
 * frame, the open screen and the layers over it, the fonts and painters, and the dialogs.
 * <p>
 * Layers, from the bottom: currentScreen, popup (a menu), overlay (a choice or text window),
 * currentDialog (a message, input or info box). Each frame the top-most open layer takes the
 * input (its update), the current screen runs its layout step, and then everything is painted in
 * that order.
 * <p>
 * Keys are kept by index: 0 to 9 are the digit keys, 2, 4, 6 and 8 also the arrows, 5 also fire,
 * 10 is '*', 11 '#', 12 the left and 13 the right soft key; the fire key sets 14 as well as 5, so
 * the centre command is not taken by a typed '5'. keyStates marks the keys pressed since the last
 * frame, keys the keys held down.
 */
public class GameCore extends BaseCanvas implements Runnable {
    /** The canvas. */
    public static GameCore mainScreen;

    /** Width of the canvas. */
    public static int screenWidth;
    /** Height of the play area, above the command bar. */
    public static int screenHeight;
    /** Full height of the canvas. */
    public static int canvasHeight;
    public static int centerX;
    public static int centerY;
    /** Height of the command bar under the play area. */
    public static int footerHeight;
    /** Room kept free at the top of the play area. */
    public static int topBarHeight;
    /** 0 on screens under 240 pixels wide, 1 on wider ones. */
    public static int scaleLevel;
    /** 0 small, 1 medium and 2 large text, from the screen width. */
    public static int textScale;
    /** 0 for a key pad, 1 for a touch screen, 2 for a touch screen at least 480 pixels wide. */
    public static int layoutMode;
    public static boolean touchEnabled;
    /** True on screens under 176 pixels wide. */
    public static boolean compactLayout;
    /** True on screens at least 320 pixels wide. */
    public static boolean largeScreen;
    public static int offsetX;
    public static int offsetY;
    public static int lockCount;
    public static int offsetValue;

    /** Keys pressed since the last frame, by index. */
    public static boolean[] keyStates;
    /** Keys held down, by index. */
    public static boolean[] keys;
    public static int pointerX;
    public static int pointerY;
    /** Where the pointer went down. */
    public static int pressX;
    public static int pressY;
    /** The pointer went down since the last frame. */
    public static boolean pointerPressed;
    /** The pointer went up since the last frame. */
    public static boolean pointerReleased;
    /** The pointer is down. */
    public static boolean pointerDragged;

    /** Frames since the start. */
    public static int frameCount;

    public static GameScreen currentScreen;
    /** The open menu, or null. */
    public static Scale popup;
    /** The open choice or text window, or null. */
    public static Scale overlay;
    /** The open message, input or info box, or null. */
    public static Scale currentDialog;
    /** The input box. */
    public static MessageBox messageBox;
    /** The message, choice and waiting box. */
    public static MessageDialog messageDialog;
    public static TutorialScreen tutorial;
    public static GridCursor gridCursor;
    /** The Back entry that ends menus; it closes the box. */
    public static MenuItem backItem;

    public static UiPainter ui;
    public static SceneView background;
    public static Hud hud;
    /** Where the version or host line goes. */
    public static Point infoPosition;
    /** The left, centre and right slots of the command bar. */
    public static Point[] commandBars;

    public static TextRenderer font;
    public static TextRenderer textFont;
    public static TextRenderer smallFont;
    public static TextRenderer labelFont;
    public static TextRenderer largeFont;
    public static TextRenderer bigFont;
    public static TextRenderer mainFont;
    public static TextRenderer nameFont;
    public static TextRenderer detailFont;
    public static TextRenderer infoFont;
    public static TextRenderer titleFont;
    public static TextRenderer statusFont;
    public static TextRenderer gameFont;
    public static TextRenderer headerFont;
    public static TextRenderer centerFont;
    public static TextRenderer leftFont;
    public static TextRenderer defaultFont;
    public static TextRenderer primaryFont;
    public static TextRenderer secondaryFont;
    public static TextRenderer textRenderer;
    public static TextRenderer infoRenderer;
    public static TextRenderer labelRenderer;
    public static TextRenderer altLabelRenderer;
    public static TextRenderer pendingRenderer;
    public static TextRenderer defaultRenderer;
    public static TextRenderer highlightRenderer;
    public static TextRenderer titleText;
    public static TextRenderer subText;
    public static TextRenderer statusText;
    public static TextRenderer textWrapper;
    public static TextRenderer textPainter;
    public static TextRenderer labelPainter;
    public static TextRenderer measurer;
    public static TextRenderer fontMetrics;
    public static TextRenderer itemDrawer;
    public static TextRenderer textUtil;

    /** The tutorial is on for this player. */
    public static boolean tutorialEnabled;
    public static boolean extraOptionEnabled;
    public static boolean isCreated;
    public static boolean sessionActive;
    public static boolean hudVisible;
    public static boolean chatVisible;
    public static boolean menuVisible;
    /** A layout changed and the canvas has to be painted again. */
    public static boolean needsRefresh;
    public static boolean scrollPending;
    public static int accountMode;
    public static int startState;
    public static int stage;
    public static int sessionState;
    public static int dataState;
    public static int loadState;
    public static int loadingState;
    public static int hudState;
    public static int pendingTotal;
    public static int highlightTimer;
    public static int transitionTimer;
    public static int specialTimer;
    public static int pageIndex;

    /** Hands the choices made in ScrollList2 lists to the current screen's onActionButton. */
    public static final game2.ActionRouter actionRouter = new game2.ActionRouter();

    /** OverlayElements updated and drawn over the screen each frame. */
    public static Vector overlays;
    /** FloatingLabels in map coordinates. */
    public static Vector floatingLabels;
    /** Status lines waiting to be shown, the first one on screen. */
    public static Vector messages;
    public static Vector pendingEvents;

    /** Frames the current status line stays. */
    private static final int STATUS_FRAMES = 40;
    private static int statusTimer;
    /** Run once the connection of connect is up. */
    private static Callback pendingConnect;
    /** Presses and releases that came in since the last frame, and the raw key codes. */
    private static boolean[] pendingKeys;
    private static boolean pendingPress;
    private static boolean pendingRelease;
    private static final Vector keyCodes = new Vector();

    /** The frame loop runs while this is true. */
    public boolean running;

    static {
        Static.regClass(16);
        cinitclone();
    }

    public GameCore() {
        mainScreen = this;
        setFullScreenMode(true);
        layoutScreen();
        createDialogs();
    }

    /** Takes the sizes from the canvas; everything placed by them is placed again. */
    private static void layoutScreen() {
        screenWidth = mainScreen.getWidth();
        canvasHeight = mainScreen.getHeight();
        touchEnabled = mainScreen.hasPointerEvents();
        layoutMode = !touchEnabled ? 0 : (screenWidth >= 480 ? 2 : 1);
        scaleLevel = screenWidth >= 240 ? 1 : 0;
        textScale = screenWidth >= 480 ? 2 : (screenWidth >= 240 ? 1 : 0);
        compactLayout = screenWidth < 176;
        largeScreen = screenWidth >= 320;
        footerHeight = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight() + 6;
        screenHeight = canvasHeight - footerHeight;
        centerX = screenWidth / 2;
        centerY = screenHeight / 2;
        topBarHeight = 0;
        infoPosition = new Point(screenWidth - 2, 2, 1);
        ui.layout();
    }

    private static void createDialogs() {
        // The arrows of lists and option buttons, and the icons of the grid menu's entries.
        PackedResources.load(Strings.packName);
        ScrollList.fontSmall = TileSet.load("sa", 8 * Scale.factor, 10 * Scale.factor);
        ScrollList.fontLarge = TileSet.load("la", 12 * Scale.factor, 12 * Scale.factor);
        ScrollList2.titleFont = TileSet.load("mi", 16 * Scale.factor, 16 * Scale.factor);
        PackedResources.release();
        messageBox = new MessageBox();
        messageDialog = new MessageDialog();
        gridCursor = new GridCursor();
        backItem = new MenuItem(Strings.backLabel, -1);
    }

    protected void sizeChanged(int w, int h) {
        layoutScreen();
    }

    /**
     * The frame loop: one update, then a paint, then a pause of MenuBuilder2.timeoutMs (the Speed
     * setting).
     */
    public void run() {
        this.running = true;
        while (this.running) {
            try {
                update();
            } catch (Exception e) {
                e.printStackTrace();
            }
            repaint();
            serviceRepaints();
            try {
                if (MenuBuilder2.timeoutMs > 0L) {
                    Thread.sleep(MenuBuilder2.timeoutMs);
                } else {
                    Thread.yield();
                }
            } catch (InterruptedException e) {
            }
        }
    }

    private static void update() {
        frameCount++;
        // Shown unless the tutorial hides them again for a frame in which it shows a page.
        hudVisible = chatVisible = menuVisible = true;
        synchronized (keyCodes) {
            for (int i = 0; i < keyStates.length; i++) {
                keyStates[i] = pendingKeys[i];
                pendingKeys[i] = false;
            }
            pointerPressed = pendingPress;
            pointerReleased = pendingRelease;
            pendingPress = false;
            pendingRelease = false;
            for (int i = 0; i < keyCodes.size(); i++) {
                int keyCode = ((Integer) keyCodes.elementAt(i)).intValue();
                Scale top = topLayer();
                if (top != null) {
                    top.onKey(keyCode);
                } else if (InputScreen.inputActive) {
                    InputScreen.getInstance().feedKey(keyCode);
                } else if (currentScreen != null) {
                    currentScreen.onKey(keyCode);
                }
            }
            keyCodes.removeAllElements();
        }
        if (pendingConnect != null && NetworkClient.getInstance().isConnected()) {
            Callback connected = pendingConnect;
            pendingConnect = null;
            hideLoading();
            connected.run2();
        }

        Scale top = topLayer();
        // The tutorial's box lies over the screen: with nothing else open, its commands (OK,
        // Tiếp, Thoát) take the keys before the screen's own.
        boolean tutorialFirst = tutorial != null && top == null && !InputScreen.inputActive;
        if (tutorialFirst) {
            boolean ok = keyStates[14] && TutorialScreen.active;
            tutorial.update();
            // The OK that ends a step's last page on the hub ("Bấm OK để đến đó") goes on to the
            // hub, whose OK goes to the place the page names.
            keyStates[14] |= ok && !TutorialScreen.active && currentScreen == BoardScreen.instance;
        }
        if (top != null) {
            top.update();
        } else if (InputScreen.inputActive) {
            InputScreen.getInstance().update();
        } else if (currentScreen != null) {
            currentScreen.update();
        }
        if (gridCursor.active) {
            gridCursor.update();
        }
        if (popup != null) {
            popup.onUpdate();
        }
        if (overlay != null) {
            overlay.onUpdate();
        }
        if (currentDialog != null) {
            currentDialog.onUpdate();
        }
        if (currentScreen != null) {
            currentScreen.layout();
        }
        if (tutorial != null && !tutorialFirst) {
            tutorial.update();
        }
        for (int i = 0; i < overlays.size(); i++) {
            ((OverlayElement) overlays.elementAt(i)).update();
        }
        for (int i = floatingLabels.size() - 1; i >= 0; i--) {
            ((FloatingLabel) floatingLabels.elementAt(i)).update();
        }
        if (messages.size() > 0 && ++statusTimer > STATUS_FRAMES) {
            statusTimer = 0;
            messages.removeElementAt(0);
        }
        if (highlightTimer > 0) {
            highlightTimer--;
        }
        if (needsRefresh) {
            refresh();
        }
    }

    /** The open box, else the open window, else the open menu, else null. */
    private static Scale topLayer() {
        if (currentDialog != null) {
            return currentDialog;
        }
        if (overlay != null) {
            return overlay;
        }
        return popup;
    }

    protected void paintContent(Graphics g) {
        resetGraphics(g);
        if (currentScreen instanceof GameScreen2) {
            // A table's background, which GameScreen.buildOffscreen draws for the current table,
            // under the table.
            if (GameScreen.offscreen == null) {
                GameScreen.buildOffscreen();
            }
            g.drawImage(GameScreen.offscreen, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        if (currentScreen != null) {
            currentScreen.paint(g);
        }
        for (int i = 0; i < overlays.size(); i++) {
            resetGraphics(g);
            ((OverlayElement) overlays.elementAt(i)).draw(g);
        }
        // The Menu Vip's info line (clock and money) over the screen, while it is switched on.
        resetGraphics(g);
        game2.wapviphack1.getInstance().draw(g);
        if (floatingLabels.size() > 0) {
            resetGraphics(g);
            g.translate(-Camera.getInstance().scrollX, -Camera.getInstance().scrollY);
            for (int i = 0; i < floatingLabels.size(); i++) {
                ((FloatingLabel) floatingLabels.elementAt(i)).paint(g);
            }
        }
        resetGraphics(g);
        if (popup != null) {
            popup.paint(g);
            resetGraphics(g);
        }
        if (overlay != null) {
            overlay.paint(g);
            resetGraphics(g);
        }
        if (InputScreen.inputActive) {
            InputScreen.getInstance().paint(g);
            resetGraphics(g);
        }
        if (currentDialog != null) {
            currentDialog.paint(g);
            resetGraphics(g);
        }
        if (tutorial != null) {
            tutorial.paint(g);
            resetGraphics(g);
        }
        if (messages.size() > 0) {
            String line = (String) messages.elementAt(0);
            int height = statusFont.getLineHeight() + 4;
            g.setColor(0);
            g.fillRect(0, topBarHeight, screenWidth, height);
            statusFont.drawString(g, line, centerX, topBarHeight + 2, 2);
        }
    }

    /**
     * Puts the Graphics back to the canvas origin with the whole canvas as its clip. Painters call
     * it before drawing in screen coordinates.
     */
    public static void resetGraphics(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, canvasHeight);
    }

    /** Asks for a paint of the canvas. */
    public static void refresh() {
        needsRefresh = false;
        if (mainScreen != null) {
            mainScreen.repaint();
        }
    }

    /**
     * Drops the images loaded so far, so the next screen loads its own.
     */
    public void reset() {
        ImageCache.clears();
        ImageCache.cinitclone();
        GameScreen.offscreen = null;
    }

    /**
     * Runs the command of a MenuItem that has neither a handler nor a callback, on the top-most
     * open layer, or on the text input while it is active, or on the current screen.
     */
    public void route(int id, int arg) {
        Scale top = topLayer();
        if (top != null) {
            top.handleCommand(id, arg);
        } else if (InputScreen.inputActive) {
            InputScreen.getInstance().handleCommand(id, arg);
        } else if (currentScreen != null) {
            currentScreen.handleCommand(id, arg);
        }
    }

    /** Index of a key in keyStates and keys, or -1; the fire key also sets index 14. */
    private int keyIndex(int keyCode) {
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            return keyCode - Canvas.KEY_NUM0;
        }
        switch (keyCode) {
            case Canvas.KEY_STAR:
                return 10;
            case Canvas.KEY_POUND:
                return 11;
            case -6:
            case -21:
                return 12;
            case -7:
            case -22:
                return 13;
            case -5:
            case -20:
                return 14;
        }
        int action;
        try {
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return -1;
        }
        switch (action) {
            case Canvas.UP:
                return 2;
            case Canvas.DOWN:
                return 8;
            case Canvas.LEFT:
                return 4;
            case Canvas.RIGHT:
                return 6;
            case Canvas.FIRE:
                return 14;
        }
        return -1;
    }

    /** A key went down; also called by the automation to press keys. */
    public void pressKey(int keyCode) {
        int index = keyIndex(keyCode);
        synchronized (keyCodes) {
            if (index == 14) {
                pendingKeys[5] = true;
                keys[5] = true;
            }
            if (index != -1) {
                pendingKeys[index] = true;
                keys[index] = true;
            }
            keyCodes.addElement(new Integer(keyCode));
        }
    }

    /** A key went up; also called by the automation. */
    public void releaseKey(int keyCode) {
        int index = keyIndex(keyCode);
        if (index == 14) {
            keys[5] = false;
        }
        if (index != -1) {
            keys[index] = false;
        }
    }

    protected void onPress(int x, int y) {
        synchronized (keyCodes) {
            pointerX = pressX = x;
            pointerY = pressY = y;
            pointerDragged = true;
            pendingPress = true;
        }
    }

    protected void onDrag(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    protected void onRelease(int x, int y) {
        synchronized (keyCodes) {
            pointerX = x;
            pointerY = y;
            pointerDragged = false;
            pendingRelease = true;
        }
    }

    /** True when the key of this index was pressed since the last frame. */
    public static boolean isKeyPressed(int index) {
        return keyStates[index];
    }

    /** True while the key of this index is held down. */
    public static boolean hasFlag(int index) {
        return keys[index];
    }

    /** True when the pointer is inside the rectangle. */
    public static boolean hitTest(int x, int y, int w, int h) {
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    /** How far the pointer moved left since it went down. */
    public static int getDragX() {
        return pressX - pointerX;
    }

    /** How far the pointer moved up since it went down. */
    public static int getDragY() {
        return pressY - pointerY;
    }

    /** Forgets every key and pointer event not handled yet. */
    public static void resetInput() {
        synchronized (keyCodes) {
            for (int i = 0; i < keyStates.length; i++) {
                keyStates[i] = false;
                keys[i] = false;
                pendingKeys[i] = false;
            }
            pointerPressed = false;
            pointerReleased = false;
            pointerDragged = false;
            pendingPress = false;
            pendingRelease = false;
            keyCodes.removeAllElements();
        }
    }

    /** Seconds since 1970. */
    public static int currentTime() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /** A message with OK, which closes it. */
    public static void showMessage(String text) {
        messageDialog.open(text, new MenuItem(Strings.okLabel, -1), null);
    }

    /**
     * A text that rises from x, y in map coordinates, in the primary (fontType 0) or secondary
     * font, after delay frames.
     */
    public static void showMessage(String text, int x, int y, int fontType, int delay) {
        floatingLabels.addElement(new FloatingLabel(x, y, text, 0, fontType, delay));
    }

    /** A line at the top of the screen for a moment; lines shown close together queue up. */
    public static void showStatus(String text) {
        if (messages.size() == 0) {
            statusTimer = 0;
        }
        messages.addElement(text);
    }

    /**
     * Yes and No; Yes closes the box and runs the callback.
     */
    public static void showConfirm(String text, final Callback yes) {
        Vector choices = new Vector();
        choices.addElement(new MenuItem(Strings.yes, new Callback() {
            public void run2() {
                closeDialog();
                yes.run2();
            }
        }));
        choices.addElement(new MenuItem(Strings.no, -1));
        messageDialog.open(text, null, choices);
    }

    /**
     * Yes and No; Yes closes the box, as the callback form's does, and sends the command id to the
     * handler screen, or, without one, to the box, which hands the ids it does not know on to the
     * current screen.
     */
    public static void showConfirm(String text, final int command, final GameScreen handler) {
        Vector choices = new Vector();
        choices.addElement(new MenuItem(Strings.yes, new Callback() {
            public void run2() {
                closeDialog();
                if (handler != null) {
                    handler.onCommand(command);
                } else {
                    messageDialog.handleCommand(command, 0);
                }
            }
        }));
        choices.addElement(new MenuItem(Strings.no, -1));
        messageDialog.open(text, null, choices);
    }

    /** Yes and No; Yes sends the command id on to the current screen. */
    public static void showConfirm(String text, int command) {
        showConfirm(text, command, null);
    }

    /** A menu: the title and its entries to pick from. */
    public static void showMenu(String title, Vector items) {
        messageDialog.open(title, null, items);
    }

    /**
     * The price in coins and in gems, each with its callback (a price of 0 is not offered), and
     * Back, which runs cancel when there is one. A price chosen closes the box, then pays.
     */
    public static void showPriceChoice(int coins, int gems, final Callback payCoins, final Callback payGems, Callback cancel) {
        Vector choices = new Vector();
        if (coins > 0) {
            choices.addElement(new MenuItem(formatValue(coins) + Strings.coinSuffix, new Callback() {
                public void run2() {
                    closeDialog();
                    payCoins.run2();
                }
            }));
        }
        if (gems > 0) {
            choices.addElement(new MenuItem(formatValue(gems) + Strings.gemSuffix, new Callback() {
                public void run2() {
                    closeDialog();
                    payGems.run2();
                }
            }));
        }
        choices.addElement(cancel != null ? new MenuItem(Strings.backLabel, cancel) : backItem);
        messageDialog.open(Strings.buy, null, choices);
    }

    /** Closes the layers and runs the action that opens the next screen. */
    public static void showScreen(Object owner, Callback action) {
        closeAll();
        action.run2();
    }

    /** The waiting box, until hideLoading or the answer that replaces it. */
    public static void showLoading() {
        messageDialog.open(Strings.waitingText, null, null);
        messageDialog.setExpanded(true);
    }

    /** Closes the waiting box; a message shown in its place stays. */
    public static void hideLoading() {
        if (currentDialog == messageDialog && messageDialog.expanded) {
            closeDialog();
        }
    }

    public static void closeDialog() {
        messageDialog.expanded = false;
        currentDialog = null;
    }

    public static void closePopup() {
        popup = null;
    }

    /**
     * Before a request whose answer loads another place (a friend's house or land): its load
     * state starts over, which the house sets once it is loaded (MapScreen.onNetworkResult).
     */
    public static void resetState() {
        loadState = 0;
    }

    /** Closes the menu, the window and the box. */
    public static void closeAll() {
        popup = null;
        overlay = null;
        closeDialog();
    }

    /** An icon that rises from x, y in map coordinates with the amount under it. */
    public static void flyImage(int amount, int x, int y, Image icon, int delay) {
        floatingLabels.addElement(new FloatingLabel(x, y, amount, 0, icon, delay < 0 ? 0 : delay, -1, -1));
    }

    /**
     * A signed amount that rises from x, y in map coordinates, with the item icon iconId above it
     * (-1 for none).
     */
    public static void showFloatingNumber(int amount, int x, int y, int iconId) {
        floatingLabels.addElement(new FloatingLabel(x, y, amount, 0, null, 0, iconId, -1));
    }

    /**
     * A price in coins and gems, for example "1.200 xu - 5 lượng"; a part of 0 is left out. With
     * separate the parts are joined by " - ", otherwise by "/".
     */
    public static String formatPrice(int coins, int gems, boolean separate) {
        StringBuffer buffer = new StringBuffer();
        if (coins > 0) {
            buffer.append(formatValue(coins)).append(Strings.coinSuffix);
        }
        if (gems > 0) {
            if (buffer.length() > 0) {
                buffer.append(separate ? " - " : "/");
            }
            buffer.append(formatValue(gems)).append(Strings.gemSuffix);
        }
        if (buffer.length() == 0) {
            buffer.append('0');
        }
        return buffer.toString();
    }

    /** The number with a dot every three digits, for example 1234567 as "1.234.567". */
    public static String formatValue(int value) {
        String digits = String.valueOf(value < 0 ? -value : value);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                buffer.append('.');
            }
            buffer.append(digits.charAt(i));
        }
        return value < 0 ? "-" + buffer.toString() : buffer.toString();
    }

    /** Seconds as h:mm:ss, or m:ss under an hour. */
    public static String formatTime(int seconds) {
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        int rest = seconds % 60;
        StringBuffer buffer = new StringBuffer();
        if (hours > 0) {
            buffer.append(hours).append(':');
            if (minutes < 10) {
                buffer.append('0');
            }
        }
        buffer.append(minutes).append(':');
        if (rest < 10) {
            buffer.append('0');
        }
        return buffer.append(rest).toString();
    }

    /**
     * Derives a stored key name from another. The derivation is not rebuilt here: the name comes
     * back unchanged, which still names one record of its own.
     */
    public static String shiftString(String name, int shift) {
        return name;
    }

    /**
     * Before another screen is built: every layer closes, the input and the rising labels are
     * dropped.
     */
    public static void prepare() {
        closeAll();
        resetInput();
        floatingLabels.removeAllElements();
    }

    /** The settings of the options screen take effect: the sizes are taken and laid out again. */
    public static void applySettings() {
        layoutScreen();
        refresh();
    }

    /**
     * Called by GameScreen.show before the screen becomes current: the menu and window of the
     * previous screen close, its grid cursor stops, and the command bar is laid out again.
     */
    public static void resetCanvas() {
        popup = null;
        overlay = null;
        gridCursor.active = false;
        ui.reset();
    }

    /** Back to the main screen of the map: the house's own screen in the house, else the world. */
    public static void returnToMain() {
        closeAll();
        if (currentScreen != null && currentScreen == MapScreen.instance) {
            MapScreen.instance.show();
        } else {
            Inventory.getInstance().show();
        }
    }

    /** Back to the start, where the server slot and account are chosen. */
    public static void showLogin() {
        closeAll();
        SplashScreen.getInstance().show();
    }

    /**
     * Shows the waiting box, connects to the host, and runs onConnected once the connection is up.
     */
    public static void connect(String host, Callback onConnected) {
        showLoading();
        pendingConnect = onConnected;
        NetworkClient client = NetworkClient.getInstance();
        client.setListener(Controller.getInstance());
        client.connect(host);
    }

    private static TextRenderer newFont(int style, int size, int color, int outline) {
        return new GameFont(style, size, color, outline);
    }

    public static void cinitclone() {
        keyStates = new boolean[15];
        keys = new boolean[15];
        pendingKeys = new boolean[15];
        overlays = new Vector();
        floatingLabels = new Vector();
        messages = new Vector();
        pendingEvents = new Vector();
        commandBars = new Point[] { new Point(), new Point(), new Point() };
        ui = new UiPainter();
        background = new SceneView();
        hud = new Hud();
        hudVisible = true;
        chatVisible = true;
        menuVisible = true;

        int plain = Font.STYLE_PLAIN;
        int bold = Font.STYLE_BOLD;
        int small = Font.SIZE_SMALL;
        int medium = Font.SIZE_MEDIUM;
        int large = Font.SIZE_LARGE;
        font = newFont(plain, small, 0x000000, -1);
        textFont = newFont(plain, small, 0x000000, -1);
        smallFont = newFont(plain, small, 0xFFFFFF, 0x000000);
        labelFont = newFont(bold, small, 0xFFFFFF, 0x000000);
        largeFont = newFont(bold, large, 0xFFE000, 0x000000);
        bigFont = newFont(bold, medium, 0x000000, -1);
        mainFont = newFont(plain, small, 0x000000, -1);
        nameFont = newFont(bold, small, 0x000000, -1);
        detailFont = newFont(plain, small, 0x555555, -1);
        infoFont = newFont(plain, small, 0xFFFFFF, 0x000000);
        titleFont = newFont(bold, medium, 0x6B3A12, -1);
        statusFont = newFont(plain, small, 0xFFFFFF, -1);
        gameFont = newFont(bold, small, 0xFFFFFF, 0x000000);
        headerFont = newFont(plain, small, 0xFFFFFF, 0x000000);
        centerFont = newFont(bold, small, 0x6B3A12, -1);
        leftFont = newFont(plain, small, 0x000000, -1);
        defaultFont = newFont(bold, small, 0xFFE000, 0x000000);
        primaryFont = newFont(bold, small, 0xFFFFFF, 0x000000);
        secondaryFont = newFont(bold, small, 0xFF4040, 0x000000);
        textRenderer = newFont(plain, small, 0x000000, -1);
        infoRenderer = newFont(plain, small, 0x000000, -1);
        labelRenderer = newFont(plain, small, 0xFFFFFF, 0x000000);
        altLabelRenderer = newFont(plain, small, 0xFFE000, 0x000000);
        pendingRenderer = newFont(plain, small, 0xFF4040, 0x000000);
        defaultRenderer = newFont(bold, small, 0x000000, -1);
        highlightRenderer = newFont(bold, small, 0xD00000, -1);
        titleText = newFont(bold, small, 0xFFFFFF, 0x000000);
        subText = newFont(plain, small, 0xFFE000, 0x000000);
        statusText = newFont(bold, small, 0xFFFFFF, 0x000000);
        textWrapper = newFont(plain, small, 0x000000, -1);
        textPainter = newFont(plain, small, 0x000000, -1);
        labelPainter = newFont(bold, small, 0x000000, -1);
        measurer = newFont(plain, small, 0x000000, -1);
        fontMetrics = newFont(plain, small, 0x000000, -1);
        itemDrawer = newFont(plain, small, 0x000000, -1);
        textUtil = newFont(plain, small, 0x000000, -1);

        if (mainScreen != null) {
            layoutScreen();
            createDialogs();
        }
    }

    public static void clears() {
        mainScreen = null;
        screenWidth = screenHeight = canvasHeight = centerX = centerY = 0;
        footerHeight = topBarHeight = 0;
        scaleLevel = textScale = layoutMode = 0;
        touchEnabled = compactLayout = largeScreen = false;
        offsetX = offsetY = lockCount = offsetValue = 0;
        keyStates = keys = pendingKeys = null;
        pointerX = pointerY = pressX = pressY = 0;
        pointerPressed = pointerReleased = pointerDragged = false;
        pendingPress = pendingRelease = false;
        frameCount = 0;
        currentScreen = null;
        popup = overlay = currentDialog = null;
        messageBox = null;
        messageDialog = null;
        tutorial = null;
        gridCursor = null;
        backItem = null;
        ui = null;
        background = null;
        hud = null;
        infoPosition = null;
        commandBars = null;
        font = textFont = smallFont = labelFont = largeFont = bigFont = mainFont = nameFont = null;
        detailFont = infoFont = titleFont = statusFont = gameFont = headerFont = centerFont = null;
        leftFont = defaultFont = primaryFont = secondaryFont = textRenderer = infoRenderer = null;
        labelRenderer = altLabelRenderer = pendingRenderer = defaultRenderer = null;
        highlightRenderer = titleText = subText = statusText = textWrapper = textPainter = null;
        labelPainter = measurer = fontMetrics = itemDrawer = textUtil = null;
        tutorialEnabled = extraOptionEnabled = isCreated = sessionActive = false;
        hudVisible = chatVisible = menuVisible = needsRefresh = scrollPending = false;
        accountMode = startState = stage = sessionState = 0;
        dataState = loadState = loadingState = hudState = 0;
        pendingTotal = highlightTimer = transitionTimer = specialTimer = pageIndex = 0;
        overlays = floatingLabels = messages = pendingEvents = null;
        statusTimer = 0;
        pendingConnect = null;
        keyCodes.removeAllElements();
    }
}
