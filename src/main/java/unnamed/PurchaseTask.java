package unnamed;

import java.util.Vector;

import main.GameMidlet;
import main.MainCanvas;

public final class PurchaseTask implements Action, Runnable {

    public static boolean waitingOffline;
    public static boolean waitingOnline;
    private final int kind;
    private int code;

    static {
        Static.regClass(33);
        cinitclone();
    }

    public PurchaseTask(int kind) {
        this.kind = kind;
    }

    public final void start5() {
        switch (kind) {
            case 1:
                code = 2135;
                break;
            case 2:
                code = 2136;
                break;
            default:
                return;
        }
        new Thread(this).start();
    }

    @Override
    public final void run() {
        if (GameMidlet.pendingItems == null) {
            waitingOffline = true;
            Client.getInstance().requestSync(GameMidlet.player.id);
            Events.getInstance().refresh();
            long currentTimeMillis = System.currentTimeMillis();
            while (waitingOffline) {
                GameUtils.sleepMillis(500);
                if (System.currentTimeMillis() - currentTimeMillis >= 20000L) {
                    MainCanvas.showAlert(FarmStrings.copyErrorMessages[2]);
                    return;
                }
            }
        } else {
            waitingOnline = true;
            Client.getInstance().requestSync(GameMidlet.player.id);
            Events.getInstance().refresh();
            long currentTimeMillis = System.currentTimeMillis();
            while (waitingOnline) {
                GameUtils.sleepMillis(200);
                if (System.currentTimeMillis() - currentTimeMillis >= 20000L) {
                    MainCanvas.showAlert(FarmStrings.copyErrorMessages[2]);
                    return;
                }
            }
        }
        MenuScreen.getInstance().refresh();
        Vector vector = new Vector();
        for (int i = 0; i < GameMidlet.pendingItems.size(); i++) {
            InventoryEntry entry;
            ItemTemplate info;
            if ((info = AccountStore.find((entry = (InventoryEntry) GameMidlet.pendingItems.elementAt(i)).itemId)) != null && info.type != 30 && info.type != 40) {
                vector.addElement(entry);
            }
        }
        for (int i = 0; i < vector.size(); i++) {
            InventoryEntry entry;
            ItemTemplate info;
            if ((info = AccountStore.find((entry = (InventoryEntry) vector.elementAt(i)).itemId)).templateId == code) {
                Client.getInstance().sendCode(code, 1);
                if (code == 2135 && StatTracker.typeACount > 0) {
                    StatTracker.typeACount--;
                }
                if (code == 2136 && StatTracker.typeBCount > 0) {
                    StatTracker.typeBCount--;
                }
                if (StatTracker.flagged) {
                    StatTracker.flagged = false;
                }
                GameUtils.sleepMillis(50);
            }
        }
    }

    public static void cinitclone() {
        waitingOffline = false;
        waitingOnline = false;
    }

    public static void clears() {
        waitingOffline = false;
        waitingOnline = false;
    }
}
