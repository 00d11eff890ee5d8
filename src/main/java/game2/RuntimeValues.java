package game2;

/**
 * Registered at Static index 97; no caller reads any state of it.
 */
public final class RuntimeValues {
    static {
        Static.regClass(97);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
