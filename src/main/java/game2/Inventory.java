package game2;

import java.util.Vector;

import game2.main.GameCore;
import game2.main.GameMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The world screen: the map with its players, the local player's walking, emotions and actions,
 * the selected player and items, the counters shown in the menus, and the soft keys that open the
 * game menu. PacketHandler hands it the map's player and item packets.
 */
public final class Inventory extends GameScreen implements Listener {
	public static Inventory instance;
	/**
	 * The player the local player acts on: in a park the nearest one (focus), at a card table
	 * the one picked from its list. The player menu, the Menu Vip's NPC bookmarks and player id,
	 * and Auto Kiss act on it.
	 */
	public static Player2 selectedPlayer;
	public static Player2 currentPlayer;
	public static Player2 selected;
	public static Vector picked;
	public static Vector effects;
	public static Vector counters;
	public static Vector pageCounters;
	/**
	 * Set whole by setItems.
	 */
	public static int[] slotTable;
	/**
	 * One value per slot, 0 to 15 (setCount).
	 */
	public static int[] counts;
	public static int pendingMode;
	public static int pendingState;
	public static int pendingAction;
	public static int pendingIndex;
	public static int selectedId;
	public static int nextScreen;
	public static int targetScreen;
	public static int queuedId;
	public static int firstEvent;
	public static int secondEvent;
	public static int currentTab;
	public static int state;
	public static byte selectedGame;
	public static boolean limited;
	public static boolean gameStarted;
	public static boolean refreshNeeded;
	public static boolean inCutscene;
	public static boolean showDetails;
	public static boolean showExtra;
	public static String label;
	public static String lookupValue;
	public static String savedData;
	public static Image arrowImage;
	public static Image markerImage;
	public static Image icon;
	public static UrlConfig serverInfo;
	public static Player2 previewScreen;

	public MenuItem menuCommand;
	public MenuItem shopItem;
	public MenuItem ownerItem;
	public MenuItem mainCommand;
	/** The right soft key: back to the city (ExitAction). */
	public MenuItem exitCommand;
	public Vector menu;
	public int phase;
	public boolean dialogReturn;
	/** The item screen (ActionSender.openScreen) the item grid shows; a sale there asks for it again. */
	public int itemScreen;
	/** The bus that brought the player from the city (enterMap), while it runs. */
	private ScreenFade fade;
	/** True while the local player walks; the stop is sent to the server. */
	private boolean walking;

	static {
		Static.regClass(164);
		cinitclone();
	}

