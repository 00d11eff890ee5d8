/*
 * Callback that asks CommandSender to open screen 2 for Inventory.currentPlayer at this frame's
 * spriteId.
 */
package game2;

public final class SendRequestAction implements Callback 
{
	private final SpriteFrame2 source;

	SendRequestAction(SpriteFrame2 spriteFrame) {
		source = spriteFrame;
	}

	public final void run2() {
		CommandSender.getInstance().openScreenAt(Inventory.currentPlayer.id, source.spriteId, 2);
	}

	
}
