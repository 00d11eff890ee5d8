/*
 * Callback that applies every matching kind-5 item from LandView's placed items to one crop; if
 * none matches it shows a message and issues command 8 instead.
 */
package game2;

import game2.main.GameCore;

public final class ConfirmTradeAction implements Callback {		
		
		private LandView owner;
		private final Crop target;

		ConfirmTradeAction(LandView owner, Crop target) {
			this.owner = owner;
			this.target = target;
		}
		public final void run2() {
			
			boolean hasSteak = false;
			ItemInfo info = GameData.getItemInfo(target.typeId);
			for (int i = 0; i < LandView.placedItems.size(); i++) {
				ItemEntry3 item = (ItemEntry3) LandView.placedItems.elementAt(i);
				SpriteDef def = LandView.findItemDef(item.itemId);
				// There is no break, so each matching entry causes its own useTool and
				// action-button call.
				if (def.target == info.state && def.kind == 5 && item.itemCount > 0) {
					hasSteak = true;
					target.reversed = false;
					LandView.getInstance();
					LandView.useTool(def.id, target.id);
					owner.onActionButton(10, -1);
				}
			}
			if (!hasSteak) {
				GameCore.showMessage(Strings.noMatchMessage);
				owner.handleCommand(8, -1);
			}
		}

	
}
