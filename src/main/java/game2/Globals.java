package game2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import game2.main.GameCore;

/**
 * The resource and account store: the pictures, icons, items, decorations and effects the server
 * sends, a RecordStore cache of them, the saved records, the login token and state.
 * <p>
 * All resource packets are read big-endian with DataInputStream:
 * <ul>
 * <li>-11 (MessageDispatcher2, handed to setFrames): byte n, n times (short image id, short
 * version); short versions of the icon, effect, frame, part and sprite tables; byte n, n times
 * (short image id, short version); int, ignored.</li>
 * <li>-14 (addFrame): short image id, short version, unsigned short length, that many bytes of
 * PNG, then optionally a short width.</li>
 * <li>-41 icons (loadIconData): short n, n times (short id, short length, PNG bytes).</li>
 * <li>-40 effects (loadEffectData): short n, n times (short id; byte p, p parts (byte part id,
 * short x, short y, short w, short h); byte f, f frames (byte m, m times (byte part id, short dx,
 * short dy)); byte s, s bytes of frame sequence; short length, PNG bytes).</li>
 * <li>-37 frames (loadFrameData): short n, n regions (short image id, short x, short y, short w,
 * short h), numbered from 0.</li>
 * <li>-16 parts (loadPartData): short n, n items (byte kind, short id, UTF name, UTF detail,
 * byte category, short layer, short value1, short value2, then by kind: 0 short picture id; 1 byte
 * mode, byte c, c times (short region, byte dx, byte dy); 2 short image id, short region).</li>
 * <li>-15 sprites (loadSpriteData): short n, n decorations (short id, short frame, short width,
 * short dx, short dy, UTF name, int price, short second price, byte kind, byte c, c times (byte
 * tile dx, byte tile dy): the tiles it stands on, from the tile it is placed at).</li>
 * </ul>
 * Tables whose version in -11 differs from the one held are asked for again; a table read from the
 * server is kept with its version in the RecordStore storeName and read from there next time.
 */
public final class Globals {
	/** Login token sent to the land server. */
	public static String token;
	/** -1 until the resource tables have been set up for this session. */
	public static int loginState;
	public static Hashtable accounts;
	public static Hashtable accountCache;

	/** Picture regions, indexed by region number. */
	public static SpriteFrame4[] frames;
	/** House decorations (MenuItemData). */
	public static Vector items;

	/**
	 * Whole-picture frames by image id. An entry with frameIndex -1 is a placeholder for a picture
	 * not yet come.
	 */
	private static Hashtable images;
	/**
	 * Picture sheets (SpriteFrame) by image id: the images that regions are cut from.
	 */
	private static Hashtable sprites;
	/**
	 * The icon, part, detail and effect tables, by id. Each is replaced whole when its table is
	 * read.
	 */
	private static Hashtable icons;
	private static Hashtable parts;
	private static Hashtable details;
	private static Hashtable effects;
	/**
	 * The last version seen for each image id, as a Short.
	 */
	private static Hashtable imageVersions;
	/**
	 * Versions of the five tables held, in the order icons, effects, frames, parts, sprites. Index
	 * t is cache record t + 1. -1 means none is held.
	 */
	private static short[] versions;
	private static String storeName;
	/**
	 * The open cache store, or null when it is closed or could not be opened.
	 */
	private static RecordStore store;
	/**
	 * Drawn for a sheet that is not there yet, so callers always get an image.
	 */
	private static Image blank;

	static {
		// cinitclone holds the initial values; clears nulls them all again.
		Static.regClass(119);
		cinitclone();
	}

