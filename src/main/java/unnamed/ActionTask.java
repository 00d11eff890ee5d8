package unnamed;

import java.util.Vector;

import main.MainScreen;

public final class ActionTask implements Action, Runnable {
    private static boolean busy = false;

    ActionTask() { }

    public final void execute() {
        if (busy)
            return;

        new Thread(this).start();
    }

    public final void run() {
        busy = true;

        boolean found = false;
        int tid = GameState.turnId;
        Vector units = GameState.units;

        for (int j = 0; j < units.size(); j++) {
            Unit u;
            if ((u = (Unit) units.elementAt(j)).kind == 5) {
                Flags.actionPending = true;
                Messenger.getInstance().send(tid, j);
                found = true;
            }
        }

        if (found) {
            System.currentTimeMillis();
            if (Flags.actionPending) {
            }
            MenuBuilder.openMenu(Strings.buttons[2], Strings.dialogs[1][4], new ListMenu());
        } else {
            MainScreen.showStatus(Strings.statusMessages[3]);
        }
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
