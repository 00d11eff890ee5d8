package game2;

/**
 * Static slot 107 of the class registry. No member of it is read anywhere, so it only takes part
 * in the reset order.
 */
public final class SessionData {
    static {
        // Both hooks are empty, so resetting this class changes no state.
        Static.regClass(107);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
