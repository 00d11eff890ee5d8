/*
 * Runs after a sale is confirmed: tells the client to sell, removes the record from both the
 * filtered and source lists, then updates the inventory view.
 */
package game2;

import java.util.Vector;

import game2.main.GameCore;

public final class SellItemAction implements Callback {
   private BuildListAction owner;
   private final Drawable2 item;
   private final int mode;
   private final Vector filtered;
   private final Vector source;
   private final Record record;
   private final int state;

   SellItemAction(BuildListAction owner, Drawable2 item, int mode, Vector filtered, Vector source, Record record, int state) {
      this.owner = owner;
      this.item = item;
      this.mode = mode;
      this.filtered = filtered;
      this.source = source;
      this.record = record;
      this.state = state;
   }

   public final void run2() {
      Client.getInstance().sellItem((int)this.item.spriteId, this.mode);
      // Removes by the current selection index, so the selection must not have moved since
      // BuildListAction built this list.
      this.filtered.removeElementAt(ItemGridMenu.selectedIndex);
      this.source.removeElement(this.record);
      // State 0 closes the inventory when it is the current screen and otherwise refreshes the
      // owner's items; any other state refreshes the inventory.
      if (this.state == 0) {
         if (GameCore.currentScreen == Inventory.getInstance()) {
            Inventory.getInstance();
            Inventory.close();
            return;
         }

         this.owner.events.refreshItems();
         return;
      }

      Inventory.getInstance().refresh();
   }
}
