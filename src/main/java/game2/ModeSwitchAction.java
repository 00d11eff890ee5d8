package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

// Callback that applies one of two preset state changes, chosen by the byte passed to the constructor
public final class ModeSwitchAction implements Callback {
   private final byte actionId;
   
   public ModeSwitchAction(byte modeId)
   {
      actionId = modeId;
   }
   
   public final void run2()
   {
      switch (actionId)
      {
         case 1:
            GameMap.viewWidth = GameCore.screenWidth;
            GameMap.viewHeight = GameCore.screenHeight;
            GameCore.closeAll();
            Inventory.pendingState = 1;
            ActionSender.getInstance().sendShort((short)4);
            return;
            
         case 2:
            GameCore.closeAll();
            Inventory.pendingMode = GameMap.pendingMode;
            ActionSender.getInstance().sendCommand(12);
            break;
      }
   }
}
