package game2;

import game2.main.GameCore;

/**
 * Tells on the status line that Smart Auto was switched on or off.
 */
public final class MenuBuilderDialog implements Runnable {
    private final boolean started;

    public MenuBuilderDialog(boolean started) {
        this.started = started;
    }

    public final void start4() {
        new Thread(this).start();
    }

    public final void run() {
        GameCore.showStatus(new StringBuffer().append(FarmStrings.dialogButtons[this.started ? 5 : 6]).append(" ").append(FarmStrings.smartAutoStrings[1]).toString());
    }
}
