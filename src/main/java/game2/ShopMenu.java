/*
 * Callback that opens a popup of six image entries. Five take their icon and caption from columns
 * 0 to 4 of sellIcons and one uses a fixed image; each is wired to a task with its own id.
 */
package game2;

import java.util.Vector;

public final class ShopMenu implements Callback {
  ShopMenu() {
  }

  public final void run2() {
    final Vector items = new Vector();
    items.addElement(new ImageMenuItem(FarmStrings.sellIcons[0][0], FarmStrings.sellIcons[1][0], new ItemSweepTask(50)));
    items.addElement(new ImageMenuItem(FarmStrings.sellIcons[0][1], FarmStrings.sellIcons[1][1], new ItemSweepTask(56)));
    items.addElement(new ImageMenuItem(FarmStrings.sellIcons[0][2], FarmStrings.sellIcons[1][2], new ItemSweepTask(54)));
    items.addElement(new ImageMenuItem(FarmStrings.sellIcons[0][3], FarmStrings.sellIcons[1][3], new ItemSweepTask(52)));
    items.addElement(new ImageMenuItem("bo.png", "B\u00e1n b\u00f2", new sukien(18)));
    // The last sellIcons column passes -1 instead of a type id.
    items.addElement(new ImageMenuItem(FarmStrings.sellIcons[0][4], FarmStrings.sellIcons[1][4], new ItemSweepTask(-1)));
    LandView.showPopup(items);
    return;
  }
}
