package game2;

import game2.main.GameCore;

public final class PeriodicUpdater implements Callback, Runnable {
   public static boolean running;
   private final boolean enabled;

   static {
      Static.regClass(60);
      cinitclone();
   }

   public PeriodicUpdater(boolean enabled) {
      this.enabled = enabled;
   }

   public final void run2() {
      if(!this.enabled) {
         running = false;
         GameCore.showMessage(FarmStrings.autoChatStrings[1][2]);
      } else {
         if(running) {
            return;
         }

         (new Thread(this)).start();
         GameCore.showMessage(FarmStrings.autoChatStrings[1][1]);
      }

   }

   public final void run() {
      for(running = true; running; GameUtil.sleep(5000)) {
         Inventory.poll();
      }

   }

   public static void cinitclone() {
      running = false;
   }

   public static void clears() {
      running = false;
   }
}
