package unnamed;

public final class bikenvnsannpc1 implements Action, Runnable {

   private int counter;
   // toggled on each call; the scan loop runs while this is false
   public static boolean running;
   private static int[] scanSlots;


   static {
      Static.regClass(115);
      cinitclone();
   }

   bikenvnsannpc1() {
   }

   public final void execute() {
      running = !running;
      (new Thread(this)).start();
   }

   public final void run() {
      while(!running) {
         for(int i = 0; i < 9; ++i) {
            if(MathUtil.random(16) == scanSlots[i]) {
               GameSender.getInstance().changeMap(scanSlots[i], MathUtil.random(19));
               i = 9;
            }
         }

         try {
            Thread.sleep(1500L);
         } catch (InterruptedException e) {
            ;
         }
      }

   }

   public static void cinitclone() {
      running = true;
      int[] slots = new int[]{5, 7, 8, 15, 14, 3, 1, 2, 13};
      scanSlots = slots;
   }

   public static void clears() {
      running = false;
      scanSlots = null;
   }
}
