/*
 * Builds a five-entry menu of two NPC entries, a return to the farm, an NPC zone entry
 * (ZoneSelectAction 0) and a close entry, then shows it in the shared scroll list with argument 2.
 */
package game2;

import java.util.Vector;

public final class NpcMenuAction implements Callback {
    NpcMenuAction() {}

    @Override
    public final void run2() {
        Vector menu = new Vector();
        menu.addElement(new MenuItem("NPC Th\u1ea7n T\u00e0i", new iT(4)));
        menu.addElement(new MenuItem("NPC L\u00e1i Bu\u00f4n", new iT(2)));
        menu.addElement(new MenuItem("V\u1ec1 Farm", new iT(5)));
        menu.addElement(new MenuItem("Khu NPC Th\u1ea7n T\u00e0i", new ZoneSelectAction(0)));
        menu.addElement(new MenuItem(Strings.closeLabel, new MenuAction3(4)));
        ScrollList2.getInstance().showList(menu, 2);
    }
}
