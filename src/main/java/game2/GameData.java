package game2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The land server's tables: crops, animal and building types, tools and items, shop entries,
 * units, packages and the land pictures. MessageDispatcher hands the packets over.
 * <p>
 * Layouts (big-endian, DataInputStream):
 * <ul>
 * <li>51 (setLayout): byte n, n times (short picture id, short picture part count), int session id,
 * int land id. The picture table is sized n and the counts say how many parts each picture
 * comes in (1 or 2).</li>
 * <li>54 (putChunk): short picture index, short part, unsigned short length, PNG bytes. A picture
 * in two parts is decoded when its second part comes.</li>
 * <li>55 (loadConfig): byte n crops (short id, UTF name, short icon, short growHours, short
 * witherHours, boolean yieldsItem, short itemId, short productId, byte f, f shorts frames, int
 * price, int price2); byte n types (short id, UTF title, UTF description, byte kind, byte level,
 * byte state, int score, int price, int price2, short icon, short active icon, 3 shorts level
 * pictures, 36 bytes animation (3 rows of 12), byte list: 1 animal shop, 2 buildings); short n
 * regions (short picture, short x, short y, short w, short h); byte n items (short id, UTF
 * label, short price, short price2, short picture, byte kind, byte target, boolean listed,
 * byte list: 0 items or 1 tools, both in itemDefs, 2 named value).</li>
 * <li>56 (loadData): byte n seed shop ids (short); byte n units (UTF name, short icon, byte
 * level, short price, short price2, short capacity, boolean owned, short owner item, short time
 * left, byte f, f shorts frames); byte n build options (short item id, short count); byte n
 * packages and stages (byte list 0 package, 1 stage, 2 recipe; short type, short level, short
 * count, UTF label, byte f, f shorts items, f shorts amounts).</li>
 * </ul>
 */
public final class GameData {
	public static int sessionId;
	public static int landId;
	/** 0 lets the farm's item list (packet 60) take the player onto the land; no table load changes it. */
	public static int loadState;

	public static Image[] images;
	public static SpriteFrame4[] spriteFrames;
	public static Hashtable frameCache;

	public static Vector itemDefs;
	public static Vector itemInfos;
	public static Vector buildings;
	public static Vector packages;
	public static Vector stages;
	public static ItemEntry3[] seedShop;
	public static ItemEntry3[] buildOptions;
	public static SpriteFrame3[] units;

	private static Hashtable crops;
	private static Hashtable infos;
	private static Hashtable namedValues;
	private static Vector recipes;
	private static byte[][] chunks;
	private static short[] partCounts;

	static {
		Static.regClass(31);
		cinitclone();
	}

	public static void cinitclone() {
		// -1 marks no land session; setLayout sets it and reset puts it back.
		sessionId = -1;
		landId = -1;
		loadState = 0;
		images = new Image[0];
		spriteFrames = new SpriteFrame4[0];
		frameCache = new Hashtable();
		itemDefs = new Vector();
		itemInfos = new Vector();
		buildings = new Vector();
		packages = new Vector();
		stages = new Vector();
		seedShop = new ItemEntry3[0];
		buildOptions = new ItemEntry3[0];
		units = new SpriteFrame3[0];
		crops = new Hashtable();
		infos = new Hashtable();
		namedValues = new Hashtable();
		recipes = new Vector();
		chunks = new byte[0][];
		partCounts = new short[0];
	}

	public static void clears() {
		// Unlike cinitclone, this leaves the ids at 0 and every table null, so lookups and
		// getFrame must not run until the tables are built again.
		sessionId = 0;
		landId = 0;
		loadState = 0;
		images = null;
		spriteFrames = null;
		frameCache = null;
		itemDefs = null;
		itemInfos = null;
		buildings = null;
		packages = null;
		stages = null;
		seedShop = null;
		buildOptions = null;
		units = null;
		crops = null;
		infos = null;
		namedValues = null;
		recipes = null;
		chunks = null;
		partCounts = null;
	}

	/**
	 * Drops the land session and its tables so that they are loaded again.
	 */
	public static void reset() {
		// Only the tables that loadConfig and loadData rebuild are emptied. landId, the pictures,
		// seedShop, buildOptions and units keep their contents.
		loadState = 0;
		sessionId = -1;
		crops = new Hashtable();
		infos = new Hashtable();
		namedValues = new Hashtable();
		itemDefs = new Vector();
		itemInfos = new Vector();
		buildings = new Vector();
		packages = new Vector();
		stages = new Vector();
		recipes = new Vector();
	}

