package unnamed;

public final class taigame0dhd99 implements Action, Runnable {
   
   private boolean state;
   public static boolean doing;
   
   public taigame0dhd99(final boolean state) {
	   this.state = state;
   }
   
   public final void execute() {
      if (!this.state) {
    	  taigame0dhd99.doing = false;
    	  return;
      }
      if (taigame0dhd99.doing) {
         return;
      }
      new Thread(this).start();
   }
   
   public final void run() {
	   taigame0dhd99.doing = true;
      // fires the event every half second until switched off
      while (taigame0dhd99.doing) {
         try {
            Thread.sleep(500L);
         }
         catch (InterruptedException ex) {}
         Events.trigger((byte) 11);
      }
   }
   
   static {
	   Static.regClass(48);
	   cinitclone();
   }
   
   public static void cinitclone() {
	   taigame0dhd99.doing = false;
   }
   
   public static void clears() {
	   taigame0dhd99.doing = false;
   }
   
}
