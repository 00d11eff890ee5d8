/*
 * Shows a farm menu of one check item followed by three choice items. The choices open
 * CharacterListMenu, an ActionTask and a ListMenu, and take their labels and descriptions from the
 * two rows of FarmStrings.farmActions.
 */
package unnamed;

import java.util.Vector;

public final class ItemMenu implements Action {

    static {
        Static.regClass(81);
        cinitclone();
    }

    ItemMenu() {
    }

    public final void buildMenu() {
        Vector vector;
        (vector = new Vector()).addElement(new CheckItem(FarmStrings.farmActions[1][5], new ToggleHelper(false), 1));
        vector.addElement(new ChoiceItem(FarmStrings.farmActions[0][1], FarmStrings.farmActions[1][1], new CharacterListMenu()));
        vector.addElement(new ChoiceItem(FarmStrings.farmActions[0][2], FarmStrings.farmActions[1][2], new ActionTask()));
        vector.addElement(new ChoiceItem(FarmStrings.farmActions[0][3], FarmStrings.farmActions[1][3], new ListMenu()));
        Farm.showMenu(vector);
    }

    public static void cinitclone() {
        active = false;
    }

    public static void clears() {
        active = false;
    }

    /**
     * Set to false at class initialization and by clears; nothing shown here sets it to true.
     */
    public static boolean active;
}
