package game2;

import game2.main.GameCore;

public final class ResetAction3 implements Callback {
   ResetAction3() {
   }

   public final void run2() {
      GameCore.sessionActive = false;
      GameCore.pendingMenu = null;
      Camera.disabled = false;
      BoardScreen.getInstance().leftCommand = BoardScreen.getInstance().homeItem;
      ActionSender.getInstance().sendCommand(8);
      Inventory.getInstance().refresh();
      LandView.getInstance().initCommands();
   }

}
