package game2;

import game2.main.GameCore;

// Runs the client startup sequence: connect, handshake with the server, then switch screens
public final class GameStarter implements Callback, Runnable {
   
   GameStarter() {
   }
   
   /**
    * Starts the startup sequence on a new thread.
    */
   public final void run2()
   {
       new Thread(this).start();
   }

   /**
    * Startup sequence, executed on the thread started by run2().
    */
   public final void run()
   {
	   //startup sequence
	   Controller.getInstance().connect();
	   GameUtil.sleep(250);
	   ActionSender.getInstance().sendCommand(9);
	   GameUtil.sleep(250);
	   LevelSelectScreen.lastAction = 1;
	   GameCore.ui.visible = false;
	   ActionSender.getInstance().open((byte) -96);
	   ActionSender.getInstance().send();
	   GameCore.closeAll();
	   
	   // wait until the map state reaches 9
	   while (GameMap.mapId != 9)
	       GameUtil.sleep(100);
	   
	   GameUtil.sleep(1000);
	   ActionSender.getInstance().sendCommand(8);
	   
	   // wait until the map state is reset to -1
	   while (GameMap.mapId != -1)
	       GameUtil.sleep(100);
	   
	   GameUtil.sleep(1000);
	   
	   BoardScreen.getInstance().tileSize = 4;
	   ActionSender.getInstance().sendCommand(9);
	   GameUtil.sleep(1000);
	   if (GameMap.mapId == 23)
	   {
		   AutoAction autoAction = new AutoAction(true, -1);
		   autoAction.run2();
	   }
   }
}
