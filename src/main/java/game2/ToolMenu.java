/*
 * Builds the one-entry Auto kiss menu, whose item is a start or a stop chosen from
 * PeriodicUpdater.running, and shows it through ScrollList2.
 */
package game2;

import java.util.Vector;

/**
 * The Auto kiss menu: start or stop PeriodicUpdater.
 */
public final class ToolMenu implements Callback {
    public final void run2() {
        Vector items = new Vector();
        // The flag is read each time the menu opens, so only the action that flips the current
        // state is offered.
        if (!PeriodicUpdater.running) {
            items.addElement(new MenuItem(FarmStrings.dialogButtons[5], new PeriodicUpdater(true)));
        } else {
            items.addElement(new MenuItem(FarmStrings.dialogButtons[6], new PeriodicUpdater(false)));
        }
        ScrollList2.getInstance().showList(items, 2);
    }
}
