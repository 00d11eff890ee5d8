/*
 * Builds a registry of class indices and maps each index to that class's static reset methods.
 * Classes call regClass from their static initializers, as Camera does with 105, so the shared
 * Vector holds indices in the order classes were initialized. Each Static instance passes that
 * same Vector to the lib.Stack base constructor. cinitclones(index) calls the class's cinitclone,
 * which sets static fields back to their start values, and clears(index) calls its clears, which
 * empties its static state; both use one index-to-class table.
 */
package unnamed;

import java.util.Vector;

import lib.Stack;

import main.GameMidlet;
import main.MainCanvas;

public final class Static extends Stack {

   /**
    * One Vector for the whole program. addElement makes no check for duplicates, so a repeated
    * registration appears twice.
    */
   private static Vector staticvector = new Vector();

   /**
    * The index is boxed into an Integer so that it can be stored in the pre-generics Vector. It
    * only has an effect later if the switches below handle it.
    */
   public static void regClass(int classIndex) {
      staticvector.addElement(new Integer(classIndex));
   }

   public Static() {
      // Every instance gets a reference to the same Vector, not a copy made here.
      super(staticvector);
   }

   // Each index matches the value the class passes to regClass in its static initializer.
   public final void cinitclones(int classIndex) {
      // Each case makes one call and returns; an index outside 0..169 matches no case and does
      // nothing.
      switch(classIndex) {
      case 0:
         taigame0dhd55.cinitclone();
         return;
      case 1:
         StateHolder1.cinitclone();
         return;
      case 2:
         taigame0dcx111.cinitclone();
         return;
      case 3:
         StateHolder3.cinitclone();
         return;
      case 4:
         StateHolder4.cinitclone();
         return;
      case 5:
         StateHolder5.cinitclone();
         return;
      case 6:
         TutorialPanel.cinitclone();
         return;
      case 7:
         StateHolder7.cinitclone();
         return;
      case 8:
         taigame0dcx33.cinitclone();
         return;
      case 9:
         taigame0dcx1212.cinitclone();
         return;
      case 10:
         bikenvnnhai.cinitclone();
         return;
      case 11:
         taigame0dcx99.cinitclone();
         return;
      case 12:
         AutoDiamondScreen.cinitclone();
         return;
      case 13:
         taigame0dcx88.cinitclone();
         return;
      case 14:
         StateHolder14.cinitclone();
         return;
      case 15:
         StateHolder15.cinitclone();
         return;
      case 16:
         // Cases 16 and 17 reach into the main package through the imports at the top.
         MainCanvas.cinitclone();
         return;
      case 17:
         GameMidlet.cinitclone();
         return;
      case 18:
         SpeedSettingsForm.cinitclone();
         return;
      case 19:
         taigame0dtxt.cinitclone();
         return;
      case 20:
         StateHolder20.cinitclone();
         return;
      case 21:
         taigame0dhd33.cinitclone();
         return;
      case 22:
         TextInput.cinitclone();
         return;
      case 23:
         StateHolder23.cinitclone();
         return;
      case 24:
         BaseCanvas.cinitclone();
         return;
      case 25:
         StateHolder25.cinitclone();
         return;
      case 26:
         SpinAngleScreen.cinitclone();
         return;
      case 27:
         BaseScreen.cinitclone();
         return;
      case 28:
         StateHolder28.cinitclone();
         return;
      case 29:
         StateHolder29.cinitclone();
         return;
      case 30:
         bikenvnit.cinitclone();
         return;
      case 31:
         UnitData.cinitclone();
         return;
      case 32:
         ImageCache.cinitclone();
         return;
      case 33:
         PurchaseTask.cinitclone();
         return;
      case 34:
         ChatScreen.cinitclone();
         return;
      case 35:
         MathUtil.cinitclone();
         return;
      case 36:
         StateHolder36.cinitclone();
         return;
      case 37:
         StateHolder37.cinitclone();
         return;
      case 38:
         taigame0dhd77.cinitclone();
         return;
      case 39:
         taigame0dhd1010.cinitclone();
         return;
      case 40:
         taigame0dhd88.cinitclone();
         return;
      case 41:
         taigame0dhd44.cinitclone();
         return;
      case 42:
         RaceSelectPopup.cinitclone();
         return;
      case 43:
         taigame0dhd1212.cinitclone();
         return;
      case 44:
         ChatLog.cinitclone();
         return;
      case 45:
         Scene.cinitclone();
         return;
      case 46:
         NetworkBusy.cinitclone();
         return;
      case 47:
         FishingScreen.cinitclone();
         return;
      case 48:
         taigame0dhd99.cinitclone();
         return;
      case 49:
         MapScreen.cinitclone();
         return;
      case 50:
         StatTracker.cinitclone();
         return;
      case 51:
         StateHolder51.cinitclone();
         return;
      case 52:
         StateHolder52.cinitclone();
         return;
      case 53:
         SplashScreen.cinitclone();
         return;
      case 54:
         StateHolder54.cinitclone();
         return;
      case 55:
         StateHolder55.cinitclone();
         return;
      case 56:
         Marker.cinitclone();
         return;
      case 57:
         Draw.cinitclone();
         return;
      case 58:
         hieuung.cinitclone();
         return;
      case 59:
         NetworkMessageHandler.cinitclone();
         return;
      case 60:
         Heartbeat.cinitclone();
         return;
      case 61:
         Credits.cinitclone();
         return;
      case 62:
         StateHolder62.cinitclone();
         return;
      case 63:
         ScoreboardMenu.cinitclone();
         return;
      case 64:
         taigame0dhd111.cinitclone();
         return;
      case 65:
         StateHolder65.cinitclone();
         return;
      case 66:
         MoveFinder.cinitclone();
         return;
      case 67:
         BaseScreen2.cinitclone();
         return;
      case 68:
         TopUpScreen.cinitclone();
         return;
      case 69:
         StateHolder69.cinitclone();
         return;
      case 70:
         ActionTask.cinitclone();
         return;
      case 71:
         SessionWatcher.cinitclone();
         return;
      case 72:
         SyncSettings.cinitclone();
         return;
      case 73:
         taigame0dcx222.cinitclone();
         return;
      case 74:
         ResourcePack.cinitclone();
         return;
      case 75:
         Display2.cinitclone();
         return;
      case 76:
         CursorController.cinitclone();
         return;
      case 77:
         taigame0dhd1111.cinitclone();
         return;
      case 78:
         GameUtils.cinitclone();
         return;
      case 79:
         FrameAnimator.cinitclone();
         return;
      case 80:
         ClientApi.cinitclone();
         return;
      case 81:
         ItemMenu.cinitclone();
         return;
      case 82:
         SplashScreen2.cinitclone();
         return;
      case 83:
         bikenvnsannpc4.cinitclone();
         return;
      case 84:
         taigame0dcx55.cinitclone();
         return;
      case 85:
         taigame0dhd22.cinitclone();
         return;
      case 86:
         SequenceRunner.cinitclone();
         return;
      case 87:
         Monster.cinitclone();
         return;
      case 88:
         hienthi.cinitclone();
         return;
      case 89:
         Localization.cinitclone();
         return;
      case 90:
         Sender.cinitclone();
         return;
      case 91:
         bikenvnxuluongao.cinitclone();
         return;
      case 92:
         StateHolder92.cinitclone();
         return;
      case 93:
         TrackPlacement.cinitclone();
         return;
      case 94:
         PacketWriter.cinitclone();
         return;
      case 95:
         SpeechBubble.cinitclone();
         return;
      case 96:
         StateHolder96.cinitclone();
         return;
      case 97:
         StateHolder97.cinitclone();
         return;
      case 98:
         BattleTurnThread.cinitclone();
         return;
      case 99:
         ServerCommandTask.cinitclone();
         return;
      case 100:
         taigame0dcx1111.cinitclone();
         return;
      case 101:
         taigame0dcx66.cinitclone();
         return;
      case 102:
         SingleTypeRecallTask.cinitclone();
         return;
      case 103:
         StateHolder103.cinitclone();
         return;
      case 104:
         AccountRotator.cinitclone();
         return;
      case 105:
         // For Camera this only sets boundsLocked back to false; the singleton and the other
         // statics stay as they are.
         Camera.cinitclone();
         return;
      case 106:
         StateHolder106.cinitclone();
         return;
      case 107:
         StateHolder107.cinitclone();
         return;
      case 108:
         StateHolder108.cinitclone();
         return;
      case 109:
         Config.cinitclone();
         return;
      case 110:
         taigame0dcx1010.cinitclone();
         return;
      case 111:
         Widget.cinitclone();
         return;
      case 112:
         StateHolder112.cinitclone();
         return;
      case 113:
         StateHolder113.cinitclone();
         return;
      case 114:
         ListScreen.cinitclone();
         return;
      case 115:
         bikenvnsannpc1.cinitclone();
         return;
      case 116:
         TaskRunner.cinitclone();
         return;
      case 117:
         ArmyRecallTask.cinitclone();
         return;
      case 118:
         GameState.cinitclone();
         return;
      case 119:
         AccountStore.cinitclone();
         return;
      case 120:
         StateHolder120.cinitclone();
         return;
      case 121:
         taigame0dcx1212.cinitclone();
         return;
      case 122:
         theme.cinitclone();
         return;
      case 123:
         PacketHandler2.cinitclone();
         return;
      case 124:
         AvatarMenu.cinitclone();
         return;
      case 125:
         Session2.cinitclone();
         return;
      case 126:
         GameActions.cinitclone();
         return;
      case 127:
         GameBoard.cinitclone();
         return;
      case 128:
         StateHolder128.cinitclone();
         return;
      case 129:
         text.cinitclone();
         return;
      case 130:
         PacketHandler4.cinitclone();
         return;
      case 131:
         MessageFilter.cinitclone();
         return;
      case 132:
         taigame0dcxx.cinitclone();
         return;
      case 133:
         StateHolder133.cinitclone();
         return;
      case 134:
         taigame0dcx44.cinitclone();
         return;
      case 135:
         Session.cinitclone();
         return;
      case 136:
         ServerCommands.cinitclone();
         return;
      case 137:
         Profile.cinitclone();
         return;
      case 138:
         PacketHandler3.cinitclone();
         return;
      case 139:
         taigame0dhd66.cinitclone();
         return;
      case 140:
         PacketHandler.cinitclone();
         return;
      case 141:
         bchat.cinitclone();
         return;
      case 142:
         ScrollMenu.cinitclone();
         return;
      case 143:
         ScrollBar.cinitclone();
         return;
      case 144:
         RetryTask.cinitclone();
         return;
      case 145:
         QueueRunner.cinitclone();
         return;
      case 146:
         SkillMenu.cinitclone();
         return;
      case 147:
         taigame0dcx77.cinitclone();
         return;
      case 148:
         Walker.cinitclone();
         return;
      case 149:
         FarmActor.cinitclone();
         return;
      case 150:
         ServerClient.cinitclone();
         return;
      case 151:
         StringTable.cinitclone();
         return;
      case 152:
         wapviphack2.cinitclone();
         return;
      case 153:
         ScreenRouter.cinitclone();
         return;
      case 154:
         StateHolder154.cinitclone();
         return;
      case 155:
         Player2.cinitclone();
         return;
      case 156:
         Settings.cinitclone();
         return;
      case 157:
         FarmStrings.cinitclone();
         return;
      case 158:
         StateHolder158.cinitclone();
         return;
      case 159:
         RemoteValueLoader.cinitclone();
         return;
      case 160:
         Messenger.cinitclone();
         return;
      case 161:
         Client.cinitclone();
         return;
      case 162:
         wapviphack3.cinitclone();
         return;
      case 163:
         StateHolder163.cinitclone();
         return;
      case 164:
         Events.cinitclone();
         return;
      case 165:
         autoav.cinitclone();
         return;
      case 166:
         wapviphack1.cinitclone();
         return;
      case 167:
         AccountScreen.cinitclone();
         return;
      case 168:
         StateHolder168.cinitclone();
         return;
      case 169:
         MenuBuilder.cinitclone();
      // Case 169 has no return and falls into the empty default, which ends the method the same
      // way.
      default:
      }
   }

