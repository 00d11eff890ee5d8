package game2;

import game2.main.GameCore;

public final class ResetAction3 implements Callback {
   ResetAction3() {
   }

   public final void run2() {
      GameCore.sessionActive = false;
      GameCore.tutorial = null;
      Camera.disabled = false;
      BoardScreen.getInstance().leftCommand = BoardScreen.getInstance().homeItem;
      // The server takes the player to the city from a map or a room; the hub shown out of any
      // map is only shown again (refresh below), once, so its tutorial goes on by one step.
      if (GameMap.mapId != -1 || GameCore.currentScreen != BoardScreen.instance) {
         ActionSender.getInstance().sendCommand(8);
      }
      Inventory.getInstance().refresh();
      LandView.getInstance().initCommands();
   }

}
