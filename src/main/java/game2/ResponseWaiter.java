package game2;

import java.util.Vector;

import game2.main.GameCore;
import game2.main.GameMidlet;

public final class ResponseWaiter implements Callback, Runnable {

    public static boolean waitingFirst;
    public static boolean waitingSecond;
    private final int kind;
    private int code;

    static {
        Static.regClass(33);
        cinitclone();
    }

    public ResponseWaiter(int kind) {
        this.kind = kind;
    }

    public final void run2() {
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
            waitingFirst = true;
            ActionSender.getInstance().requestSync(GameMidlet.player.id);
            Inventory.getInstance().refresh();
            long currentTimeMillis = System.currentTimeMillis();
            while (waitingFirst) {
                GameUtil.sleep(500);
                if (System.currentTimeMillis() - currentTimeMillis >= 20000L) {
                    GameCore.showMessage(FarmStrings.stealErrorMessages[2]);
                    return;
                }
            }
        } else {
            waitingSecond = true;
            ActionSender.getInstance().requestSync(GameMidlet.player.id);
            Inventory.getInstance().refresh();
            long currentTimeMillis = System.currentTimeMillis();
            while (waitingSecond) {
                GameUtil.sleep(200);
                if (System.currentTimeMillis() - currentTimeMillis >= 20000L) {
                    GameCore.showMessage(FarmStrings.stealErrorMessages[2]);
                    return;
                }
            }
        }
        ItemGridMenu.getInstance().hide();
        Vector vector = new Vector();
        for (int i = 0; i < GameMidlet.pendingItems.size(); i++) {
            ItemEntry3 entry;
            MenuItemData info;
            if ((info = Globals.findItem((entry = (ItemEntry3) GameMidlet.pendingItems.elementAt(i)).itemId)) != null && info.kind != 30 && info.kind != 40) {
                vector.addElement(entry);
            }
        }
        for (int i = 0; i < vector.size(); i++) {
            ItemEntry3 entry;
            MenuItemData info;
            if ((info = Globals.findItem((entry = (ItemEntry3) vector.elementAt(i)).itemId)).posX == code) {
                ActionSender.getInstance().sendCode(code, 1);
                if (code == 2135 && ChatWatcher.matchCount > 0) {
                    ChatWatcher.matchCount--;
                }
                if (code == 2136 && ChatWatcher.secondCount > 0) {
                    ChatWatcher.secondCount--;
                }
                if (ChatWatcher.alerted) {
                    ChatWatcher.alerted = false;
                }
                GameUtil.sleep(50);
            }
        }
    }

    public static void cinitclone() {
        waitingFirst = false;
        waitingSecond = false;
    }

    public static void clears() {
        waitingFirst = false;
        waitingSecond = false;
    }
}
