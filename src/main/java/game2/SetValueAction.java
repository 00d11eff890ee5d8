/*
 * Callback that copies the itemId of its ItemEntry3 into MapObject.pendingId when target is 2, and
 * into Pet.selectedIndex for any other target.
 */
package game2;

public final class SetValueAction implements Callback {
   private final byte target;
   private final ItemEntry3 value;

   SetValueAction(byte target, ItemEntry3 value) {
      this.target = target;
      this.value = value;
   }

   public final void run2() {
      if(this.target == 2) {
         MapObject.pendingId = this.value.itemId;
      } else {
         Pet.selectedIndex = this.value.itemId;
      }

   }
}
