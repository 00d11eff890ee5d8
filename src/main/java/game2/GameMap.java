package game2;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The current map: its id, tile grid, collision codes, the objects and actors on it and the
 * effect layers drawn over them. Everything is static; there is one map at a time.
 * <p>
 * Collision codes: 80 is free ground, 88 a solid tile, 90 always blocks, 21 a wall marker, 51 a
 * farm plot and 86/87 a tile taken by a farm object. Only 80 can be walked on.
 * <p>
 * Map files (openMap) are the resource "/map/ID": one byte of columns, one byte of rows, then one
 * byte per tile, row by row. load copies the tile codes into the collision grid.
 */
public final class GameMap {
	/** Id of the map (scene) the player is on; -1 while on none. */
	public static int mapId;
	/**
	 * Tile codes, row by row: tile (col, row) is at row * columns + col, and the length is columns
	 * * rows.
	 */
	public static short[] tiles;
	/**
	 * Same layout as tiles. load starts it as a copy of them, and clearTile later changes single
	 * codes without touching tiles.
	 */
	public static short[] collision;
	public static short columns;
	public static short rows;
	/** Unscaled size of a tile in pixels. */
	public static int tileSize;
	/**
	 * load always sets this to null, and paintMap draws tiles only while it is non-null.
	 */
	public static TileSet tileSet;
	public static int viewWidth;
	public static int viewHeight;

	/** Map objects (entities, decorations, markers), kept sorted by posY. */
	public static Vector objects;
	/** Moving actors (players, crops, animals). */
	public static Vector actors;
	/**
	 * The particles and the effect layers are drawn by paint, not by paintMap, and stepped by
	 * update.
	 */
	public static Vector particles;
	public static Vector lowerEffects;
	public static Vector middleEffects;
	public static Vector attachedEffects;
	public static Vector upperEffects;

	/** The object picked on the map, or null. */
	public static DrawableBase selection;
	public static MenuItem selectionCommand;
	public static Point pathTarget;

	public static Image flagImage;
	public static Image markerImage;
	/** Index into Whip.colors, 0 or 1. */
	public static int paletteIndex;

	/**
	 * In these fields -1 means none after cinitclone. clears sets them to 0 instead, so run
	 * cinitclone again before using them.
	 */
	public static int pendingMap;
	public static int pendingMapId;
	public static int nextMap;
	public static int nextSlot;
	public static int nextZone;
	public static int selectedId;
	public static int mode;
	public static int defaultMode;
	public static int pendingMode;
	public static int focusIndex;
	public static int focusedSeat;
	public static int stageIndex;
	public static byte[] stageEntries;
	public static Object pendingStage;

	static {
		Static.regClass(75);
		cinitclone();
	}

