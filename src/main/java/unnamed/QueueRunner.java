package unnamed;

import main.MainCanvas;

public final class QueueRunner implements Action, Runnable {
   private static boolean running;
   private final int level;

   static {
      Static.regClass(145);
      initStatics();
   }

   public QueueRunner(int level) {
      this.level = level;
   }

   public final void perform() {
      if(!running) {
         (new Thread(this)).start();
      }

   }

   public final void run() {
      running = true;
      ItemMenu.active = true;
      boolean sent = false;
      int farmId = GameState.farmId;
      int count;
      int[] lastProgress = new int[count = GameState.units.size()];
      GameUtils.dispatchAction(this.level, count, 1);

      while(true) {
         int index = 0;

         while(true) {
            while(index < count) {
               Mover unit = (Mover)GameState.units.elementAt(index);
               if(unit.state >= 6 || unit.unitType == -1 || unit.state == 5 && unit.timer > UnitData.get(unit.unitType).growMinutes * 60 + 15) {
                  ++index;
               } else {
                  if(this.level <= 112) {
                     if(unit.progress > 0 && unit.progress < 100 && lastProgress[index] != unit.progress) {
                        lastProgress[index] = unit.progress;
                        SyncState.pending = true;
                        ServerLink.getInstance().sendUpdate(farmId, index, this.level);
                        sent = true;
                     }
                  } else {
                     long ageLeft = UnitData.get(unit.unitType).growMinutes * 60 * 60 - unit.age;
                     long timeLeft = UnitData.get(unit.unitType).growMinutes * 60 - unit.timer;
                     if(timeLeft > 0L && timeLeft < UnitData.get(unit.unitType).growMinutes * 60 / 2 && ageLeft > 0L && ageLeft < UnitData.get(unit.unitType).growMinutes * 60 * 60 / 2) {
                        ServerLink.getInstance().sendUpdate(farmId, index, this.level);
                        sent = true;
                     }
                  }

                  ++index;
               }
            }

            if(!SyncState.pending) {
               running = false;
               ItemMenu.active = false;
               if(sent) {
                  MainCanvas.showMessage(FarmStrings.farmProgressMessages[1][5]);
               } else {
                  MainCanvas.showMessage(FarmStrings.plantStatusMessages[1]);
               }

               return;
            }

            long startTime = System.currentTimeMillis();

            // give up after 20 seconds without a reply and offer a retry
            while(SyncState.pending) {
               GameUtils.sleepMillis(10);
               if(System.currentTimeMillis() - startTime >= 20000L) {
                  running = false;
                  SyncState.pending = false;
                  MenuBuilder.openMenu(FarmStrings.dialogButtons[2], FarmStrings.copyErrorMessages[1], new QueueRunner(this.level));
                  return;
               }
            }

            GameUtils.dispatchAction(this.level, count, 1);
            break;
         }
      }
   }

   public static void initStatics() {
      running = false;
   }

   public static void clearStatics() {
      running = false;
   }
}
