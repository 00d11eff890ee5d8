package game2;

/**
 * Registered at Static index 133; no caller reads any state of it.
 */
public final class DataTable {
    static {
        // Registered at index 133 before the empty reset runs, like the other registered tables.
        Static.regClass(133);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
