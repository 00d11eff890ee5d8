package game2;

import java.util.Vector;

import game2.main.GameCore;

public final class RetryTask implements Callback, Runnable {
    private final ItemEntry3 listener;
    private static boolean retrying = false;

    public RetryTask(ItemEntry3 b) {
        this.listener = b;
    }

    public final void run2() {
        if (retrying)
            return;
        new Thread(this).start();
    }

    public final void run() {
        retrying = true;
        LoadState.loaded = true;
        boolean found = false;
        int tid = LandView.currentLandId;
        Vector units = LandView.plots;
        GameUtil.tryUseItem(listener.itemId, units.size(), 2);

        for (int j = 0; j < units.size(); j++) {
            ConstructionMarker u;
            if ((u = (ConstructionMarker) units.elementAt(j)).stage >= 6 || u.cropId == -1) {
                if (u.soilType == 2) {
                    u.tileCode = 120;
                } else {
                    u.tileCode = 34;
                }

                GameMap.tiles[u.tileY * GameMap.columns + u.tileX] = (short) u.tileCode;
                if (u.cropId != -1)
                    Client.getInstance().requestPlant(tid, j, -1);
                u.cropId = -1;
                Flags.retryPending = true;
                Client.getInstance().requestPlant(tid, j, listener.itemId);
                found = true;
            }
        }

        if (found) {
            long start = System.currentTimeMillis();
            while (Flags.retryPending) {
                GameUtil.sleep(10);
                if (System.currentTimeMillis() - start >= 20000L) {
                    retrying = false;
                    LoadState.loaded = false;
                    Flags.retryPending = false;
                    MenuBuilder2.showMenu(FarmStrings.dialogButtons[2], FarmStrings.stealErrorMessages[1], new RetryTask(listener));
                    return;
                }
            }
            GameCore.showMessage(FarmStrings.actionProgressMessages[1][2]);
        } else {
            GameCore.showMessage(FarmStrings.harvestMessages[4]);
        }
        retrying = false;
        LoadState.loaded = false;
    }

    static {
        Static.regClass(144);
        cinitclone();
    }

    public static void cinitclone() {
        retrying = false;
    }

    public static void clears() {
        retrying = false;
    }
}
