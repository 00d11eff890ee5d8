package game2;

import game2.main.GameCore;

import java.util.Vector;

public final class EmotionMenuC implements Callback {
	EmotionMenuC() {
	}

	/**
	 * One toggle: "Bật" starts EmotionTimerD and "Tắt" stops it, chosen from its running flag,
	 * followed by the back item.
	 */
	public final void run2() {
		Vector items = new Vector();
		if (!EmotionTimerD.running) {
			items.addElement(new MenuItem("Bật", new EmotionTimerD(true)));
		} else {
			items.addElement(new MenuItem("Tắt", new EmotionTimerD(false)));
		}
		items.addElement(GameCore.backItem);
		GameCore.showMenu("Auto Cảm Xúc", items);
	}
}
