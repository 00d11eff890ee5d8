/*
 * Sends a cancel for the stored item id, with -1 as the second argument, then triggers the grid
 * menu's right command.
 */
package game2;

public final class CancelAction implements Callback {
	private final short itemId;

	CancelAction(short itemId) {
		this.itemId = itemId;
	}

	public final void run2() {
		ActionSender.getInstance().sendCancel(this.itemId, -1);
		ItemGridMenu.getInstance().rightCommand.activate();
	}
}
