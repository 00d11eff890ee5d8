/*
 * Callback that, when run, sends a select request for its stored item id.
 */
package game2;

public final class SelectAction3 implements Callback
{
   private final int itemId;
   
   SelectAction3(final int itemId)
   {
      this.itemId = itemId;
   }
   
   public final void run2()
   {
      ActionSender.getInstance().selectItem(this.itemId);
   }
}
