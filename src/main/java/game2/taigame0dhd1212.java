package game2;

/**
 * Built with true, run2 starts one thread unless one is running. Built with false, it clears
 * the shared flag and stops the loop.
 */
public final class taigame0dhd1212 implements Callback, Runnable {
    private boolean enabled;
    public static boolean running;
    private static volatile Thread loop;
    public taigame0dhd1212(final boolean b) {
        this.enabled = b;
    }

    public final void run2() {
        if (!this.enabled) {
            taigame0dhd1212.running = false;
            return;
        }
        if (taigame0dhd1212.running) {
            return;
        }
        taigame0dhd1212.running = true;
        (taigame0dhd1212.loop = new Thread(this)).start();
    }

    public final void run() {
        // Triggers event 2 every 500 ms. The flag is read after each trigger, so one more can fire
        // after a stop.
        while (taigame0dhd1212.running && taigame0dhd1212.loop == Thread.currentThread()) {
            try {
                Thread.sleep(500L);
            }
            catch (InterruptedException ex) {}
            Inventory.performAction((byte) 2);
        }
    }

    static {
        Static.regClass(43);
        cinitclone();
    }

    public static void cinitclone() {
        taigame0dhd1212.running = false;
    }

    public static void clears() {
        taigame0dhd1212.running = false;
    }
}
