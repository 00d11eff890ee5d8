package unnamed;

import java.util.Vector;

import main.MainCanvas;

/**
 * Recalls units of type 58 or 56 on its own thread. A selectedType of -1 matches both. Its busy
 * flag is separate from the one in ArmyRecallTask.
 */
public final class SingleTypeRecallTask implements Action, Runnable {
    static {
        Static.regClass(102);
        cinitclone();
    }

    public SingleTypeRecallTask(int selectedType) {
        this.selectedType = selectedType;
    }

    private final int selectedType;
    private static boolean busy;

    public final void trigger() {
        // busy is static, so a second trigger during a run is ignored rather than queued.
        if (busy)
            return;
        (new Thread(this)).start();
    }

    public final void run() {
        busy = true;
        int playerId = GameState.playerId;
        Vector m = new Vector();
        for (int i = 0; i < GameState.units.size(); i++) {
            TimedUnit t;
            if ((t = (TimedUnit) GameState.units.elementAt(i)).typeCode == 58 ||
                    t.typeCode == 56)
                if (selectedType == t.typeCode || selectedType == -1) {
                    // growMinutes * 60 turns minutes into seconds. With 10 minutes, a unit becomes
                    // eligible only after 600 seconds elapsed.
                    if (t.elapsedTime <= UnitData.lookupInfo(t.typeCode).growMinutes * 60) {
                        t.bubble = new SpeechBubble(25, FarmStrings.sellMessages[3], (byte) 0);
                        t.bubble.setPosition(t.posX, t.posY - 45);
                    } else if (t.healthPercent < 95) {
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
                TimedUnit u;
                u = (TimedUnit) m.elementAt(i);
                // This is set before every send. The loop below waits up to 20 seconds for it to
                // be cleared.
                NetworkBusy.waiting = true;
                ServerLink.getInstance().sendRecall(playerId, (byte) u.ownerId);
            }
            if (NetworkBusy.waiting) {
                long startTime = System.currentTimeMillis();
                while (NetworkBusy.waiting) {
                    GameUtils.sleepMillis(10);
                    // give up after 20 seconds without a reply
                    if (System.currentTimeMillis() - startTime >= 20000L) {
                        // busy is released before the retry menu is offered, so the new task with
                        // the same filter can start.
                        busy = false;
                        NetworkBusy.waiting = false;
                        MenuBuilder.openMenu(FarmStrings.dialogButtons[2],
                                FarmStrings.copyErrorMessages[1], new SingleTypeRecallTask(selectedType));
                        return;
                    }
                }
                if (playerId > 0)
                    (new MainMenuBuilder()).buildMainMenu();
            }
        } else
            MainCanvas.showMessage(FarmStrings.sellMessages[6]);
        busy = false;
    }

    public static void cinitclone() {
        busy = false;
    }

    public static void clears() {
        busy = false;
    }
}
