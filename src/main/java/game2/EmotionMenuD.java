package game2;

import game2.main.GameCore;

import java.util.Vector;

public final class EmotionMenuD implements Callback {
	EmotionMenuD() {
	}

	/**
	 * One toggle: "Bật" starts EmotionTimerE and "Tắt" stops it, chosen from its running flag,
	 * followed by the back item.
	 */
	public final void run2() {
		Vector items = new Vector();
		if (!EmotionTimerE.running) {
			items.addElement(new MenuItem("Bật", new EmotionTimerE(true)));
		} else {
			items.addElement(new MenuItem("Tắt", new EmotionTimerE(false)));
		}
		items.addElement(GameCore.backItem);
		GameCore.showMenu("Auto Cảm Xúc", items);
	}
}
