/*
 * Callback that, when run, first applies action code 3 with the sprite's id to the stored
 * LandView. It then sends the current land id, the slot and the same sprite id through
 * Client.sendPlot.
 */
package game2;

public final class OwnerActionItem implements Callback {
   private LandView owner;
   private final SpriteDef item;
   private final int slot;

   OwnerActionItem(LandView owner, SpriteDef item, int slot) {
      this.owner = owner;
      this.item = item;
      this.slot = slot;
   }

   public final void run2() {
      LandView.applyAction(this.owner, (byte)3, this.item.id);
      Client.getInstance().sendPlot(LandView.currentLandId, this.slot, this.item.id);
   }
}
