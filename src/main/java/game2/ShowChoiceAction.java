/*
 * Shows a two-entry list: the stored item, then a leave entry that asks for confirmation before
 * exiting to the main screen.
 */
package game2;

import java.util.Vector;

public final class ShowChoiceAction implements Callback {
   private final MenuItem item;

   ShowChoiceAction(MenuItem item) {
      this.item = item;
   }

   public final void run2() {
      Vector items;
      (items = new Vector()).addElement(this.item);
      items.addElement(new MenuItem(Strings.leaveLabel, new OpenMenuAction()));
      ScrollList2.getInstance().showList(items, 0);
   }
}
