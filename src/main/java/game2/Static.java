package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import lib.Stack;

public final class Static extends Stack {
	private static java.util.Vector staticvector = (new java.util.Vector());
	
	public Static()
	{
		super(staticvector);
	}
	@SuppressWarnings("boxing")
	public static void regClass(int i)
	{
		staticvector.addElement(new Integer(i));
	}
	
	public final void cinitclones(int i)
	{
		switch (i)
		{
		   /* 0 */ case 0:
						taigame0dhd55.cinitclone();
						return;
			/* 1 */ case 1:
						AutoTendTask.cinitclone();
						return;
			/* 2 */ case 2:
						EmotionTimerB.cinitclone();
						return;
			/* 3 */ case 3:
						TableMessageHandler.cinitclone();
						return;
			/* 4 */ case 4:
						MessageDialog.cinitclone();
						return;
			/* 5 */ case 5:
						Enemy.cinitclone();
						return;
			/* 6 */ case 6:
						TutorialScreen.cinitclone();
						return;
			/* 7 */ case 7:
						OptionsAction.cinitclone();
						return;
			/* 8 */ case 8:
						taigame0dcx33.cinitclone();
						return;
			/* 9 */ case 9:
						EmotionTimerD.cinitclone();
						return;
			/* 10 */ case 10:
						ChatFilter.cinitclone();
						return;
			/* 11 */ case 11:
						taigame0dcx99.cinitclone();
						return;
			/* 12 */ case 12:
						AutoSettingsScreen.cinitclone();
						return;
			/* 13 */ case 13:
						taigame0dcx88.cinitclone();
						return;
			/* 14 */ case 14:
						NumberLabel.cinitclone();
						return;
			/* 15 */ case 15:
						MenuAction3.cinitclone();
						return;
			/* 16 */ case 16:
						GameCore.cinitclone();
						return;
			/* 17 */ case 17:
						GameMidlet.cinitclone();
						return;
			/* 18 */ case 18:
						iT.cinitclone();
						return;
			/* 19 */ case 19:
						taigame0dtxt.cinitclone();
						return;
			/* 20 */ case 20:
						WheelScreen.cinitclone();
						return;
			/* 21 */ case 21:
						taigame0dhd33.cinitclone();
						return;
			/* 22 */ case 22:
						Panel.cinitclone();
						return;
			/* 23 */ case 23:
						ParticleEffect.cinitclone();
						return;
			/* 24 */ case 24:
						BaseCanvas.cinitclone();
						return;
			/* 25 */ case 25:
						SharedCache.cinitclone();
						return;
			/* 26 */ case 26:
						RotateSettingMenu.cinitclone();
						return;
			/* 27 */ case 27:
						Scale.cinitclone();
						return;
			/* 28 */ case 28:
						ScrollTextScreen.cinitclone();
						return;
			/* 29 */ case 29:
						RepeatTask.cinitclone();
						return;
			/* 30 */ case 30:
						UrlEncoder.cinitclone();
						return;
			/* 31 */ case 31:
						GameData.cinitclone();
						return;
			/* 32 */ case 32:
						ImageCache.cinitclone();
						return;
			/* 33 */ case 33:
						ResponseWaiter.cinitclone();
						return;
			/* 34 */ case 34:
						ChatManager.cinitclone();
						return;
			/* 35 */ case 35:
						GameUtil2.cinitclone();
						return;
			/* 36 */ case 36:
						StaticStore.cinitclone();
						return;
			/* 37 */ case 37:
						TransferAmountMenu.cinitclone();
						return;
			/* 38 */ case 38:
						taigame0dhd77.cinitclone();
						return;
			/* 39 */ case 39:
						taigame0dhd1010.cinitclone();
						return;
			/* 40 */ case 40:
						taigame0dhd88.cinitclone();
						return;
			/* 41 */ case 41:
						taigame0dhd44.cinitclone();
						return;
			/* 42 */ case 42:
						ScrollPopup.cinitclone();
						return;
			/* 43 */ case 43:
						taigame0dhd1212.cinitclone();
						return;
			/* 44 */ case 44:
						TextPanel.cinitclone();
						return;
			/* 45 */ case 45:
						ItemGridMenu.cinitclone();
						return;
			/* 46 */ case 46:
						Flags.cinitclone();
						return;
			/* 47 */ case 47:
						KeyEntryScreen.cinitclone();
						return;
			/* 48 */ case 48:
						taigame0dhd99.cinitclone();
						return;
			/* 49 */ case 49:
						BoardScreen.cinitclone();
						return;
			/* 50 */ case 50:
						ChatWatcher.cinitclone();
						return;
			/* 51 */ case 51:
						RoomSelectScreen.cinitclone();
						return;
			/* 52 */ case 52:
						InputScreen.cinitclone();
						return;
			/* 53 */ case 53:
						SplashScreen.cinitclone();
						return;
			/* 54 */ case 54:
						BattleScreen.cinitclone();
						return;
			/* 55 */ case 55:
						ScreenFade.cinitclone();
						return;
			/* 56 */ case 56:
						MapObject.cinitclone();
						return;
			/* 57 */ case 57:
						ScrollList.cinitclone();
						return;
			/* 58 */ case 58:
						hieuung.cinitclone();
						return;
			/* 59 */ case 59:
						PacketHandler2.cinitclone();
						return;
			/* 60 */ case 60:
						PeriodicUpdater.cinitclone();
						return;
			/* 61 */ case 61:
						FriendList.cinitclone();
						return;
			/* 62 */ case 62:
						PickScreen.cinitclone();
						return;
			/* 63 */ case 63:
						ScoreBoard.cinitclone();
						return;
			/* 64 */ case 64:
						taigame0dhd111.cinitclone();
						return;
			/* 65 */ case 65:
						BitmapFont.cinitclone();
						return;
			/* 66 */ case 66:
						HintFinder.cinitclone();
						return;
			/* 67 */ case 67:
						GameScreen.cinitclone();
						return;
			/* 68 */ case 68:
						ListScreen.cinitclone();
						return;
			/* 69 */ case 69:
						SoundPlayer.cinitclone();
						return;
			/* 70 */ case 70:
						HarvestTask.cinitclone();
						return;
			/* 71 */ case 71:
						ConnectionWatchdog.cinitclone();
						return;
			/* 72 */ case 72:
						SettingsSync.cinitclone();
						return;
			/* 73 */ case 73:
						EmotionTimerE.cinitclone();
						return;
			/* 74 */ case 74:
						PackedResources.cinitclone();
						return;
			/* 75 */ case 75:
						GameMap.cinitclone();
						return;
			/* 76 */ case 76:
						GridCursor.cinitclone();
						return;
			/* 77 */ case 77:
						taigame0dhd1111.cinitclone();
						return;
			/* 78 */ case 78:
						GameUtil.cinitclone();
						return;
			/* 79 */ case 79:
						Animation.cinitclone();
						return;
			/* 80 */ case 80:
						CardTableScreen.cinitclone();
						return;
			/* 81 */ case 81:
						LoadState.cinitclone();
						return;
			/* 82 */ case 82:
						SplashScreen2.cinitclone();
						return;
			/* 83 */ case 83:
						NpcEventSearch.cinitclone();
						return;
			/* 84 */ case 84:
						taigame0dcx55.cinitclone();
						return;
			/* 85 */ case 85:
						taigame0dhd22.cinitclone();
						return;
			/* 86 */ case 86:
						SequenceRunner.cinitclone();
						return;
			/* 87 */ case 87:
						Creature.cinitclone();
						return;
			/* 88 */ case 88:
						hienthi.cinitclone();
						return;
			/* 89 */ case 89:
						Strings.cinitclone();
						return;
			/* 90 */ case 90:
						AutoChatter.cinitclone();
						return;
			/* 91 */ case 91:
						bikenvnxuluongao.cinitclone();
						return;
			/* 92 */ case 92:
						ChoiceMenu.cinitclone();
						return;
			/* 93 */ case 93:
						LayoutRoom.cinitclone();
						return;
			/* 94 */ case 94:
						PacketSender.cinitclone();
						return;
			/* 95 */ case 95:
						SpeechBubble.cinitclone();
						return;
			/* 96 */ case 96:
						ServerPacketHandler.cinitclone();
						return;
			/* 97 */ case 97:
						RuntimeValues.cinitclone();
						return;
			/* 98 */ case 98:
						SyncTask.cinitclone();
						return;
			/* 99 */ case 99:
						UpdateChecker.cinitclone();
						return;
			/* 100 */ case 100:
						EmotionTimerC.cinitclone();
						return;
			/* 101 */ case 101:
						taigame0dcx66.cinitclone();
						return;
			/* 102 */ case 102:
						ItemDiscardTask.cinitclone();
						return;
			/* 103 */ case 103:
						AutoMessenger.cinitclone();
						return;
			/* 104 */ case 104:
						NickRotationTask.cinitclone();
						return;
			/* 105 */ case 105:
						Camera.cinitclone();
						return;
			/* 106 */ case 106:
						NetworkClient.cinitclone();
						return;
			/* 107 */ case 107:
						SessionData.cinitclone();
						return;
			/* 108 */ case 108:
						ViewCache.cinitclone();
						return;
			/* 109 */ case 109:
						LevelSelectScreen.cinitclone();
						return;
			/* 110 */ case 110:
						EmotionTimerA.cinitclone();
						return;
			/* 111 */ case 111:
						DrawableBase.cinitclone();
						return;
			/* 112 */ case 112:
						RummyTable.cinitclone();
						return;
			/* 113 */ case 113:
						PacketDispatcher.cinitclone();
						return;
			/* 114 */ case 114:
						InfoScreen.cinitclone();
						return;
			/* 115 */ case 115:
						NpcSearcher.cinitclone();
						return;
			/* 116 */ case 116:
						AutoAction.cinitclone();
						return;
			/* 117 */ case 117:
						ItemSweepTask.cinitclone();
						return;
			/* 118 */ case 118:
						LandView.cinitclone();
						return;
			/* 119 */ case 119:
						Globals.cinitclone();
						return;
			/* 120 */ case 120:
						MessageDispatcher.cinitclone();
						return;
			/* 121 */ case 121:
						taigame0dcx1212.cinitclone();
						return;
			/* 122 */ case 122:
						theme.cinitclone();
						return;
			/* 123 */ case 123:
						LobbyMessageHandler.cinitclone();
						return;
			/* 124 */ case 124:
						AvatarScreen.cinitclone();
						return;
			/* 125 */ case 125:
						GameScreen2.cinitclone();
						return;
			/* 126 */ case 126:
						GameFlow.cinitclone();
						return;
			/* 127 */ case 127:
						MapScreen.cinitclone();
						return;
			/* 128 */ case 128:
						Whip.cinitclone();
						return;
			/* 129 */ case 129:
						text.cinitclone();
						return;
			/* 130 */ case 130:
						ServerPacketHandler2.cinitclone();
						return;
			/* 131 */ case 131:
						MessageFilter.cinitclone();
						return;
			/* 132 */ case 132:
						taigame0dcxx.cinitclone();
						return;
			/* 133 */ case 133:
						DataTable.cinitclone();
						return;
			/* 134 */ case 134:
						taigame0dcx44.cinitclone();
						return;
			/* 135 */ case 135:
						GameMenu.cinitclone();
						return;
			/* 136 */ case 136:
						ShopPacketSender.cinitclone();
						return;
			/* 137 */ case 137:
						Session.cinitclone();
						return;
			/* 138 */ case 138:
						MessageDispatcher2.cinitclone();
						return;
			/* 139 */ case 139:
						taigame0dhd66.cinitclone();
						return;
			/* 140 */ case 140:
						PacketHandler.cinitclone();
						return;
			/* 141 */ case 141:
						bchat.cinitclone();
						return;
			/* 142 */ case 142:
						ScrollList2.cinitclone();
						return;
			/* 143 */ case 143:
						ScrollBar.cinitclone();
						return;
			/* 144 */ case 144:
						RetryTask.cinitclone();
						return;
			/* 145 */ case 145:
						AutoTaskRunner.cinitclone();
						return;
			/* 146 */ case 146:
						FieldMenu.cinitclone();
						return;
			/* 147 */ case 147:
						taigame0dcx77.cinitclone();
						return;
			/* 148 */ case 148:
						MovingActor.cinitclone();
						return;
			/* 149 */ case 149:
						Pet.cinitclone();
						return;
			/* 150 */ case 150:
						Controller.cinitclone();
						return;
			/* 151 */ case 151:
						LabelStrings.cinitclone();
						return;
			/* 152 */ case 152:
						wapviphack2.cinitclone();
						return;
			/* 153 */ case 153:
						CommandSender.cinitclone();
						return;
			/* 154 */ case 154:
						MenuListScreen.cinitclone();
						return;
			/* 155 */ case 155:
						Player2.cinitclone();
						return;
			/* 156 */ case 156:
						AutoPlayer.cinitclone();
						return;
			/* 157 */ case 157:
						FarmStrings.cinitclone();
						return;
			/* 158 */ case 158:
						RemoteConfigFetcher.cinitclone();
						return;
			/* 159 */ case 159:
						RemoteValueLoader.cinitclone();
						return;
			/* 160 */ case 160:
						Client.cinitclone();
						return;
			/* 161 */ case 161:
						ActionSender.cinitclone();
						return;
			/* 162 */ case 162:
						wapviphack3.cinitclone();
						return;
			/* 163 */ case 163:
						SpeedLightForm.cinitclone();
						return;
			/* 164 */ case 164:
						Inventory.cinitclone();
						return;
			/* 165 */ case 165:
						autoav.cinitclone();
						return;
			/* 166 */ case 166:
						wapviphack1.cinitclone();
						return;
			/* 167 */ case 167:
						AccountScreen.cinitclone();
						return;
			/* 168 */ case 168:
						KnightBoardScreen.cinitclone();
						return;
			/* 169 */ case 169:
						MenuBuilder2.cinitclone();
				case 170:
					break;
		}
	}
	
