package game2;

/**
 * Registered at Static index 108; no caller reads any state of it.
 */
public final class ViewCache {
    static {
        Static.regClass(108);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
