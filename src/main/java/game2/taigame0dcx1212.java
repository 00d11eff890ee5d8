package game2;

import game2.Callback;
import game2.Inventory;
import game2.Static;

// Timer that calls Inventory.update(13) every 1.5 seconds while running
public final class taigame0dcx1212 implements Callback, Runnable {
   public static boolean running;
   private static volatile Thread loop;
   private boolean enabled;
   
   static
   {
      Static.regClass(121);
      cinitclone();
   }
   
   public taigame0dcx1212(boolean flag)
   {
      enabled = flag;
   }
   
   public final void run2()
   {
      if (!enabled)
      {
         running = false;
         return;
      }
      
      if (running)
         return;
      running = true;
      (loop = new Thread(this)).start();
   }
   
   public final void run()
   {
      while (running && loop == Thread.currentThread())
      {
         try{
            Thread.sleep(1500);
         } catch (InterruptedException interruptedexception) {}
         
         Inventory.trigger(13);
      }
   }
   
   public static void cinitclone()
   {
      running = false;
   }
   
   public static void clears()
   {
      running = false;
   }
}
