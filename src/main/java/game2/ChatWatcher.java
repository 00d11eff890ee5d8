/*
 * Tallies and reacts to chat lines of one label type while MenuAction3.active or
 * RemoteValueLoader.started is set, and fires GameScreen2's command 0 each time
 * MenuAction3.maxDelay milliseconds pass between tick calls; all of its state is static, set up by
 * cinitclone and emptied by clears.
 */
package game2;

public final class ChatWatcher {
   public static int matchCount;
   public static int secondCount;
   public static boolean alerted;
   public static long lastTime;
   public static boolean[] flags;

   static {
      Static.regClass(50);
      cinitclone();
   }

   ChatWatcher() {
   }

   public static void check(String type, String content) {
      if(MenuAction3.active || RemoteValueLoader.started) {
         if(type.equals(LabelStrings.getLabel25())) {
            // Runs before the active check, so on maps 14 to 16 skipCount grows even when only
            // RemoteValueLoader.started holds.
            if(RemoteValueLoader.started && (GameMap.mapId == 14 || GameMap.mapId == 15 || GameMap.mapId == 16) && content.equals(LabelStrings.getLabel27())) {
               ++MessageFilter.skipCount;
            }

            if(!MenuAction3.active) {
               return;
            }

            // A line containing label 26 sets alerted and returns early, so it is never counted as
            // label 27 or 28.
            if(content.indexOf(LabelStrings.getLabel26()) != -1) {
               alerted = true;
               wapviphack2.ruong();
               return;
            }

            if(content.equals(LabelStrings.getLabel27())) {
               ++matchCount;
               // flags[1] gates the reply to label 27 and flags[0] the reply to label 28.
               if(flags[1]) {
                  (new ResponseWaiter(1)).run2();
               }
            } else if(content.equals(LabelStrings.getLabel28())) {
               ++secondCount;
               if(flags[0]) {
                  (new ResponseWaiter(2)).run2();
               }
            }
         }

      }
   }

   public static void tick() {
      // The first call, or the first after a fire, only stamps the start time.
      if(lastTime == 0L) {
         lastTime = System.currentTimeMillis();
      }

      // With maxDelay 5000, a stamp at t=1000 fires at the first tick at or after t=6000; lastTime
      // then goes back to 0 so the next tick starts a fresh wait.
      if(System.currentTimeMillis() - lastTime >= MenuAction3.maxDelay) {
         GameScreen2.instance.onCommand(0);
         lastTime = 0L;
      }
   }

   public static void cinitclone() {
      matchCount = 0;
      secondCount = 0;
      alerted = false;
      lastTime = 0L;
      flags = new boolean[2];
   }

   public static void clears() {
      matchCount = 0;
      secondCount = 0;
      alerted = false;
      lastTime = 0L;
      // Unlike cinitclone, flags is left null rather than a new pair.
      flags = null;
   }
}
