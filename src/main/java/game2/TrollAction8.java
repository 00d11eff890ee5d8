package game2;

import game2.main.GameCore;

import java.util.Vector;

public final class TrollAction8 implements Callback {
	TrollAction8() {
	}

	/**
	 * One toggle: "Bật" starts taigame0dcx88 and "Tắt" stops it, chosen from its running flag,
	 * followed by the back item.
	 */
	public final void run2() {
		Vector items = new Vector();
		// The flag is read only as the menu opens, and each choice builds a new instance holding
		// the wanted state.
		if (!taigame0dcx88.running) {
			items.addElement(new MenuItem("Bật", new taigame0dcx88(true)));
		} else {
			items.addElement(new MenuItem("Tắt", new taigame0dcx88(false)));
		}
		items.addElement(GameCore.backItem);
		GameCore.showMenu("Auto Cảm Xúc", items);
	}
}
