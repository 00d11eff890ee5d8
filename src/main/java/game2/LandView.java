/*
 * Runs the farm screen: one land's plots, animals, seeds, tools and storehouse, shared through
 * static vectors and drawn on a widened copy of map 25. loadState and loadScene fill those vectors
 * from the client's replies, and loadScene must run before update or paint, since it creates
 * cursorPlot, plotGrid and stageAnchor. Each frame, update handles queued plots, keyboard plot
 * selection and touches, then walk moves the player and animals. layout ticks the work animation,
 * crop timers, hints and the automatic care loop. Plot work goes startAction, then layout, then
 * finishAction, and finishAction's runNext starts the next deferred callback, auto step or queued
 * plot.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A single shared instance (getInstance); most state is static, so static helpers and callbacks
 * reach it without a reference.
 */
public final class LandView extends GameScreen {
	/**
	 * Created lazily by getInstance; clears() sets it back to null.
	 */
	public static LandView instance;
	/**
	 * The land on screen. Comparing it with GameMidlet.player.id tells the player's own land from
	 * a friend's.
	 */
	public static int currentLandId;
	private String landName;
	/**
	 * One ConstructionMarker per plot, in plot-index order; layoutPlots puts index i*12+j in block
	 * i, slot j.
	 */
	public static Vector plots;
	/**
	 * The seed list: addItem merges ids below 50 into it, plantCrop removes entries whose count
	 * reaches zero, and getPlacedItems returns it.
	 */
	private static Vector inventory;
	/**
	 * The tools (addItem merges ids 111 and up). Menus look each one up in GameData.itemDefs
	 * through findItemDef.
	 */
	public static Vector placedItems;
	public static Vector storageItems;
	/**
	 * Products to sell, replaced wholesale by loadState and grown by harvestPlot and
	 * collectProduct.
	 */
	public static Vector shopItems;
	/**
	 * Pen markers from spreadItems: Points in map pixels with z holding the animal type id;
	 * rewardBuildings is the same for state 2 animals.
	 */
	public static Vector rewardItems;
	public static Vector rewardBuildings;
	public static Vector entities;
	/**
	 * Two lists of worker actors from spawnWorkers: list 0 for items used on state 1 animals, list
	 * 1 otherwise. Their sizes are how many of an item are already out.
	 */
	public static Vector[] workerSprites;
	public static Image[] cursorImages;
	public static String hintText;
	public static Image buyLandImage;
	public static Image coinImage;
	public static Image focusImage;
	public static TileSet vpTiles;
	public static TileSet wgTiles;
	public static TileSet mTiles;
	public static TileSet tcTiles;
	public static TileSet cutTiles;
	public static TileSet iBTiles;
	/**
	 * The top-left tile of each of the four plot blocks, set by placeScene.
	 */
	public Point[] plotGrid;
	public static int gridColumns;
	public static int gridRows;

	/**
	 * Plot tile codes indexed by plot state 0..4 for every soil type except 2; setPlotState picks
	 * this or the alt table. Entry 1 marks a tilled empty plot (onPlotSelected), entry 3 a dry
	 * growing one (36), and a map tile equal to entry 0 stops layoutPlots.
	 */
	private byte[] plotStateCodes = { 33, 34, 35, 36, 37 };
	private byte[] plotStateCodesAlt = { 33, 120, 121, 122, 123 };
	/**
	 * Callbacks held back by runOrQueue while a work animation runs. runNext starts them one at a
	 * time, oldest first.
	 */
	private Vector deferredActions = new Vector();
	public static boolean autoRunning;
	public static boolean unlockedMode;
	public static Point cursorPlot;
	public static Point stageAnchor;
	public static Point plotBottomRight;
	public static Point plotTopLeft;
	/**
	 * -1 when no work is animating. Otherwise it is the work kind and a row of cursorFrameTable,
	 * whose five rows cover kinds 0..4: 0 clears a plot, 1 waters it, 4 works on the selected
	 * animal.
	 */
	public static byte pendingAction;
	public static byte plotState;
	private Point selectedPlot;
	/**
	 * Column into cursorFrameTable; layout steps it by 2, so it takes only 0, 2, 4, 6 and 8.
	 */
	private int animFrame;
	/**
	 * A block is 12 plots laid out 3 tiles wide and 4 tall: slot j sits at x offset j/4 and y
	 * offset j%4.
	 */
	private static int plotsPerBlock;
	private static int blockWidth;
	/**
	 * -1 when the finished work applies its own plot result in finishAction; any other value skips
	 * that switch.
	 */
	public static int selectedActionTarget;
	/**
	 * Keyboard-selected plot, or -1 when no selection runs; startSelection starts it at 0.
	 */
	public static int selectedPlotIndex;
	/**
	 * Counts layout ticks while work animates; past 10 the work is finished regardless.
	 */
	private int animCounter;
	/**
	 * When the land was last reloaded; layout reloads it after 300 seconds.
	 */
	private long lastTickTime;
	/**
	 * Start of the current one-second growth tick in layout.
	 */
	private long lastCoinTime;
	private static int tauntTimer;
	/**
	 * Five rows (one per work kind) by ten columns (animFrame). Row r holds 2r in columns 0..4 and
	 * 2r+1 in 5..9.
	 */
	private static byte[][] cursorFrameTable;
	private static MenuItem browseCommand;
	private static MenuItem defaultCommand;
	private static MenuItem targetCommand;
	private static MenuItem hintCommand;
	private static MenuItem actionCommand;
	private static MenuItem cancelCommand;
	public static CreatureSprite cityState;
	public Vector menuItems;
	/**
	 * Set by startSelection and cleared by handleCommand 5. While set, tapping a plot queues it
	 * instead of walking to it.
	 */
	private boolean movingMode;
	/**
	 * In selection mode, true queues growing plots for care; false queues empty or finished plots.
	 * Each case refuses the other kind of plot.
	 */
	private boolean sellMode;
	/**
	 * -1 outside selection mode. While it is not -1, arrivals pop pendingPlots instead of opening
	 * the plot under the cursor.
	 */
	public static int pendingTargetIndex;
	Crop activeSprite;
	
	/**
	 * Tenths of a second at which the current work animation started, or -1 before it has started.
	 */
	private long lastActionTime;
	/**
	 * True while a finger is down on a plot tile; layout then leaves the cursor where it is.
	 */
	public static boolean touchOnPlot;
	/**
	 * Set when a walk to a plot has begun; update handles the arrival once the player stands still
	 * on its target.
	 */
	private boolean waitingForMove;
	/**
	 * Queue of Points: x and y are the plot's tile, z its index into plots. A marker's queued flag
	 * keeps it from being added twice.
	 */
	private Vector pendingPlots;
	private boolean touchDragging;
	/**
	 * 0..7, so the arrow bobs cursorFrame/2 = 0..3 pixels.
	 */
	private int cursorFrame;
	public static byte landType;
	public static byte extraRows;
	public static byte extraColumns;
	public static boolean forceReload;
	/**
	 * A position to restore on the next loadScene, -1 when none; it is consumed once.
	 */
	public static int savedX;
	public static int savedY;
	/**
	 * Decremented once a second by layout. Zero chooses the claim path in onCommand 2 and the
	 * claim label in showPackages.
	 */
	public static int pendingMailCount;
	public static short pendingCount;
	/**
	 * reloadLand sets this, and loadScene lays the land out only when it is true, then sets it
	 * back to true.
	 */
	private boolean keepLayout;
	/**
	 * Index into entities where the automatic care loop (onActionButton 10) resumes.
	 */
	private int nextIndex;
	public static int spareCounterA;
	public static int spareCounterB;
	public static int hintX;
	public static int hintY;

	static {
		Static.regClass(118);
		// Static start values live in cinitclone so they can be set again after clears() wipes
		// them.
		cinitclone();
	}

	/**
	 * Sets the static vectors, flags and -1 sentinels to their start values, and builds
	 * cursorFrameTable. The constructor needs the workerSprites array from here.
	 */
	public static void cinitclone() {
		inventory = new Vector();
		placedItems = new Vector();
		storageItems = new Vector();
		entities = new Vector();
		workerSprites = new Vector[2];
		autoRunning = false;
		unlockedMode = false;
		pendingAction = -1;
		plotsPerBlock = 12;
		blockWidth = 4;
		selectedActionTarget = -1;
		selectedPlotIndex = -1;
		tauntTimer = 0;
		// Each row alternates between two frames. animFrame is always even, so columns 0, 2 and 4
		// give 2r and 6 and 8 give 2r+1; for kind 2 at animFrame 6, plotState is 5.
		byte[][] table = new byte[5][];
		byte[] firstRow = new byte[10];
		firstRow[5] = 1;
		firstRow[6] = 1;
		firstRow[7] = 1;
		firstRow[8] = 1;
		firstRow[9] = 1;
		table[0] = firstRow;
		table[1] = new byte[] { 2, 2, 2, 2, 2, 3, 3, 3, 3, 3 };
		table[2] = new byte[] { 4, 4, 4, 4, 4, 5, 5, 5, 5, 5 };
		table[3] = new byte[] { 6, 6, 6, 6, 6, 7, 7, 7, 7, 7 };
		table[4] = new byte[] { 8, 8, 8, 8, 8, 9, 9, 9, 9, 9 };
		cursorFrameTable = table;
		pendingTargetIndex = -1;
		touchOnPlot = false;
		forceReload = false;
		savedX = -1;
		savedY = -1;
		pendingCount = 0;
	}

	public static LandView getInstance() {
		if (instance == null) {
			instance = new LandView();
		}
		return instance;
	}

	@Override
	public final void show() {
		super.show();
	}

	/**
	 * Loads once: cutTiles doubles as the loaded flag. Frame sizes are in base pixels times
	 * factor, and the pack is released only after its last image is read.
	 */
	public static void loadImages() {
		if (cutTiles != null) {
			return;
		}
		PackedResources.load(Strings.farmPack);
		buyLandImage = PackedResources.loadImage("buyLand");
		cutTiles = TileSet.load("cut", 24 * factor, 24 * factor);
		vpTiles = TileSet.load("vp", 16 * factor, 16 * factor);
		cursorImages = new Image[2];
		cursorImages[0] = PackedResources.loadImage("w");
		cursorImages[1] = PackedResources.loadImage("g");
		wgTiles = TileSet.load("wg", 13 * factor, 9 * factor);
		mTiles = TileSet.load("m", 27 * factor, 17 * factor);
		tcTiles = TileSet.load("tc", 13 * factor, 13 * factor);
		focusImage = PackedResources.loadImage("focus");
		PackedResources.release();
	}

	/**
	 * The left soft key starts on the menu command (id 7).
	 */
	public final void initCommands() {
		browseCommand = new MenuItem(Strings.buy, 0);
		defaultCommand = new MenuItem(Strings.menu, 7);
		targetCommand = new MenuItem(null, 2);
		hintCommand = new MenuItem(null, 3);
		leftCommand = defaultCommand;
	}

	/**
	 * Each field's start value is set before initCommands and the image loads. The coin and iB
	 * images come from their own load and release of the pack, before loadImages opens it again.
	 */
	public LandView() {
		menuItems = new Vector();
		movingMode = false;
		sellMode = false;
		lastActionTime = -1;
		pendingPlots = new Vector();
		touchDragging = false;
		cursorFrame = 0;
		keepLayout = true;
		nextIndex = 0;
		workerSprites[0] = new Vector();
		workerSprites[1] = new Vector();
		initCommands();
		PackedResources.load(Strings.farmPack);
		coinImage = PackedResources.loadImage("coin");
		iBTiles = TileSet.load("iB", 9 * factor, 13 * factor);
		PackedResources.release();
		addMenuItems();
		loadImages();
		actionCommand = new MenuItem(Strings.finish, 8);
		cancelCommand = new MenuItem(Strings.skip, 9);
		new MenuItem(Strings.skip, 16, this);
		new MenuItem(Strings.leave, 18, this);
	}
	
	/**
	 * Lists tools of kind 5 whose target is 4 or 101, each as a button that carries the tool's
	 * entry.
	 */
	private void showWorkerMenu() {
		Vector vector = new Vector();
		for (int i = 0; i < placedItems.size(); i++) {
			ItemEntry3 entry = (ItemEntry3) placedItems.elementAt(i);
			SpriteDef spriteDef = findItemDef(entry.itemId);
			if (spriteDef.kind == 5 && (spriteDef.target == 4 || spriteDef.target == 101)) {
				vector.addElement(new DrawableButton(spriteDef.label, new MenuAction(this, entry), spriteDef));
			}
		}
		showPopup(vector);
	}
	
	/**
	 * Appends to menuItems on every call; both the constructor and handleCommand 4 call it.
	 */
	private void addMenuItems() {
		menuItems.addElement(Inventory.getInstance().mainCommand);
		
		MenuItem exitItem = new MenuItem(Strings.exit, 20);
		menuItems.addElement(exitItem);
	}
	
	/**
	 * Labels read "name(count)", such as "name(3)". Seeds with no crop entry are left out, and
	 * each item keeps its index into inventory, which onActionButton 5 receives as param.
	 */
	private void showSeedMenu() {
		Vector vector = new Vector();
		for (int i = 0; i < inventory.size(); i++) {
			ItemEntry3 entry = (ItemEntry3) inventory.elementAt(i);
			if (GameData.findCrop(entry.itemId) != null) {
				vector.addElement(new IconItem(new StringBuffer(String.valueOf(entry.itemName)).append("(").append(entry.itemCount).append(")").toString(), i, entry));
			}
		}
		showPopup(vector);
	}
	
