package game2.main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

import game2.Callback;
import game2.Player2;
import game2.SplashScreen;
import game2.Static;
import lib.Alert;
import lib.AlertType;
import lib.Display;

/**
 * The MIDlet. startApp resets the static state of every class, shows the GameCore canvas, starts
 * its frame loop and opens the splash screen. It also holds the local player and the menu tables
 * of the server slots.
 */
public class GameMidlet extends MIDlet {
    /** The running MIDlet. */
    public static GameMidlet midlet;
    /** The local player. */
    public static Player2 player;

    /** Menu tables per server slot: labels[slot][group][0] is the group title, then its entries. */
    public static String[][][] labels;
    /** Per slot and group, the second field of each entry. */
    public static String[][][] subLabels;
    /** Per slot and group, the number of each entry. */
    public static int[][][] values;
    /** Per slot, the sources of the menu tables, tried in order by resolveText. */
    public static String[][] keys;

    /** The id of the last screen the server opened. */
    public static int screenId;
    /** Client kind sent with the update check. */
    public static byte mode;
    /** The application version, from the MIDlet-Version property. */
    public static String versionTag;
    public static String titleKey;
    public static String savedTag;
    public static String key1;
    public static String keyName;
    public static String platformName;
    public static byte platformCode;
    /** Items waiting for the server's answer. */
    public static Vector pendingItems;
    /** The item used from the game menu. */
    public static short pendingItem;
    /** The map whose list the game menu builds. */
    public static int currentMap;
    public int frameSkip;
    public int connectionState;

    static {
        Static.regClass(17);
        cinitclone();
    }

    /**
     * The first call starts the program; a later call, after pauseApp, only shows the canvas again.
     */
    public void startApp() {
        if (midlet != null) {
            Display.getDisplay(this).setCurrent(GameCore.mainScreen);
            return;
        }
        new Static().reset();
        midlet = this;
        versionTag = getAppProperty("MIDlet-Version");
        GameCore canvas = new GameCore();
        player = new Player2();
        Display.getDisplay(this).setCurrent(canvas);
        SplashScreen.getInstance().show();
        new Thread(canvas).start();
    }

    public void pauseApp() {
    }

    /**
     * Stops the frame loop and ends the MIDlet.
     */
    public void destroyApp(boolean unconditional) {
        if (GameCore.mainScreen != null) {
            GameCore.mainScreen.running = false;
        }
        notifyDestroyed();
    }

    /**
     * Hands the address to the platform, which opens it in the browser.
     */
    public static void openUrl(String url) {
        try {
            midlet.platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            GameCore.showMessage(url);
        }
    }

    /**
     * Shows the text and opens the address when the player agrees.
     */
    public static void openUrl(final String url, String text) {
        GameCore.showConfirm(text, new Callback() {
            public void run2() {
                openUrl(url);
            }
        });
    }

    /**
     * A message of a description and a footer line.
     */
    public static void showMessage(String description, String footer) {
        if (footer == null || footer.length() == 0) {
            GameCore.showMessage(description);
        } else {
            GameCore.showMessage(new StringBuffer(String.valueOf(description)).append("\n").append(footer).toString());
        }
    }

    /**
     * A fatal error: the text is shown and the program stops.
     */
    public static void showError(String text) {
        if (GameCore.mainScreen != null) {
            GameCore.mainScreen.running = false;
        }
        Alert alert = new Alert(null, text, null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        Display.getDisplay(midlet).setCurrent(alert);
    }

    /**
     * Reads the UTF-8 text of a resource of the MIDlet; null when it is missing.
     */
    public static String resolveText(String key) {
        InputStream in = GameMidlet.class.getResourceAsStream(key);
        if (in == null) {
            return null;
        }
        try {
            byte[] chunk = new byte[512];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int n;
            while ((n = in.read(chunk)) > 0) {
                bytes.write(chunk, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public static void cinitclone() {
        labels = new String[][][] { new String[0][], new String[0][] };
        subLabels = new String[][][] { new String[0][], new String[0][] };
        values = new int[][][] { new int[0][], new int[0][] };
        keys = new String[][] { { "/menu0.txt" }, { "/menu1.txt" } };
        screenId = -1;
        mode = 0;
        pendingItems = new Vector();
        pendingItem = -1;
        currentMap = -1;
    }

    public static void clears() {
        midlet = null;
        player = null;
        labels = null;
        subLabels = null;
        values = null;
        keys = null;
        screenId = 0;
        mode = 0;
        versionTag = null;
        titleKey = null;
        savedTag = null;
        key1 = null;
        keyName = null;
        platformName = null;
        platformCode = 0;
        pendingItems = null;
        pendingItem = 0;
        currentMap = 0;
    }
}
