package unnamed;

import java.util.Vector;

import main.MainScreen;

public final class RetryTask implements Action, Runnable {
    private final Building listener;
    private static boolean retrying = false;

    public RetryTask(Building b) {
        this.listener = b;
    }

    public final void execute() {
        if (retrying)
            return;
        new Thread(this).start();
    }

    public final void run() {
        retrying = true;
        ItemMenu.active = true;
        boolean found = false;
        int tid = GameState.turnId;
        Vector units = GameState.units;
        GameUtils.dispatchAction(listener.id, units.size(), 2);

        for (int j = 0; j < units.size(); j++) {
            Unit u;
            if ((u = (Unit) units.elementAt(j)).kind >= 6 || u.slot == -1) {
                if (u.type == 2) {
                    u.value = 120;
                } else {
                    u.value = 34;
                }

                Display2.tiles[u.y * Display2.width + u.x] = (short) u.value;
                if (u.slot != -1)
                    Messenger.getInstance().sendAssign(tid, j, -1);
                u.slot = -1;
                Flags.retryPending = true;
                Messenger.getInstance().sendAssign(tid, j, listener.id);
                found = true;
            }
        }

        if (found) {
            long start = System.currentTimeMillis();
            while (Flags.retryPending) {
                GameUtils.sleepMillis(10);
                if (System.currentTimeMillis() - start >= 20000L) {
                    retrying = false;
                    Flags.retryPending = false;
                    MenuBuilder.openMenu(Strings.buttons[2], Strings.dialogTitles[1], new RetryTask(listener));
                    return;
                }
            }
            MainScreen.showStatus(Strings.dialogs[1][2]);
        } else {
            MainScreen.showStatus(Strings.statusMessages[4]);
        }
        retrying = false;
        ItemMenu.active = false;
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