	public final void goBack() {
		GameCore.closeAll();
		ActionSender.getInstance().sendCommand(8);
	}
	
	/**
	 * Decides what pressing on the cursor plot does. The tile just past the last plot is the
	 * buy-land slot. A ripe plot (stage 5) is harvested, and a plot with a crop or in any state
	 * other than tilled-and-empty gets the plot menu. A tilled empty plot gets the seed list when
	 * no work is pending.
	 */
	private void onPlotSelected() {
		int index = plotIndexAt(cursorPlot.x, cursorPlot.y);
		// plotIndexAt returns plots.size() for the slot after the last plot, where layoutPlots put
		// the buy-land marker.
		if (index - plots.size() == 0) {
			GameCore.closeAll();
			Client.getInstance().requestBuyLand(currentLandId);
		} else if (index >= 0 && index < plots.size()) {
			ConstructionMarker marker = (ConstructionMarker) plots.elementAt(index);
			if (marker.stage == 5) {
				harvestSelected();
			} else if (marker.cropId != -1 || !(marker.soilType == 1 && marker.tileCode == plotStateCodes[1] || marker.soilType == 2 && marker.tileCode == plotStateCodesAlt[1])) {
				showPlotMenu(marker);
			} else if (inventory.size() == 0) {
				GameCore.showMessage(Strings.noSeeds);
			} else if (pendingAction == -1) {
				Vector vector = new Vector();
				int index2 = plotIndexAt(cursorPlot.x, cursorPlot.y);
				ConstructionMarker marker2 = (ConstructionMarker) plots.elementAt(index2);
				ConstructionMarker marker3 = null;
				if (index2 > 0) {
					marker3 = (ConstructionMarker) plots.elementAt(index2 - 1);
				}
				for (int j = 0; j < inventory.size(); j++) {
					ItemEntry3 entry = (ItemEntry3) inventory.elementAt(j);
					if (GameData.findCrop(entry.itemId) != null) {
						vector.addElement(new SourceIconItem(new StringBuffer(String.valueOf(entry.itemName)).append("(").append(entry.itemCount).append(")").toString(), j, entry));
					}
				}
				// The upgrade entry appears on the player's own land for plot 0 on soil 1, or for
				// a plot whose soil is lower than the plot before it. With soils [2, 1, 1], plot 1
				// qualifies and plot 2 does not.
				if (currentLandId == GameMidlet.player.id && (marker2.soilType == 1 && index2 == 0 || (index2 > 0 && marker2.soilType < marker3.soilType))) {
					vector.addElement(new MenuIconItem(Strings.upgrade));
				}
				showPopup(vector);
			}
		}
	}
	
	/**
	 * The two choices carry commands 51 and 52, which handleCommand turns into land-mode requests.
	 */
	public static void showLandOptions(String s) {
		Vector vector = new Vector();
		vector.addElement(new MenuItem(Strings.landModeFirst, 51));
		vector.addElement(new MenuItem(Strings.landModeSecond, 52));
		vector.addElement(GameCore.backItem);
		GameCore.showMenu(s, vector);
	}
	
	/**
	 * While work animates, the callback waits in deferredActions. runNext starts one per finished
	 * action, so a chain of queued work runs one animation at a time.
	 */
	private void runOrQueue(Callback action) {
		if (pendingAction != -1) {
			deferredActions.addElement(action);
			return;
		}
		action.run2();
	}
	
	/**
	 * Uses the first tool aimed at plots (target 0) of the given kind, then stops. It returns
	 * whether one was found and shows a message when none was.
	 */
	private boolean useToolOfKind(int index, int type) {
		boolean found = false;
		for (int i = 0; i < placedItems.size(); i++) {
			ItemEntry3 entry = (ItemEntry3) placedItems.elementAt(i);
			SpriteDef spriteDef = findItemDef(entry.itemId);
			if (spriteDef.target == 0 && spriteDef.kind == type) {
				runOrQueue(new OwnerActionItem(this, spriteDef, index));
				found = true;
				break;
			}
		}
		if (!found) {
			GameCore.showMessage(Strings.noSuitableTool);
		}
		return found;
	}
	
	/**
	 * Builds the response to a plot that is not simply tilled and empty. A dry crop (tile 36,
	 * state 3 on ordinary soil) queues watering, and an empty or withered plot is cleared, with a
	 * choice first when the upgrade also applies. A growing plot gets one tool for its first
	 * problem, in the order pests, weeds, moisture below 80. A full menu shows only if none of
	 * this left work pending.
	 */
	private void showPlotMenu(ConstructionMarker marker) {
		int plotIndex = plotIndexAt(cursorPlot.x, cursorPlot.y);
		ConstructionMarker marker2 = (ConstructionMarker) plots.elementAt(plotIndex);
		ConstructionMarker marker3 = null;
		if (plotIndex > 0) {
			marker3 = (ConstructionMarker) plots.elementAt(plotIndex - 1);
		}
		MenuIconItemAlt upgradeItem = null;
		// Same soil rule as in onPlotSelected: plot 0 on soil 1, or any plot on lower soil than
		// the one before it.
		if (currentLandId == GameMidlet.player.id && (marker2.soilType == 1 && plotIndex == 0 || (plotIndex > 0 && marker2.soilType < marker3.soilType))) {
			upgradeItem = new MenuIconItemAlt(Strings.upgrade);
		}
		if (marker.cropId != -1 && marker.stage < 6 && marker.tileCode == 36) {
			runOrQueue(new SetModeAction(this));
		}
		// Stage 6 is a withered or harvested plot, so it is cleared like an empty one.
		if (marker.cropId == -1 || marker.stage >= 6) {
			ApplyDataAction clearAction = new ApplyDataAction(this, marker);
			if (upgradeItem != null) {
				Vector vector = new Vector();
				vector.addElement(new GraphicsItem(Strings.clearPlot, clearAction));
				vector.addElement(upgradeItem);
				showPopup(vector);
				return;
			}
			runOrQueue(clearAction);
		}
		if (marker.cropId != -1 && marker.stage < 6 && plotIndex < plots.size() && placedItems.size() > 0) {
			if (marker.hasPests) {
				useToolOfKind(plotIndex, 7);
			} else if (marker.hasWeeds) {
				useToolOfKind(plotIndex, 3);
			} else if (marker.moisture < 80) {
				useToolOfKind(plotIndex, 2);
			}
		}
		// Reached with no work pending, so the player picks by hand. Weed and pest tools are
		// listed only for a plot that has weeds or pests; tools of other kinds are always listed.
		if (pendingAction == -1) {
			Vector vector = new Vector();
			vector.addElement(new PrimaryButton(Strings.plotStatus));
			if (currentLandId == GameMidlet.player.id) {
				vector.addElement(new GraphicsItem(Strings.clearPlot, new ApplyOptionAction(this, marker)));
			}
			if (upgradeItem != null) {
				vector.addElement(upgradeItem);
			}
			for (int i = 0; i < placedItems.size(); i++) {
				ItemEntry3 entry = (ItemEntry3) placedItems.elementAt(i);
				SpriteDef spriteDef = findItemDef(entry.itemId);
				if (spriteDef.target == 0 && ((spriteDef.kind == 3 && marker.hasWeeds) || (spriteDef.kind == 7 && marker.hasPests) || (spriteDef.kind != 3 && spriteDef.kind != 7))) {
					String label = new StringBuffer(String.valueOf(spriteDef.label)).append("(").append(entry.itemCount).append(")").toString();
					vector.addElement(new DrawableButton(label, i, spriteDef));
				}
			}
			showPopup(vector);
		}
	}

	/**
	 * The popup item size is one tile scaled by factor, a third larger on large screens: 24
	 * becomes 32.
	 */
	public static void showPopup(Vector vector) {
		int dim = GameMap.tileSize * factor;
		if (GameCore.largeScreen) {
			dim += dim / 3;
		}
		ScrollList2.getInstance().showPopup(vector, GameCore.centerX, dim, dim);
	}

	/**
	 * Soft-key and menu commands by id. Most send one request through Client; 0 asks for
	 * confirmation and comes back here as 1, and 20 drops the left command.
	 */
	public final void onCommand(int command) {
		switch (command) {
		case 0:
			GameCore.showConfirm(Strings.confirmClaim, 1, this);
			break;
		case 1:
			Client.getInstance().requestSelect((short) -1);
			ItemGridMenu.getInstance().hide();
			break;
		case 2:
			ItemGridMenu.getInstance().hide();
			// With no mail count running, a bare packet 92 goes out; otherwise a bonus request.
			if (pendingMailCount == 0) {
				PacketSender2 sender = Client.getInstance();
				sender.open((byte) 92);
				sender.send();
				break;
			}
			Client.getInstance().requestBonus(0);
			break;
		case 3:
			Client.getInstance().requestTrade(1, 0);
			break;
		case 4:
			Client.getInstance().requestTrade(1, 1);
			break;
		case 5:
			Client.getInstance().requestExchange(1, 0);
			break;
		case 6:
			Client.getInstance().requestExchange(1, 1);
			break;
		case 7:
			Client.getInstance().requestBuild(1);
			break;
		case 8:
			Client.getInstance().requestUpgrade(1);
			break;
		case 9:
			Client.getInstance().requestHire(1, 1);
			break;
		case 10:
			Client.getInstance().requestHire(1, 2);
			break;
		case 11:
			Client.getInstance().requestBonus(1);
			break;
		case 12:
			GameCore.showConfirm(Strings.confirmReset, new ResetAction5());
			break;
		case 13:
			Client.getInstance().requestBoard(1, 1);
			break;
		case 14:
			Client.getInstance().requestBoard(1, 2);
			break;
		case 15:
			FriendList.getInstance().refresh(true);
			break;
		case 16:
			Client.getInstance().requestFriends();
			break;
		case 17: {
			PacketSender2 sender = Client.getInstance();
			sender.open((byte) 95);
			sender.send();
			break;
		}
		case 18:
			getInstance().leaveFarm();
			break;
		case 19: {
			PacketSender2 sender = Client.getInstance();
			sender.open((byte) 98);
			sender.send();
			break;
		}
		case 20:
			leftCommand = null;
			break;
		default:
			break;
		}
	}

