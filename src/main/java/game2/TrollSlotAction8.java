package game2;

import game2.main.GameCore;

import java.util.Vector;

public final class TrollSlotAction8 implements Callback {
	TrollSlotAction8() {
	}

	/**
	 * One toggle: "Bật" starts taigame0dhd88 and "Tắt" stops it, chosen from its doing flag,
	 * followed by the back item.
	 */
	public final void run2() {
		Vector items = new Vector();
		// This one reads the doing flag, not running, so a change to its siblings' flag does not
		// reach it.
		if (!taigame0dhd88.doing) {
			items.addElement(new MenuItem("Bật", new taigame0dhd88(true)));
		} else {
			items.addElement(new MenuItem("Tắt", new taigame0dhd88(false)));
		}
		items.addElement(GameCore.backItem);
		GameCore.showMenu("Auto Hành Động", items);
	}
}
