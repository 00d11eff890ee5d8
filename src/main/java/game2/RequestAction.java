package game2;

import game2.main.GameCore;

/**
 * Confirmed request of an item action: slot, level and amount go to the server, then the menus
 * close.
 */
public final class RequestAction implements Callback {
	private final int slot;
	private final int level;
	private final int amount;

	RequestAction(int slot, int level, int amount) {
		this.slot = slot;
		this.level = level;
		this.amount = amount;
	}

	public final void run2() {
		ActionSender.getInstance().sendTargetAction(this.slot, (byte) this.level, this.amount);
		GameCore.closeAll();
	}
}
