package game2;

import game2.main.GameCore;

import java.util.Vector;

public final class EmotionMenuE implements Callback {
	EmotionMenuE() {
	}

	/**
	 * One toggle: "Bật" starts taigame0dcx33 and "Tắt" stops it, chosen from its running flag,
	 * followed by the back item.
	 */
	public final void run2() {
		Vector items = new Vector();
		if (!taigame0dcx33.running) {
			items.addElement(new MenuItem("Bật", new taigame0dcx33(true)));
		} else {
			items.addElement(new MenuItem("Tắt", new taigame0dcx33(false)));
		}
		items.addElement(GameCore.backItem);
		GameCore.showMenu("Auto Cảm Xúc", items);
	}
}
