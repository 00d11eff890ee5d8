package game2;

public final class taigame0dhd77 implements Callback, Runnable {
   
   private boolean state;
   public static boolean doing;
   
   public taigame0dhd77(final boolean state) {
	   this.state = state;
   }
   
   public final void run2() {
      if (!this.state) {
    	  taigame0dhd77.doing = false;
    	  return;
      }
      if (taigame0dhd77.doing) {
         return;
      }
      new Thread(this).start();
   }
   
   public final void run() {
	   taigame0dhd77.doing = true;
      // fires the event every half second until switched off
      while (taigame0dhd77.doing) {
         try {
            Thread.sleep(500L);
         }
         catch (InterruptedException ex) {}
         Inventory.performAction((byte) 9);
      }
   }
   
   static {
	   Static.regClass(38);
	   cinitclone();
   }
   
   public static void cinitclone() {
	   taigame0dhd77.doing = false;
   }
   
   public static void clears() {
       taigame0dhd77.doing = false;
   }
   
}
