package game2;

import java.util.Vector;

public final class SettingsSync {
   private static String keyBase;
   private static String keyFirst;
   public static String keyList;
   private static String keyFlag;

   static {
      Static.regClass(72);
      cinitclone();
   }

   public static void applyRecords(Vector records) {
      for(int index = 0; index < records.size(); ++index) {
         Player2 player;
         if((player = (Player2)records.elementAt(index)).id > 2000000000) {
            if(player.name.equals(keyFirst) && AutoPlayer.accountId != player.id) {
               AutoPlayer.accountId = player.id;
            }

            if(player.name.equals(keyList) && SequenceRunner.target != player.id) {
               SequenceRunner.target = player.id;
            }

            if(player.name.equals(keyBase) && MessageFilter.messageCount != player.id) {
               MessageFilter.messageCount = player.id;
            }

            if(player.name.equals(keyFlag) && AutoAction.counter != player.id) {
               AutoAction.counter = player.id;
            }

            if(ScoreBoard.savedScores != null && ScoreBoard.savedScores.length() > 0) {
               String text = "";
               String[] namesData;
               IdName[] namesList = new IdName[(namesData = GameUtil.split(ScoreBoard.savedScores, "\n")).length];
               boolean modified = false;

               for(int i = 0; i < namesData.length; ++i) {
                  namesList[i] = new IdName(Integer.parseInt(GameUtil.split(namesData[i], "|")[0]), GameUtil.split(namesData[i], "|")[1]);
                  if(namesList[i].label.equals(player.name) && namesList[i].number != player.id) {
                     namesList[i].number = player.id;
                     modified = true;
                  }

                  text = new StringBuffer().append(text).append(namesList[i].number).append("|").append(namesList[i].label).toString();
                  if(i < namesList.length - 1) {
                     text = new StringBuffer().append(text).append("\n").toString();
                  }
               }

               // Persist only when an entry actually changed
               if(modified) {
                  GameUtil2.saveString(FarmStrings.npcStrings[0], text);
                  ScoreBoard.savedScores = text;
                  ScoreBoard.parseScores();
               }
            }
         }
      }
   }

   public static void cinitclone() {
      keyBase = GameUtil.decodeChars(new int[]{123, 111, 118, 53, 106, 104, 124, 4});
      keyFirst = GameUtil.decodeChars(new int[]{116, 105, 113, 54, 106, 125, 119, 118, 0});
      keyList = GameUtil.decodeChars(new int[]{120, 124, 104, 128, 39, 122, 7896, 0});
      keyFlag = GameUtil.decodeChars(new int[]{128, 116, 123, 58, 119, 117, 121, 58, 116, 123, 109, 122, 2});
   }

   public static void clears() {
      keyBase = null;
      keyFirst = null;
      keyList = null;
      keyFlag = null;
   }

}
