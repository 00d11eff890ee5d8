/*
 * On the player's land, this pops up a four-entry farm menu: tilling, placed items, harvest and
 * the server list task. Off land it returns without showing anything.
 */
package game2;

import java.util.Vector;

public final class LoadState implements Callback {
    /**
     * Set false by the static initializer and by clears, and not read in this class.
     */
    public static boolean loaded;

    LoadState() {
    }

    @Override
    public final void run2() {
        if (LandView.refuseOffLand()) {
            return;
        }
        // Build menu
        Vector menu = new Vector();
        // LandTiller(false) only shows a confirmation dialog. The confirmed instance it creates is
        // the one that starts the tilling thread.
        menu.addElement(new TileEntry(FarmStrings.farmActionIcons[1][5], new LandTiller(false), 1));
        menu.addElement(new ImageMenuItem(FarmStrings.farmActionIcons[0][1], FarmStrings.farmActionIcons[1][1], new ItemMenu()));
        menu.addElement(new ImageMenuItem(FarmStrings.farmActionIcons[0][2], FarmStrings.farmActionIcons[1][2], new HarvestTask()));
        menu.addElement(new ImageMenuItem(FarmStrings.farmActionIcons[0][3], FarmStrings.farmActionIcons[1][3], new ServerListTask()));

        // Show the menu
        LandView.showPopup(menu);
    }

    static {
        // The class is registered before its static state is reset.
        Static.regClass(81);
        cinitclone();
    }

    public static void cinitclone() {
        loaded = false;
    }

    public static void clears() {
        loaded = false;
    }
}
