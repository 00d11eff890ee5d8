/*
 * On the player's land, this pops up a three-entry image menu that leads to auto-tending, a
 * notification task and the shop. Off land it does nothing.
 */
package game2;

import java.util.Vector;

public final class FieldMenu implements Callback {
    /**
     * Set false by the static initializer and by clears, and not read in this class.
     */
    public static boolean loaded;

    FieldMenu() {
    }

    @Override
    public final void run2() {
        // A true result ends the call with no menu shown.
        if (LandView.refuseOffLand()) {
            return;
        }
        // Build menu
        Vector menu = new Vector();
        // Each entry pairs column n of the two icon rows [0] and [1] with a freshly created
        // callback.
        menu.addElement(new ImageMenuItem(FarmStrings.animalActionIcons[0][2], FarmStrings.animalActionIcons[1][2], new AutoTendTask()));
        menu.addElement(new ImageMenuItem(FarmStrings.farmActionIcons[0][2], FarmStrings.farmActionIcons[1][2], new NotificationTask()));
        menu.addElement(new ImageMenuItem(FarmStrings.animalActionIcons[0][3], FarmStrings.animalActionIcons[1][3], new ShopMenu()));

        // Show the menu
        LandView.showPopup(menu);
    }

    static {
        // The class is registered before its static state is reset.
        Static.regClass(146);
        cinitclone();
    }

    public static void cinitclone() {
        loaded = false;
    }

    public static void clears() {
        loaded = false;
    }
}