	/**
	 * If an image fails to load, the trace is printed and that image keeps its earlier value,
	 * which is null on first run. All the other fields are already set by then.
	 */
	public static void cinitclone() {
		mapId = -1;
		tileSize = 24;
		columns = 0;
		rows = 0;
		tiles = new short[0];
		collision = new short[0];
		objects = new Vector();
		actors = new Vector();
		particles = new Vector();
		lowerEffects = new Vector();
		middleEffects = new Vector();
		attachedEffects = new Vector();
		upperEffects = new Vector();
		pendingMap = -1;
		pendingMapId = -1;
		nextMap = -1;
		nextSlot = -1;
		nextZone = -1;
		selectedId = -1;
		mode = 0;
		defaultMode = 0;
		pendingMode = -1;
		focusIndex = -1;
		focusedSeat = -1;
		stageIndex = -1;
		stageEntries = new byte[0];
		paletteIndex = 0;
		try {
			flagImage = Image.createImage("/flag.png");
			markerImage = Image.createImage("/marker.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Afterwards every list and array is null, so load, reset, update and the paint methods throw
	 * NullPointerException until cinitclone runs. mapId becomes 0 here, not -1.
	 */
	public static void clears() {
		mapId = 0;
		tiles = null;
		collision = null;
		columns = 0;
		rows = 0;
		tileSize = 0;
		tileSet = null;
		viewWidth = 0;
		viewHeight = 0;
		objects = null;
		actors = null;
		particles = null;
		lowerEffects = null;
		middleEffects = null;
		attachedEffects = null;
		upperEffects = null;
		selection = null;
		selectionCommand = null;
		pathTarget = null;
		flagImage = null;
		markerImage = null;
		paletteIndex = 0;
		pendingMap = 0;
		pendingMapId = 0;
		nextMap = 0;
		nextSlot = 0;
		nextZone = 0;
		selectedId = 0;
		mode = 0;
		defaultMode = 0;
		pendingMode = 0;
		focusIndex = 0;
		focusedSeat = 0;
		stageIndex = 0;
		stageEntries = null;
		pendingStage = null;
	}

	/**
	 * Opens the map file of the given id. columns and rows are read from its header; the stream
	 * is left at the first tile byte. Returns null when there is no such map.
	 */
	public static InputStream openMap(int id) {
		try {
			DataInputStream in = new DataInputStream(GameUtil2.openResource("/map/" + id));
			// Both header bytes are unsigned, so a map has at most 255 by 255 tiles.
			columns = (short) in.readUnsignedByte();
			rows = (short) in.readUnsignedByte();
			return in;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sets up the tiles of map file id. With keepTiles the tiles already in place are used;
	 * otherwise they are read from in, or from the map file when in is null (one byte each,
	 * columns by rows). The collision grid starts as a copy of the tile codes, and the actors and
	 * effects of the previous map are dropped, and the house's tile sheet. mapId is left as it is.
	 */
	public static void load(InputStream in, int id, boolean keepTiles) {
		try {
			if (in == null && !keepTiles) {
				in = openMap(id);
			}
			if (in != null && !keepTiles) {
				// This uses the columns and rows from openMap. A stream passed in by the caller
				// needs them set for it beforehand. If the stream ends early, read returns -1 and
				// the rest of the tiles become -1.
				tiles = new short[columns * rows];
				for (int i = 0; i < tiles.length; i++) {
					tiles[i] = (short) in.read();
				}
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// rows is derived from the tile count: 600 tiles over 30 columns gives 20. This runs
		// outside the try, so 0 columns throws ArithmeticException.
		rows = (short) (tiles.length / columns);
		// The tile sheet in use is the house's (MapScreen); it does not draw this map's tiles.
		tileSet = null;
		collision = new short[tiles.length];
		for (int i = 0; i < tiles.length; i++) {
			collision[i] = tiles[i];
		}
		selection = null;
		// The objects are kept here; only reset clears them.
		actors.removeAllElements();
		particles.removeAllElements();
		lowerEffects.removeAllElements();
		middleEffects.removeAllElements();
		attachedEffects.removeAllElements();
		upperEffects.removeAllElements();
	}

	/**
	 * Clears the actors, objects and effects of the map and leaves it.
	 */
	public static void reset() {
		mapId = -1;
		selection = null;
		objects.removeAllElements();
		actors.removeAllElements();
		particles.removeAllElements();
		lowerEffects.removeAllElements();
		middleEffects.removeAllElements();
		attachedEffects.removeAllElements();
		upperEffects.removeAllElements();
	}

	/**
	 * Index of the tile under pixel (x, y).
	 */
	public static int tileIndexAt(int x, int y) {
		// No bounds check is made; callers must pass a pixel inside the map. With tileSize 24 and
		// 30 columns, (50, 30) is row 1, column 2, so index 32.
		return y / tileSize * columns + x / tileSize;
	}

	/**
	 * Collision code under pixel (x, y); -1 outside the map.
	 */
	public static int tileAt(int x, int y) {
		// x and y are unscaled map pixels. paintMap places tiles at tileSize * Scale.factor.
		if (x < 0 || y < 0 || x / tileSize >= columns || y / tileSize >= rows) {
			return -1;
		}
		return collision[tileIndexAt(x, y)];
	}

	public static boolean isWalkable(int x, int y) {
		return tileAt(x, y) == 80;
	}

	public static boolean isBlocked(int x, int y) {
		return !isWalkable(x, y);
	}

	/**
	 * Marks the tile at tile column x, row y as a farm plot (51): a plot the player holds or the
	 * one offered for sale next, that the farm's cursor can point at.
	 */
	public static void clearTile(int x, int y) {
		// x and y are a tile column and row, not pixels, and are not range checked.
		collision[y * columns + x] = 51;
	}

	public static void setMode(int value) {
		mode = value;
	}

	/**
	 * Adds a map object of the given type at (x, y) and keeps the list sorted.
	 */
	public static void addObject(int type, int x, int y) {
		objects.addElement(new MapEntity(type, x, y, 0));
		sortObjects(objects);
	}

	/**
	 * Sorts the drawables by posY, so that lower ones are drawn later.
	 */
	public static void sortObjects(Vector list) {
		// This is an insertion sort. The comparison is strict, so items with equal posY keep their
		// order.
		for (int i = 1; i < list.size(); i++) {
			DrawableBase d = (DrawableBase) list.elementAt(i);
			int j = i - 1;
			while (j >= 0 && ((DrawableBase) list.elementAt(j)).posY > d.posY) {
				j--;
			}
			if (j + 1 != i) {
				list.removeElementAt(i);
				list.insertElementAt(d, j + 1);
			}
		}
	}

	public static void addActor(MovingActor actor) {
		// Each actor is held at most once.
		if (!actors.contains(actor)) {
			actors.addElement(actor);
		}
	}

	public static void removeActor(MovingActor actor) {
		actors.removeElement(actor);
		// The selection is dropped so that it never refers to an actor no longer on the map.
		if (selection == actor) {
			selection = null;
		}
	}

	/**
	 * The player with the given id among the actors, or null.
	 */
	public static Player2 findActor(int id) {
		for (int i = 0; i < actors.size(); i++) {
			Object o = actors.elementAt(i);
			if (o instanceof Player2 && ((Player2) o).id == id) {
				return (Player2) o;
			}
		}
		return null;
	}

	/**
	 * The follower walking behind the player with the given id, or null.
	 */
	public static Enemy findAvatar(int id) {
		for (int i = 0; i < actors.size(); i++) {
			Object o = actors.elementAt(i);
			// Every Enemy in actors needs a non-null target3, or this throws NullPointerException.
			if (o instanceof Enemy && ((Enemy) o).target3.id == id) {
				return (Enemy) o;
			}
		}
		return null;
	}

	/**
	 * Puts a player that sits at a game table on the map, unless it is there already.
	 */
	public static void bindPlayer(Player2 player) {
		if (findActor(player.id) == null) {
			addActor(player);
		}
	}

	/**
	 * Moves the map forward by the given number of steps: actors, objects, particles and effects
	 * update once per step.
	 */
	public static void update(byte steps) {
		// With steps 0 or negative, nothing updates, but the actors are still sorted.
		for (int n = 0; n < steps; n++) {
			updateAll(actors);
			updateAll(objects);
			updateAll(particles);
			updateAll(lowerEffects);
			updateAll(middleEffects);
			updateAll(attachedEffects);
			updateAll(upperEffects);
		}
		sortObjects(actors);
	}

	private static void updateAll(Vector list) {
		// Updates may remove themselves from the list, so the list is walked from the end.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (i < list.size()) {
				((DrawableBase) list.elementAt(i)).update();
			}
		}
	}

	/**
	 * Draws the map under the camera: the tiles (when the map has a tile set), then the objects
	 * and the actors together by depth. g is left translated by the camera, so that what is drawn
	 * next in map pixels lands on the map; GameCore.resetGraphics puts it back.
	 */
	public static void paintMap(Graphics g) {
		g.translate(-Camera.getInstance().scrollX, -Camera.getInstance().scrollY);
		if (tileSet != null) {
			int size = tileSize * Scale.factor;
			for (int i = 0; i < tiles.length; i++) {
				tileSet.drawFrame(tiles[i], i % columns * size, i / columns * size, 0, 0, g);
			}
		}
		// A new list is built on every frame, so objects and actors interleave by posY without
		// reordering the stored lists.
		Vector all = new Vector();
		for (int i = 0; i < objects.size(); i++) {
			all.addElement(objects.elementAt(i));
		}
		for (int i = 0; i < actors.size(); i++) {
			all.addElement(actors.elementAt(i));
		}
		sortObjects(all);
		for (int i = 0; i < all.size(); i++) {
			((DrawableBase) all.elementAt(i)).paint(g);
		}
	}

	/**
	 * Draws the particles and the effect layers over the map, in map coordinates.
	 */
	public static void paint(Graphics g) {
		// g is translated from whatever origin it has. After paintMap it must be reset first, or
		// the camera offset is applied twice.
		int dx = Camera.getInstance().scrollX;
		int dy = Camera.getInstance().scrollY;
		g.translate(-dx, -dy);
		// The layers are drawn in this order, and each one covers the ones before it.
		paintAll(g, lowerEffects);
		paintAll(g, middleEffects);
		paintAll(g, attachedEffects);
		paintAll(g, particles);
		paintAll(g, upperEffects);
		g.translate(dx, dy);
	}

	private static void paintAll(Graphics g, Vector list) {
		for (int i = 0; i < list.size(); i++) {
			((DrawableBase) list.elementAt(i)).paint(g);
		}
	}
}
