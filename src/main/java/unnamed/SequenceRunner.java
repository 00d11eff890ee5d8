package unnamed;

import main.MainCanvas;

public final class SequenceRunner implements Action, Runnable {
   public static int angle;
   public static int target;
   public static int[] angles;
   public static boolean abort;
   public static boolean waiting;
   private final short speed;
   public static boolean running;

   static {
      Static.regClass(86);
      initStatics();
   }

   public SequenceRunner(short speed) {
      this.speed = speed;
   }

   public final void perform() {
      if(!running) {
         if(angles.length != 0 && target != 0) {
            (new Thread(this)).start();
         } else {
            MainCanvas.showMessage(FarmStrings.copyErrorMessages[2]);
         }
      }
   }

   public final void run() {
      running = true;
      int index = 0;

      while(index < angles.length) {
         abort = false;
         if(index > 0) {
            waiting = true;
            ServerRequests.getInstance().sendRequest(target, (byte)1, 1);

            while(waiting) {
               GameUtils.sleepMillis(20);
               if(abort) {
                  running = false;
                  return;
               }
            }
         }

         angle = angles[index] + 90;
         if(angle <= 90) {
            angle = 93;
         } else if(angle > 270) {
            angle = 270;
         }

         GameUtils.sleepMillis(500);
         Scene.getCurrent().refresh();
         Navigator.getInstance().navigate(MainCanvas.session, this.speed);

         while(true) {
            if(abort) {
               running = false;
               return;
            }

            if(MainCanvas.session.view.name.equals(Localization.loadingName)) {
               MainCanvas.controller.sendKey(-5);

               while(true) {
                  if(abort) {
                     running = false;
                     return;
                  }

                  if(MainCanvas.session.view.name.equals(Localization.readyName)) {
                     MainCanvas.controller.sendKey(-5);
                     MainCanvas.controller.releaseKey(-5);
                     GameUtils.sleepMillis(500);
                     ++index;
                     break;
                  }

                  GameUtils.sleepMillis(50);
               }

               break;
            }

            GameUtils.sleepMillis(50);
         }
      }

      running = false;
   }

   public static void initStatics() {
      angle = 270;
      target = 0;
      angles = new int[0];
      abort = false;
      waiting = false;
      running = false;
   }

   public static void clearStatics() {
      angle = 0;
      target = 0;
      angles = null;
      abort = false;
      waiting = false;
      running = false;
   }
}
