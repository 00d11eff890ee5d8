/*
 * Searches the placed items for the first with item id 121 and applies that item's tool to the
 * given crop through LandView.applyToolFor. If none is placed, it shows the not-found message and
 * sends command 8 with -1 to the land view.
 */
package game2;

import game2.main.GameCore;

public final class OpenMenuAction2 implements Callback {
    private LandView screen;
    private final Crop view;

    OpenMenuAction2(LandView screen, Crop view) {
        this.screen = screen;
        this.view = view;
    }

    public final void run2() {
        boolean found = false;
        ItemEntry3 entry;
        for (int i = 0; i < LandView.placedItems.size(); i++) {
            entry = (ItemEntry3) LandView.placedItems.elementAt(i);
            if (entry.itemId == 121) {
                SpriteDef def = LandView.findItemDef(entry.itemId);
                LandView.applyToolFor(screen, def, entry.itemId, view);
                found = true;
                break;
            }
        }
        if (!found) {
            GameCore.showMessage(Strings.itemNotFound);
            LandView.getInstance().handleCommand(8, -1);
        }
    }
}
