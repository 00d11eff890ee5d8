/*
 * Lists each building from GameState as a "name(level)" entry that carries the building and a
 * RetryTask for it. With no buildings it opens a message menu instead, passing a MainMenuBuilder.
 */
package unnamed;

import java.util.Vector;

public final class ListMenu implements Action {
    ListMenu() {
    }

    @Override
    public final void show() {
        Vector items = new Vector();
        Vector buildings;
        int count = (buildings = GameState.getBuildings()).size();

        for (int i = 0; i < count; ++i) {
            Building b = (Building) buildings.elementAt(i);
            items.addElement(new DataMenuItem(b.name + "(" + b.level + ")", new RetryTask(b), b));
        }

        if (items.size() > 0) {
            GameState.showMenu(items);
        } else {
            MenuBuilder.openMenu(FarmStrings.dialogButtons[2], FarmStrings.outOfSupplyMessages[0], new MainMenuBuilder());
        }
    }
}
