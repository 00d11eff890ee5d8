package game2;

/**
 * Static slot 158 of the class registry. No member of it is read anywhere, so it only takes part
 * in the reset order.
 */
public final class RemoteConfigFetcher {
    static {
        Static.regClass(158);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
