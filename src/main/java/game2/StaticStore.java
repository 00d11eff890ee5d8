package game2;

/**
 * Registered at Static index 36; no caller reads any state of it.
 */
public final class StaticStore {
    static {
        // Both hooks are empty, so resetting this class changes no state.
        Static.regClass(36);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
