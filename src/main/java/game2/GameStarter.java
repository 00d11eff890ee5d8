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
	   PacketSender.getInstance().connect();
	   GameUtil.sleep(250);
	   ActionSender.getInstance().sendCommand(9);
	   GameUtil.sleep(250);
	   LevelSelectScreen.levelIndex = 1;
	   GameCore.core.running = false;
	   ActionSender.getInstance().sendFlag((byte) -96);
	   ActionSender.getInstance().flush();
	   GameCore.resetView();
	   
	   // wait until the map state reaches 9
	   while (GameMap.state != 9)
	       GameUtil.sleep(100);
	   
	   GameUtil.sleep(1000);
	   ActionSender.getInstance().sendCommand(8);
	   
	   // wait until the map state is reset to -1
	   while (GameMap.state != -1)
	       GameUtil.sleep(100);
	   
	   GameUtil.sleep(1000);
	   
	   BoardScreen.getInstance().tileSize = 4;
	   ActionSender.getInstance().sendCommand(9);
	   GameUtil.sleep(1000);
	   if (GameMap.state == 23)
	   {
		   AutoAction autoAction = new AutoAction(true, -1);
		   autoAction.run2();
	   }
   }
}
