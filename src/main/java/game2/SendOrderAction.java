/*
 * Sends one request for the record's id and then closes all screens. Mode 2 sends an order with
 * first argument 1, mode 3 sends an order with 0, and any other mode sends a mode change carrying
 * the mode as a byte.
 */
package game2;

import game2.main.GameCore;

public final class SendOrderAction implements Callback {
	private final int mode;
	private final int index;
	private final Record record;

	SendOrderAction(int mode, int index, Record record) {
		this.mode = mode;
		this.index = index;
		this.record = record;
	}

	public final void run2() {
		if (this.mode == 2) {
			ActionSender.getInstance().sendOrder(1, this.index, this.record.id);
		} else if (this.mode == 3) {
			ActionSender.getInstance().sendOrder(0, this.index, this.record.id);
		} else {
			ActionSender.getInstance().sendMode(this.record.id, (byte) this.mode);
		}
		GameCore.closeAll();
	}
}
