package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import main.MainCanvas;

public final class bikenvnsannpc4 implements Action, Runnable {

   private static boolean enabled;
   public static boolean searching;
   private static String ultronName;
   private static String lokyName;
   private static String lokyNameAlt;
   public static int switchMapDelay;
   public static boolean searchUltron;
   public static boolean searchLoky;


   static {
      Static.regClass(83);
      cinitclone();
   }

   public bikenvnsannpc4(boolean enable) {
      enabled = enable;
   }

   public final void execute() {
      if(!enabled) {
         searching = false;
      } else {
         if(searching) {
            return;
         }

         (new Thread(this)).start();
      }

   }

   public final void run() {
      searching = true;

      int[] maps = new int[]{1, 2, 3, 4, 5, 7, 8, 13, 14, 15};
      while(searching) {
         GameSender.getInstance().changeMap(maps[MathUtil.random(maps.length)], -1);
         GameUtils.sleepMillis(switchMapDelay);
      }

   }

   public static void scanForBoss(Vector players) {
      if(enabled) {
         for(int i = 0; i < players.size(); ++i) {
            Player2 player;
            if((player = (Player2)players.elementAt(i)).activeTurn > 2000000000 && (searchUltron && (player.name.equals("ultron") || player.name.equals("loky")) || searchLoky && player.name.equals("loky"))) {
               enabled = false;
               searching = false;
               MainCanvas.announce("Đã tìm thấy Boss. Boss đang ở đây !");
               return;
            }
         }

      }
   }

   public static void cinitclone() {
      searching = false;
      ultronName = "ultron";
      lokyName = "loky";
      lokyNameAlt = "loky";
      switchMapDelay = 3000;
      searchUltron = true;
      searchLoky = true;

      try {
         RecordStore store;
         if((store = RecordStore.openRecordStore("2.5.0event", false)) != null) {
            byte[] delayRecord = store.getRecord(1);
            byte[] ultronRecord = store.getRecord(2);
            byte[] lokyRecord = store.getRecord(3);
            switchMapDelay = Integer.parseInt(new String(delayRecord));
            if(Integer.parseInt(new String(ultronRecord)) == 0) {
               searchUltron = false;
            }

            if(Integer.parseInt(new String(lokyRecord)) == 0) {
               searchLoky = false;
            }

            store.closeRecordStore();
         }
      } catch (NumberFormatException e) {
         ;
      } catch (RecordStoreException e) {
         ;
      }

   }

   public static void clears() {
      enabled = false;
      searching = false;
      ultronName = null;
      lokyName = null;
      lokyNameAlt = null;
      switchMapDelay = 0;
      searchUltron = false;
      searchLoky = false;
   }
}
