/*
 * Holds 31 static boolean flags that all start false and are put back to false together.
 * cinitclone does the reset, the static block runs it once after registering the class at Static
 * index 46, and clears calls it again.
 */
package game2;

/**
 * Wait flags shared by the automation threads and the reply hooks. A sender sets its flag before
 * the request goes out and polls it; GameUtil.dispatchFlag (or the matching reply) clears it.
 */
public final class Flags {
    public static boolean waiting;
    public static boolean pending;
    public static boolean pendingCollect;
    public static boolean pendingCrops;
    public static boolean pendingUnits;
    public static boolean updateActive;
    public static boolean cropWait;
    public static boolean feedWait;
    public static boolean fertilizeWait;
    public static boolean harvestWait;
    public static boolean healWait;
    public static boolean plantWait;
    public static boolean replantWait;
    public static boolean rewardWait;
    public static boolean sellWait;
    public static boolean upgradeWait;
    public static boolean waterWait;
    public static boolean awaiting50;
    public static boolean awaiting51;
    public static boolean awaiting52;
    public static boolean awaiting59;
    public static boolean awaiting64First;
    public static boolean awaiting64Second;
    public static boolean awaiting64Third;
    public static boolean awaiting65First;
    public static boolean awaiting65Second;
    public static boolean awaiting65Third;
    public static boolean awaiting65Fourth;
    public static boolean actionPending;
    public static boolean retryPending;
    public static boolean syncPending;

    static {
        Static.regClass(46);
        // Java already makes static booleans false before this runs, so this call only sends the
        // first load through the same assignments that later resets use.
        cinitclone();
    }

    public static void cinitclone() {
        // Each of the 31 fields is assigned exactly once below, and a field left out of this list
        // would keep its value when clears runs.
        waiting = false;
        pending = false;
        pendingCollect = false;
        pendingCrops = false;
        pendingUnits = false;
        updateActive = false;
        cropWait = false;
        feedWait = false;
        fertilizeWait = false;
        harvestWait = false;
        healWait = false;
        plantWait = false;
        replantWait = false;
        rewardWait = false;
        sellWait = false;
        upgradeWait = false;
        waterWait = false;
        awaiting50 = false;
        awaiting51 = false;
        awaiting52 = false;
        awaiting59 = false;
        awaiting64First = false;
        awaiting64Second = false;
        awaiting64Third = false;
        awaiting65First = false;
        awaiting65Second = false;
        awaiting65Third = false;
        awaiting65Fourth = false;
        actionPending = false;
        retryPending = false;
        syncPending = false;
    }

    /** The same reset as cinitclone: every flag down. */
    public static void clears() {
        // clears adds nothing of its own, so any flag reset by one is reset by the other.
        cinitclone();
    }
}