	public final void clears(int i)
	{
		switch (i) {
			case 0:
				taigame0dhd55.clears();
				return;
			case 1:
				AutoTendTask.clears();
				return;
			case 2:
				EmotionTimerB.clears();
				return;
			case 3:
				TableMessageHandler.clears();
				return;
			case 4:
				MessageDialog.clears();
				return;
			case 5:
				Enemy.clears();
				return;
			case 6:
				TutorialScreen.clears();
				return;
			case 7:
				OptionsAction.clears();
				return;
			case 8:
				taigame0dcx33.clears();
				return;
			case 9:
				EmotionTimerD.clears();
				return;
			case 10:
				ChatFilter.clears();
				return;
			case 11:
				taigame0dcx99.clears();
				return;
			case 12:
				AutoSettingsScreen.clears();
				return;
			case 13:
				taigame0dcx88.clears();
				return;
			case 14:
				NumberLabel.clears();
				return;
			case 15:
				MenuAction3.clears();
				return;
			case 16:
				GameCore.clears();
				return;
			case 17:
				GameMidlet.clears();
				return;
			case 18:
				iT.clears();
				return;
			case 19:
				taigame0dtxt.clears();
				return;
			case 20:
				WheelScreen.clears();
				return;
			case 21:
				taigame0dhd33.clears();
				return;
			case 22:
				Panel.clears();
				return;
			case 23:
				ParticleEffect.clears();
				return;
			case 24:
				BaseCanvas.clears();
				return;
			case 25:
				SharedCache.clears();
				return;
			case 26:
				RotateSettingMenu.clears();
				return;
			case 27:
				Scale.clears();
				return;
			case 28:
				ScrollTextScreen.clears();
				return;
			case 29:
				RepeatTask.clears();
				return;
			case 30:
				UrlEncoder.clears();
				return;
			case 31:
				GameData.clears();
				return;
			case 32:
				ImageCache.clears();
				return;
			case 33:
				ResponseWaiter.clears();
				return;
			case 34:
				ChatManager.clears();
				return;
			case 35:
				GameUtil2.clears();
				return;
			case 36:
				StaticStore.clears();
				return;
			case 37:
				TransferAmountMenu.clears();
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
				ScrollPopup.clears();
				return;
			case 43:
				taigame0dhd1212.clears();
				return;
			case 44:
				TextPanel.clears();
				return;
			case 45:
				ItemGridMenu.clears();
				return;
			case 46:
				Flags.clears();
				return;
			case 47:
				KeyEntryScreen.clears();
				return;
			case 48:
				taigame0dhd99.clears();
				return;
			case 49:
				BoardScreen.clears();
				return;
			case 50:
				ChatWatcher.clears();
				return;
			case 51:
				RoomSelectScreen.clears();
				return;
			case 52:
				InputScreen.clears();
				return;
			case 53:
				SplashScreen.clears();
				return;
			case 54:
				BattleScreen.clears();
				return;
			case 55:
				ScreenFade.clears();
				return;
			case 56:
				MapObject.clears();
				return;
			case 57:
				ScrollList.clears();
				return;
			case 58:
				hieuung.clears();
				return;
			case 59:
				PacketHandler2.clears();
				return;
			case 60:
				PeriodicUpdater.clears();
				return;
			case 61:
				FriendList.clears();
				return;
			case 62:
				PickScreen.clears();
				return;
			case 63:
				ScoreBoard.clears();
				return;
			case 64:
				taigame0dhd111.clears();
				return;
			case 65:
				BitmapFont.clears();
				return;
			case 66:
				HintFinder.clears();
				return;
			case 67:
				GameScreen.clears();
				return;
			case 68:
				ListScreen.clears();
				return;
			case 69:
				SoundPlayer.clears();
				return;
			case 70:
				HarvestTask.clears();
				return;
			case 71:
				ConnectionWatchdog.clears();
				return;
			case 72:
				SettingsSync.clears();
				return;
			case 73:
				EmotionTimerE.clears();
				return;
			case 74:
				PackedResources.clears();
				return;
			case 75:
				GameMap.clears();
				return;
			case 76:
				GridCursor.clears();
				return;
			case 77:
				taigame0dhd1111.clears();
				return;
			case 78:
				GameUtil.clears();
				return;
			case 79:
				Animation.clears();
				return;
			case 80:
				CardTableScreen.clears();
				return;
			case 81:
				LoadState.clears();
				return;
			case 82:
				SplashScreen2.clears();
				return;
			case 83:
				NpcEventSearch.clears();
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
				Creature.clears();
				return;
			case 88:
				hienthi.clears();
				return;
			case 89:
				Strings.clears();
				return;
			case 90:
				AutoChatter.clears();
				return;
			case 91:
				bikenvnxuluongao.clears();
				return;
			case 92:
				ChoiceMenu.clears();
				return;
			case 93:
				LayoutRoom.clears();
				return;
			case 94:
				PacketSender.clears();
				return;
			case 95:
				SpeechBubble.clears();
				return;
			case 96:
				ServerPacketHandler.clears();
				return;
			case 97:
				RuntimeValues.clears();
				return;
			case 98:
				SyncTask.clears();
				return;
			case 99:
				UpdateChecker.clears();
				return;
			case 100:
				EmotionTimerC.clears();
				return;
			case 101:
				taigame0dcx66.clears();
				return;
			case 102:
				ItemDiscardTask.clears();
				return;
			case 103:
				AutoMessenger.clears();
				return;
			case 104:
				NickRotationTask.clears();
				return;
			case 105:
				Camera.clears();
				return;
			case 106:
				NetworkClient.clears();
				return;
			case 107:
				SessionData.clears();
				return;
			case 108:
				ViewCache.clears();
				return;
			case 109:
				LevelSelectScreen.clears();
				return;
			case 110:
				EmotionTimerA.clears();
				return;
			case 111:
				DrawableBase.clears();
				return;
			case 112:
				RummyTable.clears();
				return;
			case 113:
				PacketDispatcher.clears();
				return;
			case 114:
				InfoScreen.clears();
				return;
			case 115:
				NpcSearcher.clears();
				return;
			case 116:
				AutoAction.clears();
				return;
			case 117:
				ItemSweepTask.clears();
				return;
			case 118:
				LandView.clears();
				return;
			case 119:
				Globals.clears();
				return;
			case 120:
				MessageDispatcher.clears();
				return;
			case 121:
				taigame0dcx1212.clears();
				return;
			case 122:
				theme.clears();
				return;
			case 123:
				LobbyMessageHandler.clears();
				return;
			case 124:
				AvatarScreen.clears();
				return;
			case 125:
				GameScreen2.clears();
				return;
			case 126:
				GameFlow.clears();
				return;
			case 127:
				MapScreen.clears();
				return;
			case 128:
				Whip.clears();
				return;
			case 129:
				text.clears();
				return;
			case 130:
				ServerPacketHandler2.clears();
				return;
			case 131:
				MessageFilter.clears();
				return;
			case 132:
				taigame0dcxx.clears();
				return;
			case 133:
				DataTable.clears();
				return;
			case 134:
				taigame0dcx44.clears();
				return;
			case 135:
				GameMenu.clears();
				return;
			case 136:
				ShopPacketSender.clears();
				return;
			case 137:
				Session.clears();
				return;
			case 138:
				MessageDispatcher2.clears();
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
				ScrollList2.clears();
				return;
			case 143:
				ScrollBar.clears();
				return;
			case 144:
				RetryTask.clears();
				return;
			case 145:
				AutoTaskRunner.clears();
				return;
			case 146:
				FieldMenu.clears();
				return;
			case 147:
				taigame0dcx77.clears();
				return;
			case 148:
				MovingActor.clears();
				return;
			case 149:
				Pet.clears();
				return;
			case 150:
				Controller.clears();
				return;
			case 151:
				LabelStrings.clears();
				return;
			case 152:
				wapviphack2.clears();
				return;
			case 153:
				CommandSender.clears();
				return;
			case 154:
				MenuListScreen.clears();
				return;
			case 155:
				Player2.clears();
				return;
			case 156:
				AutoPlayer.clears();
				return;
			case 157:
				FarmStrings.clears();
				return;
			case 158:
				RemoteConfigFetcher.clears();
				return;
			case 159:
				RemoteValueLoader.clears();
				return;
			case 160:
				Client.clears();
				return;
			case 161:
				ActionSender.clears();
				return;
			case 162:
				wapviphack3.clears();
				return;
			case 163:
				SpeedLightForm.clears();
				return;
			case 164:
				Inventory.clears();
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
				KnightBoardScreen.clears();
				return;
			case 169:
				MenuBuilder2.clears();
			case 170:
				break;
		}
	}
}
