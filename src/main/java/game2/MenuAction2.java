package game2;

import game2.main.GameCore;

public final class MenuAction2 implements Callback {
	MenuAction2() {
	}

	public final void run2() {
		GameCore.closeOverlay();
		// In state 108, command 9 goes through CommandSender; otherwise action 9 goes through
		// ActionSender.
		if (GameMap.state == 108) {
			CommandSender.getInstance().sendCommand(9, -1);
		} else {
			GameCore.closeOverlay();
			ActionSender.getInstance().sendAction(9);
		}
	}
}
