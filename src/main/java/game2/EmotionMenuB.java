package game2;

import game2.main.GameCore;

import java.util.Vector;

public final class EmotionMenuB implements Callback {
	EmotionMenuB() {
	}

	/**
	 * One toggle: "Bật" starts EmotionTimerA and "Tắt" stops it, chosen from its running flag,
	 * followed by the back item.
	 */
	public final void run2() {
		Vector items = new Vector();
		if (!EmotionTimerA.running) {
			items.addElement(new MenuItem("Bật", new EmotionTimerA(true)));
		} else {
			items.addElement(new MenuItem("Tắt", new EmotionTimerA(false)));
		}
		items.addElement(GameCore.backItem);
		GameCore.showMenu("Auto Cảm Xúc", items);
	}
}
