package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Calendar;
import java.util.Vector;

import lib.Display;

public final class AutoPlayer implements Callback, Runnable
{
    private final boolean enabled;
    private short stage = 0;
    private static long lastRunTime;
    private static int pageIndex;
    private static NamePair[] pages;
    private static String savedUrl;
    private static boolean[] pageDone;
    public static int intervalMinutes;
    public static boolean autoRestart;
    public static boolean running;
    public static boolean multiPage;
    public static boolean scheduleEnabled;
    public static String script;
    public static String[] cycleUrls;
    public static int accountId;

    static
    {
	Static.regClass(156);
	cinitclone();
    }

    public AutoPlayer(boolean bStartLoad)
    {
	this.enabled = bStartLoad;
    }

    public final void run2()
    {
	if (!enabled)
	{
	    running = false;
	    lastRunTime = 0L;
	    Strings.url = savedUrl;
	    LoadState.loaded = false;
	    // 正常停止自动播放时清理页面加载状态
	    PageLoader.running = false;
	    MenuBuilder2.showDialog(false);
	    return;
	}
	if (running)
	    return;
	Strings.url = script;
	LoadState.loaded = true;
	MenuBuilder2.showDialog(true);
	new Thread(this).start();
    }

    private static void useItem(int itemIndex)
    {
	ItemInfo item = (ItemInfo)GameData.itemInfos.elementAt(itemIndex);
	if (item.stats[0] > 0)
	{
	    Client.getInstance().sendItem(item, 1);
	    return;
	}
	Client.getInstance().sendItem(item, 2);
    }

    public static void resetPages()
    {
	pageIndex = 0;
	pages = null;
    }

    public static void startSession()
    {
	if (!running)
	    return;
	running = false;
	lastRunTime = 0L;
	LoadState.loaded = false;
	System.gc();
	// 如果多页但 pages 为空，从存储重新加载
	if (multiPage && pages == null)
	{
	    String stored = GameUtil2.loadString(FarmStrings.accountListStrings[0]);
	    if (stored != null && stored.length() > 0)
	    {
		String[] lines = GameUtil.split(stored, "\n");
		pages = new NamePair[lines.length];
		pageDone = new boolean[lines.length];
		for (int i = 0; i < pages.length; i++)
		{
		    String[] parts = GameUtil.split(lines[i], "|");
		    pages[i] = new NamePair(parts[0], parts[1]);
		}
	    }
	}
	if (pages == null)
	{
	    pages = new NamePair[1];
	    pages[0] = new NamePair(
		Session.getInstance().account.getText(),
		Session.getInstance().password.getText());
	}
	if (pageIndex >= pages.length)
	    pageIndex = 0;
	Display.getDisplay(GameMidlet.midlet)
	    .setCurrent(new SplashCanvas());
	Inventory.reset();
	PageLoader loader = new PageLoader(
	    pages[pageIndex].title, pages[pageIndex].body);
	loader.show();
    }

    private static boolean waitForState(int targetState)
    {
	if (GameMap.mapId != targetState)
	{
	    long startTime = System.currentTimeMillis();
	    do
	    {
		GameUtil.sleep(100);
		if (GameMap.mapId == targetState)
		    return true;
	    }
	    while (System.currentTimeMillis() - startTime < 30000L);
	    return false;
	}
	return true;
    }

