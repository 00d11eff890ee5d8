/*
 * Shows a two-entry scroll menu whose first entry depends on Settings.hasAccount; the second entry
 * opens SettingsScreen.
 */
package unnamed;

import java.util.Vector;

public final class MainMenuScreen implements Action {
    MainMenuScreen() {
    }

    @Override
    public final void show() {
        Vector menuItems = new Vector();
        // Without an account, the entry carries the number 21 instead of an action; with one, it
        // carries a Settings action.
        if (!Settings.hasAccount) {
            menuItems.addElement(new MenuItem(FarmStrings.dialogButtons[5], 21));
        } else {
            menuItems.addElement(new MenuItem(FarmStrings.dialogButtons[6], new Settings(false)));
        }

        menuItems.addElement(new MenuItem(FarmStrings.miscMessages[16], new SettingsScreen()));
        ScrollMenu.getInstance().showList(menuItems, 2);
    }
}
