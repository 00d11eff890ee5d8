/*
 * Replays a recorded cycle of key presses on the main game screen from a background thread. run2
 * reads record 1 of a record store as a comma-separated list of keyCode:seconds pairs and record 2
 * as a polling delay. Missing, short or malformed data clears the state and shows a message. run
 * then loops while the static running flag is true, pressing and releasing each entry's key once
 * its wait has passed since the previous press, and wraps back to the first entry.
 */
package game2;

import game2.main.GameCore;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class NickRotationTask implements Callback, Runnable {
    /**
     * Shared across instances. It is set true by the worker thread and set false by reset,
     * cinitclone and clears, and setting it false ends the loop in run.
     */
    public static boolean running;
    private TimedValue[] entries;
    private int sleepMs;
    private int currentIndex = 0;
    /**
     * Starts at 0, so the first entry's key fires on the first loop pass, because the current time
     * minus 0 exceeds any normal wait.
     */
    private long lastTickMs = 0L;
    private boolean enabled;

    static {
        Static.regClass(104);
        cinitclone();
    }

    public NickRotationTask(boolean enabled) {
        this.enabled = enabled;
    }

    private void reset() {
        enabled = false;
        running = false;
        BaseCanvas.overlayOpen = false;
    }

    public final void run2() {
        // A task built with enabled false only shows a status message and never starts a thread.
        if (!enabled) {
            running = false;
            GameCore.showStatus(FarmStrings.autoClickStrings[19]);
            return;
        }

        // This stops a second worker from starting once a thread has set running.
        if (running) {
            return;
        }

        try {
            // Passing false means the store is not created. If it does not exist,
            // RecordStoreNotFoundException, a subclass of RecordStoreException, is thrown and
            // handled by the second catch.
            RecordStore store = RecordStore.openRecordStore(FarmStrings.autoClickStrings[16], false);

            // At least three records are required, although only records 1 and 2 are read below. A
            // store with fewer records is deleted so that it starts fresh.
            if (store == null || store.getNumRecords() < 3) {
                reset();
                if (store != null) {
                    store.closeRecordStore();
                    RecordStore.deleteRecordStore(FarmStrings.autoClickStrings[16]);
                }
                GameCore.showMessage(FarmStrings.autoClickStrings[21]);
                return;
            }

            String configData = new String(store.getRecord(1));
            String delayStr = new String(store.getRecord(2));

            String[] entriesRaw = game2.GameUtil.split(configData, ",");
            entries = new TimedValue[entriesRaw.length];

            for (int i = 0; i < entries.length; i++) {
                String part = entriesRaw[i];
                if (part.indexOf(":") == -1) {
                    reset();
                    GameCore.showMessage(FarmStrings.autoClickStrings[20]);
                    store.closeRecordStore();
                    return;
                }
                String[] values = game2.GameUtil.split(part, ":");
                // For example, "13:5,52:2" yields key 13 after a 5000 ms wait, then key 52 after a
                // 2000 ms wait. The seconds are multiplied by 1000 to get the wait in
                // milliseconds.
                entries[i] = new TimedValue(Integer.parseInt(values[0]), Long.parseLong(values[1]) * 1000L);
            }

            // The absolute value is taken, so "-200" still polls every 200 ms.
            sleepMs = Math.abs(Integer.parseInt(delayStr));
            store.closeRecordStore();
        } catch (NumberFormatException ex) {
            reset();
            GameCore.showMessage(FarmStrings.autoClickStrings[21]);
            return;
        } catch (RecordStoreException ex) {
            reset();
            GameCore.showMessage(FarmStrings.autoClickStrings[22]);
            return;
        }

        new java.lang.Thread(this).start();
    }

    public final void run() {
        running = true;
        GameCore.showStatus(FarmStrings.autoClickStrings[23]);

        while (running) {
            // The wait is measured from the previous press, not from the start of the cycle.
            if (System.currentTimeMillis() - lastTickMs >= entries[currentIndex].timestamp) {
                GameCore.mainScreen.pressKey(entries[currentIndex].index);
                GameCore.mainScreen.releaseKey(entries[currentIndex].index);
                lastTickMs = System.currentTimeMillis();
                currentIndex++;
                // Wraps the index. With two entries it goes 0, 1, 0, 1, and so on.
                currentIndex %= entries.length;
            }

            GameUtil.sleep(sleepMs);
        }
    }

    public static void cinitclone() {
        running = false;
    }

    public static void clears() {
        running = false;
    }
}
