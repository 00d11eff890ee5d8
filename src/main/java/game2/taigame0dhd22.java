/*
 * Runs a background loop that, while the static running flag stays set, sleeps 500 ms and then
 * calls Inventory.performAction with byte 4. An enabled instance's run2 raises the flag and starts
 * the thread, recording it in loop; a disabled instance's run2 only lowers the flag.
 */
package game2;

/**
 * Built with true, run2 starts one thread unless one is running. Built with false, it stops the
 * loop.
 */
public final class taigame0dhd22 implements Callback, Runnable {
    private boolean enabled;
    public static boolean running;
    /**
     * Holds the thread started most recently. A thread started earlier no longer matches it, so
     * that thread exits at its next check.
     */
    private static volatile Thread loop;
    public taigame0dhd22(final boolean b) {
        this.enabled = b;
    }

    public final void run2() {
        if (!this.enabled) {
            taigame0dhd22.running = false;
            return;
        }
        if (taigame0dhd22.running) {
            return;
        }
        taigame0dhd22.running = true;
        (taigame0dhd22.loop = new Thread(this)).start();
    }

    public final void run() {
        // Both tests run before the sleep. If the flag is cleared during a sleep, one more action
        // still fires before the thread ends.
        while (taigame0dhd22.running && taigame0dhd22.loop == Thread.currentThread()) {
            try {
                Thread.sleep(500L);
            }
            catch (InterruptedException ex) {}
            Inventory.performAction((byte) 4);
        }
    }

    static {
        Static.regClass(85);
        cinitclone();
    }

    public static void cinitclone() {
        taigame0dhd22.running = false;
    }

    public static void clears() {
        taigame0dhd22.running = false;
    }
}
