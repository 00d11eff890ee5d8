/*
 * Builds and opens a three-tab item grid. The first tab holds the build options, followed by the
 * placed buildings except on map 29. The second tab holds item definitions that are visible and
 * have a size. The third tab comes from the land view's storage page. Each entry carries a
 * callback that opens its own prompt. Once the grid is showing, the tutorial screen is entered if
 * the tutorial is enabled and not yet finished.
 */
package game2;

import java.util.Vector;

import game2.main.GameCore;

public final class BuildMenuAction implements Callback {
	public final void run2() {
		int i;
		MenuItem item;
		
		Vector vector = new Vector();
		
		for (i = 0; i < GameData.buildOptions.length; ++i) {
			vector.addElement(new ItemDetailItem(Strings.confirm, new QuantityMenuAction(GameData.buildOptions[i].itemId, i), i));
		}
		
		if (GameMap.mapId != 29) {
			for (i = 0; i < GameData.buildings.size(); ++i) {
				ItemInfo building;
				
				building = (ItemInfo) GameData.buildings.elementAt(i);
				item = new TemplateMenuEntry(Strings.confirm, new RepeatPrompt(building), building, i);
				vector.addElement(item);
			}
		}
	
		Vector vector1 = new Vector();
		for (i = 0; i < GameData.itemDefs.size(); ++i) {
			SpriteDef itemDef = (SpriteDef) GameData.itemDefs.elementAt(i);
			// A definition is listed if either its width or its height is above zero; one with
			// both at zero is left out.
			if (itemDef.visible && (itemDef.height > 0 || itemDef.width > 0)) {
				item = new ItemMenuEntry2(Strings.confirm, new BulkSendPrompt(itemDef), itemDef, i);
				vector1.addElement(item);
			}
		}
		
		ItemGridMenu.getInstance().show();
		// Tab titles and entry vectors are paired by position, so both arrays must stay in the
		// same order.
		ItemGridMenu.getInstance().load(new String[] {Strings.buildingsTab, Strings.itemsTab, Strings.landTab}, new Vector[] {vector, vector1, LandView.getInstance().buildStoragePage()}, null);
       	
		if (GameCore.tutorialEnabled) {
			if (!TutorialScreen.finished) {
				GameCore.tutorial = new TutorialScreen();
				GameCore.tutorial.enterState(ItemGridMenu.instance);
			}
		}
		
	}
}
