/*
 * Background routine that runs a full care pass over the current land. run2 refuses to start while
 * a pass is running or when LandView rejects the land; otherwise it starts a thread on run. run
 * snapshots the land's plots and entities and sends per-plot and per-entity actions to the server.
 * It then resends actions for items near maturity, and each batch waits on a Flags field that
 * other code must clear. Every exit path resets running, so a later run2 can start again.
 */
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
    if (LandView.refuseOffLand()) {
      return;
    }

    (new Thread(this)).start();
  }

  public final void run() {
    running = true;
    boolean tookAction = false;
    int landIndex = LandView.currentLandId;
    // The counts are fixed here, so plots or entities added while the thread runs are not visited.
    int plotCount = LandView.plots.size();
    int itemCount = LandView.entities.size();
    GameUtil.tryUseItem(123, plotCount, 1);
    GameUtil.tryUseItem(124, plotCount, 1);
    GameUtil.tryUseItem(121, itemCount, 1);
    GameUtil.tryUseItem(120, itemCount, 1);
    Vector submitCandidates = new Vector();
    Vector harvestCandidates = new Vector();
    ConstructionMarker cell;
    // Queued commands and pending packages are handled only on the player's own land.
    if (GameMidlet.player.id == LandView.currentLandId) {
      if (LandView.cityState.bubbleCount > 0) {
        CommandSender.getInstance().sendQueued();
      }

      if (LandView.pendingCount > 0) {
        LandView.getInstance().showPackages();
        if (LandView.pendingMailCount <= 0) {
          LandView.getInstance().onCommand(2);
        }

        ItemGridMenu.getInstance().hide();
      }
    }

    int i;
    // One loop walks both lists up to the longer one, guarding each index separately.
    for(i = 0; i < plotCount || i < itemCount; ++i) {
      if (i < plotCount) {
        cell = (ConstructionMarker)LandView.plots.elementAt(i);
        if (cell.stage < 5) {
          // Plots below stage 5 get their tile code set from soil type, 123 for soil type 2 and 37
          // otherwise, and the map tile is rewritten, unless the tile already holds either code.
          if (cell.tileCode != 37 && cell.tileCode != 123) {
            if (cell.soilType == 2) {
              cell.tileCode = 123;
            } else {
              cell.tileCode = 37;
            }

            cell.needsWater = false;
            GameMap.tiles[cell.tileY * GameMap.columns + cell.tileX] = (short)cell.tileCode;
          }

          Client.getInstance().sendPlotAction(landIndex, i, 100);
          if (cell.hasPests) {
            Client.getInstance().sendPlotAction(landIndex, i, 123);
          }

          if (cell.hasWeeds) {
            Client.getInstance().sendPlotAction(landIndex, i, 124);
          }
        }

        // A plot is queued when its grow time falls within 30 minutes before to 15 minutes after
        // its crop's growHours. For example, 2 hours gives 90 < growTime < 135.
        if (cell.cropId != -1 && cell.moisture < 100 && GameData.findCrop(cell.cropId).growHours * 60 - 30 < cell.growTime && cell.growTime < GameData.findCrop(cell.cropId).growHours * 60 + 15) {
          submitCandidates.addElement(cell);
        }
      }

      if (i < itemCount) {
        Crop crop = (Crop)LandView.entities.elementAt(i);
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

          // Entity types without a mapped item get a different bubble and no server action.
          if (feedItemId != -1) {
            GameUtil.tryUseItem(feedItemId, itemCount * 3, 1);
            Client.getInstance().sendPlotAction(landIndex, crop.id, feedItemId);
            crop.bubble = new SpeechBubble(25, FarmStrings.feedMessages[0][1], (byte)0);
            crop.bubble.setPosition(crop.posX, crop.posY - 45);
          } else {
            crop.bubble = new SpeechBubble(25, FarmStrings.feedMessages[0][3], (byte)0);
            crop.bubble.setPosition(crop.posX, crop.posY - 45);
          }
        }

        if (crop.needs[0]) {
          Client.getInstance().sendPlotAction(landIndex, crop.id, 121);
        }

        if (crop.needs[1]) {
          Client.getInstance().sendPlotAction(landIndex, crop.id, 120);
        }

        // Entities are queued once elapsed time passes their score in hours minus 15 minutes,
        // while progress stays below 100.
        if (crop.elapsedMinutes > GameData.getItemInfo(crop.typeId).score * 60 - 15 && crop.progress < 100) {
          harvestCandidates.addElement(crop);
        }
      }
    }

    int index;
    if (!submitCandidates.isEmpty()) {
      i = submitCandidates.size();
      // countdown remembers the moisture last sent for each candidate, so a plot is resent only
      // after its moisture changes. Because countdown starts at 0 and moisture must be above 0,
      // the first pass sends every eligible plot.
      int[] countdown = new int[i];
      GameUtil.tryUseItem(111, i, 1);

      do {
        for(index = 0; index < i; ++index) {
          cell = (ConstructionMarker)submitCandidates.elementAt(index);
          if (cell.stage < 6 && cell.cropId != -1 && cell.moisture > 0 && cell.moisture < 100 && countdown[index] != cell.moisture) {
            countdown[index] = cell.moisture;
            Flags.pendingUnits = true;
            Client.getInstance().sendPlotAction(landIndex, LandView.plots.indexOf(cell), 111);
          }
        }

        // The batch repeats until a pass sends nothing.
        if (!Flags.pendingUnits) {
          break;
        }

        // wait up to 20 seconds for the server to answer
        long startTime = System.currentTimeMillis();
        // Polls every 10 ms until the flag clears. After 20 seconds it clears running and the
        // flag, shows an error menu and ends the pass.
        while (Flags.pendingUnits) {
          GameUtil.sleep(10);
          if (System.currentTimeMillis() - startTime >= 20000L) {
            running = false;
            Flags.pendingUnits = false;
            MenuBuilder2.showMenu(FarmStrings.dialogButtons[2], FarmStrings.stealErrorMessages[1], new ResetAction2());
            return;
          }
        }

        GameUtil.tryUseItem(111, i, 1);
      } while(true);
    }

    if (!harvestCandidates.isEmpty()) {
      i = harvestCandidates.size();
      GameUtil.tryUseItem(122, i, 1);

      do {
        for(index = 0; index < i; ++index) {
          Crop crop = (Crop)harvestCandidates.elementAt(index);
          // Unlike the plot batch, every crop still below 100 progress is resent on each pass.
          if (crop.progress < 100) {
            Flags.pendingCrops = true;
            Client.getInstance().sendPlotAction(landIndex, crop.id, 122);
          }
        }

        if (!Flags.pendingCrops) {
          break;
        }

        long startTime = System.currentTimeMillis();
        while (Flags.pendingCrops) {
          GameUtil.sleep(10);
          if (System.currentTimeMillis() - startTime >= 20000L) {
            running = false;
            Flags.pendingCrops = false;
            MenuBuilder2.showMenu(FarmStrings.dialogButtons[2], FarmStrings.stealErrorMessages[1], new ResetAction2());
            return;
          }
        }

        GameUtil.tryUseItem(122, i, 1);
      } while(true);
    }

    if (GameMidlet.player.id == landIndex) {
      NotificationTask notificationTask = new NotificationTask();
      notificationTask.run2();

      for(i = 0; i < plotCount; ++i) {
        cell = (ConstructionMarker)LandView.plots.elementAt(i);
        // Only stage 5 plots on the player's own land are collected. Only this step sets
        // tookAction, which chooses the closing menu over a plain message.
        if (cell.stage == 5) {
          Flags.pendingCollect = true;
          Client.getInstance().requestHarvest(landIndex, i);
          tookAction = true;
        }
      }

      if (Flags.pendingCollect) {
        long startTime = System.currentTimeMillis();
        while (Flags.pendingCollect) {
          GameUtil.sleep(10);
          if (System.currentTimeMillis() - startTime >= 20000L) {
            running = false;
            Flags.pendingCollect = false;
            MenuBuilder2.showMenu(FarmStrings.dialogButtons[2], FarmStrings.stealErrorMessages[1], new ResetAction2());
            return;
          }
        }
      }
    }

    running = false;
    if (tookAction) {
      MenuBuilder2.showMenu(FarmStrings.dialogButtons[2], FarmStrings.actionProgressMessages[1][4], new ServerListTask());
    } else {
      GameCore.showMessage(FarmStrings.actionProgressMessages[1][6]);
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
    Static.regClass(98);
    cinitclone();
  }
}
