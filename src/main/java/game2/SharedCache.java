package game2;

/**
 * Registered at Static index 25; no caller reads any state of it.
 */
public final class SharedCache {
    static {
        // Both hooks are empty, so resetting this class changes no state.
        Static.regClass(25);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