	/**
	 * All five table versions start at -1, so the first setFrames takes every table, from the
	 * cache or from the server.
	 */
	public static void cinitclone() {
		token = "";
		loginState = -1;
		accounts = new Hashtable();
		accountCache = new Hashtable();
		frames = new SpriteFrame4[0];
		items = new Vector();
		images = new Hashtable();
		sprites = new Hashtable();
		icons = new Hashtable();
		parts = new Hashtable();
		details = new Hashtable();
		effects = new Hashtable();
		imageVersions = new Hashtable();
		versions = new short[] {-1, -1, -1, -1, -1};
		storeName = "avatarSV";
		blank = Image.createImage(1, 1);
	}

	public static void clears() {
		// The store is closed before its handle is dropped, so the tables written to it are kept.
		flush();
		token = null;
		loginState = 0;
		accounts = null;
		accountCache = null;
		frames = null;
		items = null;
		images = null;
		sprites = null;
		icons = null;
		parts = null;
		details = null;
		effects = null;
		imageVersions = null;
		versions = null;
		storeName = null;
		blank = null;
	}

	// ---- saved records ----

	/**
	 * Opens a record saved with GameUtil2.saveRecord, or returns null when there is none.
	 */
	public static DataInputStream openRecord(String name) {
		byte[] data = GameUtil2.loadRecord(name);
		if (data == null) {
			return null;
		}
		return new DataInputStream(new ByteArrayInputStream(data));
	}

	public static void deleteRecord(String name) {
		try {
			// The store name is "2.5.0" followed by the name given. Any failure is ignored,
			// including a store that does not exist.
			RecordStore.deleteRecordStore(new StringBuffer("2.5.0").append(name).toString());
		} catch (Exception e) {
		}
	}

	/**
	 * Names the RecordStore that caches the server tables, and opens it.
	 */
	public static void setStoreName(String name) {
		// The old store is closed first. openStore opens only while store is null, so without this
		// the new name would not take effect.
		flush();
		storeName = name;
		openStore();
	}

