package unnamed;

import main.MainCanvas;

public final class Heartbeat implements Action, Runnable {
   public static boolean running;
   private final boolean enabled;

   static {
      Static.regClass(60);
      initStatics();
   }

   public Heartbeat(boolean enabled) {
      this.enabled = enabled;
   }

   public final void perform() {
      if(!this.enabled) {
         running = false;
         MainCanvas.showMessage(FarmStrings.autoChatMenus[1][2]);
      } else {
         if(running) {
            return;
         }

         (new Thread(this)).start();
         MainCanvas.showMessage(FarmStrings.autoChatMenus[1][1]);
      }

   }

   public final void run() {
      for(running = true; running; GameUtils.sleepMillis(5000)) {
         Events.poll();
      }

   }

   public static void initStatics() {
      running = false;
   }

   public static void clearStatics() {
      running = false;
   }
}
