/*
 * Filters the current land's placed items and turns each match into a popup button. When nothing
 * matches, it falls back to a dialog.
 */
package game2;

import java.util.Vector;

/**
 * Lists the entries with ids 111 to 115 as a menu, or shows a notice when there are none.
 */
public final class ItemMenu implements Callback {
    ItemMenu() {
    }

    @Override
    public final void run2() {
        Vector menu = new Vector();
        Vector placed = LandView.placedItems;

        for (int i = 0; i < placed.size(); i++) {
            ItemEntry3 item = (ItemEntry3) placed.elementAt(i);
            if (item.itemId >= 111 && item.itemId <= 115) {
                // The definition supplies both the button's label text and its drawable.
                SpriteDef def = LandView.findItemDef(item.itemId);
                // For example, label "X" with a count of 3 becomes "X(3)". Pressing the button
                // runs an AutoTaskRunner bound to that item id.
                menu.addElement(new DrawableButton(def.label + "(" + item.itemCount + ")",
                        new AutoTaskRunner(item.itemId), def));
            }
        }

        if (menu.size() > 0) {
            LandView.showPopup(menu);
        } else {
            MenuBuilder2.showMenu(FarmStrings.dialogButtons[2], FarmStrings.noSeedMessages[4], new BuildMenuAction());
        }
    }
}
