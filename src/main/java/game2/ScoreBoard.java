/*
 * Keeps a list of number-and-label entries stored as text under a key from FarmStrings.npcStrings,
 * one "number|label" per line, loaded when the class initialises. Mode 1 adds the selected
 * player's id and name and saves the list. Mode -1 clears the list and deletes the record. Other
 * modes show the list as a menu. addMenuItems puts the items that open these modes at the front of
 * a caller's menu.
 */
package game2;

import game2.main.GameCore;

import java.util.Vector;

public final class ScoreBoard implements Callback
{
   static
   {
      Static.regClass(63);
      cinitclone();
   }
   
   /**
    * 1 saves the player's entry, -1 clears the list, and any other value shows it.
    */
   private final byte mode;
   
   private ScoreBoard(byte mode)
   {
      this.mode = mode;
   }

   public static String savedScores;
   /**
    * Parsed form of savedScores; null when nothing is stored or after clears().
    */
   private static ScoreEntry[] scoreEntries;
   
   /**
    * Each line splits at '|' into a number and a label, so "2000000005|x.y" gives number
    * 2000000005 and label "x.y". A null or empty string leaves scoreEntries as it was.
    */
   public static void parseScores()
   {
      if (savedScores != null && savedScores.length() > 0)
      {
         final String[] splitLines = GameUtil.split(savedScores, "\n");
         scoreEntries = new ScoreEntry[splitLines.length];
         for (int i = 0; i < splitLines.length; i++)
         {
            scoreEntries[i] = new ScoreEntry(Integer.parseInt(GameUtil.split(splitLines[i], "|")[0]), GameUtil.split(splitLines[i], "|")[1]);
         }
      }
   }
   
   public final void run2()
   {
      if (this.mode == 1)
      {
         // Only a player whose id is above 2000000000 can save a score.
         if (Inventory.selectedPlayer != null && Inventory.selectedPlayer.id > 2000000000)
         {
            if (scoreEntries != null && scoreEntries.length > 0)
            {
               // Labels are matched against the player's name, so a player already listed by name
               // adds nothing.
               if (!isScoreSaved())
               {
                  String savedScore = "";
                  for (int i = 0; i < scoreEntries.length; i++)
                  {
                     // Existing entries are rewritten, each followed by a newline, and the new
                     // entry goes last, so the text ends without a newline.
                     savedScore = savedScore + scoreEntries[i].number + "|" + scoreEntries[i].label + "\n";
                  }
                  savedScore = savedScore + Inventory.selectedPlayer.id + "|" + ((Player2)Inventory.selectedPlayer).name;
                  GameUtil2.saveString(FarmStrings.npcStrings[0], savedScore);
                  savedScores = savedScore;
                  parseScores();
                  GameCore.showMessage(FarmStrings.npcStrings[1]);
               }
            }
            else
            {
               // With no entries yet, the saved text holds only this player's line.
               final String savedScore = Inventory.selectedPlayer.id + "|" + ((Player2)Inventory.selectedPlayer).name;
               GameUtil2.saveString(FarmStrings.npcStrings[0], savedScore);
               savedScores = savedScore;
               parseScores();
               GameCore.showMessage(FarmStrings.npcStrings[2]);
            }
         }
      }
      else if (this.mode == -1)
      {
         scoreEntries = null;
         savedScores = null;
         Globals.deleteRecord(FarmStrings.npcStrings[0]);
         GameCore.showMessage(FarmStrings.npcStrings[4]);
      }
      else
      {
         showRankList();
      }
   }
   
   private static boolean isScoreSaved()
   {
      if (scoreEntries != null && scoreEntries.length > 0)
      {
         for (int i = 0; i < scoreEntries.length; i++)
         {
            if (scoreEntries[i].label.equals(((Player2)Inventory.selectedPlayer).name))
            {
               return true;
            }
         }
      }
      return false;
   }
   
   private static void showRankList()
   {
      if (scoreEntries == null || scoreEntries.length == 0)
      {
         return;
      }
      final Vector menuItems = new Vector();
      for (int i = 0; i < scoreEntries.length; i++)
      {
         // An entry whose label equals SettingsSync.keyList sets SequenceRunner.target; if several
         // match, the last one wins.
         if (scoreEntries[i].label.equals(SettingsSync.keyList))
         {
            SequenceRunner.target = scoreEntries[i].number;
         }
         // Dots in labels show as spaces in the menu.
         menuItems.addElement(new MenuItem(scoreEntries[i].label.replace('.', ' '), new RankEntryAction(scoreEntries[i].number)));
      }
      menuItems.addElement(new MenuItem(FarmStrings.npcStrings[3], new ScoreBoard((byte)(-1))));
      ScrollList2.getInstance().showList(menuItems, 2);
   }

   public static void addMenuItems(final Vector vector)
   {
      if (scoreEntries != null && scoreEntries.length > 0)
      {
         // Both items are inserted at index 0, so when both apply the save item ends up above the
         // list item.
         vector.insertElementAt(new MenuItem(FarmStrings.npcStrings[5], new ScoreBoard((byte)0)), 0);
      }
      if (Inventory.selectedPlayer != null && Inventory.selectedPlayer.id > 2000000000 && !isScoreSaved())
      {
         vector.insertElementAt(new MenuItem(FarmStrings.npcStrings[6], new ScoreBoard((byte)1)), 0);
      }
   }
   
   public static void cinitclone()
   {
      // scoreEntries is reset first because parseScores leaves it untouched when nothing is
      // stored.
      savedScores = GameUtil2.loadString(FarmStrings.npcStrings[0]);
      scoreEntries = null;
      parseScores();
   }
   
   public static void clears()
   {
      savedScores = null;
      scoreEntries = null;
   }
}
