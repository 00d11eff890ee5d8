package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import main.MainCanvas;

/**
 * Replays key presses from a stored list, each after its own wait, cycling until the static
 * running flag is cleared.
 */
public final class AccountRotator implements Action, Runnable {

    private int delayMs;
    private long lastSwitch = 0L;
    private AccountSlot[] slots;
    private int index = 0;
    public static boolean running;
    private boolean enabled;

    static {
        Static.regClass(104);
        cinitclone();
    }

    public AccountRotator(boolean enabled) {
        this.enabled = enabled;
    }

    private void disable() {
        this.enabled = false;
        running = false;
        BaseCanvas.menuOpen = false;
    }

    public final void performAction() {
        if (!this.enabled) {
            running = false;
            MainCanvas.showMessage(FarmStrings.autoClickMessages[19]);
        } else if (!running) {
            RecordStore record;
            try {
                // Record 1 holds comma-separated "key:seconds" pairs, record 2 the loop delay.
                if ((record = RecordStore.openRecordStore(FarmStrings.autoClickMessages[16], false)) == null || record.getNumRecords() < 3) {
                    this.disable();
                    if (record != null) {
                        RecordStore.deleteRecordStore(FarmStrings.autoClickMessages[16]);
                        record.closeRecordStore();
                    }

                    MainCanvas.showStatus(FarmStrings.autoClickMessages[21]);
                } else {
                    String[] entries = GameUtils.splitString(new String(record.getRecord(1)), ",");
                    String delayText = new String(record.getRecord(2));
                    this.slots = new AccountSlot[entries.length];

                    for (int i = 0; i < this.slots.length; ++i) {
                        String entry;
                        // One entry without a colon aborts the whole load, and no thread is
                        // started.
                        if ((entry = entries[i]).indexOf(":") == -1) {
                            this.disable();
                            MainCanvas.showStatus(FarmStrings.autoClickMessages[20]);
                            record.closeRecordStore();
                            return;
                        }

                        String[] parts = GameUtils.splitString(entry, ":");
                        // Seconds are converted to milliseconds, so "5:30" becomes key code 5 with
                        // a 30000 ms wait. Any text after a second colon is ignored.
                        this.slots[i] = new AccountSlot(Integer.parseInt(parts[0]), Long.parseLong(parts[1]) * 1000L);
                    }

                    // The sign is dropped, so a stored "-200" polls every 200 ms.
                    this.delayMs = Math.abs(Integer.parseInt(delayText));
                    record.closeRecordStore();
                    new Thread(this).start();
                }
            } catch (NumberFormatException e) {
                this.disable();
                MainCanvas.showStatus(FarmStrings.autoClickMessages[21]);
            } catch (RecordStoreException e) {
                this.disable();
                MainCanvas.showStatus(FarmStrings.autoClickMessages[22]);
            }

        }
    }

    public final void run() {
        running = true;
        MainCanvas.showMessage(FarmStrings.autoClickMessages[23]);

        while (running) {
            // lastSwitch starts at 0, so the first slot fires immediately. Later waits round up to
            // whole polls: a 5000 ms slot with a 2000 ms poll fires at about 6000 ms.
            if (System.currentTimeMillis() - this.lastSwitch >= this.slots[this.index].delayMs) {
                MainCanvas.canvas.onKeyPressed(this.slots[this.index].accountId);
                MainCanvas.canvas.onKeyReleased(this.slots[this.index].accountId);
                this.lastSwitch = System.currentTimeMillis();
                ++this.index;
                // Wraps back to the first slot after the last one, so the sequence repeats
                // indefinitely.
                this.index %= this.slots.length;
            }

            GameUtils.sleepMillis(this.delayMs);
        }

    }

    public static void cinitclone() {
        running = false;
    }

    public static void clears() {
        running = false;
    }
}
