package unnamed;

public final class bikenvnnh implements Runnable {
   public void run() {
      while(true) {
         try {
            Thread.sleep(999000L);
         } catch (Exception e) {
            ;
         }
      }
   }

   bikenvnnh() {
   }
}
