/*
 * Lists each farm building whose id is between 111 and 115 inclusive as a menu entry. Each entry
 * is labelled with its sprite label and the building name in brackets, and runs a QueueRunner for
 * that id. When no such building exists, a notice menu opens instead.
 */
package unnamed;

import java.util.Vector;

public final class CharacterListMenu implements Action {

    CharacterListMenu() {
    }

    public final void buildMenu() {
        Vector items = new Vector();
        Vector buildings = Farm.buildings;

        for (int i = 0; i < buildings.size(); ++i) {
            Building building;
            if ((building = (Building) buildings.elementAt(i)).id >= 111 && building.id <= 115) {
                SpriteFrame frame = Farm.findSprite(building.id);
                items.addElement(new ListItem(frame.label + "(" + building.name + ")", new QueueRunner(building.id), frame));
            }
        }

        if (items.size() > 0) {
            Farm.showMenu(items);
        } else {
            MenuBuilder.openMenu(FarmStrings.dialogButtons[2], FarmStrings.outOfSupplyMessages[4], new EmptyNotice());
        }
    }
}
