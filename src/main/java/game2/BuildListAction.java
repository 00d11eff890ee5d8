/*
 * Handles a sell request from an item grid: run2 filters the stored records, takes the one at
 * ItemGridMenu.selectedIndex and, if selling is allowed, asks for confirmation with a
 * SellItemAction that carries both lists.
 */
package game2;

import java.util.Vector;

import game2.main.GameCore;

public final class BuildListAction implements Callback {
   final Inventory events;
   private final Vector items;
   private final int mode;
   private final int state;

   BuildListAction(Inventory events, Vector items, int mode, int state) {
      this.events = events;
      this.items = items;
      this.mode = mode;
      this.state = state;
   }

   public final void run2() {
      // skip items of category 30 and 40
      Vector filtered = new Vector();
      for (int i = 0; i < this.items.size(); i++) {
         Record record;
         Drawable2 item;
         // Records whose item cannot be found are dropped too, so every entry in filtered resolves
         // to an item.
         if ((item = Globals.getItem((record = (Record)this.items.elementAt(i)).id)) != null && item.alignX != 30 && item.alignX != 40) {
            filtered.addElement(record);
         }
      }

      // selectedIndex counts positions in the filtered list, so an index past its end does
      // nothing.
      if (ItemGridMenu.selectedIndex >= filtered.size()) {
         return;
      }

      Record record;
      Drawable2 item;
      // Restricted categories can still be sold when mode is 1.
      if (!Globals.isRestricted((item = Globals.getItem((record = (Record)filtered.elementAt(ItemGridMenu.selectedIndex)).id)).alignX) || this.mode == 1) {
         GameCore.showConfirm(Strings.confirmSellText, new SellItemAction(this, item, this.mode, filtered, this.items, record, this.state));
      }
   }
}