   public final void clears(int classIndex) {
      // Uses the same index-to-class table as cinitclones, so one registered index drives both
      // kinds of reset.
      switch(classIndex) {
      case 0:
         taigame0dhd55.clears();
         return;
      case 1:
         StateHolder1.clears();
         return;
      case 2:
         taigame0dcx111.clears();
         return;
      case 3:
         StateHolder3.clears();
         return;
      case 4:
         StateHolder4.clears();
         return;
      case 5:
         StateHolder5.clears();
         return;
      case 6:
         TutorialPanel.clears();
         return;
      case 7:
         StateHolder7.clears();
         return;
      case 8:
         taigame0dcx33.clears();
         return;
      case 9:
         taigame0dcx1212.clears();
         return;
      case 10:
         bikenvnnhai.clears();
         return;
      case 11:
         taigame0dcx99.clears();
         return;
      case 12:
         AutoDiamondScreen.clears();
         return;
      case 13:
         taigame0dcx88.clears();
         return;
      case 14:
         StateHolder14.clears();
         return;
      case 15:
         StateHolder15.clears();
         return;
      case 16:
         MainCanvas.clears();
         return;
      case 17:
         GameMidlet.clears();
         return;
      case 18:
         SpeedSettingsForm.clears();
         return;
      case 19:
         taigame0dtxt.clears();
         return;
      case 20:
         StateHolder20.clears();
         return;
      case 21:
         taigame0dhd33.clears();
         return;
      case 22:
         TextInput.clears();
         return;
      case 23:
         StateHolder23.clears();
         return;
      case 24:
         BaseCanvas.clears();
         return;
      case 25:
         StateHolder25.clears();
         return;
      case 26:
         SpinAngleScreen.clears();
         return;
      case 27:
         BaseScreen.clears();
         return;
      case 28:
         StateHolder28.clears();
         return;
      case 29:
         StateHolder29.clears();
         return;
      case 30:
         bikenvnit.clears();
         return;
      case 31:
         UnitData.clears();
         return;
      case 32:
         ImageCache.clears();
         return;
      case 33:
         PurchaseTask.clears();
         return;
      case 34:
         ChatScreen.clears();
         return;
      case 35:
         MathUtil.clears();
         return;
      case 36:
         StateHolder36.clears();
         return;
      case 37:
         StateHolder37.clears();
         return;
      case 38:
         taigame0dhd77.clears();
         return;
      case 39:
         taigame0dhd1010.clears();
         return;
      case 40:
         taigame0dhd88.clears();
         return;
      case 41:
         taigame0dhd44.clears();
         return;
      case 42:
         RaceSelectPopup.clears();
         return;
      case 43:
         taigame0dhd1212.clears();
         return;
      case 44:
         ChatLog.clears();
         return;
      case 45:
         Scene.clears();
         return;
      case 46:
         NetworkBusy.clears();
         return;
      case 47:
         FishingScreen.clears();
         return;
      case 48:
         taigame0dhd99.clears();
         return;
      case 49:
         MapScreen.clears();
         return;
      case 50:
         StatTracker.clears();
         return;
      case 51:
         StateHolder51.clears();
         return;
      case 52:
         StateHolder52.clears();
         return;
      case 53:
         SplashScreen.clears();
         return;
      case 54:
         StateHolder54.clears();
         return;
      case 55:
         StateHolder55.clears();
         return;
      case 56:
         Marker.clears();
         return;
      case 57:
         Draw.clears();
         return;
      case 58:
         hieuung.clears();
         return;
      case 59:
         NetworkMessageHandler.clears();
         return;
      case 60:
         Heartbeat.clears();
         return;
      case 61:
         Credits.clears();
         return;
      case 62:
         StateHolder62.clears();
         return;
      case 63:
         ScoreboardMenu.clears();
         return;
      case 64:
         taigame0dhd111.clears();
         return;
      case 65:
         StateHolder65.clears();
         return;
      case 66:
         MoveFinder.clears();
         return;
      case 67:
         BaseScreen2.clears();
         return;
      case 68:
         TopUpScreen.clears();
         return;
      case 69:
         StateHolder69.clears();
         return;
      case 70:
         ActionTask.clears();
         return;
      case 71:
         SessionWatcher.clears();
         return;
      case 72:
         SyncSettings.clears();
         return;
      case 73:
         taigame0dcx222.clears();
         return;
      case 74:
         ResourcePack.clears();
         return;
      case 75:
         Display2.clears();
         return;
      case 76:
         CursorController.clears();
         return;
      case 77:
         taigame0dhd1111.clears();
         return;
      case 78:
         GameUtils.clears();
         return;
      case 79:
         FrameAnimator.clears();
         return;
      case 80:
         ClientApi.clears();
         return;
      case 81:
         ItemMenu.clears();
         return;
      case 82:
         SplashScreen2.clears();
         return;
      case 83:
         bikenvnsannpc4.clears();
         return;
      case 84:
         taigame0dcx55.clears();
         return;
      case 85:
         taigame0dhd22.clears();
         return;
      case 86:
         SequenceRunner.clears();
         return;
      case 87:
         Monster.clears();
         return;
      case 88:
         hienthi.clears();
         return;
      case 89:
         Localization.clears();
         return;
      case 90:
         Sender.clears();
         return;
      case 91:
         bikenvnxuluongao.clears();
         return;
      case 92:
         StateHolder92.clears();
         return;
      case 93:
         TrackPlacement.clears();
         return;
      case 94:
         PacketWriter.clears();
         return;
      case 95:
         SpeechBubble.clears();
         return;
      case 96:
         StateHolder96.clears();
         return;
      case 97:
         StateHolder97.clears();
         return;
      case 98:
         BattleTurnThread.clears();
         return;
      case 99:
         ServerCommandTask.clears();
         return;
      case 100:
         taigame0dcx1111.clears();
         return;
      case 101:
         taigame0dcx66.clears();
         return;
      case 102:
         SingleTypeRecallTask.clears();
         return;
      case 103:
         StateHolder103.clears();
         return;
      case 104:
         AccountRotator.clears();
         return;
      case 105:
         // For Camera this drops the singleton and zeroes tileSize and edgeMargin, so updateBounds
         // must run again before scrollTo or follow rely on the tile size.
         Camera.clears();
         return;
      case 106:
         StateHolder106.clears();
         return;
      case 107:
         StateHolder107.clears();
         return;
      case 108:
         StateHolder108.clears();
         return;
      case 109:
         Config.clears();
         return;
      case 110:
         taigame0dcx1010.clears();
         return;
      case 111:
         Widget.clears();
         return;
      case 112:
         StateHolder112.clears();
         return;
      case 113:
         StateHolder113.clears();
         return;
      case 114:
         ListScreen.clears();
         return;
      case 115:
         bikenvnsannpc1.clears();
         return;
      case 116:
         TaskRunner.clears();
         return;
      case 117:
         ArmyRecallTask.clears();
         return;
      case 118:
         GameState.clears();
         return;
      case 119:
         AccountStore.clears();
         return;
      case 120:
         StateHolder120.clears();
         return;
      case 121:
         taigame0dcx1212.clears();
         return;
      case 122:
         theme.clears();
         return;
      case 123:
         PacketHandler2.clears();
         return;
      case 124:
         AvatarMenu.clears();
         return;
      case 125:
         Session2.clears();
         return;
      case 126:
         GameActions.clears();
         return;
      case 127:
         GameBoard.clears();
         return;
      case 128:
         StateHolder128.clears();
         return;
      case 129:
         text.clears();
         return;
      case 130:
         PacketHandler4.clears();
         return;
      case 131:
         MessageFilter.clears();
         return;
      case 132:
         taigame0dcxx.clears();
         return;
      case 133:
         StateHolder133.clears();
         return;
      case 134:
         taigame0dcx44.clears();
         return;
      case 135:
         Session.clears();
         return;
      case 136:
         ServerCommands.clears();
         return;
      case 137:
         Profile.clears();
         return;
      case 138:
         PacketHandler3.clears();
         return;
      case 139:
         taigame0dhd66.clears();
         return;
      case 140:
         PacketHandler.clears();
         return;
      case 141:
         bchat.clears();
         return;
      case 142:
         ScrollMenu.clears();
         return;
      case 143:
         ScrollBar.clears();
         return;
      case 144:
         RetryTask.clears();
         return;
      case 145:
         QueueRunner.clears();
         return;
      case 146:
         SkillMenu.clears();
         return;
      case 147:
         taigame0dcx77.clears();
         return;
      case 148:
         Walker.clears();
         return;
      case 149:
         FarmActor.clears();
         return;
      case 150:
         ServerClient.clears();
         return;
      case 151:
         StringTable.clears();
         return;
      case 152:
         wapviphack2.clears();
         return;
      case 153:
         ScreenRouter.clears();
         return;
      case 154:
         StateHolder154.clears();
         return;
      case 155:
         Player2.clears();
         return;
      case 156:
         Settings.clears();
         return;
      case 157:
         FarmStrings.clears();
         return;
      case 158:
         StateHolder158.clears();
         return;
      case 159:
         RemoteValueLoader.clears();
         return;
      case 160:
         Messenger.clears();
         return;
      case 161:
         Client.clears();
         return;
      case 162:
         wapviphack3.clears();
         return;
      case 163:
         StateHolder163.clears();
         return;
      case 164:
         Events.clears();
         return;
      case 165:
         autoav.clears();
         return;
      case 166:
         wapviphack1.clears();
         return;
      case 167:
         AccountScreen.clears();
         return;
      case 168:
         StateHolder168.clears();
         return;
      case 169:
         MenuBuilder.clears();
      // Same fall-through as in cinitclones: case 169 ends in the empty default.
      default:
      }
   }
}
