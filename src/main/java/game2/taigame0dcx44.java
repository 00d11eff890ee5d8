/*
 * Runs a background loop that, while the static running flag stays set, sleeps 500 ms and then
 * calls Inventory.trigger(8). An enabled instance's run2 raises the flag and starts the thread,
 * recording it in loop; a disabled instance's run2 only lowers the flag.
 */
package game2;

/**
 * Built with true, run2 starts one thread unless one is running. Built with false, it stops the
 * loop.
 */
public final class taigame0dcx44 implements Callback, Runnable {
    private boolean enabled;
    public static boolean running;
    /**
     * Holds the thread started most recently. A thread started earlier no longer matches it, so
     * that thread exits at its next check.
     */
    private static volatile Thread loop;
    public taigame0dcx44(final boolean b) {
        this.enabled = b;
    }

    public final void run2() {
        if (!this.enabled) {
            taigame0dcx44.running = false;
            return;
        }
        if (taigame0dcx44.running) {
            return;
        }
        taigame0dcx44.running = true;
        (taigame0dcx44.loop = new Thread(this)).start();
    }

    public final void run() {
        // Both tests run before the sleep. If the flag is cleared during a sleep, one more trigger
        // still fires before the thread ends.
        while (taigame0dcx44.running && taigame0dcx44.loop == Thread.currentThread()) {
            try {
                Thread.sleep(500L);
            }
            catch (InterruptedException ex) {}
            Inventory.trigger(8);
        }
    }

    static {
        Static.regClass(134);
        cinitclone();
    }

    public static void cinitclone() {
        taigame0dcx44.running = false;
    }

    public static void clears() {
        taigame0dcx44.running = false;
    }
}