	public static void cinitclone() {
		picked = new Vector();
		effects = new Vector();
		counters = new Vector();
		pageCounters = new Vector();
		slotTable = new int[0];
		counts = new int[16];
		pendingMode = -1;
		pendingState = 0;
		pendingAction = -1;
		pendingIndex = -1;
		selectedId = -1;
		nextScreen = -1;
		targetScreen = -1;
		queuedId = -1;
		currentTab = 0;
		label = "";
		try {
			arrowImage = Image.createImage("/arrow.png");
			markerImage = Image.createImage("/turn.png");
			icon = Image.createImage("/icon.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void clears() {
		instance = null;
		selectedPlayer = null;
		currentPlayer = null;
		selected = null;
		picked = null;
		effects = null;
		counters = null;
		pageCounters = null;
		slotTable = null;
		counts = null;
		pendingMode = 0;
		pendingState = 0;
		pendingAction = 0;
		pendingIndex = 0;
		selectedId = 0;
		nextScreen = 0;
		targetScreen = 0;
		queuedId = 0;
		firstEvent = 0;
		secondEvent = 0;
		currentTab = 0;
		state = 0;
		selectedGame = 0;
		limited = false;
		gameStarted = false;
		refreshNeeded = false;
		inCutscene = false;
		showDetails = false;
		showExtra = false;
		label = null;
		lookupValue = null;
		savedData = null;
		arrowImage = null;
		markerImage = null;
		icon = null;
		serverInfo = null;
		previewScreen = null;
	}

	/**
	 * The one world screen, created on first use.
	 */
	public static Inventory getInstance() {
		if (instance == null) {
			instance = new Inventory();
		}
		return instance;
	}

	public Inventory() {
		this.menuCommand = new MenuItem(Strings.menuText, 1, this);
		this.mainCommand = new MenuItem(Strings.menuText, 1, this);
		// Command 13 with argument 22, the same screen openShop asks for.
		this.shopItem = new MenuItem(Strings.shopLabel, 13, 22);
		// Command 2: onCommand shows the player's own profile.
		this.ownerItem = new MenuItem(Strings.profileLabel, 2, this);
		this.menu = new Vector();
		this.exitCommand = new MenuItem(Strings.exitLabel, new ExitAction());
		this.leftCommand = this.menuCommand;
	}

	// ---- the screen ----

	public final void show() {
		super.show();
		// The owner's house relabels this shared command (MapScreen.applyModeCommands).
		this.menuCommand.label = Strings.menuText;
		this.leftCommand = this.menuCommand;
		this.rightCommand = this.exitCommand;
	}

	public static void close() {
		getInstance().hide();
	}

	/**
	 * Shows the world again, dropping the menus opened over it. Outside any map the city hub is
	 * shown instead; while the map handler (9) is installed with no map open, the map of the
	 * place chosen on the hub is joined (the server answers with type 50, see enterMap).
	 */
	public static void refresh() {
		GameCore.closeAll();
		// Checked in this order: a fishing zone, an open map or no hub, the map handler with the
		// hub up, and otherwise the hub.
		if (GameMap.mapId >= 14 && GameMap.mapId <= 16) {
			// The fishing zones (FarmStrings' zone list: 14 to 16) show the fishing screen.
			KeyEntryScreen.getInstance().show();
		} else if (GameMap.mapId != -1 || BoardScreen.instance == null) {
			getInstance().show();
		} else if (Controller.getInstance().currentHandler == PacketHandler.instance) {
			GameCore.showLoading();
			// The hub's selected index picks the map; -1 goes as the zone.
			CommandSender.getInstance().sendCommand(PLACE_MAPS[BoardScreen.instance.selectedIndex], -1);
		} else {
			BoardScreen.instance.show();
		}
	}

	/** Map id of each place of the city board (the shopping area is 23, as ZoneSelectAction names it); the house (0) and the farm (7) have handlers of their own. */
	public static final byte[] PLACE_MAPS = { 21, 0, 23, 9, 13, 11, 10, 25 };
	/** Tile column and row of each place on the city board (34 columns). */
	private static final byte[] PLACE_COLUMNS = { 4, 10, 17, 24, 29, 22, 13, 6 };
	/**
	 * PLACE_MAPS, PLACE_COLUMNS, PLACE_ROWS and Strings.statusNames are read at the same index, so
	 * they must keep the same length and order.
	 */
	private static final byte[] PLACE_ROWS = { 6, 4, 5, 4, 9, 13, 12, 14 };

	/**
	 * The city hub (GameFlow, handler 8): the places named by Strings.statusNames on the city
	 * board; OK or a tap goes to the selected one (ShowStatusAction).
	 */
	public final void showBoard() {
		Vector places = new Vector();
		for (int i = 0; i < PLACE_MAPS.length; i++) {
			Item2 place = new Item2();
			place.name = Strings.statusNames[i];
			// Item2's fields carry the board spot: kind is the column, level the row, and count
			// the index into PLACE_MAPS.
			place.kind = PLACE_COLUMNS[i];
			place.level = PLACE_ROWS[i];
			place.count = (short) i;
			places.addElement(place);
		}
		TileSet tiles = null;
		try {
			// When an image is missing, the trace is printed. tiles stays null if the board image
			// itself failed.
			tiles = new TileSet(Image.createImage("/city.png"), 16, 16);
			// The clouds drifting over the board, a small and a big one.
			for (int i = 0; i < BoardScreen.markerImages.length; i++) {
				BoardScreen.markerImages[i] = Image.createImage("/cloud" + i + ".png");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		BoardScreen board = BoardScreen.getInstance();
		// 34 x 18 = 612 tile bytes, all 0, with 16-pixel tiles.
		board.setBoard(tiles, new byte[34 * 18], places, 16, new MenuItem(Strings.selectLabel, new ShowStatusAction()));
		board.show();
	}

	/**
	 * The server placed the local player in map id, zone zone, at x, y (type 50, the answer to
	 * CommandSender.sendCommand(map, zone)): the map file is loaded, the camera follows the
	 * player and the world screen is shown. The players already there follow as type 51.
	 */
	public final void enterMap(int id, int zone, int x, int y) {
		// Read here, before mapId changes below.
		boolean fromCity = GameMap.mapId == -1;
		Player2 me = GameMidlet.player;
		GameMap.load(null, id, false);
		// The fishing lines (Whip) belong to the map left, the player's own too: a player who
		// goes without reeling in puts the rod down (tick) and leaves the spot, whose screen
		// offers "Câu cá" again (KeyEntryScreen.removePlayer).
		effects.removeAllElements();
		if (me.kind == 2 || me.kind == 13) {
			tick();
			KeyEntryScreen.getInstance().removePlayer(me.id);
		}
		GameMap.mapId = id;
		GameMidlet.currentMap = id;
		me.zone = (byte) zone;
		me.setTarget(x, y);
		// Motion is cleared so that no walk from the old map carries on.
		me.moveState = 0;
		me.velocityX = 0;
		me.velocityY = 0;
		// The local player joins the new map's actors after the load.
		GameMap.addActor(me);
		Camera.getInstance().target = me;
		Camera.getInstance().computeTargets(id);
		GameCore.background.load(id);
		GameCore.hideLoading();
		// Called after mapId is set, so refresh shows the world or the fishing screen, not the
		// hub.
		refresh();
		if (fromCity && GameCore.tutorialEnabled && !ScreenFade.active) {
			// Come from the city with the tutorial on: the bus brings the player to its place
			// (ScreenFade), and where it stops the map's part of the tutorial begins. A bus left
			// running when the player went back to the city goes on instead.
			ScreenFade.fadeTarget = new Point(x, y);
			(this.fade = new ScreenFade()).startFade((byte) 1);
		}
	}

	public final void layout() {
		Camera.getInstance().update();
	}

	/**
	 * Soft key 1 (menuCommand, mainCommand) opens the game menu.
	 */
	public final void onCommand(int id) {
		if (id == 1) {
			GameMenu.getInstance().openMainMenu();
		} else if (id == 2) {
			// The hub menu's "Thông tin": the player's own info, as the park's grid menu gives it.
			this.showProfile();
		}
	}

	/**
	 * The fire key opens the game menu; the other keys go to the input bar (InputScreen), whose
	 * line is said to the map (onResult).
	 */
	public final void onKey(int keyCode) {
		// While the tutorial's box is up, the keys are the tutorial's (as on the city hub): OK
		// opens no menu and the others type nothing under its Tiếp, OK and Thoát.
		if (GameCore.tutorial != null && TutorialScreen.active) {
			return;
		}
		if (keyCode == 5 || keyCode == -5) {
			GameMenu.getInstance().openMainMenu();
		} else {
			InputScreen.getInstance().showInput(keyCode, this);
		}
	}

	/**
	 * A line typed in the input bar: sent as chat (55), which the server shows to the others in
	 * the map, and shown over the local player as their lines are (Controller.handleResult).
	 * Blank lines are neither sent nor shown.
	 */
	public final void onResult(String value) {
		// value must not be null.
		if (!value.trim().equals("")) {
			CommandSender.getInstance().showText(value);
			GameMidlet.player.enqueueMessage(100, value, (byte) 1);
		}
	}

	/**
	 * Walks the local player one step per frame while a keypad arrow is held, and tells the
	 * server where it stopped once the key is let go; then moves the map on (the local player is
	 * one of the map's actors).
	 */
	public final void update() {
		Player2 me = GameMidlet.player;
		// Walking happens only while a map is open and the player is not paused. The stop is sent
		// once, on the first frame without a key.
		if (me != null && !me.paused && GameMap.mapId != -1) {
			if (me.walkByKeys()) {
				this.walking = true;
			} else if (this.walking) {
				this.walking = false;
				endMove();
			}
		}
		if (ScreenFade.active) {
			this.fade.updateFade();
		}
		// Runs every frame, so selectedPlayer becomes the nearest player again, replacing what
		// select set.
		focus(me);
		// The park's tutorial goes on to its next step once the player stands by its arrow.
		if (GameCore.tutorial != null && TutorialScreen.atArrow(me)) {
			(GameCore.tutorial = new TutorialScreen()).showMenu();
		}
		this.step();
		super.update();
	}

	/**
	 * The player the local player stands by (selectedPlayer): the nearest other one within
	 * FOCUS_RANGE, or null.
	 */
	private static void focus(Player2 me) {
		Player2 nearest = null;
		// best starts at 40 * 40 + 1 = 1601 and the test is strict, so squared distances up to
		// 1600 (40 pixels) count. On a tie the earlier actor stays.
		int best = FOCUS_RANGE * FOCUS_RANGE + 1;
		// With no local player the loop does not run, and the selection becomes null.
		for (int i = 0; me != null && i < GameMap.actors.size(); i++) {
			Object o = GameMap.actors.elementAt(i);
			if (o instanceof Player2 && o != me) {
				int dx = ((Player2) o).posX - me.posX;
				int dy = ((Player2) o).posY - me.posY;
				if (dx * dx + dy * dy < best) {
					best = dx * dx + dy * dy;
					nearest = (Player2) o;
				}
			}
		}
		selectedPlayer = nearest;
	}

	/** How near, in map pixels, another player must be to be the one the player stands by. */
	private static final int FOCUS_RANGE = 40;

	/**
	 * Runs the map and the effects (fishing lines among them) one step.
	 */
	public final void step() {
		GameMap.update((byte) 1);
		// Goes backwards and checks the size again, since an update may remove effects from the
		// list.
		for (int i = effects.size() - 1; i >= 0; i--) {
			if (i < effects.size() && effects.elementAt(i) instanceof DrawableBase) {
				((DrawableBase) effects.elementAt(i)).update();
			} else if (i < effects.size() && effects.elementAt(i) instanceof Whip) {
				((Whip) effects.elementAt(i)).update();
			}
		}
	}

	/**
	 * The local player takes up the fishing pose (2) or, holding it (2 or 13), puts the rod down
	 * (KeyEntryScreen: before a cast from rest, and after reeling in).
	 */
	public final void tick() {
		Player2 me = GameMidlet.player;
		// 2 or 13 becomes 0; anything else becomes 2.
		me.kind = (byte) (me.kind == 2 || me.kind == 13 ? 0 : 2);
	}

	public final void paint(Graphics g) {
		// The map first; the screen's own painting goes over it.
		this.paintOverlay(g);
		super.paint(g);
	}

	/**
	 * Draws the map: backdrop, tiles, objects and actors by depth, then the effects. The screens
	 * opened over the map (the grid menu, lists, chat) draw it under them by this name.
	 */
	public final void paintOverlay(Graphics g) {
		// The backdrop draws the map and leaves the Graphics in map coordinates.
		GameCore.background.paintBack(g);
		if (ScreenFade.active) {
			this.fade.paint(g);
		}
		// Fishing lines go under the front layer, in map coordinates. The other effects are drawn
		// after the map's actors.
		for (int i = 0; i < effects.size(); i++) {
			if (effects.elementAt(i) instanceof Whip) {
				((Whip) effects.elementAt(i)).paint(g);
			}
		}
		GameCore.background.paintFront(g);
		GameCore.resetGraphics(g);
		GameMap.paint(g);
		for (int i = 0; i < effects.size(); i++) {
			Object o = effects.elementAt(i);
			if (o instanceof DrawableBase) {
				((DrawableBase) o).paint(g);
			}
		}
	}

	public final void showInfo(String text) {
		GameCore.showMessage(text);
	}

	public final void showNotice(String text) {
		GameCore.showStatus(text);
	}

	// ---- the local player ----

	/**
	 * Shows emotion n over the local player and tells the players around.
	 */
	public static void trigger(int n) {
		showEmotion(GameMidlet.player);
		ActionSender.getInstance().send(n);
	}

	/**
	 * An emotion over p (the local player, or another one whose emotion PacketHandler hands on): a
	 * plain bubble for a moment (SpeechBubble has the styles 0 and 1), unless a bubble is showing,
	 * since the auto emotions repeat faster than a bubble lasts.
	 */
	public static void showEmotion(Player2 p) {
		if (p != null && p.bubble == null) {
			p.enqueueMessage(30, "", (byte) 0);
		}
	}

	/**
	 * Plays action n on the local player and tells the players around.
	 */
	public static void performAction(byte n) {
		if (GameMidlet.player != null) {
			GameMidlet.player.setState(n);
		}
		ActionSender.getInstance().sendSimple(n);
	}

	/**
	 * Sends interaction code to the selected player.
	 */
	public static void sendCommand(int code) {
		// -1 is the target when no player is selected.
		CommandSender.getInstance().sendInteraction(selectedPlayer == null ? -1 : selectedPlayer.id, code);
	}

	/**
	 * Stops the local player's emotion and actions before a step.
	 */
	public static void beginMove() {
		if (GameMidlet.player != null) {
			// The bubble and the queued lines are dropped together, so no queued line shows after
			// the step.
			GameMidlet.player.bubble = null;
			GameMidlet.player.messageQueue.removeAllElements();
		}
	}

	/**
	 * Tells the server where the local player is heading.
	 */
	public static void endMove() {
		if (GameMidlet.player != null) {
			// Sends the point the player is heading to, not the current position.
			CommandSender.getInstance().sendMove(GameMidlet.player.targetX, GameMidlet.player.targetY);
		}
	}

	/**
	 * Auto kiss (PeriodicUpdater, every 5 s): kisses the selected player, interaction 102 as
	 * the player grid (ItemGridMenu) and wapviphack1.autoHon send it.
	 */
	public static void poll() {
		// Goes out with -1 as the target when no one is selected. killTarget sends the same 102
		// only when someone is.
		sendCommand(102);
	}

	public static void useItem(int itemId) {
		CommandSender.getInstance().useItem(itemId);
	}

	public static void useSlot(int slot) {
		ActionSender.getInstance().selectItem(slot);
	}

	public static void setMode(byte mode) {
		if (GameMidlet.player != null) {
			GameMidlet.player.setMode(mode);
		}
	}

	public static void resetPlayer(Player2 p) {
		p.reset();
		p.setState(0);
		p.setMode(0);
	}

	// ---- selection ----

	public static void select(Player2 p) {
		selectedPlayer = p;
	}

	public final void select(ItemEntry3 entry) {
		selectedId = entry.itemId;
	}

	public static void add(Drawable2 item) {
		picked.addElement(item);
	}

	public static void clear() {
		picked.removeAllElements();
	}

	public static void selectItem(Drawable2 item) {
		clear();
		add(item);
	}

	public static void clearSelection() {
		selectedPlayer = null;
		selected = null;
		GameMap.selection = null;
	}

	public static void killTarget() {
		if (selectedPlayer != null) {
			CommandSender.getInstance().sendInteraction(selectedPlayer.id, 102);
		}
	}

	/**
	 * The line under an item's details: what is picked.
	 */
	public static String getSummary() {
		// The name of the first picked item, or empty when nothing is picked.
		return picked.size() == 0 ? "" : Globals.itemName((Drawable2) picked.elementAt(0));
	}

	public static String describe() {
		return lookupValue == null ? "" : lookupValue;
	}

	public static void drawString(Graphics g, String text, int x, int y, byte value) {
		// value is appended as a number: "x" with 3 draws "x3".
		g.drawString(text + value, x, y, Graphics.TOP | Graphics.LEFT);
	}

	// ---- resets ----

	/**
	 * Drops the selection and the picked items; menus and screens stay.
	 */
	public static void reset() {
		clearSelection();
		picked.removeAllElements();
	}

	/**
	 * The lobby handler (3) is installed (GameFlow): the selection is dropped and the game picked
	 * in LevelSelectScreen is named to the server, which answers with that game's tables.
	 */
	public static void resetState() {
		reset();
		pendingAction = -1;
		selectedId = -1;
		nextScreen = -1;
		// Sent last, after the selection has been dropped.
		ActionSender.getInstance().sendGame(selectedGame);
	}

	public static void resetMenu() {
		selectedId = -1;
		refresh();
	}

	public static void clearCache() {
		counters.removeAllElements();
		pageCounters.removeAllElements();
	}

	/**
	 * Back in the city (handler 8): the map is left and the hub is shown.
	 */
	public final void clearItems() {
		reset();
		counters.removeAllElements();
		GameMap.reset();
		// Out of the game rooms too: handler 9 opens maps again, not the room picker.
		LevelSelectScreen.isActive = false;
		this.showBoard();
	}

	public static void openTab(int tab) {
		currentTab = tab;
		FriendList.getInstance().refresh(false);
	}

	/**
	 * Asks for the item screen shown again (after a sale, SellItemAction); the answer reloads the grid.
	 */
	public static void refreshItems() {
		ActionSender.getInstance().openScreen(getInstance().itemScreen);
	}

	// ---- packets (PacketHandler) ----

	public static void addPlayer(Player2 p) {
		if (GameMidlet.player != null && p.id == GameMidlet.player.id) {
			// The local player's own record: only the looks it wears are taken.
			GameMidlet.player.parts = p.parts;
			GameMidlet.player.initAppearance();
			return;
		}
		p.initAppearance();
		GameMap.addActor(p);
		// The ids of the NPCs the automations call come from their records (SettingsSync).
		Vector record = new Vector();
		record.addElement(p);
		SettingsSync.applyRecords(record);
	}

	public static void removeItem(int id) {
		Player2 p = GameMap.findActor(id);
		if (p != null) {
			GameMap.removeActor(p);
		}
	}

	public static void updateSlot(int id, byte slotState) {
		Player2 p = GameMap.findActor(id);
		if (p != null) {
			p.setState(slotState);
		}
	}

	public static void setCount(byte slot, int value) {
		// slot must be 0 to 15, the size of counts.
		counts[slot] = value;
	}

	/**
	 * A counter shown in the menus (type from kind): icon color, or a name when color is -1.
	 */
	public final void addItem(int id, int kind, short color, String name, int extra, byte type) {
		// Kind 0 puts the counter in counters; any other kind puts it in pageCounters.
		CycleCounter c = new CycleCounter();
		c.offset = id;
		c.counter = color;
		c.text = name;
		c.limit = extra;
		c.type = type;
		(kind == 0 ? counters : pageCounters).addElement(c);
	}

	public final void addItem(int id, int kind, short color, String name, short extra) {
		this.addItem(id, kind, color, name, extra, (byte) 0);
	}

	public final void setItems(int[] values) {
		slotTable = values;
	}

	public final void updateCount(int id, int value) {
		Player2 p = GameMap.findActor(id);
		if (p != null) {
			p.value = value;
		}
	}

	// ---- menus ----

	public static boolean validate(Panel[] panels) {
		for (int i = 0; i < panels.length; i++) {
			// An empty array passes; a panel whose text is null or empty fails.
			if (panels[i].getText() == null || panels[i].getText().length() == 0) {
				return false;
			}
		}
		return true;
	}

	public final void showProfile() {
		CommandSender.getInstance().openScreen(GameMidlet.player.id, false);
	}

	public final void openList(Player2 p) {
		CommandSender.getInstance().openScreen(p.id, true);
	}

	public final void openListOfType(int type) {
		ActionSender.getInstance().openScreen(type);
	}

	/**
	 * Screen 14: ids 1 to 3 are the rankings (SubMenuAction, MainMenuAction) and 4 to 12 the item
	 * categories (GameMenu); nothing names the inventory's, so it takes the first one free.
	 */
	public final void openInventoryList() {
		ActionSender.getInstance().openScreen(14);
	}

	public final void openMail() {
		ActionSender.getInstance().openScreen(13);
	}

	public final void openBattle() {
		ActionSender.getInstance().openScreen(21);
	}

	public final void openTrade() {
		ActionSender.getInstance().openScreen(19);
	}

	/**
	 * The options panel (AvatarScreen) over the world.
	 */
	public final void openSettings() {
		AvatarScreen.getInstance().show();
	}

	public final void openShop() {
		ActionSender.getInstance().openScreen(22);
	}

	/**
	 * One slot entry per unit, marked when it belongs to owner.
	 */
	public final Vector buildSlots(Vector units, int owner, int command) {
		Vector v = new Vector();
		for (int i = 0; i < units.size(); i++) {
			Player2 u = (Player2) units.elementAt(i);
			// Each entry's argument is the unit's index in units.
			v.addElement(new MenuItem(u.name, command, i));
		}
		return v;
	}

	public final MenuItem buildCommand(Vector units, int command, int arg, boolean all) {
		return new MenuItem(Strings.selectLabel, command, arg);
	}

	public final Vector buildPlayerList(Player2 p) {
		Vector v = new Vector();
		for (int i = 0; i < GameMap.actors.size(); i++) {
			Object o = GameMap.actors.elementAt(i);
			// The argument is the index in GameMap.actors, which counts non-players too.
			if (o instanceof Player2 && o != p) {
				v.addElement(new MenuItem(((Player2) o).name, 16, i));
			}
		}
		return v;
	}

	/**
	 * The players on map mapId, except owner, as entries running command.
	 */
	public final Vector buildList(int mapId, int owner, int command) {
		Vector v = new Vector();
		// Empty unless mapId is the current map. Each argument is the index in GameMap.actors.
		for (int i = 0; GameMap.mapId == mapId && i < GameMap.actors.size(); i++) {
			Object o = GameMap.actors.elementAt(i);
			if (o instanceof Player2 && ((Player2) o).id != owner) {
				v.addElement(new MenuItem(((Player2) o).name, command, i));
			}
		}
		return v;
	}

	public final MenuItem buildSelection(Vector entries, int page, int arg, boolean all) {
		return new MenuItem(Strings.selectLabel, page, arg);
	}

	public final MenuItem buildSelection(int mapId, int page, int arg, boolean all) {
		return new MenuItem(Strings.selectLabel, page, arg);
	}
}
