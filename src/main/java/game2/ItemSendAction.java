/*
 * Callback that finds the first placed item whose definition has kind 6 and sends it through the
 * Client to the target crop on the current land, then fires action button 10. If no such item
 * exists, it issues command 8 and shows a message.
 */
package game2;

import game2.main.GameCore;

public final class ItemSendAction implements Callback 
{
	private LandView owner;
	private final Crop target;

	ItemSendAction(LandView owner, Crop target) {
		this.owner = owner;
		this.target = target;
	}
	public final void run2() {
		boolean hasSpoon = false;
		for (int i = 0; i < LandView.placedItems.size(); i++) {
			ItemEntry3 item = (ItemEntry3) LandView.placedItems.elementAt(i);
			SpriteDef def = LandView.findItemDef(item.itemId);
			if (def.kind == 6) {
				Client.getInstance().sendItemTo(LandView.currentLandId, target.id, item.itemId);
				hasSpoon = true;
				owner.onActionButton(10, -1);
				// Stops at the first match, so at most one item is sent.
				break;
			}
		}
		if (!hasSpoon) {
			LandView.getInstance().handleCommand(8, -1);
			GameCore.showMessage(Strings.noTargetMessage);
		}
	}

}
