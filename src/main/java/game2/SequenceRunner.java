/*
 * Runs a list of angles as a background sequence on the wheel screen. run2 starts a thread only
 * when no run is active and both the angle list and target are set, and otherwise shows an error
 * message. For each step after the first, the thread sends a request to target and polls until
 * other code clears waiting. It then clamps the angle, opens the wheel screen and presses the
 * centre key when its label turns to the normal label, then again at the jackpot label. The static
 * fields are shared state, and setting stopRequested ends the run at any poll.
 */
package game2;

import game2.main.GameCore;

public final class SequenceRunner implements Callback, Runnable {
   public static int angle;
   public static int target;
   public static int[] angles;
   public static boolean stopRequested;
   public static boolean waiting;
   private final short speed;
   public static boolean active;

   static {
      Static.regClass(86);
      cinitclone();
   }

   public SequenceRunner(short speed) {
      this.speed = speed;
   }

   public final void run2() {
      if(!active) {
         if(angles.length != 0 && target != 0) {
            (new Thread(this)).start();
         } else {
            GameCore.showMessage(FarmStrings.stealErrorMessages[2]);
         }
      }
   }

   public final void run() {
      active = true;
      int index = 0;

      while(index < angles.length) {
         // Reset at the start of each step, so a stop requested before this point is discarded and
         // only a stop set during the waits below takes effect.
         stopRequested = false;
         if(index > 0) {
            waiting = true;
            ActionSender.getInstance().sendRequest(target, (byte)1, 1);

            while(waiting) {
               GameUtil.sleep(20);
               if(stopRequested) {
                  active = false;
                  return;
               }
            }
         }

         // Worked example: an entry of 0 gives 90 and is raised to 93, an entry of 200 gives 290
         // and is capped at 270, and 100 gives 190 unchanged, so the angle always ends in 93..270.
         angle = angles[index] + 90;
         if(angle <= 90) {
            angle = 93;
         } else if(angle > 270) {
            angle = 270;
         }

         GameUtil.sleep(500);
         ItemGridMenu.getInstance().hide();
         WheelScreen.getInstance().start(GameCore.currentScreen, this.speed);

         while(true) {
            if(stopRequested) {
               active = false;
               return;
            }

            if(WheelScreen.getInstance().centerCommand.label.equals(Strings.normalLabel)) {
               // First stage only presses the key; the second stage below presses and releases it.
               GameCore.mainScreen.pressKey(-5);

               while(true) {
                  if(stopRequested) {
                     active = false;
                     return;
                  }

                  if(WheelScreen.getInstance().centerCommand.label.equals(Strings.jackpotLabel)) {
                     GameCore.mainScreen.pressKey(-5);
                     GameCore.mainScreen.releaseKey(-5);
                     GameUtil.sleep(500);
                     // The step counts as done only after the jackpot label is seen, so an entry
                     // is not skipped while the wheel is still turning.
                     ++index;
                     break;
                  }

                  GameUtil.sleep(50);
               }

               break;
            }

            GameUtil.sleep(50);
         }
      }

      active = false;
   }

   public static void cinitclone() {
      angle = 270;
      target = 0;
      angles = new int[0];
      stopRequested = false;
      waiting = false;
      active = false;
   }

   /**
    * Unlike cinitclone, leaves angle at 0 and angles null rather than 270 and an empty array.
    */
   public static void clears() {
      angle = 0;
      target = 0;
      angles = null;
      stopRequested = false;
      waiting = false;
      active = false;
   }
}
