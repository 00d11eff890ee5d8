package game2;

import game2.main.GameMidlet;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class MenuAction3 implements Callback {
    private final int action;
    public static boolean active;
    public static int minDelay;
    public static int maxDelay;

    public MenuAction3(int action) {
        this.action = action;
    }

    /**
     * Actions 1 to 4 act directly. Any other value opens the menu, whose last entry creates action
     * 4.
     */
    public final void run2() {
        switch (this.action) {
            case 1:
                active = true;
                return;
            case 2:
                // Turning off also clears the alert flag, so a later enable can alert again.
                active = false;
                ChatWatcher.alerted = false;
                return;
            case 3:
                // Resetting the counts also re-arms the alert.
                ChatWatcher.matchCount = 0;
                ChatWatcher.secondCount = 0;
                ChatWatcher.alerted = false;
                return;
            case 4:
                Client.getInstance().sendTurn(GameMidlet.player.id);
                Inventory.getInstance().refresh();
                return;
        }

        Vector<MenuItem> menu = new Vector<>();
        menu.addElement(new MenuItem("NPC Lái Buôn", new bikenxman(2)));
        menu.addElement(new MenuItem("NPC Thần Tài", new bikenxman(3)));
        menu.addElement(new MenuItem(Strings.menuLabel, new MenuAction3(4)));
        ScrollList2.getInstance().showList(menu, 2);
    }

    static {
        Static.regClass(15);
        cinitclone();
    }

    /**
     * The defaults of 500 and 1000 are set first, so they remain if the store is absent or
     * unreadable.
     */
    public static void cinitclone() {
        active = false;
        minDelay = 500;
        maxDelay = 1000;

        try {
            RecordStore store;
            if ((store = RecordStore
                    .openRecordStore(FarmStrings.autoMenuStrings[13], false)) != null) {
                // Records 1 and 2 hold the delays as decimal text.
                byte[] minDelayData = store.getRecord(1);
                byte[] maxDelayData = store.getRecord(2);
                minDelay = Integer.parseInt(new String(minDelayData));
                maxDelay = Integer.parseInt(new String(maxDelayData));
                store.closeRecordStore();
            }
        } catch (NumberFormatException e) {
            return;
        } catch (RecordStoreException e) {
            return;
        }
    }

    public static void clears() {
        active = false;
        minDelay = 0;
        maxDelay = 0;
    }
}