	/**
	 * Closes the cache store, writing it out.
	 */
	public static void flush() {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared even when closing failed, so the next openStore tries again.
			store = null;
		}
	}

	/**
	 * Opens storeName, creating it when needed. Returns null when it cannot be opened, which
	 * callers take as no cache. Empty records fail readCache's length check, so they count as not
	 * cached.
	 */
	private static RecordStore openStore() {
		if (store == null) {
			try {
				store = RecordStore.openRecordStore(storeName, true);
				// One record per table, numbered 1 to 5.
				while (store.getNumRecords() < 5) {
					store.addRecord(new byte[0], 0, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				store = null;
			}
		}
		return store;
	}

	/**
	 * Drops the loaded pictures and icons, so that they are taken again on next use.
	 */
	public static void reload() {
		images = new Hashtable();
		sprites = new Hashtable();
		icons = new Hashtable();
		// The icons are emptied above; dropping their version makes the next setFrames read the
		// icon table again.
		versions[0] = -1;
	}

	// ---- -11: versions ----

	/**
	 * Takes the image versions (x id, y version) and the five table versions. A table whose
	 * version differs is read from the cache when that holds the version, or else asked for.
	 */
	public static void setFrames(Vector list, short iconVersion, short effectVersion, short frameVersion,
			short partVersion, short spriteVersion) {
		for (int i = 0; i < list.size(); i++) {
			SpriteFrame f = (SpriteFrame) list.elementAt(i);
			Integer key = new Integer(f.x);
			Short old = (Short) imageVersions.get(key);
			// An image seen before under another version loses its frame and sheet, so getFrame
			// takes it again. A first-seen image only has its version kept.
			if (old != null && old.shortValue() != f.y) {
				images.remove(key);
				sprites.remove(key);
			}
			imageVersions.put(key, new Short(f.y));
		}
		// The same order as versions and the cache records.
		short[] wanted = new short[] {iconVersion, effectVersion, frameVersion, partVersion, spriteVersion};
		for (int t = 0; t < 5; t++) {
			if (versions[t] == wanted[t]) {
				continue;
			}
			// A cached table counts only when its stored version equals the wanted one.
			byte[] cached = readCache(t, wanted[t]);
			if (cached != null) {
				parseTable(t, cached);
				versions[t] = wanted[t];
			} else {
				// The version is set before the table arrives, because writeCache stores the data
				// under versions[t]. A repeated -11 with the same version then asks for nothing.
				versions[t] = wanted[t];
				requestTable(t);
			}
		}
		// Marks the tables as set up; loginState was -1 until now.
		loginState = 0;
	}

	private static void requestTable(int t) {
		// Table t is asked for with the packet whose loader caches it under the same t: 0 is -41,
		// 1 is -40, 2 is -37, 3 is -16 and 4 is -15.
		ShopPacketSender sender = ShopPacketSender.getInstance();
		switch (t) {
		case 0:
			sender.sendQuery41();
			break;
		case 1:
			sender.sendQuery40();
			break;
		case 2:
			sender.sendLeave37();
			break;
		case 3:
			sender.sendConfirm16();
			break;
		case 4:
			sender.sendCancel15();
			break;
		}
	}

	/**
	 * Record t + 1 holds two bytes of big-endian version, then the table as the server sent it.
	 * Any failure gives null, and the table is then asked for.
	 */
	private static byte[] readCache(int t, short version) {
		try {
			RecordStore rs = openStore();
			if (rs == null) {
				return null;
			}
			byte[] rec = rs.getRecord(t + 1);
			// The (short) cast makes negative versions compare as stored: -1 is kept as 0xFF 0xFF
			// and reads back as -1, not 65535.
			if (rec == null || rec.length < 2 || (short) (((rec[0] & 0xff) << 8) | (rec[1] & 0xff)) != version) {
				return null;
			}
			byte[] data = new byte[rec.length - 2];
			System.arraycopy(rec, 2, data, 0, data.length);
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	private static void writeCache(int t, byte[] data) {
		try {
			RecordStore rs = openStore();
			if (rs == null) {
				return;
			}
			byte[] rec = new byte[data.length + 2];
			// For example, version 258 is stored as 0x01, 0x02.
			rec[0] = (byte) (versions[t] >> 8);
			rec[1] = (byte) versions[t];
			System.arraycopy(data, 0, rec, 2, data.length);
			rs.setRecord(t + 1, rec, 0, rec.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A table cut short throws; the trace is printed and whatever was read stays, since each
	 * reader empties its container before filling it. frames is the exception: it is replaced only
	 * after the whole table has been read.
	 */
	private static void parseTable(int t, byte[] data) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			switch (t) {
			case 0:
				readIcons(in);
				break;
			case 1:
				readEffects(in);
				break;
			case 2:
				readFrames(in);
				break;
			case 3:
				readParts(in);
				break;
			case 4:
				readSprites(in);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadIconData(byte[] data) {
		parseTable(0, data);
		// The bytes are cached as received, even when parsing them failed. The waiting box closes
		// after that.
		writeCache(0, data);
		closeWaitingBox();
	}

	public static void loadEffectData(byte[] data) {
		parseTable(1, data);
		writeCache(1, data);
		closeWaitingBox();
	}

	public static void loadFrameData(byte[] data) {
		parseTable(2, data);
		writeCache(2, data);
		closeWaitingBox();
	}

	public static void loadPartData(byte[] data) {
		parseTable(3, data);
		writeCache(3, data);
		closeWaitingBox();
	}

	public static void loadSpriteData(byte[] data) {
		parseTable(4, data);
		writeCache(4, data);
		closeWaitingBox();
	}

	/**
	 * The table ShopPacketSender asked for has come: the waiting box it put up closes, and no
	 * other message shown meanwhile.
	 */
	private static void closeWaitingBox() {
		if (GameCore.currentDialog == GameCore.messageDialog && GameCore.messageDialog.shows(Strings.waitingText)) {
			GameCore.closeDialog();
		}
	}

	private static Image readImage(DataInputStream in) throws Exception {
		// The length is a signed short, so a picture here holds at most 32767 bytes. A larger
		// length reads as negative, and the array creation throws.
		byte[] png = new byte[in.readShort()];
		in.readFully(png);
		return GameUtil2.createImage(png);
	}

	private static void readIcons(DataInputStream in) throws Exception {
		icons = new Hashtable();
		// A repeated id keeps the last picture.
		for (int n = in.readShort(), i = 0; i < n; i++) {
			short id = in.readShort();
			icons.put(new Integer(id), new Frame(readImage(in)));
		}
	}

	private static void readEffects(DataInputStream in) throws Exception {
		effects = new Hashtable();
		for (int n = in.readShort(), i = 0; i < n; i++) {
			TileRenderer r = new TileRenderer();
			r.baseId = in.readShort();
			// Part fields in stream order: the part id goes into srcX, then x, y, w, h into srcY,
			// srcW, srcH and padding. The counts here are signed bytes, so at most 127.
			r.parts = new SpriteFrame4[in.readByte()];
			for (int j = 0; j < r.parts.length; j++) {
				SpriteFrame4 p = new SpriteFrame4();
				p.srcX = in.readByte();
				p.srcY = in.readShort();
				p.srcW = in.readShort();
				p.srcH = in.readShort();
				p.padding = in.readShort();
				r.parts[j] = p;
			}
			r.frames = new FrameData[in.readByte()];
			for (int j = 0; j < r.frames.length; j++) {
				FrameData f = new FrameData();
				int m = in.readByte();
				f.tileIds = new byte[m];
				f.offsetX = new short[m];
				f.offsetY = new short[m];
				for (int k = 0; k < m; k++) {
					f.tileIds[k] = in.readByte();
					f.offsetX[k] = in.readShort();
					f.offsetY[k] = in.readShort();
				}
				r.frames[j] = f;
			}
			// s bytes, one frame number each.
			r.frameIndices = new byte[in.readByte()];
			in.readFully(r.frameIndices);
			r.image = readImage(in);
			effects.put(new Integer(r.baseId), r);
		}
	}

	private static void readFrames(DataInputStream in) throws Exception {
		frames = readRegions(in);
	}

	/**
	 * A table of picture regions: short n, then n x (short image id, short x, short y, short w,
	 * short h). Each region's srcX is its index. GameData's land tables carry the same table.
	 */
	static SpriteFrame4[] readRegions(DataInputStream in) throws Exception {
		// srcId takes the image id, and x, y, w, h go into srcY, srcW, srcH and padding. srcX is
		// not read from the stream.
		SpriteFrame4[] regions = new SpriteFrame4[in.readShort()];
		for (int i = 0; i < regions.length; i++) {
			SpriteFrame4 f = new SpriteFrame4();
			f.srcX = (short) i;
			f.srcId = in.readShort();
			f.srcY = in.readShort();
			f.srcW = in.readShort();
			f.srcH = in.readShort();
			f.padding = in.readShort();
			regions[i] = f;
		}
		return regions;
	}

	private static void readParts(DataInputStream in) throws Exception {
		parts = new Hashtable();
		details = new Hashtable();
		for (int n = in.readShort(), i = 0; i < n; i++) {
			// Kind 1 is a SpriteFrame2 and 2 a TileSprite; any other value is a DefaultScreen read
			// with kind 0's layout.
			byte kind = in.readByte();
			Drawable2 item;
			if (kind == 1) {
				item = new SpriteFrame2();
			} else if (kind == 2) {
				item = new TileSprite();
			} else {
				item = new DefaultScreen();
			}
			item.spriteId = in.readShort();
			item.label = in.readUTF();
			// The detail text is kept apart, by item id, for itemDetail.
			details.put(new Integer(item.spriteId), in.readUTF());
			// alignX holds the category and layer the short after it; findDrawable matches on
			// both.
			item.alignX = in.readByte();
			item.layer = in.readShort();
			// Java evaluates array initializers left to right, so this reads value1 and then
			// value2.
			item.regionBounds = new short[] {in.readShort(), in.readShort()};
			if (kind == 1) {
				SpriteFrame2 s = (SpriteFrame2) item;
				s.mode = in.readByte();
				s.count = in.readByte();
				s.tileIds = new short[s.count];
				s.offsetX = new byte[s.count];
				s.offsetY = new byte[s.count];
				for (int k = 0; k < s.count; k++) {
					s.tileIds[k] = in.readShort();
					s.offsetX[k] = in.readByte();
					s.offsetY[k] = in.readByte();
				}
			} else if (kind == 2) {
				((TileSprite) item).frame = in.readShort();
				// Kind 2: frame takes the image id and regionIndex the region. getItem never looks
				// up a picture for it.
				item.regionIndex = in.readShort();
			} else {
				// Kind 0 and unknown kinds: regionIndex is the picture id that getItem attaches.
				item.regionIndex = in.readShort();
			}
			parts.put(new Integer(item.spriteId), item);
		}
	}

	private static void readSprites(DataInputStream in) throws Exception {
		items = new Vector();
		for (int n = in.readShort(), i = 0; i < n; i++) {
			// Fields in stream order: posX is the decoration id (findItem), posY the frame, sizeX
			// the width, cost and value the offsets, sizeY the second price.
			MenuItemData d = new MenuItemData();
			d.posX = in.readShort();
			d.posY = in.readShort();
			d.sizeX = in.readShort();
			d.cost = in.readShort();
			d.value = in.readShort();
			d.label = in.readUTF();
			d.price = in.readInt();
			d.sizeY = in.readShort();
			d.kind = in.readByte();
			d.entries = new Vector();
			for (int c = in.readByte(), j = 0; j < c; j++) {
				// Arguments evaluate left to right: tile dx first, then tile dy.
				d.entries.addElement(new Point(in.readByte(), in.readByte()));
			}
			items.addElement(d);
		}
	}

	// ---- pictures ----

	/**
	 * Takes a picture sent by the server (-14): x is its id, y its version.
	 */
	public static void addFrame(SpriteFrame frame) {
		frame.image = GameUtil2.createImage(frame.data);
		// The PNG bytes are not kept once decoded.
		frame.data = null;
		Integer key = new Integer(frame.x);
		sprites.put(key, frame);
		Frame f = (Frame) images.get(key);
		if (f == null) {
			images.put(key, new Frame(frame.image));
		} else {
			// A placeholder handed out before the picture came is filled in place.
			f.image = frame.image;
			f.width = (short) frame.image.getWidth();
			f.height = (short) frame.image.getHeight();
			// frameIndex 0 marks the picture as come; the placeholder had -1.
			f.frameIndex = 0;
		}
	}

	/**
	 * The picture with the given id. One that has not come yet is taken from the resource
	 * "/i/ID.png" when there is one; otherwise the frame has frameIndex -1 until the server sends
	 * it.
	 */
	public static Frame getFrame(short id) {
		Integer key = new Integer(id);
		Frame f = (Frame) images.get(key);
		if (f == null) {
			// A new Frame is the placeholder, with frameIndex -1.
			f = new Frame();
			try {
				// A bundled picture also becomes the sheet, so getSprite finds it.
				Image img = Image.createImage("/i/" + id + ".png");
				f = new Frame(img);
				SpriteFrame s = new SpriteFrame();
				s.x = id;
				s.image = img;
				sprites.put(key, s);
			} catch (Exception e) {
			}
			// The frame is kept even when no resource exists. The resource lookup is then not
			// tried again, and addFrame later fills this same object.
			images.put(key, f);
		}
		return f;
	}

	/**
	 * The picture sheet with the given id, holding the image regions are cut from. A sheet not
	 * yet there gives a 1x1 blank image.
	 */
	public static SpriteFrame getSprite(int id) {
		SpriteFrame s = (SpriteFrame) sprites.get(new Integer(id));
		if (s == null) {
			// getFrame may find the bundled picture and store its sheet.
			Frame f = getFrame((short) id);
			s = (SpriteFrame) sprites.get(new Integer(id));
			if (s == null) {
				// This fallback is not stored, so a later call finds the sheet once it has come.
				s = new SpriteFrame();
				s.x = (short) id;
				s.image = f.frameIndex != -1 ? f.image : blank;
				return s;
			}
		}
		return s;
	}

	/**
	 * Draws picture id at (x, y) with the anchor; nothing while it is missing.
	 */
	public static void drawSprite(Graphics g, int id, int x, int y, int anchor) {
		Frame f = getFrame((short) id);
		if (f.frameIndex != -1) {
			g.drawImage(f.image, x, y, anchor);
		}
	}

	/**
	 * Draws region (sx, sy, sw, sh) of sheet id, all in unscaled units, at (x, y) with the
	 * transform.
	 */
	public static void drawSprite(Graphics g, int id, int sx, int sy, int sw, int sh, int x, int y, int transform) {
		int s = DrawableBase.drawLayer;
		// Source coordinates are scaled by DrawableBase.drawLayer and the destination is not: with
		// drawLayer 2, sx 10 is pixel 20 of the sheet. Anchor 0 means top left.
		g.drawRegion(getSprite(id).image, sx * s, sy * s, sw * s, sh * s, transform, x, y, 0);
	}

	public static TileRenderer getAnimation(int id) {
		return (TileRenderer) effects.get(new Integer(id));
	}

	// ---- icons ----

	public static Frame getIcon(short id) {
		// null for an id that is not in the icon table; drawIcon then draws nothing.
		return (Frame) icons.get(new Integer(id));
	}

	public static void drawIcon(Graphics g, int id, int x, int y, int anchor) {
		Frame icon = getIcon((short) id);
		if (icon != null) {
			g.drawImage(icon.image, x, y, anchor);
		}
	}

	// ---- items ----

	/**
	 * The item with the given id, or null. An item whose picture has come is given it.
	 */
	public static Drawable2 getItem(short id) {
		Drawable2 item = (Drawable2) parts.get(new Integer(id));
		// The picture is attached once, on the first call after it has come; until then each call
		// looks again. A TileSprite's regionIndex is a region, not a picture, so it is skipped.
		if (item != null && item.sheet == null && item.regionIndex != -1 && !(item instanceof TileSprite)) {
			Frame f = getFrame(item.regionIndex);
			if (f.frameIndex != -1) {
				item.sheet = f.image;
				item.lineWidth = f.width;
				item.size = f.height;
			}
		}
		return item;
	}

	/**
	 * The item of the given category drawn with item id, or item id itself when there is none.
	 */
	public static Drawable2 findDrawable(short id, int category) {
		// Takes the first match in Hashtable order, which is unspecified, so with several matches
		// any one of them may come back.
		for (java.util.Enumeration e = parts.elements(); e.hasMoreElements();) {
			Drawable2 item = (Drawable2) e.nextElement();
			if (item.alignX == category && item.layer == id) {
				return item;
			}
		}
		return getItem(id);
	}

	public static String itemName(Drawable2 item) {
		return item.label;
	}

	public static String itemDetail(Drawable2 item) {
		String text = (String) details.get(new Integer(item.spriteId));
		return text == null ? "" : text;
	}

	/**
	 * Items of category 50 and above are restricted.
	 */
	public static boolean isRestricted(int category) {
		return category >= 50;
	}

	// ---- decorations ----

	public static MenuItemData findItem(short id) {
		// A linear search by decoration id (posX).
		for (int i = 0; i < items.size(); i++) {
			MenuItemData d = (MenuItemData) items.elementAt(i);
			if (d.posX == id) {
				return d;
			}
		}
		return null;
	}
}
