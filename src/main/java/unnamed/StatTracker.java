package unnamed;

public final class StatTracker {
   public static int typeACount;
   public static int typeBCount;
   public static boolean flagged;
   public static long lastTime;
   public static boolean[] enabledFlags;

   static {
      Static.regClass(50);
      initStatics();
   }

   StatTracker() {
   }

   public static void onMessage(String type, String content) {
      if(AutoMenuHelper.active || RemoteValueLoader.started) {
         if(type.equals(StringTable.getKeyTwentyFive())) {
            if(RemoteValueLoader.started && (SceneState.sceneId == 14 || SceneState.sceneId == 15 || SceneState.sceneId == 16) && content.equals(StringTable.getKeyTwentySeven())) {
               ++MessageFilter.matches;
            }

            if(!AutoMenuHelper.active) {
               return;
            }

            if(content.indexOf(StringTable.getKeyTwentySix()) != -1) {
               flagged = true;
               wapviphack2.ruong();
               return;
            }

            if(content.equals(StringTable.getKeyTwentySeven())) {
               ++typeACount;
               if(enabledFlags[1]) {
                  (new PurchaseTask(1)).perform();
               }
            } else if(content.equals(StringTable.getKeyTwentyEight())) {
               ++typeBCount;
               if(enabledFlags[0]) {
                  (new PurchaseTask(2)).perform();
               }
            }
         }

      }
   }

   public static void tick() {
      if(lastTime == 0L) {
         lastTime = System.currentTimeMillis();
      }

      if(System.currentTimeMillis() - lastTime >= AutoMenuHelper.intervalMs) {
         ThreadManager.instance.reset();
         lastTime = 0L;
      }
   }

   public static void initStatics() {
      typeACount = 0;
      typeBCount = 0;
      flagged = false;
      lastTime = 0L;
      enabledFlags = new boolean[2];
   }

   public static void clearStatics() {
      typeACount = 0;
      typeBCount = 0;
      flagged = false;
      lastTime = 0L;
      enabledFlags = null;
   }
}
