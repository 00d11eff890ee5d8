/*
 * Callback whose run2 only calls the static Inventory.refresh.
 */
package game2;

public final class RefreshAction implements Callback {
   RefreshAction() {
   }

   public final void run2() {
      Inventory.refresh();
   }
}
