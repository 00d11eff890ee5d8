/*
 * Sends a harvest request to the server for each plot of the current land at stage 5, on a
 * background thread. Afterwards it shows a progress menu, or a message when no plot was ready. The
 * static busy flag is set while run works, and run2 starts no thread while it is set.
 */
package game2;

import java.util.Vector;

import game2.main.GameCore;

public final class HarvestTask implements Callback, Runnable {
    private static boolean busy = false;

    HarvestTask() { }

    public final void run2() {
        if (busy)
            return;

        new Thread(this).start();
    }

    public final void run() {
        busy = true;

        boolean found = false;
        int tid = LandView.currentLandId;
        Vector units = LandView.plots;

        for (int j = 0; j < units.size(); j++) {
            ConstructionMarker u;
            if ((u = (ConstructionMarker) units.elementAt(j)).stage == 5) {
                Flags.actionPending = true;
                // The plot is named by its index j in LandView.plots together with the land id.
                Client.getInstance().requestHarvest(tid, j);
                found = true;
            }
        }

        if (found) {
            System.currentTimeMillis();
            if (Flags.actionPending) {
            }
            MenuBuilder2.showMenu(FarmStrings.dialogButtons[2], FarmStrings.actionProgressMessages[1][4], new ServerListTask());
        } else {
            GameCore.showMessage(FarmStrings.harvestMessages[3]);
        }
        // Clearing the flag here lets a later run2 start a new thread.
        busy = false;
    }

    static {
        Static.regClass(70);
        cinitclone();
    }

    public static void cinitclone() {
        busy = false;
    }

    public static void clears() {
        busy = false;
    }
}
