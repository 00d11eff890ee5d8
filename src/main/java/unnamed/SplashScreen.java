/*
 * Drives a splash screen through a frame counter that onEnter resets and onTick advances. A
 * nonzero MenuScreen.state on the first tick resets events and the panel at once and sets the
 * state to 0. With state 0, frame 52 loads the profile and avatar and then either applies the
 * saved profile or, when Profile.loaded is still false, picks slot 0, which saves it. Keys 50 and
 * 51 pick slot 0 or 1 directly. paint fills the screen and centres the splash image from frame 2
 * on, until a slot or saved profile releases it.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.MainCanvas;

// Splash screen shown while the profile and avatar are loaded
public final class SplashScreen extends BaseScreen2 {
    /**
     * cinitclone sets this to 20, onEnter sets it to 0, and each tick adds one.
     */
    private static int frame;
    private static Image splash;
    public static SplashScreen instance;

    public static SplashScreen getInstance() {
        if (SplashScreen.instance == null) {
            SplashScreen.instance = new SplashScreen();
        }
        return SplashScreen.instance;
    }

    @Override
    public final void onEnter() {
        MenuScreen.loading = false;
        SplashScreen.frame = 0;
        if (MenuScreen.state != 0) {
            // For a nonzero state, the inherited background replaces the loaded splash image.
            SplashScreen.splash = background; // Hiển thị background
        }
        super.onEnter();
        MenuBuilder.initOnce();
    }

    @Override
    public final void onTick() {
        // With state 0, the loading runs once, on frame 52, because the counter keeps rising after
        // it.
        if (SplashScreen.frame > 51) {
            if (MenuScreen.state != 0) {
                if (MenuScreen.state == 2) {
                    Events.getInstance().reset();
                    SplashScreen.splash = null;
                    MainCanvas.panel.reset();
                    MenuScreen.state = 0;
                }
            } else if (SplashScreen.frame == 52) {
                Profile.getInstance().load();
                AvatarMenu.getInstance().readAvatar();
                // When the profile has not been marked loaded, the flag is set, the avatarSV store
                // is opened and closed, and slot 0 is chosen, which saves and applies the profile.
                if (!Profile.loaded) {
                    Profile.loaded = true;
                    FrameLoader.openStore("avatarSV");
                    FrameLoader.close();
                    SplashScreen.selectSlot(0);
                } else {
                    FrameLoader.close();
                    Profile.getInstance().save();
                    // The profile is applied only when the canvas state is not the Modes instance.
                    if (Modes.getInstance() != MainCanvas.state) {
                        Profile.getInstance().apply();
                    }
                    SplashScreen.splash = null; // Gỡ splash khỏi RAM
                }
            }
        } else if (MenuScreen.state != 0 && SplashScreen.frame == 0) {
            // Reached only on frame 0 with a nonzero state. The splash is left at once and the
            // state returns to 0, so frame 52 later takes the state 0 path.
            Events.getInstance().reset();
            SplashScreen.splash = null;
            MainCanvas.panel.reset();
            MenuScreen.state = 0;
        }
        ++SplashScreen.frame;
    }

    @Override
    public final void onKey(final int key, final int keyCode) {
        switch (key) {
            case 50: {
                SplashScreen.selectSlot(0);
                break;
            }
            case 51: {
                SplashScreen.selectSlot(1);
            }
        }
    }

    /**
     * Stores r in avatar style slot 4, saves avatar 0 and the profile, applies the profile, and
     * drops the splash image so paint shows only the fill.
     */
    private static void selectSlot(final int r) {
        MainCanvas.clearScreen(); // Clear screen trước
        AvatarMenu.getInstance().slotStyles[4] = r;
        AvatarMenu.getInstance().saveAvatar(0);
        Profile.getInstance().save();
        Profile.getInstance().apply();
        SplashScreen.splash = null;
    }

    @Override
    public final void paint(final Graphics graphics) {
        Draw.fillRect(0, 0, MainCanvas.width, MainCanvas.canvas.getHeight(), 0, graphics);
        if (SplashScreen.frame > 1 && SplashScreen.splash != null) {
            // Anchor 3 centres the image on the screen midpoint, with width and height halved by a
            // shift.
            graphics.drawImage(SplashScreen.splash, MainCanvas.width >> 1, MainCanvas.height >> 1, 3);
        }
    }

    /**
     * Unlike cinitclone, which sets frame to 20 and loads the image, this sets frame to 0 and
     * leaves no image.
     */
    public static void clears() {
        SplashScreen.instance = null;
        SplashScreen.frame = 0;
        SplashScreen.splash = null;
    }

    static {
        Static.regClass(53);
        SplashScreen.cinitclone();
    }

    public static void cinitclone() {
        SplashScreen.frame = 20;
        try {
            // If the image cannot be loaded, the exception is ignored and splash stays null, so
            // paint shows only the fill.
            SplashScreen.splash = Image.createImage(Localization.getBaseUrl().concat(GameUtils.decodeCharCodes(new int[] { 54, 115, 110, 53, 119, 117, 110, 6 })));
        } catch (IOException ignored) {
        }
    }
}
