/*
 * Callback that, when run, passes its stored ItemInfo and the value 2 to Client.sendItem.
 */
package game2;

public final class DispatchAction implements Callback {
   private final ItemInfo info;

   DispatchAction(ItemInfo info) {
      this.info = info;
   }

   public final void run2() {
      Client.getInstance().sendItem(this.info, 2);
   }
}
