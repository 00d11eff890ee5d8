package game2;

/**
 * Registered at Static index 65; no caller reads any state of it.
 */
public final class BitmapFont {
    static {
        Static.regClass(65);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
