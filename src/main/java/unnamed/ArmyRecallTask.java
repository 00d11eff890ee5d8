package unnamed;

import java.util.Vector;

import main.MainCanvas;

/**
 * Recalls units of type 50, 52, 54 or 56 on a worker thread. A selectedType of -1 matches all four
 * types.
 */
public final class ArmyRecallTask implements Action, Runnable {
	static boolean busy;

	static {
		Static.regClass(117);
		cinitclone();
	}

	public ArmyRecallTask(int target) {
		selectedType = target;
	}
	
	public final void trigger() {
		// busy is static, so only one recall runs across all instances. A trigger while one is
		// running is dropped.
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
			if ((t = (TimedUnit) GameState.units.elementAt(i)).typeCode == 50 ||
			    t.typeCode == 52 || t.typeCode == 54 || t.typeCode == 56)
				if (selectedType == t.typeCode || selectedType == -1) {
					// elapsedTime is compared in seconds. A 5-minute grow time needs more than
					// 300. Units that are not grown, or are below 95% health, get a refusal bubble
					// and are not sent.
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
				u = (TimedUnit)m.elementAt(i);
				// This is set before each send. The wait below lasts until NetworkBusy.waiting is
				// cleared.
				NetworkBusy.waiting = true;
				ServerLink.getInstance().sendRecall(playerId, (byte)u.ownerId);
			}
			if (NetworkBusy.waiting) {
				long startTime = System.currentTimeMillis();
				while (NetworkBusy.waiting) {
					GameUtils.sleepMillis(10);
					// give up after 20 seconds without a reply
					if (System.currentTimeMillis() - startTime >= 20000L) {
						// busy is released before the retry menu is opened, so the new task's
						// trigger is not dropped.
						busy = false;
						NetworkBusy.waiting = false;
						MenuBuilder.openMenu(FarmStrings.dialogButtons[2],
						    FarmStrings.copyErrorMessages[1], new ArmyRecallTask(selectedType));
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

	final int selectedType;
}
