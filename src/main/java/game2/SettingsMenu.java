/*
 * Collects label and callback pairs for the utility menu and shows them in ScrollList2. The map
 * and zone change entries are included only when the current map id is not 25.
 */
package game2;

import java.util.Vector;

/**
 * Builds and opens the utility menu.
 */
public final class SettingsMenu implements Callback {
    SettingsMenu() {
    }

    @Override
    public final void run2() {
        Vector items = new Vector();
        items.addElement(new MenuItem("Chỉnh Tốc Độ", new sukien(87)));
        // On map 25 the list holds 10 entries, otherwise 12.
        if (GameMap.mapId != 25) {
            items.addElement(new MenuItem(FarmStrings.changeMapLabel, new ZoneSelectAction(-1)));
            items.addElement(new MenuItem(FarmStrings.changeZoneLabel, new SimpleAction()));
        }
        items.addElement(new MenuItem(FarmStrings.utilityMenuItems[1][3], new ModeSwitchAction((byte) 1)));
        items.addElement(new MenuItem(FarmStrings.utilityMenuItems[1][4], new ModeSwitchAction((byte) 2)));
        items.addElement(new MenuItem(FarmStrings.chatModeStrings[1], new ChoiceAction(-1)));
        items.addElement(new MenuItem(FarmStrings.utilityMenuItems[1][0], new ConfigAction()));
        items.addElement(new MenuItem(FarmStrings.utilityMenuItems[1][1], new ClockGreeting()));
        // The same label gets " 1" and " 2" suffixes to tell apart resource actions 4 and 5.
        items.addElement(new MenuItem(FarmStrings.utilityMenuItems[1][2] + " 1", new ResourceActionItem(4)));
        items.addElement(new MenuItem(FarmStrings.utilityMenuItems[1][2] + " 2", new ResourceActionItem(5)));
        items.addElement(new MenuItem(FarmStrings.autoMenuStrings[15], new ResponseWaiter(1)));
        items.addElement(new MenuItem(FarmStrings.autoMenuStrings[14], new ResponseWaiter(2)));

        ScrollList2.getInstance().showList(items, 0);
    }
}
