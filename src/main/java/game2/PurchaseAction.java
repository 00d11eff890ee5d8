/*
 * Callback that, when run, sends a purchase of its stored item id and type with the text typed
 * into the shared message box, then closes the dialog.
 */
package game2;

import game2.main.GameCore;

public final class PurchaseAction implements Callback
{
   private final int itemId;
   private final byte itemType;
   
   PurchaseAction(final int itemId, final byte itemType)
   {
      this.itemId = itemId;
      this.itemType = itemType;
   }
   
   public final void run2()
   {
      final MessageBox messageBox = GameCore.messageBox;
      ActionSender.getInstance().purchase(this.itemId, this.itemType, messageBox.panel.getText());
      GameCore.closeDialog();
   }
}