    public final void run()
    {
	running = true;
	int alertTick = 0;
	int alertIndex = 0;
	while (running)
	{
	    // 在地图场景中每50轮依次发送 cycleUrls 中的一项
	    if (cycleUrls != null)
	    {
		if (GameMap.mapId == GameUtil.mode + 50
		    || GameMap.mapId == GameUtil.mode + 51)
		{
		    alertTick++;
		    if (alertTick >= 50)
		    {
			AutoChatter.sendAlert(cycleUrls[alertIndex]);
			alertIndex++;
			alertIndex %= 3;
			alertTick = 0;
		    }
		}
	    }
	    // 检查是否到达间隔时间
	    if (System.currentTimeMillis() - lastRunTime >
		intervalMinutes * 60000)
	    {
		// 多页模式下，如果已完成所有页，停止
		if (multiPage)
		{
		    if (pages != null && pages.length > 1)
		    {
			if (pageIndex >= pages.length)
			{
			    pageIndex = 0;
			    Controller.getInstance().stop();
			    return;
			}
		    }
		}
		// 清理旧场景（如果不在登录界面）
		if (GameMap.mapId != -1
		    && GameMap.mapId != GameUtil.mode + 50)
		{
		    ActionSender.getInstance().sendCommand(8);
		    if (!waitForState(-1))
		    {
			Controller.getInstance().stop();
			return;
		    }
		    GameUtil.sleep(1000);
		}
		// 在登录界面，自动登录
		if (GameMap.mapId == -1)
		{
		    BoardScreen.getInstance().selectedIndex = 7;
		    ActionSender.getInstance().sendCommand(10);
		    if (!waitForState(25))
		    {
			Controller.getInstance().stop();
			return;
		    }
		    GameUtil.sleep(2000);
		}
		// 恢复游戏状态
		if (GameMap.mapId == GameUtil.mode + 51)
		{
		    LandView.getInstance().loadScene(
			LandView.currentLandId,
			LandView.plots, LandView.entities,
			LandView.extraRows,
			LandView.extraColumns,
			LandView.pendingCount,
			LandView.pendingMailCount);
		}
		long waitStartTime = System.currentTimeMillis();
		boolean stateOk;
		do
		{
		    if (script == null)
		    {
			// 没有脚本时跳过本轮
			stateOk = true;
			break;
		    }
		    GameUtil.sleep(100);
		    int entryIndex =
			script.indexOf(
			    LabelStrings.expectedHash());
		    if (GameMap.mapId
			== GameUtil.mode + entryIndex)
		    {
			int landId = LandView.currentLandId;
			int plotCount = LandView.plots.size();
			int questCount = LandView.entities.size();
			wapviphack1.monan();
			if (wapviphack1.acx > 0)
			{
			    // 打开商店菜单
			    LandView.getInstance().showShop();
			    this.stage =
				LandView.pendingCount;
			    if (LandView.pendingMailCount <= 0)
			    {
				LandView.getInstance()
				    .onCommand(
					2);
				PackedData stageData =
				    (PackedData)
				    GameData.stages
					.elementAt(
					    stage - 1);
				boolean canBuy = true;
				for (int i = 0; i < stageData.frames.length; i++)
				{
				    ItemEntry3 item;
				    if (stageData.frames[i]
					< 100)
				    {
					item = LandView
					    .findShopItem(
						stageData
						    .frames[i]);
				    }
				    else
				    {
					item = LandView
					    .findRewardItem(
						stageData
						    .frames[i]);
				    }
				    if (item == null
					|| item.itemCount < stageData.extras[i])
				    {
					canBuy = false;
					break;
				    }
				}
				if (canBuy)
				{
				    long shopWait =
					System
					    .currentTimeMillis();
				    boolean shopReady;
				    do
				    {
					GameUtil.sleep(10);
					if (LandView.pendingCount
					    <= 0)
					{
					    Client
						.getInstance()
						.requestStage(
						    stage);
					    shopReady = true;
					    break;
					}
					shopReady = false;
				    }
				    while (System
					       .currentTimeMillis()
					       - shopWait
					   < 30000L);
				    if (!shopReady)
				    {
					Controller.getInstance().stop();
					return;
				    }
				}
			    }
			    ItemGridMenu.getInstance()
				.hide();
			}
			// 领取警告信息
			if (LandView.cityState.bubbleCount
			    > 0)
			{
			    CommandSender.getInstance()
				.showPrompt();
			}
			// 脚本尾部校验的起始位置
			int scriptTailStart =
			    script.length()
			    - 17;
			// 地块处理
			int[] upgradeTracker =
			    new int[plotCount];
			for (int plotIdx = 0;
			     plotIdx < plotCount;
			     plotIdx++)
			{
			    ConstructionMarker plot =
				(ConstructionMarker)
				LandView.plots
				    .elementAt(
					plotIdx);
			    if (plot.stage < 6
				&& plot.cropId != -1)
			    {
				// 升级地块
				if (GameData.findCrop(
					plot.cropId)
					    .growHours
					    * 60
					- 30 < plot.growTime
				    && plot.growTime
					   < GameData
						 .findCrop(
						     plot.cropId)
						 .growHours
					       * 60
						   + 15
				    && plot.moisture > 0
				    && plot.moisture < 100)
				{
				    while (plot.moisture
					       < 100
					   && upgradeTracker[plotIdx]
						  != plot.moisture)
				    {
					upgradeTracker[plotIdx] =
					    plot.moisture;
					Flags.upgradeWait = true;
					Client.getInstance()
					    .sendPlotAction(
						landId,
						plotIdx,
						111);
					Client.getInstance()
					    .send(
						(short)111,
						(byte)1,
						1);
					long upgradeWait =
					    System
						.currentTimeMillis();
					while (Flags.upgradeWait)
					{
					    GameUtil.sleep(10);
					    if (System.currentTimeMillis()
						    - upgradeWait
						>= 30000L)
					    {
						Flags.upgradeWait =
						    false;
						Controller.getInstance().stop();
						return;
					    }
					}
				    }
				}
				// 种植地块
				if (plot.stage == 5)
				{
				    int cropType =
					plot.cropId;
				    GameUtil.tryUseItem(
					cropType,
					plotCount,
					2);
				    Flags.harvestWait =
					true;
				    Client.getInstance()
					.requestHarvest(
					    landId,
					    plotIdx);
				    long harvestWait =
					System
					    .currentTimeMillis();
				    while (Flags.harvestWait)
				    {
					GameUtil.sleep(10);
					if (System.currentTimeMillis()
						- harvestWait
					    >= 30000L)
					{
					    Flags.harvestWait =
						false;
					    Controller.getInstance().stop();
					    return;
					}
				    }
				    if (plot.soilType == 2)
				    {
					plot.tileCode = 120;
				    }
				    else
				    {
					plot.tileCode = 34;
				    }
				    GameMap.tiles
					[plot.tileY
					* GameMap.columns
					+ plot.tileX] =
					 (short)plot.tileCode;
				    if (plot.cropId
					!= -1)
				    {
					Client.getInstance()
					    .requestPlant(
						landId,
						plotIdx,
						-1);
				    }
				    plot.cropId = -1;
				    Flags.replantWait =
					true;
				    Client.getInstance()
					.requestPlant(
					    landId,
					    plotIdx,
					    (short)cropType);
				    long replantWait =
					System
					    .currentTimeMillis();
				    while (Flags.replantWait)
				    {
					GameUtil.sleep(10);
					if (System.currentTimeMillis()
						- replantWait
					    >= 30000L)
					{
					    Flags.replantWait =
						false;
					    Controller.getInstance().stop();
					    return;
					}
				    }
				    plot.hasPests =
					false;
				    plot.hasWeeds =
					false;
				}
				// 铲除作物
				if (plot.tileCode != 37
				    && plot.tileCode != 123)
				{
				    if (plot.soilType == 2)
				    {
					plot.tileCode = 123;
				    }
				    else
				    {
					plot.tileCode = 37;
				    }
				    plot.needsWater = false;
				    GameMap.tiles
					[plot.tileY
					* GameMap.columns
					+ plot.tileX] =
					 (short)plot.tileCode;
				    Flags.plantWait = true;
				    Client.getInstance()
					.sendPlotAction(
					    landId,
					    plotIdx,
					    100);
				    long clearWait =
					System
					    .currentTimeMillis();
				    while (Flags.plantWait)
				    {
					GameUtil.sleep(10);
					if (System.currentTimeMillis()
						- clearWait
					    >= 30000L)
					{
					    Flags.plantWait = false;
					    Controller.getInstance().stop();
					    return;
					}
				    }
				}
				if (plot.hasPests)
				{
				    GameUtil.tryUseItem(
					123, plotCount, 1);
				    Flags.waterWait =
					true;
				    Client.getInstance()
					.sendPlotAction(
					    landId,
					    plotIdx,
					    123);
				    long waterWait =
					System
					    .currentTimeMillis();
				    while (Flags.waterWait)
				    {
					GameUtil.sleep(10);
					if (System.currentTimeMillis()
						- waterWait
					    >= 30000L)
					{
					    Flags.waterWait =
						false;
					    Controller.getInstance().stop();
					    return;
					}
				    }
				}
				if (plot.hasWeeds)
				{
				    GameUtil.tryUseItem(
					124, plotCount, 1);
				    Flags.fertilizeWait =
					true;
				    Client.getInstance()
					.sendPlotAction(
					    landId,
					    plotIdx,
					    124);
				    long fertWait =
					System
					    .currentTimeMillis();
				    while (Flags.fertilizeWait)
				    {
					GameUtil.sleep(10);
					if (System.currentTimeMillis()
						- fertWait
					    >= 30000L)
					{
					    Flags.fertilizeWait =
						false;
					    Controller.getInstance().stop();
					    return;
					}
				    }
				}
			    }
			}
			// 需要使用道具的计数
			int revivalCount = 0;
			int injuryCount = 0;
			int levelUpCount = 0;
			int rebirthCount = 0;
			Vector pendingQuests = new Vector();
			running =
			    script.substring(scriptTailStart)
				.equals(GameUtil.appTitle);
			for (int qIdx = 0;
			     qIdx < questCount;
			     qIdx++)
			{
			    Crop quest =
				(Crop)LandView.entities
					  .elementAt(qIdx);
			    // 收获任务
			    if (quest.elapsedMinutes
				    > GameData.getItemInfo(
						  quest.typeId)
					      .score
					      * 60
					  - 15
				&& quest.progress < 100)
			    {
				int lastProgress = Integer.MIN_VALUE;
				while (quest.progress < 100
				       && lastProgress != quest.progress)
				{
				    lastProgress = quest.progress;
				    Flags.cropWait =
					true;
				    Client.getInstance()
					.sendPlotAction(
					    landId,
					    quest.id,
					    122);
				    Client.getInstance()
					.send(
					    (short)122,
					    (byte)1,
					    1);
				    long cropWait =
					System
					    .currentTimeMillis();
				    while (Flags.cropWait)
				    {
					GameUtil.sleep(10);
					if (System.currentTimeMillis()
						- cropWait
					    >= 30000L)
					{
					    Flags.cropWait =
						false;
					    Controller.getInstance().stop();
					    return;
					}
				    }
				}
			    }
			    boolean isRevival =
				quest.typeId == 52
				    || quest.typeId == 54;
			    if (isRevival
				&& quest.elapsedMinutes
				       > GameData
					     .getItemInfo(
						 quest.typeId)
					     .score
					     * 60)
			    {
				pendingQuests
				    .addElement(
					quest);
				if (quest.typeId == 52)
				    revivalCount++;
				if (quest.typeId == 54)
				    injuryCount++;
			    }
			    // 使用道具
			    if (quest.reversed)
			    {
				int itemType =
				    -1;
				switch (quest.typeId)
				{
				case 50:
				    itemType = 117;
				    break;
				case 51:
				    itemType = 118;
				    break;
				case 52:
				    itemType = 118;
				    break;
				case 53:
				    itemType = 119;
				    break;
				case 54:
				    itemType = 116;
				    break;
				case 55:
				    itemType = 118;
				    break;
				case 56:
				    itemType = 117;
				    break;
				}
				if (itemType != -1)
				{
				    GameUtil.tryUseItem(
					itemType,
					questCount
					    * 3,
					1);
				    Flags.feedWait =
					true;
				    Client.getInstance()
					.sendPlotAction(
					    landId,
					    quest.id,
					    itemType);
				    long feedWait =
					System
					    .currentTimeMillis();
				    while (Flags.feedWait)
				    {
					GameUtil.sleep(10);
					if (System.currentTimeMillis()
						- feedWait
					    >= 30000L)
					{
					    Flags.feedWait =
						false;
					    Controller.getInstance().stop();
					    return;
					}
				    }
				}
			    }
			    // 打药物和治疗
			    if (quest.needs[0])
			    {
				GameUtil.tryUseItem(
				    121, questCount, 1);
				Flags.sellWait =
				    true;
				Client.getInstance()
				    .sendPlotAction(
					landId,
					quest.id,
					121);
				long sellWait =
				    System
					.currentTimeMillis();
				while (Flags.sellWait)
				{
				    GameUtil.sleep(10);
				    if (System.currentTimeMillis()
					    - sellWait
					>= 30000L)
				    {
					Flags.sellWait = false;
					Controller.getInstance().stop();
					return;
				    }
				}
			    }
			    if (quest.needs[1])
			    {
				GameUtil.tryUseItem(
				    120, questCount, 1);
				Flags.healWait =
				    true;
				Client.getInstance()
				    .sendPlotAction(
					landId,
					quest.id,
					120);
				long healWait =
				    System
					.currentTimeMillis();
				while (Flags.healWait)
				{
				    GameUtil.sleep(10);
				    if (System.currentTimeMillis()
					    - healWait
					>= 30000L)
				    {
					Flags.healWait = false;
					Controller.getInstance().stop();
					return;
				    }
				}
			    }
			}
			// 处理休息时间更新任务
			for (int qIdx = 0;
			     qIdx < questCount;
			     qIdx++)
			{
			    Crop quest =
				(Crop)LandView.entities
					  .elementAt(qIdx);
			    if (quest.waitTicks > 0
				&& (quest.typeId == 50
				    || quest.typeId
					   == 51
				    || quest.typeId
					   == 55
				    || quest.typeId
					   == 56))
			    {
				quest.waitTicks = 0;
				if (quest.typeId == 51
				    || quest.typeId
					   == 55)
				{
				    Client.getInstance()
					.sendCrop(
					    landId,
					    quest.id);
				    NotificationTask
					.removeEventsOfType(
					    -50);
				}
				if (quest.typeId == 50
				    || quest.typeId
					   == 56)
				{
				    Client.getInstance()
					.sendCrop(
					    landId,
					    quest.id);
				    NotificationTask
					.removeEventsOfType(
					    -51);
				    if (10080
					    - quest.elapsedMinutes
					    < 360
						  + intervalMinutes)
				    {
					pendingQuests
					    .addElement(
						quest);
					if (quest.typeId
					    == 50)
					    levelUpCount++;
					if (quest.typeId
					    == 56)
					    rebirthCount++;
				    }
				}
			    }
			}
			// 处理待完成任务
			if (!pendingQuests.isEmpty())
			{
			    for (int pIdx = 0;
				 pIdx
				 < pendingQuests
					   .size();
				 pIdx++)
			    {
				Crop quest =
				    (Crop)
				    pendingQuests
					.elementAt(
					    pIdx);
				Flags.rewardWait =
				    true;
				Client.getInstance()
				    .sendDone(
					landId,
					(byte)quest.id);
				long rewardWait =
				    System
					.currentTimeMillis();
				while (Flags.rewardWait)
				{
				    GameUtil.sleep(10);
				    if (System.currentTimeMillis()
					    - rewardWait
					>= 30000L)
				    {
					Flags.rewardWait =
					    false;
					Controller.getInstance().stop();
					return;
				    }
				}
			    }
			}
			GameUtil.sleep(1000);
			// 打开城市菜单
			LandView.getInstance()
			    .showCityMenu();
			// 等待城市菜单
			long cityMenuWait =
			    System
				.currentTimeMillis();
			do
			{
			    GameUtil.sleep(100);
			    if (GameMap.mapId == 25)
			    {
				// 使用道具
				boolean hasItems =
				    revivalCount > 0
					|| injuryCount > 0
					|| levelUpCount > 0
					|| rebirthCount > 0;
				if (hasItems)
				{
				    if (revivalCount > 0)
				    {
					for (int i = 0;
					     i
					     < revivalCount;
					     i++)
					{
					    useItem(
						2);
					    GameUtil.sleep(50);
					}
				    }
				    if (injuryCount > 0)
				    {
					for (int i = 0;
					     i < injuryCount;
					     i++)
					{
					    useItem(
						4);
					    GameUtil.sleep(50);
					}
				    }
				    if (levelUpCount > 0)
				    {
					for (int i = 0;
					     i < levelUpCount;
					     i++)
					{
					    useItem(
						0);
					    GameUtil.sleep(50);
					}
				    }
				    if (rebirthCount > 0)
				    {
					for (int i = 0;
					     i < rebirthCount;
					     i++)
					{
					    useItem(
						6);
					    GameUtil.sleep(50);
					}
				    }
				}
				// 每天5点后对每个账号发送一次请求
				if (scheduleEnabled
				    && accountId != 0)
				{
				    Calendar cal =
					Calendar
					    .getInstance();
				    int hour =
					cal.get(
					    Calendar.HOUR_OF_DAY);
				    if (pageDone[pageIndex]
					&& hour < 5)
					pageDone[pageIndex] =
					    false;
				    if (!pageDone
					     [pageIndex]
					&& hour >= 5)
				    {
					String cacheKey =
					    accountId
						+ "-"
						+ 2
						+ "-"
						+ 0;
					if (!FriendList
						 .getInstance()
						 .loadFromCache(
						     cacheKey))
					{
					    ActionSender
						.getInstance()
						.sendRequest(
						    accountId,
						    (byte)
						    2,
						    0);
					}
					pageDone[pageIndex] =
					    true;
				    }
				}
				// 多页跳转
				if (multiPage)
				{
				    if (pages == null)
				    {
					GameUtil.sleep(
					    1000);
					Controller.getInstance().stop();
					return;
				    }
				    if (pages.length
					    > 1)
				    {
					pageIndex++;
					if (pageIndex
					    < pages.length)
					{
					    GameUtil.sleep(
						1000);
					    Controller.getInstance().stop();
					    return;
					}
				    }
				}
				// 重启游戏
				if (autoRestart)
				{
				    // 请求停止
				    GameUtil.sleep(1000);
				    ActionSender.getInstance().sendCommand(8);
				    if (!waitForState(-1))
				    {
					Controller.getInstance().stop();
					return;
				    }
				    // 登录游戏
				    GameUtil.sleep(1000);
				    if (GameMap.mapId == -1)
				    {
					BoardScreen.getInstance().selectedIndex = 5;
					ActionSender.getInstance().sendCommand(9);
					long loginWait =
					    System.currentTimeMillis();
					do
					{
					    GameUtil.sleep(100);
					    if (GameMap.mapId == 11)
					    {
						GameUtil.sleep(2000);
						CommandSender.getInstance().sendCommand(6, -1);
						long menuWait = System.currentTimeMillis();
						do
						{
						    if (GameMap.mapId == 6)
						    {
							if (!autoav.autoav)
							{
							    autoav.autoav = true;
							}
							long keyWait = System.currentTimeMillis();
							do
							{
							    if (System.currentTimeMillis() - keyWait < 2500L)
							    {
								GameCore.keys[6] = true;
							    }
							    else
							    {
								GameCore.keys[6] = false;
								if (System.currentTimeMillis() - keyWait >= 3500L)
								{
								    GameCore.keys[8] = false;
								    break;
								}
								GameCore.keys[8] = true;
							    }
							    GameUtil.sleep(50);
							}
							while (true);
							break;
						    }
						    else
						    {
							if (System.currentTimeMillis() - menuWait < 30000L)
							{
							    continue;
							}
							Controller.getInstance().stop();
							return;
						    }
						}
						while (true);
						break;
					    }
					    else
					    {
						if (System.currentTimeMillis() - loginWait < 30000L)
						{
						    continue;
						}
						Controller.getInstance().stop();
						return;
					    }
					}
					while (true);
				    }
				}
				// 更新最后运行时间
				lastRunTime =
				    System
					.currentTimeMillis();
				System.gc();
				stateOk = true;
				break;
			    }
			    stateOk = false;
			}
			while (System
				   .currentTimeMillis()
			       - cityMenuWait
			   < 30000L);
			if (!stateOk)
			{
			    Controller.getInstance().stop();
			    return;
			}
			break;
		    }
		    stateOk = false;
		}
		while (System.currentTimeMillis() - waitStartTime < 30000L);
		if (!stateOk)
		{
		    Controller.getInstance().stop();
		    return;
		}
	    }
	    GameUtil.sleep(100);
	}
    }

    public static void cinitclone()
    {
	lastRunTime = 0L;
	pageIndex = 0;
	pages = null;
	savedUrl = Strings.url;
	pageDone = new boolean[1];
	intervalMinutes = 5;
	autoRestart = false;
	running = false;
	multiPage = false;
	scheduleEnabled = false;
	accountId = 0;
	String val = GameUtil2.loadString(FarmStrings.smartAutoStrings[0]);
	if (val != null)
	{
	    try
	    {
		intervalMinutes = Integer.parseInt(val);
	    }
	    catch (NumberFormatException ex)
	    {
		Globals.deleteRecord(
		    FarmStrings.smartAutoStrings[0]);
	    }
	}
    }

    public static void clears()
    {
	lastRunTime = 0L;
	pageIndex = 0;
	pages = null;
	savedUrl = null;
	pageDone = null;
	intervalMinutes = 0;
	autoRestart = false;
	running = false;
	multiPage = false;
	scheduleEnabled = false;
	script = null;
	cycleUrls = null;
	accountId = 0;
    }
}
