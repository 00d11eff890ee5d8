package game2;

public final class taigame0dhd88 implements Callback, Runnable {
   
   private boolean state;
   public static boolean doing;
   
   public taigame0dhd88(final boolean state) {
       this.state = state;
   }
   
   public final void run2() {
      if (!this.state) {
    	  taigame0dhd88.doing = false;
    	  return;
      }
      if (taigame0dhd88.doing) {
         return;
      }
      new Thread(this).start();
   }
   
   public final void run() {
	   taigame0dhd88.doing = true;
      // fires the event every half second until switched off
      while (taigame0dhd88.doing) {
         try {
            Thread.sleep(500L);
         }
         catch (InterruptedException ex) {}
         Inventory.performAction((byte) 10);
      }
   }
   
   static {
	   Static.regClass(40);
	   cinitclone();
   }
   
   public static void cinitclone() {
	   taigame0dhd88.doing = false;
   }
   
   public static void clears() {
	   taigame0dhd88.doing = false;
   }
   
}
