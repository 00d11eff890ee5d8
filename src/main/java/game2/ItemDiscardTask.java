/*
 * Sends a collect request for each ready unit of type 58 or 56 on the current land, on a worker
 * thread so that the wait for the reply does not block the caller. run2 starts that thread unless
 * the static busy flag is set. run first gives each matching unit a bubble saying why it is held
 * back or that it goes, then sends the ready ones. It then polls Flags.waiting every 10 ms until
 * it is false or 20 seconds pass. A timeout shows a retry menu built on a new task of the same
 * type; otherwise, with a positive land id, BuildMenuAction runs.
 */
package game2;

import java.util.Vector;

import game2.main.GameCore;

/**
 * Recalls units of type 58 or 56 on its own thread. A selectedType of -1 matches both. Its busy
 * flag is separate from the one in ItemSweepTask.
 */
public final class ItemDiscardTask implements Callback, Runnable {
    static {
        Static.regClass(102);
        cinitclone();
    }

    public ItemDiscardTask(int selectedType) {
        this.selectedType = selectedType;
    }

    private final int selectedType;
    private static boolean busy;

    public final void run2() {
        if (busy)
            return;
        (new Thread(this)).start();
    }

    public final void run() {
        busy = true;
        int playerId = LandView.currentLandId;
        Vector m = new Vector();
        for (int i = 0; i < LandView.entities.size(); i++) {
            Crop t;
            if ((t = (Crop) LandView.entities.elementAt(i)).typeId == 58 ||
                    t.typeId == 56)
                if (selectedType == t.typeId || selectedType == -1) {
                    // The bound is the grow time (score) times 60: at a score of 10,
                    // elapsedMinutes must exceed 600 before health is checked.
                    if (t.elapsedMinutes <= GameData.getItemInfo(t.typeId).score * 60) {
                        t.bubble = new SpeechBubble(25, FarmStrings.sellMessages[3], (byte) 0);
                        t.bubble.setPosition(t.posX, t.posY - 45);
                    } else if (t.progress < 95) {
                        t.bubble = new SpeechBubble(25, FarmStrings.sellMessages[4], (byte) 0);
                        t.bubble.setPosition(t.posX, t.posY - 45);
                    } else {
                        m.addElement(t);
                        t.bubble = new SpeechBubble(25, FarmStrings.sellMessages[5], (byte) 0);
                        t.bubble.setPosition(t.posX, t.posY - 45);
                    }
                }
        }
        if (!m.isEmpty()) {
            for (int i = 0; i < m.size(); i++) {
                Crop u;
                u = (Crop) m.elementAt(i);
                // Set before every send, so anything clearing it after the last send ends the wait
                // for the whole batch.
                Flags.waiting = true;
                Client.getInstance().requestCollect(playerId, (byte) u.id);
            }
            if (Flags.waiting) {
                long startTime = System.currentTimeMillis();
                while (Flags.waiting) {
                    GameUtil.sleep(10);
                    // give up after 20 seconds without a reply
                    if (System.currentTimeMillis() - startTime >= 20000L) {
                        // busy is cleared before the retry menu appears, so choosing retry can
                        // start a new run.
                        busy = false;
                        Flags.waiting = false;
                        MenuBuilder2.showMenu(FarmStrings.dialogButtons[2],
                                FarmStrings.stealErrorMessages[1], new ItemDiscardTask(selectedType));
                        return;
                    }
                }
                // A land id of 0 or less skips the BuildMenuAction refresh.
                if (playerId > 0)
                    (new BuildMenuAction()).run2();
            }
        } else
            GameCore.showMessage(FarmStrings.sellMessages[6]);
        busy = false;
    }

    public static void cinitclone() {
        busy = false;
    }

    public static void clears() {
        busy = false;
    }
}
