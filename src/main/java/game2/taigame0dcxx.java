package game2;

/**
 * Registered with Static under index 132. It keeps no static state of its own, so both reset
 * methods have nothing to do.
 */
public final class taigame0dcxx {
    static {
        Static.regClass(132);
        cinitclone();
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
