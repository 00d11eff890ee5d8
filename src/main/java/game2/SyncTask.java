package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

public final class SyncTask implements Callback, Runnable {
  private static boolean finishedFlag;
  public static boolean running;

  public final void run2() {
    if (running) {
      return;
    }

    (new Thread(this)).start();
  }

  public final void run() {
    running = true;
    boolean tookAction = false;
    int landIndex = LandView.currentLandId;
    int plotCount = LandView.plots.size();
    int itemCount = LandView.crops.size();
    GameUtil.tryUseItem( (int)123, (int)plotCount, (int)1);
    GameUtil.tryUseItem( (int)124, (int)plotCount, (int)1);
    GameUtil.tryUseItem( (int)121, (int)itemCount, (int)1);
    GameUtil.tryUseItem( (int)120, (int)itemCount, (int)1);
    Vector submitCandidates = new Vector();
    Vector harvestCandidates = new Vector();
    ConstructionMarker cell;
    if (GameMidlet.player.turnId == LandView.currentLandId) {
      if (LandView.cityState.messageCount > 0) {
        CommandSender.getInstance().sendQueued();
      }

      if (LandView.pendingCount > 0) {
        LandView.getInstance().refresh();
        if (LandView.idleTicks <= 0) {
          LandView.getInstance().setState((int)2);
        }

        ItemGridMenu.getInstance().dismiss();
      }
    }

    int i;
    for(i = 0; i < plotCount || i < itemCount; ++i) {
      if (i < plotCount) {
        cell = (ConstructionMarker)LandView.plots.elementAt(i);
        if (cell.slotIndex < 5) {
          if (cell.alignX != 37 && cell.alignX != 123) {
            if (cell.level == 2) {
              cell.alignX = 123;
            } else {
              cell.alignX = 37;
            }

            cell.visible = false;
            GameMap.tileIds[cell.targetY * GameMap.mapWidth + cell.targetX] = (short)cell.alignX;
          }

          Client.getInstance().sendAction(landIndex, i, 100);
          if (cell.selected) {
            Client.getInstance().sendAction(landIndex, i, 123);
          }

          if (cell.upgradable) {
            Client.getInstance().sendAction(landIndex, i, 124);
          }
        }

        if (cell.buildingId != -1 && cell.buildProgress < 100 && GameData.getItemDef(cell.buildingId).hours * 60 - 30 < cell.remainingSeconds && cell.remainingSeconds < GameData.getItemDef(cell.buildingId).hours * 60 + 15) {
          submitCandidates.addElement(cell);
        }
      }

      if (i < itemCount) {
        Crop crop = (Crop)LandView.crops.elementAt(i);
        if (crop.reversed) {
          int feedItemId;
          switch(crop.typeId) {
          case 50:
            feedItemId = 117;
            break;
          case 51:
            feedItemId = 118;
            break;
          case 52:
            feedItemId = 118;
            break;
          case 53:
            feedItemId = 119;
            break;
          case 54:
            feedItemId = 116;
            break;
          case 55:
            feedItemId = 118;
            break;
          case 56:
            feedItemId = 117;
            break;
          default:
            feedItemId = -1;
          }

          if (feedItemId != -1) {
            GameUtil.tryUseItem( (int)feedItemId, (int)(itemCount * 3), (int)1);
            Client.getInstance().sendAction(landIndex, crop.cropId, feedItemId);
            crop.bubble = new SpeechBubble( (int)25, Strings.feedMessages[0][1], (byte)0);
            crop.bubble.setPosition(crop.posX, crop.posY - 45);
          } else {
            crop.bubble = new SpeechBubble( (int)25, Strings.feedMessages[0][3], (byte)0);
            crop.bubble.setPosition(crop.posX, crop.posY - 45);
          }
        }

        if (crop.targeted[0]) {
          Client.getInstance().sendAction(landIndex, crop.cropId, 121);
        }

        if (crop.targeted[1]) {
          Client.getInstance().sendAction(landIndex, crop.cropId, 120);
        }

        if (crop.elapsedMinutes > GameData.getCropDef(crop.typeId).growHours * 60 - 15 && crop.progress < 100) {
          harvestCandidates.addElement(crop);
        }
      }
    }

    int index;
    if (!submitCandidates.isEmpty()) {
      i = submitCandidates.size();
      int[] countdown = new int[i];
      GameUtil.tryUseItem( (int)111, (int)i, (int)1);

      do {
        for(index = 0; index < i; ++index) {
          cell = (ConstructionMarker)submitCandidates.elementAt(index);
          if (cell.slotIndex < 6 && cell.buildingId != -1 && cell.buildProgress > 0 && cell.buildProgress < 100 && countdown[index] != cell.buildProgress) {
            countdown[index] = cell.buildProgress;
            Flags.pendingUnits = true;
            Client.getInstance().sendAction(landIndex, index, 111);
          }
        }

        if (!Flags.pendingUnits) {
          break;
        }

        // wait up to 20 seconds for the server to answer
        long startTime = System.currentTimeMillis();
        while (Flags.pendingUnits) {
          GameUtil.sleep( (long)10);
          if (System.currentTimeMillis() - startTime >= 20000L) {
            running = false;
            Flags.pendingUnits = false;
            MenuBuilder2.showMenu(Strings.dialogButtons[2], Strings.stealErrorMessages[1], new ResetAction2());
            return;
          }
        }

        GameUtil.tryUseItem( (int)111, (int)i, (int)1);
      } while(true);
    }

    if (!harvestCandidates.isEmpty()) {
      i = harvestCandidates.size();
      GameUtil.tryUseItem( (int)122, (int)i, (int)1);

      do {
        for(index = 0; index < i; ++index) {
          Crop crop = (Crop)harvestCandidates.elementAt(index);
          if (crop.progress < 100) {
            Flags.pendingCrops = true;
            Client.getInstance().sendAction(landIndex, crop.cropId, 122);
          }
        }

        if (!Flags.pendingCrops) {
          break;
        }

        long startTime = System.currentTimeMillis();
        while (Flags.pendingCrops) {
          GameUtil.sleep( (long)10);
          if (System.currentTimeMillis() - startTime >= 20000L) {
            running = false;
            Flags.pendingCrops = false;
            MenuBuilder2.showMenu(Strings.dialogButtons[2], Strings.stealErrorMessages[1], new ResetAction2());
            return;
          }
        }

        GameUtil.tryUseItem( (int)122, (int)i, (int)1);
      } while(true);
    }

    if (GameMidlet.player.turnId == landIndex) {
      NotificationTask notificationTask = new NotificationTask();
      notificationTask.run2();

      for(i = 0; i < plotCount; ++i) {
        cell = (ConstructionMarker)LandView.plots.elementAt(i);
        if (cell.slotIndex == 5) {
          Flags.pendingCollect = true;
          Client.getInstance().sendCollect(landIndex, i);
          tookAction = true;
        }
      }

      if (Flags.pendingCollect) {
        long startTime = System.currentTimeMillis();
        while (Flags.pendingCollect) {
          GameUtil.sleep( (long)10);
          if (System.currentTimeMillis() - startTime >= 20000L) {
            running = false;
            Flags.pendingCollect = false;
            MenuBuilder2.showMenu(Strings.dialogButtons[2], Strings.stealErrorMessages[1], new ResetAction2());
            return;
          }
        }
      }
    }

    running = false;
    if (tookAction) {
      MenuBuilder2.showMenu(Strings.dialogButtons[2], Strings.actionProgressMessages[1][4], new ServerListTask());
    } else {
      GameCore.showMessage(Strings.actionProgressMessages[1][6]);
    }

    if (!finishedFlag) {
    }

  }

  public static void cinitclone() {
    finishedFlag = false;
    running = false;
    return;
  }

  public static void clears() {
    finishedFlag = false;
    running = false;
    return;
  }

  static {
    Static.regClass( (int)98);
    cinitclone();
  }
}
