/*
 * Callback that closes all screens and sends command 9, through CommandSender with -1 on map 108,
 * otherwise through ActionSender.
 */
package game2;

import game2.main.GameCore;

public final class MenuAction2 implements Callback {
	MenuAction2() {
	}

	public final void run2() {
		GameCore.closeAll();
		if (GameMap.mapId == 108) {
			CommandSender.getInstance().sendCommand(9, -1);
		} else {
			GameCore.closeAll();
			ActionSender.getInstance().sendCommand(9);
		}
	}
}
