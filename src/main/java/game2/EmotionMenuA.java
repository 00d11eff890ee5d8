package game2;

import game2.main.GameCore;

import java.util.Vector;

public final class EmotionMenuA implements Callback {
	EmotionMenuA() {
	}

	/**
	 * One toggle: "Bật" starts EmotionTimerB and "Tắt" stops it, chosen from its running flag,
	 * followed by the back item.
	 */
	public final void run2() {
		Vector items = new Vector();
		if (!EmotionTimerB.running) {
			items.addElement(new MenuItem("Bật", new EmotionTimerB(true)));
		} else {
			items.addElement(new MenuItem("Tắt", new EmotionTimerB(false)));
		}
		items.addElement(GameCore.backItem);
		GameCore.showMenu("Auto Cảm Xúc", items);
	}
}
