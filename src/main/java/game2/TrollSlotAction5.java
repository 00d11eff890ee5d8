package game2;

import game2.main.GameCore;

import java.util.Vector;

public final class TrollSlotAction5 implements Callback {
	TrollSlotAction5() {
	}

	/**
	 * One toggle: "Bật" starts taigame0dhd55 and "Tắt" stops it, chosen from its running flag,
	 * followed by the back item.
	 */
	public final void run2() {
		Vector items = new Vector();
		// Reads running when the menu opens. Only the opposite state is offered, and each choice
		// builds a new instance with it.
		if (!taigame0dhd55.running) {
			items.addElement(new MenuItem("Bật", new taigame0dhd55(true)));
		} else {
			items.addElement(new MenuItem("Tắt", new taigame0dhd55(false)));
		}
		items.addElement(GameCore.backItem);
		GameCore.showMenu("Auto Hành Động", items);
	}
}
