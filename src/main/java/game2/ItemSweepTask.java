package game2;

import java.util.Vector;

import game2.main.GameCore;

/**
 * Recalls units of type 50, 52, 54 or 56 on a worker thread. A selectedType of -1 matches all four
 * types.
 */
public final class ItemSweepTask implements Callback, Runnable {
	static boolean busy;

	static {
		Static.regClass(117);
		cinitclone();
	}

	public ItemSweepTask(int target) {
		selectedType = target;
	}
	
	public final void run2() {
		// busy is static, so only one recall runs across all instances. A trigger while one is
		// running is dropped.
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
			if ((t = (Crop) LandView.entities.elementAt(i)).typeId == 50 ||
			    t.typeId == 52 || t.typeId == 54 || t.typeId == 56)
				if (selectedType == t.typeId || selectedType == -1) {
					// elapsedMinutes is compared in seconds. A 5-minute grow time needs more than
					// 300. Units that are not grown, or are below 95% health, get a refusal bubble
					// and are not sent.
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
				u = (Crop)m.elementAt(i);
				// This is set before each send. The wait below lasts until Flags.waiting is
				// cleared.
				Flags.waiting = true;
				Client.getInstance().requestCollect(playerId, (byte)u.id);
			}
			if (Flags.waiting) {
				long startTime = System.currentTimeMillis();
				while (Flags.waiting) {
					GameUtil.sleep(10);
					// give up after 20 seconds without a reply
					if (System.currentTimeMillis() - startTime >= 20000L) {
						// busy is released before the retry menu is opened, so the new task's
						// trigger is not dropped.
						busy = false;
						Flags.waiting = false;
						MenuBuilder2.showMenu(FarmStrings.dialogButtons[2],
						    FarmStrings.stealErrorMessages[1], new ItemSweepTask(selectedType));
						return;
					}
				}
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

	final int selectedType;
}
