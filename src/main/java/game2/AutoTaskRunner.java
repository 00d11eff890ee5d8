package game2;

import game2.main.GameCore;

public final class AutoTaskRunner implements Callback, Runnable {
   private static boolean running;
   private final int level;

   static {
      Static.regClass(145);
      cinitclone();
   }

   public AutoTaskRunner(int level) {
      this.level = level;
   }

   public final void run2() {
      if(!running) {
         (new Thread(this)).start();
      }

   }

   public final void run() {
      running = true;
      LoadState.loaded = true;
      boolean sent = false;
      int farmId = LandView.currentLandId;
      int count;
      int[] lastProgress = new int[count = LandView.plots.size()];
      GameUtil.tryUseItem(this.level, count, 1);

      while(true) {
         int index = 0;

         while(true) {
            while(index < count) {
               ConstructionMarker unit = (ConstructionMarker)LandView.plots.elementAt(index);
               if(unit.stage >= 6 || unit.cropId == -1 || unit.stage == 5 && unit.growTime > GameData.findCrop(unit.cropId).growHours * 60 + 15) {
                  ++index;
               } else {
                  if(this.level <= 112) {
                     if(unit.moisture > 0 && unit.moisture < 100 && lastProgress[index] != unit.moisture) {
                        lastProgress[index] = unit.moisture;
                        Flags.syncPending = true;
                        Client.getInstance().sendPlotAction(farmId, index, this.level);
                        sent = true;
                     }
                  } else {
                     long ageLeft = GameData.findCrop(unit.cropId).growHours * 60 * 60 - unit.elapsed;
                     long timeLeft = GameData.findCrop(unit.cropId).growHours * 60 - unit.growTime;
                     if(timeLeft > 0L && timeLeft < GameData.findCrop(unit.cropId).growHours * 60 / 2 && ageLeft > 0L && ageLeft < GameData.findCrop(unit.cropId).growHours * 60 * 60 / 2) {
                        Client.getInstance().sendPlotAction(farmId, index, this.level);
                        sent = true;
                     }
                  }

                  ++index;
               }
            }

            if(!Flags.syncPending) {
               running = false;
               LoadState.loaded = false;
               if(sent) {
                  GameCore.showMessage(FarmStrings.actionProgressMessages[1][5]);
               } else {
                  GameCore.showMessage(FarmStrings.harvestMessages[1]);
               }

               return;
            }

            long startTime = System.currentTimeMillis();

            // give up after 20 seconds without a reply and offer a retry
            while(Flags.syncPending) {
               GameUtil.sleep(10);
               if(System.currentTimeMillis() - startTime >= 20000L) {
                  running = false;
                  LoadState.loaded = false;
                  Flags.syncPending = false;
                  MenuBuilder2.showMenu(FarmStrings.dialogButtons[2], FarmStrings.stealErrorMessages[1], new AutoTaskRunner(this.level));
                  return;
               }
            }

            GameUtil.tryUseItem(this.level, count, 1);
            break;
         }
      }
   }

   public static void cinitclone() {
      running = false;
   }

   public static void clears() {
      running = false;
   }
}