	// ---- packets ----

	public static void setLayout(byte count, short[] parts, int session, int land) {
		// Both arrays are sized by count, so every putChunk index must be below it. Pictures from
		// the previous layout are dropped.
		images = new Image[count];
		chunks = new byte[count][];
		// The array is kept by reference. Its length must match count.
		partCounts = parts;
		sessionId = session;
		landId = land;
	}

	public static void putChunk(short index, short part, byte[] chunk) {
		// This is the first part of a two-part picture, so its bytes are held until the second
		// part comes.
		if (partCounts[index] > 1 && part == 0) {
			chunks[index] = chunk;
			return;
		}
		// A one-part picture is decoded from part 0 alone. For a two-part picture, part 1 is
		// joined to the held part 0; if part 0 never came, chunks[index] is null here.
		images[index] = part == 0 ? GameUtil2.createImage(chunk) : GameUtil2.joinImage(chunks[index], chunk);
		// Frees the held bytes once the picture is built.
		chunks[index] = null;
	}

	public static void loadConfig(byte[] data) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			// A table is replaced only when its section begins. If reading fails, earlier sections
			// hold new data, the failing one is partial and later ones keep their old contents.
			crops = new Hashtable();
			// Counts are signed bytes, so a count byte above 127 reads as negative and this
			// section reads no entries.
			for (int n = in.readByte(), i = 0; i < n; i++) {
				short id = in.readShort();
				CropType c = new CropType();
				c.name = in.readUTF();
				c.icon = in.readShort();
				// Both hour values are read as signed shorts, so a witherHours of -1 survives the
				// widening to int.
				c.growHours = in.readShort();
				c.witherHours = in.readShort();
				c.yieldsItem = in.readBoolean();
				c.itemId = in.readShort();
				c.productId = in.readShort();
				c.frames = readShorts(in, in.readByte());
				c.prices[0] = in.readInt();
				c.prices[1] = in.readInt();
				// A repeated id replaces the earlier crop.
				crops.put(new Integer(id), c);
			}
			infos = new Hashtable();
			itemInfos = new Vector();
			buildings = new Vector();
			for (int n = in.readByte(), i = 0; i < n; i++) {
				short id = in.readShort();
				ItemInfo t = new ItemInfo();
				// An animal's produce goes to the bag under the animal's own id (LandView's
				// initItemStats names ids 50 to 99 after the animal: "Sữa Bò").
				t.productId = id;
				t.title = in.readUTF();
				t.description = in.readUTF();
				t.kind = in.readByte();
				t.level = in.readByte();
				t.state = in.readByte();
				t.score = in.readInt();
				t.stats[0] = in.readInt();
				t.stats[1] = in.readInt();
				t.iconId = in.readShort();
				t.activeIconId = in.readShort();
				t.skills = readShorts(in, 3);
				for (int r = 0; r < 3; r++) {
					// readFully fills the whole row array, so each of the 3 rows must be 12 bytes
					// long to match the layout's 36.
					in.readFully(t.cards[r]);
				}
				infos.put(new Integer(id), t);
				// List byte 1 adds the type to the animal shop and 2 to the buildings. Any other
				// value keeps it only in the id lookup.
				switch (in.readByte()) {
				case 1:
					itemInfos.addElement(t);
					break;
				case 2:
					buildings.addElement(t);
					break;
				}
			}
			// The region table sits between the types and the items, so this order of reads must
			// stay.
			spriteFrames = Globals.readRegions(in);
			itemDefs = new Vector();
			namedValues = new Hashtable();
			for (int n = in.readByte(), i = 0; i < n; i++) {
				SpriteDef d = new SpriteDef();
				d.id = in.readShort();
				d.label = in.readUTF();
				d.width = in.readShort();
				d.height = in.readShort();
				d.spriteId = in.readShort();
				d.kind = in.readByte();
				d.target = in.readByte();
				d.visible = in.readBoolean();
				// Lists 0 and 1 both go to itemDefs. Any other list becomes a named value whose
				// range comes from the two price shorts read into width and height.
				switch (in.readByte()) {
				case 0:
				case 1:
					itemDefs.addElement(d);
					break;
				default:
					NamedValue v = new NamedValue();
					v.label = d.label;
					v.from = d.width;
					v.to = d.height;
					namedValues.put(new Integer(d.id), v);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadData(byte[] data) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
			// A negative count byte throws before the assignment, so seedShop keeps its old array;
			// the same holds for units and buildOptions.
			seedShop = new ItemEntry3[in.readByte()];
			for (int i = 0; i < seedShop.length; i++) {
				seedShop[i] = new ItemEntry3();
				seedShop[i].itemId = in.readShort();
			}
			units = new SpriteFrame3[in.readByte()];
			for (int i = 0; i < units.length; i++) {
				SpriteFrame3 u = new SpriteFrame3();
				u.name = in.readUTF();
				u.iconIndex = in.readShort();
				u.scale = in.readByte();
				u.offsets[0] = in.readShort();
				u.offsets[1] = in.readShort();
				u.width = in.readShort();
				u.fixed = in.readBoolean();
				u.originX = in.readShort();
				u.clipX = in.readShort();
				u.frames = readShorts(in, in.readByte());
				units[i] = u;
			}
			buildOptions = new ItemEntry3[in.readByte()];
			for (int i = 0; i < buildOptions.length; i++) {
				buildOptions[i] = new ItemEntry3();
				buildOptions[i].itemId = in.readShort();
				buildOptions[i].itemCount = in.readShort();
			}
			packages = new Vector();
			stages = new Vector();
			recipes = new Vector();
			for (int n = in.readByte(), i = 0; i < n; i++) {
				// List byte 0 files the entry as a package and 1 as a stage; any other value makes
				// it a recipe.
				byte list = in.readByte();
				PackedData p = new PackedData();
				p.type = in.readShort();
				p.level = in.readShort();
				p.count = in.readShort();
				p.label = in.readUTF();
				int f = in.readByte();
				// One count f serves both arrays, paired by index. For example, f = 2 reads items
				// a, b, then the amounts for a and b.
				p.frames = readShorts(in, f);
				p.extras = readShorts(in, f);
				(list == 0 ? packages : list == 1 ? stages : recipes).addElement(p);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A negative n throws NegativeArraySizeException, which ends the load in the caller's catch.
	 */
	private static short[] readShorts(DataInputStream in, int n) throws Exception {
		short[] a = new short[n];
		for (int i = 0; i < n; i++) {
			a[i] = in.readShort();
		}
		return a;
	}

	// ---- lookups ----

	public static CropType findCrop(int id) {
		// Returns null for an id that was not in the last config packet.
		return (CropType) crops.get(new Integer(id));
	}

	public static ItemInfo getItemInfo(int id) {
		return (ItemInfo) infos.get(new Integer(id));
	}

	public static NamedValue findNamedValue(int id) {
		return (NamedValue) namedValues.get(new Integer(id));
	}

	/**
	 * The unit shown for item id, or null.
	 */
	public static SpriteFrame3 findSprite(int id) {
		// Scans the whole list; the first unit whose iconIndex matches wins.
		for (int i = 0; i < units.length; i++) {
			if (units[i].iconIndex == id) {
				return units[i];
			}
		}
		return null;
	}

	/**
	 * The recipe whose type is id, or null.
	 */
	public static PackedData getRecipe(int id) {
		for (int i = 0; i < recipes.size(); i++) {
			PackedData p = (PackedData) recipes.elementAt(i);
			if (p.type == id) {
				return p;
			}
		}
		return null;
	}

	/**
	 * The build option of the pending construction at position id (counted from 1).
	 */
	public static ItemEntry3 findPendingEntry(int id) {
		// Position 1 is buildOptions[0]. A position of 0 or past the list throws
		// ArrayIndexOutOfBoundsException.
		return buildOptions[id - 1];
	}

	// ---- pictures ----

	/**
	 * The land picture with the given id; frameIndex -1 while it has not come.
	 */
	public static Frame getFrame(short id) {
		// Keyed by the id's decimal string. An id asked for before its picture comes gets an empty
		// Frame, which is cached so later calls see the same object.
		Frame f = (Frame) frameCache.get(String.valueOf(id));
		if (f == null) {
			f = new Frame();
			frameCache.put(String.valueOf(id), f);
		}
		return f;
	}

	public static void drawSprite(Graphics g, int id, int x, int y, int anchor) {
		Frame f = getFrame((short) id);
		if (f.frameIndex != -1) {
			g.drawImage(f.image, x, y, anchor);
		}
	}
}