	/**
	 * Popup and button choices. param is usually the index into the list the popup was built from,
	 * so the loops over i act on element param and do nothing when param is out of range.
	 */
	public final void onActionButton(int command, int param) {
		switch (command) {
		case 1:
			startAction((byte) 1, selectedActionTarget);
			break;
		case 2:
			if (GameMap.selection != null) {
				GameCore.closePopup();
				Client.getInstance().requestCollect(currentLandId, ((MovingActor) GameMap.selection).id);
			}
			break;
		case 3:
			if (GameMap.selection != null) {
				ItemInfo info = GameData.getItemInfo(findEntity(((MovingActor) GameMap.selection).id).typeId);
				for (int i = 0; i < placedItems.size(); i++) {
					if (param == i) {
						// State 1 animals use worker list 0 and all others list 1, matching the
						// counts in handleCommand 2.
						spawnWorkers((ItemEntry3) placedItems.elementAt(i), info.state == 1 ? 0 : 1);
					}
				}
			}
			break;
		case 4:
			if (GameMap.selection != null) {
				for (int i = 0; i < placedItems.size(); i++) {
					if (param == i) {
						ItemEntry3 entry = (ItemEntry3) placedItems.elementAt(i);
						applyTool(findItemDef(entry.itemId), entry.itemId, (Crop) GameMap.selection);
					}
				}
			}
			break;
		case 5:
			for (int i = 0; i < inventory.size(); i++) {
				if (i == param) {
					int index = plotIndexAt(cursorPlot.x, cursorPlot.y);
					// A cursor past the last plot, such as the buy-land slot, plants nothing.
					if (index >= plots.size()) {
						return;
					}
					plantSeed(i, index);
				}
			}
			break;
		case 6:
			for (int i = 0; i < placedItems.size(); i++) {
				if (i == param) {
					ItemEntry3 entry = (ItemEntry3) placedItems.elementAt(i);
					if (entry.itemCount <= 0) {
						GameCore.showMessage(new StringBuffer(String.valueOf(Strings.outOfStock)).append(entry.itemName).toString());
					} else {
						ItemEntry3 entry2 = entry;
						int index = plotIndexAt(cursorPlot.x, cursorPlot.y);
						if (index < plots.size() && placedItems.size() != 0) {
							SpriteDef spriteEntry = findItemDef(entry2.itemId);
							byte type = spriteEntry.kind;
							// Pest tools (kind 7) send their request with no animation. Kind 1
							// animates as work kind 2, and other kinds animate as their own kind.
							// The plot action is sent in each case.
							if (type != 7) {
								if (type == 1) {
									startAction((byte) 2, spriteEntry.id);
								} else {
									startAction(type, (int) spriteEntry.id);
								}
							}
							Client.getInstance().sendPlotAction(currentLandId, index, spriteEntry.id);
						}
					}
				}
			}
			break;
		case 7:
			startSelection(param);
			break;
		case 8:
			handleCommand(5, -1);
			showSeedMenu();
			break;
		case 9:
			sellMode = true;
			startSelection(0);
			break;
		case 10:
			// The automatic care loop. From nextIndex, the first animal that is thirsty, then
			// hungry, then sick (not a Pet or MapObject), then below 50 care becomes the
			// selection. The camera freezes on it, the centre key offers the matching action, and
			// the loop returns with nextIndex still on that animal.
			autoRunning = true;
			for (int i = nextIndex; i < entities.size(); i++) {
				Crop worker = (Crop) entities.elementAt(i);
				boolean flag = false;
				if (worker.needs[1]) {
					GameMap.selection = worker;
					Camera.getInstance().setPosition(worker.posX * factor, worker.posY * factor);
					Camera.disabled = true;
					centerCommand = new MenuItem(Strings.feed, new OpenRecruitAction(this, worker));
					// The finish and skip commands carry ids 8 and 9, the numbers of
					// handleCommand's cases that end the run and skip to the next animal.
					leftCommand = actionCommand;
					rightCommand = cancelCommand;
					flag = true;
				} else if (worker.needs[0]) {
					GameMap.selection = worker;
					Camera.getInstance().setPosition(worker.posX * factor, worker.posY * factor);
					Camera.disabled = true;
					centerCommand = new MenuItem(Strings.feed, new OpenMenuAction2(this, worker));
					leftCommand = actionCommand;
					rightCommand = cancelCommand;
					flag = true;
				} else if (worker.reversed && !(worker instanceof Pet) && !(worker instanceof MapObject)) {
					GameMap.selection = worker;
					Camera.getInstance().setPosition(worker.posX * factor, worker.posY * factor);
					Camera.disabled = true;
					centerCommand = new MenuItem(Strings.cure, new ConfirmTradeAction(this, worker));
					leftCommand = actionCommand;
					rightCommand = cancelCommand;
					flag = true;
				} else if (worker.progress < 50) {
					GameMap.selection = worker;
					Camera.getInstance().setPosition(worker.posX * factor, worker.posY * factor);
					Camera.disabled = true;
					centerCommand = new MenuItem(Strings.care, new ItemSendAction(this, worker));
					leftCommand = actionCommand;
					rightCommand = cancelCommand;
					flag = true;
				}
				if (flag) {
					return;
				}
				// Reached only for an animal needing nothing, so the next call resumes past it.
				nextIndex++;
			}
			handleCommand(8, -1);
			GameCore.showMessage(Strings.autoDone);
			break;
		case 11:
			Client.getInstance().requestHire(0, 0);
			break;
		case 12: {
			PacketSender2 sender = Client.getInstance();
			sender.open((byte) 85);
			sender.send();
			break;
		}
		case 13:
			// A city with a level builds upwards by upgrade; a city at level 0 is built first.
			if (cityState.level > 0) {
				Client.getInstance().requestUpgrade(0);
				break;
			}
			Client.getInstance().requestBuild(0);
			break;
		case 14: {
			PacketSender2 sender = Client.getInstance();
			sender.open((byte) 87);
			sender.send();
			break;
		}
		case 20:
			goBack();
			break;
		case 21:
			GameCore.showScreen(this, new AutoPlayer(true));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Enters selection mode. The arrow starts on plot 0, the camera stops following the player
	 * (update moves it to the selection), and the left key becomes finish (id 5, handleCommand's
	 * end-of-selection case).
	 */
	private void startSelection(int index) {
		selectedPlotIndex = 0;
		leftCommand = new MenuItem(Strings.finish, 5);
		rightCommand = null;
		Camera.disabled = true;
		centerCommand = null;
		movingMode = true;
		pendingTargetIndex = index;
	}
	
	private void applyTool(SpriteDef spriteDef, short s, Crop crop) {
		runOrQueue(new PositionAction(this, spriteDef, s, crop));
	}
	
	/**
	 * Launches worker particles from above the player in the direction it faces: at most three per
	 * call and never more than the item's count minus those already out. With 5 owned and 4 out,
	 * one is spawned; with 5 and 5 out, a message.
	 */
	protected final void spawnWorkers(ItemEntry3 entry, int type) {
		int direction = GameMidlet.player.direction == 0 ? 1 : -1;
		int size = workerSprites[type].size();
		if (entry.itemCount - size <= 0) {
			GameCore.showMessage(Strings.noWorkersLeft);
		} else {
			for (int i = 0; i < 3 && i < entry.itemCount - size; i++) {
				Actor actor = new Actor(GameMidlet.player.posX, GameMidlet.player.posY - 40);
				SpriteDef spriteEntry = findItemDef(entry.itemId);
				actor.itemId = entry.itemId;
				actor.kind = 2;
				actor.state = 2;
				actor.vy = -(4 + GameUtil2.randomInt(3));
				actor.vx = direction * (2 + GameUtil2.randomInt(3));
				actor.limit = GameMidlet.player.posY - 20 + GameUtil2.randomInt(4) * 5;
				// For a target-4 tool used while the tile below the player is 14, the particle
				// gets a different landing limit and a smaller sideways speed.
				if (spriteEntry.target == 4) {
					int tileIndex = GameMap.tileIndexAt(GameMidlet.player.posX, GameMidlet.player.posY + 23);
					if (GameMap.tiles[tileIndex] == 14) {
						actor.limit = 50 + GameUtil2.randomInt(50);
						actor.vx = direction * GameUtil2.randomInt(3);
					}
				}
				actor.view = new ParticleSprite(actor);
				// Kept in workerSprites so the counts above see it, and in GameMap.particles so it
				// moves and draws.
				workerSprites[type].addElement(actor);
				GameMap.particles.addElement(actor);
			}
		}
	}

	/**
	 * Floats the change between two values over a plot or an animal, except on map 25. From 3 to 5
	 * shows "+2"; from 5 to 3 shows "-2", the sign coming from the number itself.
	 */
	public static void applyLevelChange(int fromValue, int toValue, ConstructionMarker marker, Crop crop) {
		if (GameMap.mapId != 25 && fromValue != toValue) {
			String prefix = "";
			if (toValue - fromValue > 0) {
				prefix = new StringBuffer(String.valueOf(prefix)).append("+").toString();
			}
			int x;
			int y;
			if (marker != null) {
				// Over the middle of the plot tile, half a tile above its top edge; for an animal,
				// 30 pixels above its position.
				x = marker.tileX * GameMap.tileSize + GameMap.tileSize / 2;
				y = marker.tileY * GameMap.tileSize - GameMap.tileSize / 2;
			} else {
				x = crop.posX;
				y = crop.posY - 30;
			}
			GameCore.showMessage(new StringBuffer(String.valueOf(prefix)).append(toValue - fromValue).toString(), x, y, 0, -1);
		}
	}
	
	/**
	 * Only on the player's own land; elsewhere it does nothing.
	 */
	private void harvestSelected() {
		if (GameMidlet.player.id != currentLandId) {
			return;
		}
		int index = plotIndexAt(cursorPlot.x, cursorPlot.y);
		Client.getInstance().requestHarvest(currentLandId, index);
	}
	
	/**
	 * The tutorial advances before the request; index is the seed's position in inventory, not its
	 * item id.
	 */
	private static void plantSeed(int index, int plotIndex) {
		if (GameCore.tutorialEnabled) {
			GameCore.tutorial.enterState(instance);
		}
		ItemEntry3 entry = (ItemEntry3) inventory.elementAt(index);
		Client.getInstance().requestPlant(currentLandId, plotIndex, entry.itemId);
	}
	
	/**
	 * Inverts the layout of layoutPlots. For block 1 at (6, 2), tile (7, 5) gives j/4 = 1 and j%4
	 * = 3, so j = 7 and the index is 1*12 + 7 = 19. The result can exceed the plot count, so
	 * callers compare it with plots.size(); -1 means off every block.
	 */
	private int plotIndexAt(int x, int y) {
		for (int i = 0; i < plotGrid.length; i++) {
			for (int j = 0; j < plotsPerBlock; j++) {
				int px = plotGrid[i].x + j / blockWidth;
				int py = plotGrid[i].y + j % blockWidth;
				if (x == px && y == py) {
					return i * plotsPerBlock + j;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Stops the player's path and aims it beside the target tile: the selected animal's tile for
	 * kind 4, the cursor plot otherwise. With 24-pixel tiles, tile (3, 5) gives y = 132 and x =
	 * 72, or 96 when facing left.
	 */
	private void startAction(byte pendingType, int target) {
		selectedActionTarget = target;
		pendingAction = pendingType;
		GameMidlet.player.moveState = -1;
		GameMidlet.player.pathIndex = -1;
		GameMidlet.player.pathStep = -1;
		if (pendingAction == 4) {
			selectedPlot = new Point(GameMap.selection.posX / GameMap.tileSize, GameMap.selection.posY / GameMap.tileSize);
		} else {
			selectedPlot = new Point(cursorPlot.x, cursorPlot.y);
		}
		GameMidlet.player.targetY = selectedPlot.y * GameMap.tileSize + GameMap.tileSize / 2;
		GameMidlet.player.targetX = selectedPlot.x * GameMap.tileSize;
		if (GameMidlet.player.direction == MovingActor.LEFT) {
			GameMidlet.player.targetX = GameMidlet.player.targetX + GameMap.tileSize;
		}
	}
	
	/**
	 * Places every plot marker on its block tile and sets its index, pixel position and tile code.
	 * The slot after the last plot gets the buy-land marker (type -3). Layout stops at the first
	 * empty slot whose map tile is plotStateCodes[0], and the origin tile of a block past the
	 * plots becomes tile 4.
	 */
	private void layoutPlots() {
		for (int i = 0; i < plotGrid.length; i++) {
			for (int j = 0; j < plotsPerBlock; j++) {
				int x = plotGrid[i].x + j / blockWidth;
				int y = plotGrid[i].y + j % blockWidth;
				if (i * plotsPerBlock + j < plots.size()) {
					GameMap.clearTile(x, y);
					ConstructionMarker marker = (ConstructionMarker) plots.elementAt(i * plotsPerBlock + j);
					marker.plotIndex = (short) (i * plotsPerBlock + j);
					marker.tileX = x;
					marker.tileY = y;
					// Markers stand at the tile's horizontal centre and 18 pixels below its top.
					marker.posX = x * GameMap.tileSize + GameMap.tileSize / 2;
					marker.posY = y * GameMap.tileSize + 18;
					refreshPlot(i * plotsPerBlock + j);
					GameMap.objects.addElement(marker);
				} else {
					if (i * plotsPerBlock + j == plots.size()) {
						GameMap.objects.addElement(new MapEntity(-3, x * GameMap.tileSize + 20, y * GameMap.tileSize + 20, buyLandImage.getWidth()));
						GameMap.clearTile(x, y);
						GameMap.sortObjects(GameMap.objects);
					}
					if (GameMap.tiles[y * GameMap.columns + x] == plotStateCodes[0]) {
						GameMap.sortObjects(GameMap.objects);
						return;
					}
					if (x == plotGrid[i].x && y == plotGrid[i].y) {
						GameMap.tiles[y * GameMap.columns + x] = 4;
					}
				}
			}
		}
		GameMap.sortObjects(GameMap.objects);
	}
	
	/**
	 * Per-frame timing. It drives the work animation and its 11-tick end, the 300-second reload,
	 * the cursor probe, the start of the work animation once the player stands still, the swing
	 * toggle, animal hints every 251 frames, and the one-second crop timer.
	 */
	public final void layout() {
		animFrame = animFrame + 2;
		if (animFrame >= 10) {
			animFrame = 0;
		}
		if (pendingAction != -1) {
			plotState = cursorFrameTable[pendingAction][animFrame];
			animCounter++;
			if (animCounter > 10) {
				animCounter = 0;
				finishAction();
			}
		}
		if (GameMap.mapId == 24 || GameMap.mapId == 53) {
			// Only on the land scenes (24 own, 53 another's); the farm's map 25 is not reloaded.
			if ((System.currentTimeMillis() - lastTickTime) / 1000L > 300L) {
				lastTickTime = System.currentTimeMillis();
				reloadLand(currentLandId, true);
			}
		}
		GameCore.background.update();
		if (!autoRunning && !touchOnPlot && pendingTargetIndex == -1) {
			updateCursor();
		}
		// The animation starts once, when the player has stopped walking (animState 0).
		// lastActionTime stops it starting twice.
		if (pendingAction != -1 && lastActionTime == -1L && GameMidlet.player.animState == 0) {
			lastActionTime = System.currentTimeMillis() / 100L;
			int index = -1;
			if (selectedPlot != null) {
				index = plotIndexAt(selectedPlot.x, selectedPlot.y);
			}
			// Animal work has no plot under selectedPlot, so index is forced to 0 and the effect
			// is drawn; finishAction then finds no plot and ends it.
			if (pendingAction == 4) {
				index = 0;
			}
			if (selectedPlot.x * GameMap.tileSize < GameMidlet.player.posX) {
				GameMidlet.player.direction = MovingActor.LEFT;
			} else {
				GameMidlet.player.direction = 0;
			}
			GameMidlet.player.direction = GameMidlet.player.direction;
			if (activeSprite != null) {
				activeSprite.waiting = false;
				activeSprite = null;
			}
			if (index == -1) {
				finishAction();
			} else {
				// The effect marker (type -2) stands 10 pixels in front of the player, 15 for
				// clearing, and finishAction removes every -2 marker.
				DrawableBase mapEntity = new MapEntity(-2, GameMidlet.player.posX, GameMidlet.player.posY - 5, cutTiles.frameWidth);
				GameMap.objects.addElement(mapEntity);
				int offset = 0;
				if (pendingAction == 0) {
					offset = 5;
					mapEntity.posY = GameMidlet.player.posY - 8;
				}
				if (GameMidlet.player.direction == 0) {
					mapEntity.posX = GameMidlet.player.posX + 10 + offset;
				} else {
					mapEntity.posX = GameMidlet.player.posX - 10 - offset;
				}
			}
		}
		// Clear, water and kind-2 work swap the player between animState 6 and 0 at most every 3
		// tenths of a second, giving a swinging motion.
		if (lastActionTime != -1L && (pendingAction == 1 || pendingAction == 0 || pendingAction == 2) && System.currentTimeMillis() / 100L - lastActionTime > 2L) {
			lastActionTime = System.currentTimeMillis() / 100L;
			if (GameMidlet.player.animState == 6) {
				GameMidlet.player.setAnimState((byte) 0);
			} else {
				GameMidlet.player.setAnimState((byte) 6);
			}
		}
		if ((GameMap.mapId == 24 || GameMap.mapId == 53) && entities.size() > 0) {
			tauntTimer = tauntTimer + 1;
			if (tauntTimer > 250) {
				tauntTimer = 0;
				// One random animal gets a bubble listing its needs joined by ", "; an animal with
				// no needs shows nothing.
				int pick = GameUtil2.randomInt(entities.size());
				Crop crop = (Crop) entities.elementAt(pick);
				String tip = "";
				if (crop.needs[0]) {
					tip = new StringBuffer(String.valueOf(tip)).append(Strings.needHint).toString();
				}
				if (crop.needs[1]) {
					if (!tip.equals("")) {
						tip = new StringBuffer(String.valueOf(tip)).append(", ").toString();
					}
					tip = new StringBuffer(String.valueOf(tip)).append(Strings.thirstHint).toString();
				}
				if (crop.reversed) {
					if (!tip.equals("")) {
						tip = new StringBuffer(String.valueOf(tip)).append(", ").toString();
					}
					tip = new StringBuffer(String.valueOf(tip)).append(Strings.sicknessHint).toString();
				}
				if (crop.progress < 20) {
					if (!tip.equals("")) {
						tip = new StringBuffer(String.valueOf(tip)).append(", ").toString();
					}
					tip = new StringBuffer(String.valueOf(tip)).append(Strings.lowCareHint).toString();
				}
				if (!tip.equals("")) {
					crop.bubble = new SpeechBubble(25, tip, (byte) 0);
					crop.bubble.setPosition(crop.posX, crop.posY - 45);
				}
			}
		}
		// Once a second, each growing plot below stage 5 gains a second. It turns ripe when the
		// seconds reach growHours*3600, for example 3600 for a one-hour crop.
		if (System.currentTimeMillis() / 1000L - lastCoinTime / 1000L >= 1L) {
			if (pendingMailCount > 0) {
				pendingMailCount = pendingMailCount - 1;
			}
			lastCoinTime = System.currentTimeMillis();
			for (int i = 0; i < plots.size(); i++) {
				ConstructionMarker marker = (ConstructionMarker) plots.elementAt(i);
				if (marker.cropId != -1 && marker.stage < 5) {
					marker.elapsed = marker.elapsed + 1L;
					if (GameData.findCrop(marker.cropId).growHours * 60 * 60 - marker.elapsed <= 0L) {
						marker.stage = 5;
					}
				}
			}
		}
	}
	
	/**
	 * Ends the current work: it removes the effect markers and finds the plot whose tile is
	 * selectedPlot. For plain plot work (selectedActionTarget -1) it applies the result locally.
	 * It then resets the action state and calls runNext.
	 */
	private void finishAction() {
		for (int i = 0; i < GameMap.objects.size(); i++) {
			if (((MapEntity) GameMap.objects.elementAt(i)).type == -2) {
				GameMap.objects.removeElementAt(i);
				if (i > 0) {
					i--;
				}
			}
		}
		lastActionTime = -1;
		int index = -1;
		if (selectedPlot != null) {
			int x = selectedPlot.x;
			int y = selectedPlot.y;
			for (int i = 0; i < plots.size(); i++) {
				ConstructionMarker marker = (ConstructionMarker) plots.elementAt(i);
				if (marker.tileX == x && marker.tileY == y) {
					index = i;
					break;
				}
			}
		}
		if (index == -1) {
			// Work on an animal ends here too: its target must not carry over to the next plot
			// action (SetModeAction reads it).
			selectedActionTarget = -1;
			pendingAction = -1;
			GameMidlet.player.animState = 0;
			GameMidlet.player.moveState = 0;
			runNext();
		} else {
			if (selectedActionTarget == -1) {
				ConstructionMarker marker = (ConstructionMarker) plots.elementAt(index);
				switch (pendingAction) {
				// Clearing leaves the plot tilled and empty (state 1). The server is told with a
				// plant request of -1 only when a crop was there.
				case 0:
					setPlotState(marker, 1);
					marker.stage = 0;
					GameMap.tiles[marker.tileY * GameMap.columns + marker.tileX] = marker.tileCode;
					if (marker.cropId != -1) {
						Client.getInstance().requestPlant(currentLandId, index, -1);
					}
					marker.cropId = -1;
					if (GameCore.tutorialEnabled) {
						GameCore.tutorial.enterState(instance);
					}
					break;
				// Watering sets the growing state (4) and reports it as plot action 100.
				case 1:
					setPlotState(marker, 4);
					marker.needsWater = false;
					GameMap.tiles[marker.tileY * GameMap.columns + marker.tileX] = marker.tileCode;
					Client.getInstance().sendPlotAction(currentLandId, index, 100);
					break;
				default:
					break;
				}
			}
			selectedActionTarget = -1;
			selectedPlot = null;
			pendingAction = -1;
			GameMidlet.player.moveState = 0;
			GameMidlet.player.animState = 0;
			runNext();
		}
	}
	
	/**
	 * The auto loop takes priority, then one deferred callback (removed only after it runs), then
	 * the next queued plot in care mode.
	 */
	private void runNext() {
		if (autoRunning) {
			onActionButton(10, -1);
		} else if (deferredActions.size() > 0) {
			Callback action = (Callback) deferredActions.elementAt(0);
			action.run2();
			deferredActions.removeElement(action);
		} else if (sellMode) {
			walkToNextPlot();
		}
	}
	
	/**
	 * Probes the tile 23 pixels in front of the player on its own row. Collision code 51 marks
	 * plot ground; there the cursor moves and the browse command shows unless clearing or watering
	 * is under way. Elsewhere the cursor is cleared, and the centre key offers a hint near tile
	 * 100 (facing right) or over tile 14, or the target command for a selected animal.
	 */
	private void updateCursor() {
		if (GameMap.mapId == 25) {
			return;
		}
		int x;
		if (GameMidlet.player.direction == MovingActor.LEFT) {
			x = GameMidlet.player.posX - 23;
		} else {
			x = GameMidlet.player.posX + 23;
		}
		int tileX = x / GameMap.tileSize;
		int tileY = GameMidlet.player.posY / GameMap.tileSize;
		short tile = GameMap.collision[tileY * GameMap.columns + tileX];
		int index = plotIndexAt(tileX, tileY);
		// index may equal plots.size(): the buy-land slot also takes the cursor.
		if (tile == 51 && index <= plots.size()) {
			cursorPlot.x = tileX;
			cursorPlot.y = tileY;
			if (pendingAction != 0 && pendingAction != 1) {
				centerCommand = browseCommand;
				return;
			}
			centerCommand = null;
			return;
		}
		// Only commands this method set are removed, so others set elsewhere stay.
		if (centerCommand == browseCommand || centerCommand == hintCommand) {
			centerCommand = null;
		}
		cursorPlot.x = -1;
		cursorPlot.y = -1;
		if (GameMap.selection == null) {
			int rightTile = GameMap.tileIndexAt(GameMidlet.player.posX + 12, GameMidlet.player.posY);
			int belowTile = GameMap.tileIndexAt(GameMidlet.player.posX, GameMidlet.player.posY + 12);
			if ((GameMap.tiles[rightTile] == 100 && GameMidlet.player.direction == 0) || GameMap.tiles[belowTile] == 14) {
				centerCommand = hintCommand;
				return;
			}
			centerCommand = null;
		}
		if (GameMap.selection != null && centerCommand == null) {
			if (rightCommand == null) {
				rightCommand = GameMap.selectionCommand;
			}
			centerCommand = targetCommand;
		}
		if (GameMap.selection == null) {
			rightCommand = null;
		}
		if (GameMap.selection == null && centerCommand == targetCommand) {
			centerCommand = null;
		}
	}

	/**
	 * Per frame: arrival handling, keyboard plot selection, touch on plots, the land's select key,
	 * then the base update, background, walk and the player. The labelled block lets a bad queued
	 * index leave early.
	 */
	@Override
	public final void update() {
		plotQueue: {
			if (waitingForMove && GameMidlet.player.animState == 0 && GameMidlet.player.moveState == 0 && GameMidlet.player.posX == GameMidlet.player.targetX && GameMidlet.player.posY == GameMidlet.player.targetY) {
				waitingForMove = false;
				// walkToNextPlot aims left of the plot, so facing right puts the plot under
				// updateCursor's probe 23 pixels ahead.
				GameMidlet.player.direction = 0;
				updateCursor();
				if (pendingAction == -1) {
					if (pendingTargetIndex != -1) {
						if (pendingPlots.size() > 0 && pendingTargetIndex != -1) {
							Point point = (Point) pendingPlots.elementAt(0);
							// The head of the queue is dropped before it is handled, so
							// walkToNextPlot below targets the next entry.
							pendingPlots.removeElement(point);
							ConstructionMarker marker = (ConstructionMarker) plots.elementAt(point.z);
							marker.queued = false;
							cursorPlot.x = marker.posX / GameMap.tileSize;
							cursorPlot.y = marker.posY / GameMap.tileSize;
							if (sellMode) {
								// In care mode a ripe plot is harvested at once and the walk moves
								// on. Any other plot gets at most one kind of help per problem.
								// Watering with tool 111 or 112 is sent directly, and it does not
								// stop the walk as queued tools do.
								if (marker.stage == 5) {
									harvestSelected();
									walkToNextPlot();
								} else {
									boolean handled = false;
									if (marker.cropId != -1 && marker.stage < 6 && marker.tileCode == 36) {
										runOrQueue(new SellItemTask(this, marker));
										handled = true;
									}
									if (marker.cropId != -1 && marker.stage < 6) {
										if (point.z >= plots.size()) {
											break plotQueue;
										}
										if (marker.hasPests && useToolOfKind(point.z, 7)) {
											handled = true;
										}
										if (marker.hasWeeds && useToolOfKind(point.z, 3)) {
											handled = true;
										}
										if (marker.moisture < 80) {
											boolean watered = false;
											for (int i2 = 0; i2 < placedItems.size(); i2++) {
												ItemEntry3 entry = (ItemEntry3) placedItems.elementAt(i2);
												SpriteDef tool = findItemDef(entry.itemId);
												if (tool.kind == 2 && (tool.id == 111 || tool.id == 112)) {
													watered = true;
													Client.getInstance().sendPlotAction(currentLandId, point.z, tool.id);
													break;
												}
											}
											if (!watered) {
												GameCore.showMessage(Strings.noWateringTool);
											}
										}
									}
									if (!handled) {
										walkToNextPlot();
									}
								}
							} else {
								// Outside care mode a ripe plot is harvested; otherwise two
								// callbacks are queued and the walk is left to them.
								if (marker.stage == 5) {
									harvestSelected();
									walkToNextPlot();
								} else {
									runOrQueue(new CenterViewTask(this, marker));
									runOrQueue(new ScreenItemAction(this, point));
								}
							}
						}
					} else {
						// A plain tap walk (no selection mode) opens the plot it arrived beside.
						pendingTargetIndex = -1;
						onPlotSelected();
					}
				}
			}
		}
		// Moves the keyboard selection within the 3-by-4 layout: plus or minus 1 is one tile down
		// or up within a column, unless at its end (index%12%4 is 3 or 0), and plus or minus 4 is
		// one column right or left. From 12, minus 4 reaches 8, column 2 of block 0. Moves past 0
		// or the last plot are refused.
		if (selectedPlotIndex != -1) {
			if (GameCore.isKeyPressed(2)) {
				GameCore.keyStates[2] = false;
				int index = selectedPlotIndex;
				if (index % 12 % 4 != 0) {
					index--;
				}
				if (index >= 0) {
					selectedPlotIndex = index;
				}
			} else if (GameCore.isKeyPressed(4)) {
				GameCore.keyStates[4] = false;
				int index = selectedPlotIndex;
				index -= 4;
				if (index >= 0) {
					selectedPlotIndex = index;
				}
			} else if (GameCore.isKeyPressed(6)) {
				GameCore.keyStates[6] = false;
				int index = selectedPlotIndex;
				index += 4;
				if (index < plots.size()) {
					selectedPlotIndex = index;
				}
			} else if (GameCore.isKeyPressed(8)) {
				GameCore.keyStates[8] = false;
				int index = selectedPlotIndex;
				if (index % 12 % 4 != 3) {
					index++;
				}
				if (index < plots.size()) {
					selectedPlotIndex = index;
				}
			} else if (GameCore.isKeyPressed(5)) {
				int dim = GameMap.tileSize;
				ConstructionMarker marker = (ConstructionMarker) plots.elementAt(selectedPlotIndex);
				if (marker.cropId != -1 && marker.stage < 6) {
					if (sellMode) {
						if (!marker.queued) {
							pendingPlots.addElement(new Point(marker.posX / dim, marker.posY / dim, selectedPlotIndex));
						}
						marker.queued = true;
						walkToNextPlot();
					} else {
						GameCore.showMessage(Strings.plotNotReady);
					}
				} else {
					if (!sellMode) {
						if (!marker.queued) {
							pendingPlots.addElement(new Point(marker.posX / dim, marker.posY / dim, selectedPlotIndex));
						}
						marker.queued = true;
						walkToNextPlot();
					} else {
						GameCore.showMessage(Strings.plotNotReady);
					}
				}
			}
			if (GameCore.layoutMode == 0) {
				ConstructionMarker marker = (ConstructionMarker) plots.elementAt(selectedPlotIndex);
				Camera.getInstance().setPosition(marker.posX, marker.posY);
			}
		}
		// A press on plot ground (collision 51) holds the cursor still until release. Screen
		// pixels plus scroll, divided by tileSize*factor, give the tile.
		if (GameCore.pointerPressed) {
			int x = GameCore.pointerX + Camera.getInstance().scrollX;
			int y = GameCore.pointerY + Camera.getInstance().scrollY;
			int dim = GameMap.tileSize * factor;
			if (y / dim * GameMap.columns + x / dim >= 0 && y / dim * GameMap.columns + x / dim <= GameMap.collision.length) {
				if (GameMap.collision[y / dim * GameMap.columns + x / dim] == 51) {
					touchDragging = true;
					touchOnPlot = true;
				}
			}
		}
		if (touchDragging && GameCore.pointerReleased) {
			touchDragging = false;
			touchOnPlot = false;
			int x = GameCore.pointerX + Camera.getInstance().scrollX;
			int y = GameCore.pointerY + Camera.getInstance().scrollY;
			int dim = GameMap.tileSize * factor;
			// Releasing on the plot the cursor already marks acts like the centre key.
			if (!movingMode && centerCommand != null && cursorPlot != null && x / dim == cursorPlot.x && y / dim == cursorPlot.y) {
				centerCommand.activate();
				GameCore.pointerReleased = false;
			} else if (y / dim * GameMap.columns + x / dim >= 0 && y / dim * GameMap.columns + x / dim <= GameMap.collision.length) {
				if (GameMap.collision[y / dim * GameMap.columns + x / dim] == 51) {
					int index = plotIndexAt(x / dim, y / dim);
					cursorPlot.x = x / dim;
					cursorPlot.y = y / dim;
					// In selection mode the tapped plot is queued. A growing plot is queued only
					// in care mode, and a ripe plot in either mode.
					if (movingMode && index >= 0 && index < plots.size()) {
						selectedPlotIndex = index;
						ConstructionMarker marker = (ConstructionMarker) plots.elementAt(index);
						if (marker.cropId != -1 && marker.stage != 5 && marker.stage < 6) {
							GameCore.pointerReleased = false;
							if (sellMode) {
								if (!marker.queued) {
									pendingPlots.addElement(new Point(x / GameMap.tileSize, y / GameMap.tileSize, index));
								}
								marker.queued = true;
								walkToNextPlot();
							} else if (marker.stage != 5) {
								GameCore.showMessage(Strings.cannotHarvest);
							}
						} else {
							GameCore.pointerReleased = false;
							if (sellMode && marker.stage != 5) {
								GameCore.showMessage(Strings.plotEmpty);
							} else {
								if (!marker.queued) {
									pendingPlots.addElement(new Point(x / GameMap.tileSize, y / GameMap.tileSize, index));
								}
								marker.queued = true;
								walkToNextPlot();
							}
						}
					} else {
						// Outside selection mode the tap moves one tile left, so walk sends the
						// player beside the plot, and the arrival opens it.
						GameCore.pressX = GameCore.pointerX -= GameMap.tileSize * factor;
						waitingForMove = true;
					}
				}
			}
		}
		if (GameCore.keyStates[5] && (GameMap.mapId == 24 || GameMap.mapId == 53) && leftCommand != null && centerCommand == null) {
			leftCommand.activate();
		}
		super.update();
		GameCore.background.update();
		walk();
		// The player is held still while work animates.
		if (pendingAction == -1) {
			GameMidlet.player.update();
		}
	}

	/**
	 * Walks to the head of the queue without removing it; arrival in update pops it. The path
	 * target is 24 pixels left of the plot tile's left edge, at its vertical centre: tile (3, 5)
	 * gives (48, 132). The direct target is set to the current position so the plain walk does not
	 * compete with the path.
	 */
	private void walkToNextPlot() {
		if (pendingPlots.size() > 0 && pendingTargetIndex != -1) {
			waitingForMove = true;
			Point point = (Point) pendingPlots.elementAt(0);
			// The path object and GameMap.pathTarget are created on the first queued walk and
			// reused after that.
			if (GameMidlet.player.path == null) {
				GameMap.pathTarget = new Point();
				GameMidlet.player.createPath();
			}
			GameMap.pathTarget.x = point.x * 24 - 24;
			GameMap.pathTarget.y = point.y * 24 + 12;
			GameMidlet.player.moveState = -5;
			GameMidlet.player.pathNode = -1;
			GameMidlet.player.targetX = GameMidlet.player.posX;
			GameMidlet.player.targetY = GameMidlet.player.posY;
			GameMidlet.player.pathTarget = GameMap.pathTarget;
			GameMidlet.player.startPath();
		}
	}

	@Override
	public final void paint(Graphics g) {
		// The world is drawn first, so the soft keys and popups from super.paint land on top; they
		// are left out while the tutorial screen is active.
		paintOverlay(g);
		if (GameCore.tutorial == null || !TutorialScreen.active) {
			super.paint(g);
		}
	}
	
	public final void paintOverlay(Graphics g) {
		GameCore.background.paintBack(g);
		GameCore.background.paintFront(g);
		// The arrow marks the keyboard selection 24 pixels above its marker; otherwise, in layout
		// mode 0, it marks the cursor plot 4 pixels above the tile.
		if (selectedPlotIndex >= 0) {
			if (cursorFrame >= 8) {
				cursorFrame = 0;
			}
			ConstructionMarker marker = (ConstructionMarker) plots.elementAt(selectedPlotIndex);
			g.drawImage(Inventory.arrowImage, marker.posX * factor, (marker.posY - 24 + cursorFrame / 2) * factor, 3);
			cursorFrame++;
		} else if (GameCore.layoutMode == 0 && cursorPlot != null && cursorPlot.x != -1 && GameMap.mapId != 25) {
			if (cursorFrame >= 8) {
				cursorFrame = 0;
			}
			g.drawImage(Inventory.arrowImage, (cursorPlot.x * GameMap.tileSize + GameMap.tileSize / 2) * factor, (cursorPlot.y * GameMap.tileSize - 4 + cursorFrame / 2) * factor, 3);
			cursorFrame++;
		}
		if (GameMap.mapId != 25) {
			// The land's name is drawn at the sign, stageAnchor.
			GameCore.font.drawString(g, landName, (stageAnchor.x + 26) * factor, (stageAnchor.y - 14) * factor + (factor - 1) * 7, 2);
		}
		GameCore.resetGraphics(g);
		GameMap.paint(g);
	}

	/**
	 * Takes the four lists from a state reply. Seeds get their crop names and shop items their
	 * icons and names; tools and storage are kept as given.
	 */
	public static void loadState(Vector list, Vector fallbackItems, Vector placed, Vector storage, byte landKind, boolean unlocked) {
		inventory = list;
		unlockedMode = unlocked;
		landType = landKind;
		int size = inventory.size();
		for (int i = 0; i < size; i++) {
			ItemEntry3 entry = (ItemEntry3) inventory.elementAt(i);
			CropType info = GameData.findCrop(entry.itemId);
			if (info != null) {
				entry.itemName = info.name;
			}
		}
		shopItems = fallbackItems;
		for (int i = 0; i < shopItems.size(); i++) {
			initItemStats((ItemEntry3) shopItems.elementAt(i));
		}
		placedItems = placed;
		storageItems = storage;
	}

	/**
	 * Ids below 50 are crops. Ids 50..99 are animal items, named with the herd prefix for state 1
	 * and the flock prefix for state 2, except id 55, which gets the rare prefix. Higher ids are
	 * left untouched.
	 */
	private static void initItemStats(ItemEntry3 entry) {
		if (entry.itemId < 50) {
			entry.itemValues[0] = GameData.findCrop(entry.itemId).icon;
			entry.itemName = GameData.findCrop(entry.itemId).name;
		} else if (entry.itemId < 100) {
			entry.itemValues[0] = GameData.getItemInfo(entry.itemId).iconId;
			if (GameData.getItemInfo(entry.itemId).state == 1) {
				entry.itemName = new StringBuffer(String.valueOf(Strings.herdPrefix)).append(" ").append(GameData.getItemInfo(entry.itemId).title).toString();
			} else if (GameData.getItemInfo(entry.itemId).state == 2) {
				if (entry.itemId == 55) {
					entry.itemName = new StringBuffer(String.valueOf(Strings.rarePrefix)).append(" ").append(GameData.getItemInfo(entry.itemId).title).toString();
				} else {
					entry.itemName = new StringBuffer(String.valueOf(Strings.flockPrefix)).append(" ").append(GameData.getItemInfo(entry.itemId).title).toString();
				}
			}
		}
	}

	/**
	 * Linear search of GameData.itemDefs; null when no entry has the id.
	 */
	public static SpriteDef findItemDef(int id) {
		for (int i = 0; i < GameData.itemDefs.size(); i++) {
			SpriteDef spriteDef = (SpriteDef) GameData.itemDefs.elementAt(i);
			if (spriteDef.id == id) {
				return spriteDef;
			}
		}
		return null;
	}

	/**
	 * Applies a purchase reply. The balance goes to currency slot 2 for type 2 and slot 0
	 * otherwise. Ids 50..100 set plots to null, and a zero count adds nothing. Tools (111 and up)
	 * and seeds (below 50) merge into an existing entry by id or are appended; other ids only
	 * change the balance.
	 */
	public static void addItem(ItemEntry3 entry, int money, byte type) {
		if (type == 2) {
			GameMidlet.player.currencies[type] = money;
		} else {
			GameMidlet.player.currencies[0] = money;
		}
		ItemGridMenu.needsRedraw = true;
		if (entry.itemId >= 50 && entry.itemId <= 100) {
			plots = null;
		}
		if (entry.itemCount <= 0) {
			return;
		}
		if (entry.itemId >= 111) {
			ItemEntry3 existing = ItemEntry3.findById(placedItems, entry.itemId);
			if (existing != null) {
				existing.itemCount += entry.itemCount;
			} else {
				entry.itemName = findItemDef(entry.itemId).label;
				placedItems.addElement(entry);
			}
			return;
		}
		if (entry.itemId <= 100 && entry.itemId < 50) {
			ItemEntry3 existing = ItemEntry3.findById(inventory, entry.itemId);
			if (existing != null) {
				existing.itemCount += entry.itemCount;
			} else {
				inventory.addElement(entry);
				entry.itemName = GameData.findCrop(entry.itemId).name;
			}
			if (inventory.size() == 0) {
				inventory.addElement(entry);
			}
		}
	}

	/**
	 * Applies a land reply. A friend's land needs the friend in FriendList, or it stops with a
	 * message. With keepLayout set, arriving from another scene (or forceReload) rebuilds the
	 * whole farm map. In every kept case, the plot markers are then replaced.
	 */
	public final void loadScene(int landId, Vector plotList, Vector entityList, byte dRows, byte dCols, short rewards, int mailCount) {
		extraRows = dRows;
		extraColumns = dCols;
		pendingCount = rewards;
		pendingMailCount = mailCount;
		currentLandId = landId;
		if (landId != GameMidlet.player.id) {
			Player2 friend = FriendList.findEntryById(landId);
			if (friend == null) {
				GameCore.showMessage(Strings.friendNotFound);
				return;
			}
			if (friend.name == null) {
				friend.loadName(friend.data);
			}
			landName = friend.name;
			workerSprites[0].removeAllElements();
			workerSprites[1].removeAllElements();
		} else {
			landName = GameMidlet.player.name;
		}
		plots = plotList;
		// On the land scenes, animals already shown keep their objects; the reply's list is used
		// only when there are none.
		if ((GameMap.mapId != 24 && GameMap.mapId != 53) || entities.size() == 0) {
			entities = entityList;
		}
		updateAnimals();
		if (keepLayout) {
			if (forceReload || GameMap.mapId != 24 && GameMap.mapId != 53) {
				forceReload = false;
				cursorPlot = new Point();
				pendingAction = -1;
				animCounter = 0;
				MapObject.pendingId = -1;
				Pet.selectedIndex = -1;
				plotGrid = new Point[4];
				placeScene();
				GameCore.background.load(25);
				GameCore.loadingState = 0;
				// The names swap here: rows takes the column count from the reply and cols the row
				// count, and they are used as named below.
				byte rows = dCols;
				byte cols = dRows;
				try {
					gridRows = Creature.count + rows;
					gridColumns = MapObject.defaultLevel + cols;
					int startCol = plotTopLeft.x / 24;
					int endCol = plotBottomRight.x / 24 + 2;
					InputStream is = GameMap.openMap(25);
					GameMap.tiles = new short[is.available()];
					for (int i = 0; i < GameMap.tiles.length; i++) {
						GameMap.tiles[i] = (short) is.read();
					}
					// Widens each map row. The tile at column startCol (the pasture, column 12) is
					// repeated rows times, and the tile at column endCol (14) cols times. A
					// 30-column map with rows 2 and cols 1 becomes 33 columns wide.
					short[] expanded = new short[GameMap.tiles.length + GameMap.rows * (rows + cols)];
					int k = 0;
					for (int i = 0; i < GameMap.tiles.length; i++) {
						expanded[k] = GameMap.tiles[i];
						k++;
						if (i % GameMap.columns == startCol) {
							for (int r = 0; r < rows; r++) {
								expanded[k] = GameMap.tiles[i];
								k++;
							}
						}
						if (i % GameMap.columns == endCol) {
							for (int c = 0; c < cols; c++) {
								expanded[k] = GameMap.tiles[i];
								k++;
							}
						}
					}
					GameMap.columns += rows + cols;
					GameMap.tiles = expanded;
					GameMap.objects.removeAllElements();
					GameMap.load(null, GameMap.mapId + 1, true);
					// The player moves right by the columns inserted at column 14, so it keeps its
					// place on the map.
					GameMidlet.player.posX += cols * 24;
					standOnFarm();
					GameMap.addObject(849, plotTopLeft.x + 12 + GameUtil2.randomInt(gridRows - 2) * 24, plotTopLeft.y + 12 + GameUtil2.randomInt(3) * 24);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				rewardItems = new Vector();
				rewardBuildings = new Vector();
				// One pen marker per animal type, in rows from the pasture and fold anchors set by
				// placeScene.
				spreadItems(1, LayoutRoom.cachedLayout, (byte) 87, -8, rewardItems);
				spreadItems(2, MapObject.lastTarget, (byte) 86, -7, rewardBuildings);
				for (int i = 0, sz = entities.size(); i < sz; i++) {
					Crop crop = (Crop) entities.elementAt(i);
					if (crop instanceof Creature) {
						((Creature) crop).initPosition();
					} else if (crop instanceof LayoutRoom) {
						((LayoutRoom) crop).spawn();
					} else if (crop instanceof Pet) {
						((Pet) crop).pollMessage();
					} else if (crop instanceof MapObject) {
						((MapObject) crop).pollMessage();
					} else {
						crop.pollMessage();
					}
					GameMap.actors.addElement(crop);
				}
				GameCore.loadingState = 1;
				GameCore.closePopup();
				// The box that said where the player was going (ShowStatusAction) goes with the
				// arrival, as the world's (Inventory.refresh) does.
				GameCore.closeDialog();
			}
			// Removes the markers layoutPlots adds (plots, buy-land -3) and types 100..799 before
			// layoutPlots runs, so a reload does not duplicate them.
			for (int i = 0; i < GameMap.objects.size(); i++) {
				MapEntity me = (MapEntity) GameMap.objects.elementAt(i);
				if ((me.type < 800 && me.type >= 100) || me.type == -3 || (me instanceof ConstructionMarker)) {
					GameMap.objects.removeElement(me);
					i--;
				}
			}
			layoutPlots();
			lastTickTime = System.currentTimeMillis();
			lastCoinTime = System.currentTimeMillis();
			if (GameCore.currentScreen != this) {
				show();
			}
			if (GameCore.tutorialEnabled) {
				GameCore.tutorial.enterState(instance);
			}
			// The player's target is its own position, so the reload does not start a walk.
			GameMidlet.player.targetX = GameMidlet.player.posX;
			GameMidlet.player.targetY = GameMidlet.player.posY;
		}
		keepLayout = true;
		if (savedX != -1) {
			GameMidlet.player.targetX = savedX;
			GameMidlet.player.posX = savedX;
			GameMidlet.player.targetY = savedY;
			GameMidlet.player.posY = savedY;
			savedX = -1;
			savedY = -1;
		}
		leftCommand = defaultCommand;
		rightCommand = null;
		centerCommand = null;
	}

	/**
	 * Gives each animal type of the given state that has an icon one marker, placed 24 pixels
	 * apart from origin. Its collision tile gets the fill code and an object of type offset is
	 * added. A second animal of a type already marked is skipped through the Point's z.
	 */
	private static void spreadItems(int type, Point origin, byte fill, int offset, Vector vector) {
		int count = 0;
		for (int i = 0; i < entities.size(); i++) {
			Crop crop = (Crop) entities.elementAt(i);
			ItemInfo info = GameData.getItemInfo(crop.typeId);
			if (info.state != type || info.iconId == -1) {
				continue;
			}
			boolean occupied = false;
			for (int j = 0; j < vector.size(); j++) {
				Point marker = (Point) vector.elementAt(j);
				if (marker.z == crop.typeId) {
					occupied = true;
					break;
				}
			}
			if (occupied) {
				continue;
			}
			int x = origin.x + count * 24;
			vector.addElement(new Point(x, origin.y, crop.typeId));
			int plotIndex = GameMap.tileIndexAt(x, origin.y);
			GameMap.collision[plotIndex] = fill;
			GameMap.addObject(offset, x, origin.y);
			count++;
		}
	}

	/**
	 * The first Actor2 of each type becomes the leader of its type, and later ones store that
	 * leader's id. In the tracking Point, x is the leader id and z is the type.
	 */
	public static void updateAnimals() {
		Vector v = new Vector();
		for (int i = 0; i < entities.size(); i++) {
			Crop crop = (Crop) entities.elementAt(i);
			ItemInfo info = GameData.getItemInfo(crop.typeId);
			if (crop instanceof Actor2) {
				boolean found = false;
				for (int j = 0; j < v.size(); j++) {
					Point e = (Point) v.elementAt(j);
					if (e.z == crop.typeId) {
						((Actor2) crop).leaderId = e.x;
						found = true;
						break;
					}
				}
				if (!found) {
					((Actor2) crop).leaderId = crop.id;
					v.addElement(new Point(crop.id, 0, crop.typeId));
				}
			}
			// Level is elapsed minutes divided by score*20, capped at 2: with score 3 the rate is
			// 60, so 130 minutes gives level 2. A rate of 0 leaves the level as it was, and
			// unknown age (-1) or state 3 forces 0.
			int rate = info.score * 60 / 3;
			if (rate > 0) {
				crop.level = crop.elapsedMinutes / rate;
			}
			if (crop.level > 2) {
				crop.level = 2;
			}
			if (crop.elapsedMinutes == -1 || info.state == 3) {
				crop.level = 0;
			}
		}
	}

	/**
	 * Applies a planting confirmation on the land scenes, only while the seed is still in
	 * inventory. The plot restarts as freshly sown and fully watered, and the seed's count drops,
	 * removing the entry at 0.
	 */
	public final void plantCrop(int id, int itemId) {
		if (GameMap.mapId != 24 && GameMap.mapId != 53) {
			return;
		}
		ItemEntry3 remove = ItemEntry3.findById(inventory, itemId);
		if (remove != null) {
			ConstructionMarker marker = (ConstructionMarker) plots.elementAt(id);
			marker.cropId = itemId;
			setPlotState(marker, 4);
			GameMap.tiles[marker.tileY * GameMap.columns + marker.tileX] = marker.tileCode;
			marker.stage = 0;
			marker.hasWeeds = false;
			marker.hasPests = false;
			marker.growTime = 0;
			marker.elapsed = 0L;
			marker.moisture = 100;
			marker.harvested = 0;
			remove.itemCount--;
			if (remove.itemCount <= 0) {
				inventory.removeElement(remove);
			}
		}
	}

	/**
	 * Sets a plot's stage and tile from its data. stages is grow minutes divided by 5, so
	 * growTime/stages rises one stage per fifth of the grow time: a one-hour crop gives 12, and 30
	 * minutes is stage 2. Past the wither hours after ripening, it becomes 6: grow 1 h, wither 2
	 * h, growTime 181 gives 121 > 120.
	 */
	public final void refreshPlot(int group) {
		ConstructionMarker marker = (ConstructionMarker) plots.elementAt(group);
		if (marker.cropId == -1) {
			setPlotState(marker, 2);
		} else {
			CropType cropType = GameData.findCrop(marker.cropId);
			int stages = cropType.growHours * 60 / 5;
			marker.stage = marker.growTime / stages;
			if (marker.stage >= 5) {
				marker.stage = 5;
			}
			if (marker.growTime < 0 || (cropType.witherHours != -1 && marker.growTime - cropType.growHours * 60 > cropType.witherHours * 60) || marker.harvested == 100 || marker.stage < 0) {
				marker.stage = 6;
			}
			if (marker.needsWater) {
				setPlotState(marker, 3);
			} else {
				setPlotState(marker, 4);
			}
		}
		// The map tile always follows the marker, including for empty plots (state 2).
		GameMap.tiles[marker.tileY * GameMap.columns + marker.tileX] = marker.tileCode;
	}
	
	/**
	 * Soil 2 reads the alternate table: state 3 gives 36 on ordinary soil and 122 on soil 2.
	 */
	private void setPlotState(ConstructionMarker marker, int state) {
		if (marker.soilType == 2) {
			marker.tileCode = plotStateCodesAlt[state];
		} else {
			marker.tileCode = plotStateCodes[state];
		}
	}

	/**
	 * Applies a harvest reply; money is the yield count. The flying picture uses the plot's
	 * current stage frame, so it must come before the own-land reset to stage 6. The yield goes to
	 * storage under the crop's item id when it yields an item, otherwise to shopItems under its
	 * product id.
	 */
	public static void harvestPlot(int plotId, int money) {
		ConstructionMarker marker = (ConstructionMarker) plots.elementAt(plotId);
		if (money > 0) {
			CropType cropType = GameData.findCrop(marker.cropId);
			if (cropType.yieldsItem) {
				GameCore.showFloatingNumber(money, marker.tileX * GameMap.tileSize + 11, marker.tileY * GameMap.tileSize, cropType.frames[marker.stage]);
			} else {
				SpriteFrame4 frameEntry = GameData.spriteFrames[cropType.frames[marker.stage]];
				GameCore.flyImage(money, marker.tileX * GameMap.tileSize + 11, marker.tileY * GameMap.tileSize, GameUtil2.subImage(frameEntry.srcY * factor, frameEntry.srcW * factor, frameEntry.srcH * factor, frameEntry.padding * factor, GameData.images[frameEntry.srcId]), -1);
			}
		}
		if (currentLandId == GameMidlet.player.id) {
			marker.stage = 6;
			marker.harvested = 100;
			marker.hasWeeds = false;
			marker.hasPests = false;
		}
		CropType cropType = GameData.findCrop(marker.cropId);
		if (cropType.yieldsItem) {
			ItemEntry3 existing = findRewardItem(cropType.itemId);
			if (existing != null) {
				existing.itemCount += money;
			} else {
				ItemEntry3 stored = new ItemEntry3();
				stored.itemId = cropType.itemId;
				stored.itemCount = money;
				stored.itemValues[0] = cropType.icon;
				stored.itemName = cropType.name;
				storageItems.addElement(stored);
			}
		} else {
			ItemEntry3 existing = ItemEntry3.findById(shopItems, cropType.productId);
			if (existing != null) {
				existing.itemCount += money;
			} else {
				ItemEntry3 newEntry = new ItemEntry3();
				newEntry.itemId = cropType.productId;
				newEntry.itemCount = money;
				newEntry.itemValues[0] = GameData.findCrop(cropType.productId).icon;
				newEntry.itemName = GameData.findCrop(cropType.productId).name;
				shopItems.addElement(newEntry);
			}
		}
	}

	/**
	 * Adds an animal's produce to shopItems under its product id, creating a named entry if
	 * needed. Its picture flies from the pen marker of the animal's state: rewardItems for state
	 * 1, rewardBuildings for state 2.
	 */
	public static void collectProduct(int target, int amount) {
		Crop crop = findEntity(target);
		if (amount <= 0 || crop == null) {
			return;
		}
		ItemInfo info = GameData.getItemInfo(crop.typeId);
		ItemEntry3 existing = ItemEntry3.findById(shopItems, info.productId);
		if (existing != null) {
			existing.itemCount += amount;
		} else {
			ItemEntry3 entry = new ItemEntry3();
			entry.itemId = (short) info.productId;
			entry.itemCount = amount;
			entry.itemName = info.title;
			entry.itemValues[0] = info.iconId;
			initItemStats(entry);
			shopItems.addElement(entry);
		}
		if (Globals.getFrame(info.iconId) != null) {
			Point point = null;
			if (info.state == 1) {
				point = findPointById(rewardItems, crop.typeId);
			} else if (info.state == 2) {
				point = findPointById(rewardBuildings, crop.typeId);
			}
			if (point != null) {
				GameCore.flyImage(amount, point.x, point.y - 25, Globals.getFrame(info.iconId).image, -1);
			}
		}
	}

	private static Point findPointById(Vector vector, int id) {
		for (int i = 0; i < vector.size(); i++) {
			Point pt = (Point) vector.elementAt(i);
			if (pt.z == id) {
				return pt;
			}
		}
		return null;
	}

	public static void onOpenLand(int landId, int money, byte currency, String message) {
		// Replies for a land no longer shown are ignored.
		if (landId != currentLandId) {
			return;
		}
		System.out.println(new StringBuffer("onOpenLand: ").append(money).append("    ").append(currency).toString());
		GameMidlet.player.currencies[currency] = money;
		GameCore.showMessage(message);
	}

	/**
	 * With keep false, the next loadScene updates fields and commands but does not lay the land
	 * out again.
	 */
	public final void reloadLand(int landId, boolean keep) {
		keepLayout = keep;
		Client.getInstance().requestLand(landId);
	}

	public final void askBuy(int itemId, String itemName) {
		GameCore.showConfirm(new StringBuffer(String.valueOf(Strings.buyQuestion)).append(" ").append(itemName).append("?").toString(), new Callback2(itemId));
	}

	/**
	 * Three tabs: seeds (seed shop entries, then every item info), tools, and storage. A new
	 * tutorial screen starts on the grid when the tutorial is on and not yet finished.
	 */
	public final void showShop() {
		if (refuseOffLand()) {
			return;
		}
		Vector vector = new Vector();
		for (int i = 0; i < GameData.seedShop.length; i++) {
			vector.addElement(new UnitEntry(Strings.buy, GameData.seedShop[i].itemId, i));
		}
		for (int i = 0, len = GameData.itemInfos.size(); i < len; i++) {
			vector.addElement(new DetailItem(Strings.buy, i, (ItemInfo) GameData.itemInfos.elementAt(i), i));
		}
		ItemGridMenu.getInstance().show();
		ItemGridMenu.getInstance().load(new String[] { Strings.seedsTab, Strings.toolsTab, Strings.storageTab }, new Vector[] { vector, buildToolPage(), buildStoragePage() }, null);
		if (GameCore.tutorialEnabled && !TutorialScreen.finished) {
			GameCore.tutorial = new TutorialScreen();
			GameCore.tutorial.enterState(ItemGridMenu.getInstance());
		}
	}

	private Vector buildToolPage() {
		Vector vector = new Vector();
		for (int i = 0; i < GameData.itemDefs.size(); i++) {
			SpriteDef spriteDef = (SpriteDef) GameData.itemDefs.elementAt(i);
			// Only visible tools with a price are listed; showBuyDialog reads width and height as
			// the two prices.
			if (spriteDef.visible && (spriteDef.height > 0 || spriteDef.width > 0)) {
				vector.addElement(new CreatureMenuEntry(Strings.buy, i, spriteDef, i));
			}
		}
		return vector;
	}

	public final Vector buildStoragePage() {
		Vector vector = new Vector();
		for (int i = 0, len = shopItems.size(); i < len; i++) {
			ItemEntry3 shopData = (ItemEntry3) shopItems.elementAt(i);
			// Shop items are sellable when they are known crops or ids of 50 and up; every storage
			// entry is listed.
			if (GameData.findCrop(shopData.itemId) != null || shopData.itemId >= 50) {
				vector.addElement(new ItemIconButton(Strings.sell, new SelectItemTask(i), i, shopData));
			}
		}
		for (int i = 0; i < storageItems.size(); i++) {
			ItemEntry3 invItem = (ItemEntry3) storageItems.elementAt(i);
			SpriteDef spriteEntry = findItemDef(invItem.itemId);
			vector.addElement(new SellMenuEntry("", i, spriteEntry, i, invItem));
		}
		return vector;
	}

	public final void showInventory() {
		if (GameMidlet.player.id != currentLandId) {
			GameCore.showMessage(Strings.notYourFarm);
			return;
		}
		Vector v1 = new Vector();
		for (int i = 0; i < inventory.size(); i++) {
			ItemEntry3 entry = (ItemEntry3) inventory.elementAt(i);
			if (GameData.findCrop(entry.itemId) != null) {
				v1.addElement(new ItemMenuEntry("", i, entry, i));
			}
		}
		for (int i = 0; i < placedItems.size(); i++) {
			v1.addElement(new ItemSlot("", i, i));
		}
		ItemGridMenu.getInstance().show();
		ItemGridMenu.getInstance().load(new String[] { Strings.storageTab, Strings.itemsTab }, new Vector[] { buildStoragePage(), v1 }, null);
		for (int i = 0; i < shopItems.size(); i++) {
			shopItems.elementAt(i);
		}
	}
	
	/**
	 * The first call outside type 3 only switches the grid to detail view. A later call asks for
	 * either price times the quantity: prices 10 and 1 with quantity 3 give 30 and 3. Types other
	 * than 0, 2 and 4 ask 0.
	 */
	public final void showBuyDialog(int id, int type) {
		if (type != 3 && !ItemGridMenu.isDetailMode()) {
			ItemGridMenu.enableDetail();
			if (GameCore.tutorialEnabled) {
				GameCore.tutorial = new TutorialScreen();
				if (TutorialScreen.optionStep > 2) {
					TutorialScreen.optionStep--;
				}
				GameCore.tutorial.enterState(ItemGridMenu.getInstance());
				return;
			}
			return;
		}
		int mult = ItemGridMenu.getQuantity();
		int maxA = 0;
		int maxB = 0;
		if (type == 0) {
			CropType cropType = GameData.findCrop(id);
			maxA = cropType.prices[0];
			maxB = cropType.prices[1];
		} else if (type == 2) {
			maxA = GameData.getItemInfo(id).stats[0];
			maxB = GameData.getItemInfo(id).stats[1];
		} else if (type == 4) {
			SpriteDef sd = findItemDef(id);
			if (sd != null) {
				maxA = sd.width;
				maxB = sd.height;
			}
		}
		GameCore.showPriceChoice(maxA * mult, maxB * mult, new ItemUseAction2(id, mult, maxA), new ConfirmSelectAction(id, mult, maxB), null);
	}

	/**
	 * Commands from this screen's menus and confirmations by id: 51 and 52 come from
	 * showLandOptions, 53 from confirmClear, 54 from askLeave, and 8 and 9 end or skip the auto
	 * loop.
	 */
	public final void handleCommand(int command, int arg) {
		switch (command) {
		case 0:
			onPlotSelected();
			break;
		case 1:
			if (GameCore.tutorial == null || TutorialScreen.active) {
				ScrollList2.getInstance().showList(menuItems, 0);
			}
			break;
		case 2:
			Vector vector = new Vector();
			Crop crop = findEntity(((MovingActor) GameMap.selection).id);
			ItemInfo info = GameData.getItemInfo(crop.typeId);
			for (int i = 0; i < placedItems.size(); i++) {
				ItemEntry3 placedEntry = (ItemEntry3) placedItems.elementAt(i);
				SpriteDef placedDef = findItemDef(placedEntry.itemId);
				// Worker items for the selected animal's state, only states 1 and 4. The count
				// shown is what is left: 5 owned with 2 out shows "(3)".
				if (placedDef.target == info.state && placedDef.kind == 5 && (info.state == 4 || info.state == 1)) {
					int restLimit = placedEntry.itemCount;
					if (info.state == 4) {
						restLimit -= workerSprites[1].size();
					} else if (info.state == 1) {
						restLimit -= workerSprites[0].size();
					}
					vector.addElement(new DrawableButton(new StringBuffer(String.valueOf(placedDef.label)).append("(").append(restLimit).append(")").toString(), new SelectAction4(this, placedEntry, info), placedDef));
				}
			}
			for (int i = 0; i < placedItems.size(); i++) {
				ItemEntry3 placedEntry = (ItemEntry3) placedItems.elementAt(i);
				SpriteDef placedDef = findItemDef(placedEntry.itemId);
				// Other tools fit when aimed at this state, at any animal (101), or at any but
				// state 4 (100). Feed (kind 4) appears only for a hungry or thirsty animal, and
				// kind 6 only below 100 care.
				if (placedDef.kind != 5 && placedDef.target != 0 && (placedDef.target == info.state || placedDef.target == 101 || (placedDef.target == 100 && info.state != 4)) && ((placedDef.kind != 4 || crop.needs[0] || crop.needs[1]) && (placedDef.kind != 6 || crop.progress < 100))) {
					vector.addElement(new DrawableButton(new StringBuffer(String.valueOf(placedDef.label)).append("(").append(placedEntry.itemCount).append(")").toString(), new ShowMapTask(this, placedDef, placedEntry), placedDef));
				}
			}
			if (currentLandId == GameMidlet.player.id) {
				vector.addElement(new SellOption(Strings.sell));
			}
			showPopup(vector);
			break;
		case 3:
			showWorkerMenu();
			break;
		case 4:
			addMenuItems();
			break;
		case 5:
			leftCommand = defaultCommand;
			rightCommand = null;
			movingMode = false;
			Camera.disabled = false;
			sellMode = false;
			// Each queued flag is cleared too, so the same plots can be queued again in a new
			// selection.
			pendingPlots.removeAllElements();
			for (int i = 0; i < plots.size(); i++) {
				((ConstructionMarker) plots.elementAt(i)).queued = false;
			}
			selectedPlotIndex = -1;
			pendingTargetIndex = -1;
			touchOnPlot = false;
			break;
		case 6:
			showSeedMenu();
			break;
		case 7:
			Vector vector1 = new Vector();
			vector1.addElement(new MenuItem(Strings.exit, 20));
			MenuBuilder2.addItems(vector1);
			// The friends, whose lands the list's command 4 visits.
			vector1.insertElementAt(new MenuItem(Strings.creditsLabel, 15, this), 0);
			ScrollList2.getInstance().showList(vector1, 0);
			break;
		case 8:
			autoRunning = false;
			rightCommand = null;
			centerCommand = null;
			leftCommand = defaultCommand;
			// The next run starts from the first animal again.
			nextIndex = 0;
			Camera.disabled = false;
			break;
		case 9:
			nextIndex++;
			onActionButton(10, -1);
			break;
		case 51:
			Client.getInstance().requestLandMode(currentLandId, 1);
			lastTickTime = System.currentTimeMillis();
			reloadLand(currentLandId, true);
			break;
		case 52:
			Client.getInstance().requestLandMode(currentLandId, 2);
			lastTickTime = System.currentTimeMillis();
			reloadLand(currentLandId, true);
			break;
		case 53:
			startAction((byte) 0, -1);
			GameCore.closePopup();
			break;
		case 54:
			leaveFarm();
			break;
		default:
			break;
		}
	}

	public final void showAnimalPrice(ItemInfo info) {
		GameCore.showPriceChoice(info.stats[0], info.stats[1], new TargetAction(info), new DispatchAction(info), null);
	}

	/**
	 * Only on the land scenes; the confirmation answers with command 54.
	 */
	public static void askLeave() {
		if (GameMap.mapId == 24 || GameMap.mapId == 53) {
			GameCore.popup = null;
			GameCore.showConfirm(Strings.confirmLeave, 54, null);
		}
	}

	/**
	 * Sends the tool request only when the tool is owned; the result is false in both cases.
	 */
	public static boolean useTool(short id, int target) {
		if (ItemEntry3.findById(placedItems, id) == null) {
			return false;
		}
		Client.getInstance().sendPlotAction(currentLandId, target, id);
		return false;
	}

	public final void showWorkerTools(byte type) {
		Vector v = new Vector();
		for (int i = 0; i < placedItems.size(); i++) {
			ItemEntry3 entry = (ItemEntry3) placedItems.elementAt(i);
			SpriteDef def = findItemDef(entry.itemId);
			if ((def.target == type || def.target == 101) && def.kind == 5) {
				v.addElement(new DrawableButton(new StringBuffer(String.valueOf(def.label)).append("(").append(entry.itemCount).append(")").toString(), new SetValueAction(type, entry), def));
			}
		}
		ScrollList2.getInstance().showPopup(v, GameCore.centerX, GameMap.tileSize * factor, GameMap.tileSize * factor);
	}

	private static void requestService(Crop crop) {
		Client.getInstance().requestService(currentLandId, crop.id);
	}

	/**
	 * Collects the produce of every waiting animal of the marker's type on the player's own land.
	 * An index of -1, as pointNear gives for the list that was not hit, does nothing. One service
	 * request goes per animal, and one produce marker (-50 for state 1, -51 for state 2) is
	 * removed each time.
	 */
	public static void collectAt(int category, int pointIndex, Vector vector) {
		if (GameMidlet.player.id != currentLandId) {
			return;
		}
		if (pointIndex < 0 || pointIndex >= vector.size()) {
			return;
		}
		Point point = (Point) vector.elementAt(pointIndex);
		for (int i = 0; i < entities.size(); i++) {
			Crop crop = (Crop) entities.elementAt(i);
			ItemInfo info = GameData.getItemInfo(crop.typeId);
			if (crop.waitTicks > 0 && point.z == crop.typeId) {
				crop.waitTicks = 0;
				if (category == 1 && info.state == category) {
					requestService(crop);
					removeMarker(-50);
				}
				if (category == 2 && info.state == category) {
					requestService(crop);
					removeMarker(-51);
				}
			}
		}
	}

	/**
	 * Sets the new balance and drops the sold entry: shop items first, storage if not found there.
	 * An open grid is rebuilt: the shop on its storage page on map 25, the inventory elsewhere.
	 */
	public final void onItemSold(int count, int money, short itemId) {
		GameMidlet.player.currencies[0] = money;
		ItemGridMenu.needsRedraw = true;
		GameCore.showMessage(new StringBuffer(String.valueOf(Strings.soldPrefix)).append(count).append(Strings.soldSuffix).toString());
		ItemEntry3 shopItem = ItemEntry3.findById(shopItems, itemId);
		if (shopItem == null) {
			ItemEntry3 storageItem = ItemEntry3.findById(storageItems, itemId);
			storageItems.removeElement(storageItem);
		} else {
			shopItems.removeElement(shopItem);
		}
		if (GameCore.currentScreen == ItemGridMenu.getInstance()) {
			ItemGridMenu.getInstance().hide();
			if (GameMap.mapId == 25) {
				showShop();
				ItemGridMenu.getInstance().changePage(2);
			} else {
				showInventory();
			}
		}
		GameCore.closePopup();
	}

	public static void onAnimalSold(int id, int value) {
		Crop crop = findEntity(id);
		if (crop != null) {
			// diff is the gain: the new balance minus the old one.
			int diff = value - GameMidlet.player.currencies[0];
			GameMap.selection = null;
			Image img = Globals.getFrame(GameData.getItemInfo(crop.typeId).skills[crop.level]).image;
			int col = 0;
			// The picture is one animation row of the animal's level image: y = frame*frameHeight,
			// full width.
			int row = crop.frame * crop.frameHeight;
			int w = img.getWidth();
			int h = crop.frameHeight;
			GameCore.flyImage(diff, crop.posX, crop.posY - 7, GameUtil2.subImage(col, row, w, h, img), -1);
			entities.removeElement(crop);
			GameMap.actors.removeElement(crop);
		}
		ItemGridMenu.needsRedraw = true;
		GameMidlet.player.currencies[0] = value;
	}

	public final void confirmAction(byte type, String itemName) {
		GameCore.showConfirm(itemName, new Confirm(type));
	}

	public final void leaveFarm() {
		MapObject.pendingId = -1;
		Pet.selectedIndex = -1;
		rightCommand = null;
		CommandSender.getInstance().sendCommand(25, 0);
	}

	public static Crop findEntity(int id) {
		for (int i = 0; i < entities.size(); i++) {
			Crop crop = (Crop) entities.elementAt(i);
			if (crop.id == id) {
				return crop;
			}
		}
		return null;
	}

	/**
	 * Own land only. The collect entry appears while the city has bubbles, and the upgrade label
	 * depends on whether it has a level.
	 */
	public final void showCityMenu() {
		if (GameMidlet.player.id != currentLandId) {
			return;
		}
		Vector v = new Vector();
		if (cityState.bubbleCount > 0) {
			v.addElement(new TextLabel(new StringBuffer(String.valueOf(Strings.collect)).append("(").append(cityState.bubbleCount).append(")").toString()));
		}
		v.addElement(new ToggleIconButton(cityState.level > 0 ? Strings.buildingUpgrade : Strings.upgrade));
		v.addElement(new IconButton(Strings.cityInfo));
		showPopup(v);
	}
	
	/**
	 * Removes only the first marker of the type with drawFlags 8.
	 */
	private static void removeMarker(int type) {
		for (int i = 0; i < GameMap.objects.size(); i++) {
			MapEntity icon = (MapEntity) GameMap.objects.elementAt(i);
			if (icon.drawFlags == 8 && icon.type == type) {
				GameMap.objects.removeElement(icon);
				return;
			}
		}
	}

	/**
	 * Own land only. The rewards tab appears while pendingCount is above 0, opened on page 1; its
	 * button reads claim when pendingMailCount is 0 and wait otherwise.
	 */
	public final void showPackages() {
		if (currentLandId != GameMidlet.player.id) {
			refuseOffLand();
			return;
		}
		Vector vector = new Vector();
		for (int i = 0; i < GameData.packages.size(); i++) {
			PackedData data = (PackedData) GameData.packages.elementAt(i);
			vector.addElement(new PackageButton(Strings.packagesTab, new ItemCheck(data), data, i));
		}
		Vector vector2 = new Vector();
		if (pendingCount > 0) {
			vector2.addElement(null);
			vector2.addElement(new CardGroupButton(pendingMailCount == 0 ? Strings.claim : Strings.wait, this));
		}
		ItemGridMenu.getInstance().show();
		ItemGridMenu.getInstance().lockedPage = true;
		
		if (pendingCount > 0) {
			ItemGridMenu.getInstance().load(new String[] { Strings.packagesTab, Strings.rewardsTab }, new Vector[] { vector, null }, vector2);
			ItemGridMenu.getInstance().setPageCursor(new MenuItem(Strings.claimAll, 0, this), 1);
			ItemGridMenu.pageIndex = 1;
			ItemGridMenu.getInstance().layout();
			ItemGridMenu.getInstance().layoutPage();
		} else {
			ItemGridMenu.getInstance().load(new String[] { Strings.packagesTab }, new Vector[] { vector }, null);
		}
	}

	/**
	 * Floats a number at each of the city's offsets and over the player, clears the city's
	 * bubbles, and adds the amount to a storage entry by id.
	 */
	public static void collectReward(short rewardId, short amount) {
		for (int i = 0; i < cityState.offsetX.length; i++) {
			GameCore.showFloatingNumber(0, cityState.posX + cityState.offsetX[i], cityState.posY - 45 + cityState.offsetY[i], cityState.spriteId);
		}
		GameCore.showFloatingNumber(amount, GameMidlet.player.posX, GameMidlet.player.posY - GameMidlet.player.height, 10);
		cityState.bubbleCount = 0;
		ItemEntry3 existing = findRewardItem(rewardId);
		if (existing != null) {
			existing.itemCount += amount;
		} else {
			ItemEntry3 newEntry = new ItemEntry3();
			newEntry.itemId = rewardId;
			newEntry.itemCount = amount;
			storageItems.addElement(newEntry);
		}
		GameCore.closePopup();
	}

	public static ItemEntry3 findRewardItem(int id) {
		for (int i = 0; i < storageItems.size(); i++) {
			ItemEntry3 entry = (ItemEntry3) storageItems.elementAt(i);
			if (entry.itemId == id) {
				return entry;
			}
		}
		return null;
	}

	public static ItemEntry3 findShopItem(int id) {
		for (int i = 0; i < shopItems.size(); i++) {
			ItemEntry3 entry = (ItemEntry3) shopItems.elementAt(i);
			if (entry.itemId == id) {
				return entry;
			}
		}
		return null;
	}

	public static void showFriends() {
		FriendList.getInstance().refresh(true);
	}

	/**
	 * Package-level bridges that let callback classes reach private members.
	 */
	static void applyAction(LandView farm, byte type, int target) {
		farm.startAction(type, target);
	}

	/**
	 * A growing crop asks first, and its confirmation returns as command 53; anything else is
	 * cleared at once.
	 */
	static void confirmClear(LandView farm, ConstructionMarker marker) {
		if (marker.cropId != -1 && marker.stage < 6) {
			GameCore.showConfirm(Strings.confirmClear, 53);
		} else {
			farm.startAction((byte) 0, -1);
			GameCore.closePopup();
		}
	}

	static void plantSeedAt(int param1, int param2) {
		plantSeed(param1, param2);
	}

	static void walkNext(LandView farm) {
		farm.walkToNextPlot();
	}

	/**
	 * Returns inventory, the seed list.
	 */
	static Vector getPlacedItems() {
		return inventory;
	}

	static void applyToolFor(LandView farm, SpriteDef spriteDef, short s, Crop crop) {
		farm.applyTool(spriteDef, s, crop);
	}

	/**
	 * The farm's map (25, /map/25): the four plot blocks start at tiles (2, 2), (6, 2), (2, 7) and
	 * (6, 7); the herd's pasture starts at tile (12, 3) and the flock's two tiles right of
	 * (12, 10); their pens' markers are rows from tiles (12, 7) and (20, 10), and the land's name
	 * is shown over tile (20, 14), its sign. Positions other than the blocks are in pixels. A
	 * player coming from elsewhere (a scene not the farm's: the hub, a park) arrives at the sign,
	 * on the farm's map (25); the land laid out again there (Smart Auto's restoring, a new land)
	 * takes the player onto it, beside its first plot.
	 */
	private void placeScene() {
		if (GameMap.mapId == 25) {
			GameMidlet.player.direction = 0;
			// Arriving from map 25, the player stands at the centre of tile (1, 2), left of plot
			// 0.
			GameMidlet.player.setTarget(24 + 12, 2 * 24 + 12);
		} else if (GameMap.mapId != 24 && GameMap.mapId != 53) {
			GameMidlet.player.setTarget(20 * 24 + 12, 14 * 24 + 12);
		}
		for (int i = 0; i < plotGrid.length; i++) {
			plotGrid[i] = new Point(2 + i % 2 * 4, 2 + i / 2 * 5);
		}
		plotTopLeft = new Point(12 * 24, 3 * 24);
		plotBottomRight = new Point(12 * 24, 10 * 24);
		LayoutRoom.cachedLayout = new Point(12 * 24 + 12, 7 * 24 + 12);
		MapObject.lastTarget = new Point(20 * 24 + 12, 10 * 24 + 12);
		stageAnchor = new Point(20 * 24, 14 * 24);
	}

	/**
	 * The refusal that showInventory gives, for the farm's entries used where the player's own
	 * land is not held (no land is before the farm is first entered, in the city hub): true once
	 * it is shown.
	 */
	public static boolean refuseOffLand() {
		if (GameMidlet.player.id == currentLandId) {
			return false;
		}
		GameCore.showMessage(Strings.notYourFarm);
		return true;
	}

	/**
	 * The player is one of the farm's actors again after the layout (GameMap.load drops them) and
	 * the camera follows it.
	 */
	private void standOnFarm() {
		GameMidlet.player.moveState = 0;
		GameMap.addActor(GameMidlet.player);
		Camera.getInstance().target = GameMidlet.player;
		Camera.getInstance().computeTargets(GameMap.mapId);
	}

	/**
	 * The farm's turn each frame, after the screen's own keys and taps: the player walks by the
	 * arrows while no plot is picked and no work animates, and to a tapped tile of free ground or
	 * to the tile left of a tapped plot (the waiting branch of update then opens the plot); a tap
	 * on a pen's marker collects its animals' produce. The animals move, the camera follows the
	 * player, and the scene is where the player stands: on the land (above its sign) 24 on the
	 * player's own land and 53 on another's, the farm's map 25 below it. The nearest animal
	 * within reach is the one the centre command acts on (GameMap.selection).
	 */
	private void walk() {
		Player2 me = GameMidlet.player;
		if (pendingAction == -1 && selectedPlotIndex == -1 && !autoRunning) {
			// Left and right turn the player even where it can't step, so that it faces the plot.
			me.walkByKeys();
		}
		if (GameCore.pointerReleased && GameCore.pointerY < GameCore.screenHeight && pendingAction == -1 && !autoRunning) {
			int size = GameMap.tileSize;
			// Screen pixels plus scroll, divided by factor, give map pixels. The walk target is
			// the tile's centre: x 50 with 24-pixel tiles gives 36.
			int x = (GameCore.pointerX + Camera.getInstance().scrollX) / factor;
			int y = (GameCore.pointerY + Camera.getInstance().scrollY) / factor;
			int pen = pointNear(rewardItems, x, y);
			int fold = pointNear(rewardBuildings, x, y);
			// A pending tap walk skips marker collection, so its walk target is set instead.
			if (!waitingForMove && (pen != -1 || fold != -1)) {
				collectAt(1, pen, rewardItems);
				collectAt(2, fold, rewardBuildings);
			} else if (waitingForMove || GameMap.isWalkable(x, y)) {
				me.targetX = x / size * size + size / 2;
				me.targetY = y / size * size + size / 2;
				me.moveState = 1;
			}
		}
		// Walks backwards and checks the size each time, since an actor's update may remove
		// actors.
		for (int i = GameMap.actors.size() - 1; i >= 0; i--) {
			if (i < GameMap.actors.size() && GameMap.actors.elementAt(i) != me) {
				((DrawableBase) GameMap.actors.elementAt(i)).update();
			}
		}
		Camera.getInstance().update();
		// Only while the farm's scene stands: the hub or a park the player is leaving for keep
		// theirs (their answers come on the network thread).
		if (GameMap.mapId == 24 || GameMap.mapId == 25 || GameMap.mapId == 53) {
			GameMap.mapId = me.posY >= stageAnchor.y ? 25 : currentLandId == me.id ? 24 : 53;
		}
		if (!autoRunning) {
			GameMap.selection = nearestAnimal(me.posX, me.posY);
		}
	}

	/** The animal within two tiles of (x, y), in map pixels, nearest to it; or null. */
	private static Crop nearestAnimal(int x, int y) {
		Crop nearest = null;
		// Starts just over (2 tiles) squared, so only animals at most two tiles away count: 2305
		// with 24-pixel tiles.
		int best = 4 * GameMap.tileSize * GameMap.tileSize + 1;
		for (int i = 0; i < entities.size(); i++) {
			Crop crop = (Crop) entities.elementAt(i);
			int dx = crop.posX - x;
			int dy = crop.posY - y;
			if (dx * dx + dy * dy < best) {
				best = dx * dx + dy * dy;
				nearest = crop;
			}
		}
		return nearest;
	}

	/** The index of the pen marker of the list within half a tile of (x, y), or -1. */
	private static int pointNear(Vector points, int x, int y) {
		for (int i = 0; i < points.size(); i++) {
			Point p = (Point) points.elementAt(i);
			// The first marker within half a tile on both axes wins.
			if (Math.abs(p.x - x) <= GameMap.tileSize / 2 && Math.abs(p.y - y) <= GameMap.tileSize / 2) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Drops every static reference. Sentinels that are -1 elsewhere, and the block sizes, become 0
	 * here; cinitclone sets them back.
	 */
	public static void clears() {
		instance = null;
		currentLandId = 0;
		plots = null;
		inventory = null;
		placedItems = null;
		storageItems = null;
		shopItems = null;
		rewardItems = null;
		rewardBuildings = null;
		entities = null;
		workerSprites = null;
		cursorImages = null;
		hintText = null;
		buyLandImage = null;
		coinImage = null;
		focusImage = null;
		vpTiles = null;
		wgTiles = null;
		mTiles = null;
		tcTiles = null;
		cutTiles = null;
		iBTiles = null;
		gridColumns = 0;
		gridRows = 0;
		autoRunning = false;
		unlockedMode = false;
		cursorPlot = null;
		stageAnchor = null;
		plotBottomRight = null;
		plotTopLeft = null;
		pendingAction = 0;
		plotState = 0;
		plotsPerBlock = 0;
		blockWidth = 0;
		selectedActionTarget = 0;
		selectedPlotIndex = 0;
		tauntTimer = 0;
		cursorFrameTable = null;
		browseCommand = null;
		defaultCommand = null;
		targetCommand = null;
		hintCommand = null;
		actionCommand = null;
		cancelCommand = null;
		cityState = null;
		pendingTargetIndex = 0;
		touchOnPlot = false;
		landType = 0;
		extraRows = 0;
		extraColumns = 0;
		forceReload = false;
		savedX = 0;
		savedY = 0;
		pendingMailCount = 0;
		pendingCount = 0;
		spareCounterA = 0;
		spareCounterB = 0;
		hintX = 0;
		hintY = 0;
	}
}
