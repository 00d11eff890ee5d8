/*
 * Searches the land view's placed items for the first entry with item id 120 and applies its tool
 * to the stored crop. If there is no such entry, it shows a missing-item message and sends command
 * 8 with -1 to the land view.
 */
package game2;

import game2.main.GameCore;

public final class OpenRecruitAction implements Callback {
	private LandView landView;
	private final Crop quest;

	OpenRecruitAction(LandView landView, Crop quest) {
        this.landView = landView;
        this.quest = quest;
	}

	public final void run2() {
		int found = 0;
		
		SpriteDef itemDef;
		ItemEntry3 entry;
		
		int i = 0;
		
		while (i < LandView.placedItems.size()) {
			entry = (ItemEntry3) LandView.placedItems.elementAt(i);
			itemDef = LandView.findItemDef(entry.itemId);
			if (entry.itemId == 120) {
				LandView.applyToolFor(this.landView, itemDef, entry.itemId, this.quest);
				found = 1;
				break;
			}
			
			i++;
		}

		if (found == 0) {	
			GameCore.showMessage(Strings.missingItemMessage);
			LandView.getInstance().handleCommand(8, -1);
		}
	}
}
