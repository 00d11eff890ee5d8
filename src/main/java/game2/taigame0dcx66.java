/*
 * Runs a background loop that, while the static running flag stays set, sleeps 500 ms and then
 * calls Inventory.trigger(9). An enabled instance's run2 raises the flag and starts the thread,
 * recording it in loop; a disabled instance's run2 only lowers the flag.
 */
package game2;

/**
 * Built with true, run2 starts one thread unless one is running. Built with false, it stops the
 * loop.
 */
public final class taigame0dcx66 implements Callback, Runnable {
    private boolean enabled;
    public static boolean running;
    /**
     * Holds the thread started most recently. A thread started earlier no longer matches it, so
     * that thread exits at its next check.
     */
    private static volatile Thread loop;
    public taigame0dcx66(final boolean b) {
        this.enabled = b;
    }

    public final void run2() {
        if (!this.enabled) {
            taigame0dcx66.running = false;
            return;
        }
        if (taigame0dcx66.running) {
            return;
        }
        taigame0dcx66.running = true;
        (taigame0dcx66.loop = new Thread(this)).start();
    }

    public final void run() {
        // Both tests run before the sleep. If the flag is cleared during a sleep, one more trigger
        // still fires before the thread ends.
        while (taigame0dcx66.running && taigame0dcx66.loop == Thread.currentThread()) {
            try {
                Thread.sleep(500L);
            }
            catch (InterruptedException ex) {}
            Inventory.trigger(9);
        }
    }

    static {
        Static.regClass(101);
        cinitclone();
    }

    public static void cinitclone() {
        taigame0dcx66.running = false;
    }

    public static void clears() {
        taigame0dcx66.running = false;
    }
}
