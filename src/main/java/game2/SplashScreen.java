/*
 * Start screen: layout is called once per frame and advances a frame counter that triggers
 * one-time steps. Returning with a pending LevelSelectScreen action shows the back image and jumps
 * to the Inventory on the first frame. Otherwise, at frame 52 the session is prepared and the
 * avatar loaded. On the first run the avatar store is flushed and slot 0 is chosen; later the
 * session simply begins. Pressing '2' or '3' chooses slot 0 or 1 at once through switchTo.
 */
package game2;

import game2.main.GameCore;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends GameScreen {
    /**
     * Frame count from show; layout acts only when it is exactly 0 or 52, or above 51 while an
     * action is pending.
     */
    private static int timer;
    public static SplashScreen instance;
    /**
     * Cleared on leaving the screen; while null, paint only fills the background.
     */
    private static Image splashImage;
    
    public static SplashScreen getInstance() {
        if (SplashScreen.instance == null) {
            SplashScreen.instance = new SplashScreen();
        }
        return SplashScreen.instance;
    }
    
    /**
     * Resets the counter before super.show so layout starts from frame 0, and swaps in the back
     * image when an action is pending.
     */
    public final void show() {
        LevelSelectScreen.isActive = false;
        SplashScreen.timer = 0;
        if (LevelSelectScreen.lastAction != 0) {
            SplashScreen.splashImage = backImage;
        }
        super.show();
        MenuBuilder2.ensureInitialized();
    }
    
    /**
     * 50 and 51 are the key codes of '2' and '3' (Canvas.KEY_NUM2 and KEY_NUM3).
     */
    public final void onKey(final int key) {
        switch (key) {
            case 50: {
                switchTo(0);
                break;
            }
            case 51: {
                switchTo(1);
                break;
            }
        }
    }
    
    public final void layout() {
        if (SplashScreen.timer > 51) {
            if (LevelSelectScreen.lastAction != 0) {
                if (LevelSelectScreen.lastAction == 2) {
                    Inventory.getInstance().show();
                    SplashScreen.splashImage = null;
                    LevelSelectScreen.lastAction = 0;
                    GameCore.ui.reset();
                }
            }
            else if (SplashScreen.timer == 52) {
                Session.getInstance().prepare();
                AvatarScreen.getInstance().loadAvatar();
                // On the first run the flag is set and saved with the avatar store before slot 0
                // is chosen; later runs only begin the session.
                if (!Session.avatarSaved) {
                    Session.avatarSaved = true;
                    Globals.setStoreName("avatarSV");
                    Globals.flush();
                    switchTo(0);
                }
                else {
                    Globals.flush();
                    Session.getInstance().begin();
                    // Entering is skipped when the menu list screen is already current.
                    if (MenuListScreen.getInstance() != GameCore.currentScreen) {
                        Session.getInstance().enter();
                    }
                    SplashScreen.splashImage = null;
                }
            }
        }
        else if (LevelSelectScreen.lastAction != 0 && SplashScreen.timer == 0) {
            Inventory.getInstance().show();
            SplashScreen.splashImage = null;
            LevelSelectScreen.lastAction = 0;
            GameCore.ui.reset();
        }
        ++SplashScreen.timer;
    }
    
    /**
     * Writes the slot into avatar slot value 4 and saves it before beginning and entering the
     * session.
     */
    private static void switchTo(final int slot) {
        GameCore.prepare();
        AvatarScreen.getInstance().slotValues[4] = slot;
        AvatarScreen.getInstance().saveAvatar(0);
        Session.getInstance().begin();
        Session.getInstance().enter();
        SplashScreen.splashImage = null;
    }
    
    public final void paint(final Graphics g) {
        // The fill uses the main screen's height, while the image is centred on
        // GameCore.screenHeight.
        ScrollList.fillBox(0, 0, GameCore.screenWidth, GameCore.mainScreen.getHeight(), 0, g);
        // The image is held back until the counter passes 1.
        if (SplashScreen.timer > 1 && SplashScreen.splashImage != null) {
            g.drawImage(SplashScreen.splashImage,
                GameCore.screenWidth >> 1, GameCore.screenHeight >> 1, 
                Graphics.HCENTER | Graphics.VCENTER);
        }
    }
    
    /**
     * If loading fails, the IOException is swallowed and splashImage keeps its prior value, null
     * on first load; the 20 set here is reset to 0 by show.
     */
    public static void cinitclone() {
        SplashScreen.timer = 20;
        try {
            SplashScreen.splashImage = Image.createImage(
                Strings.resourcePath().concat(
                    GameUtil.decodeChars(new int[] { 54, 115, 110, 53, 119, 117, 110, 6 })
                )
            );
        }
        catch (IOException ex) {}
    }
    
    public static void clears() {
        SplashScreen.instance = null;
        SplashScreen.timer = 0;
        SplashScreen.splashImage = null;
    }
    
    static {
        Static.regClass(53);
        cinitclone();
    }
}
