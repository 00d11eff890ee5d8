/*
 * Builds the utility menu and shows it through ScrollMenu, starting at index 0. It holds a speed
 * setting, map and zone changes, two mode choices, a level choice, config and toggle actions, two
 * pet actions and two speed actions.
 */
package unnamed;

import java.util.Vector;

public final class SpeedMenu implements Action {

    SpeedMenu() {
    }

    public final void buildMenu() {
        Vector vector;
        (vector = new Vector()).addElement(new MenuItem("Chỉnh Tốc Độ", new sukien(87)));
        // The map and zone entries are left out while GameState.state is 25, so in that state
        // every later entry sits two places higher.
        if (GameState.state != 25) {
            vector.addElement(new MenuItem(FarmStrings.changeMapLabel, new TargetAction(-1)));
            vector.addElement(new MenuItem(FarmStrings.changeZoneLabel, new SimpleAction()));
        }

        vector.addElement(new MenuItem(FarmStrings.utilityMenus[1][3], new ModeSelect((byte) 1)));
        vector.addElement(new MenuItem(FarmStrings.utilityMenus[1][4], new ModeSelect((byte) 2)));
        vector.addElement(new MenuItem(FarmStrings.chatModeOptions[1], new LevelSelect(-1)));
        vector.addElement(new MenuItem(FarmStrings.utilityMenus[1][0], new ConfigAction()));
        vector.addElement(new MenuItem(FarmStrings.utilityMenus[1][1], new ToggleAction()));
        vector.addElement(new MenuItem(FarmStrings.utilityMenus[1][2] + " 1", new PetAction(4)));
        vector.addElement(new MenuItem(FarmStrings.utilityMenus[1][2] + " 2", new PetAction(5)));
        vector.addElement(new MenuItem(FarmStrings.miscMessages[15], new SpeedAction(1)));
        vector.addElement(new MenuItem(FarmStrings.miscMessages[14], new SpeedAction(2)));
        
        ScrollMenu.getInstance().showList(vector, 0);
    }
}
