/*
 * Shows a farm menu of three choice items for AnimalSkillAction, Currency and ProductSkillAction.
 * Each label and description comes from the same column of the first and second rows of a
 * FarmStrings table.
 */
package unnamed;

import java.util.Vector;

public final class SkillMenu implements Action {

    static {
        Static.regClass(146);
        cinitclone();
    }

    SkillMenu() {
    }

    public final void buildMenu() {
        Vector vector;
        (vector = new Vector()).addElement(new ChoiceItem(FarmStrings.animalActions[0][2], FarmStrings.animalActions[1][2], new AnimalSkillAction()));
        // This entry reuses the farmActions column 2 label and description that ItemMenu shows for
        // ActionTask.
        vector.addElement(new ChoiceItem(FarmStrings.farmActions[0][2], FarmStrings.farmActions[1][2], new Currency()));
        vector.addElement(new ChoiceItem(FarmStrings.animalActions[0][3], FarmStrings.animalActions[1][3], new ProductSkillAction()));
        Farm.showMenu(vector);
    }

    public static void cinitclone() {
        active = false;
    }

    public static void clears() {
        active = false;
    }

    public static boolean active;
}
