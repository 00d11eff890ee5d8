/*
 * Static helpers shared by the game: integer trigonometry in degrees scaled by 1024, random
 * choices, integer distance, record-store persistence and image building. Trig works from
 * sinTable; cosTable and tanTable are derived from it by initTanTable, so the static initializer
 * fills sinTable first and then derives the other two. saveRecord and loadRecord bit-invert the
 * bytes and store them as record 1 of a store named "2.5.0" plus the given name; the string
 * helpers wrap them in UTF-8. clears nulls the tables and the Random, and trig or random calls
 * then throw NullPointerException until cinitclone runs again.
 */
package game2;

import game2.main.GameMidlet;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameUtil2
{
    /**
     * Record name that loadStrings reads into Inventory.savedData.
     */
    public static String inventoryKey;
    public static Random random;
    // 正弦表，0到90度，放大1024倍
    private static short[] sinTable;
    /**
     * cos of 0..90 degrees scaled by 1024, read from sinTable in reverse.
     */
    private static short[] cosTable;
    /**
     * tan of 0..90 degrees scaled by 1024; the 90-degree entry is Integer.MAX_VALUE.
     */
    private static int[] tanTable;
    
    /**
     * Needs sinTable already filled. At i = 45 both sin and cos are 724, so tan = (724 << 10) /
     * 724 = 1024; at i = 90 cos is 0, so the entry is set to MAX_VALUE rather than dividing by
     * zero.
     */
    public static void initTanTable() {
        cosTable = new short[91];
        tanTable = new int[91];
        for (int i = 0; i <= 90; ++i) {
            GameUtil2.cosTable[i] = sinTable[90 - i];
            if (cosTable[i] == 0) {
                GameUtil2.tanTable[i] = Integer.MAX_VALUE;
            }
            else {
                GameUtil2.tanTable[i] = (sinTable[i] << 10) / cosTable[i];
            }
        }
    }
    
    /**
     * Folds the angle into the 0..90 table by quadrant: sin(150) = sinTable[30] = 512 and sin(210)
     * = -sinTable[30] = -512. Input must lie in [-360, 720) because normalizeAngle wraps only
     * once.
     */
    public static final int sin(final int angle) {
        final int n = normalizeAngle(angle);
        if (n >= 0 && n < 90) {
            return sinTable[n];
        }
        if (n >= 90 && n < 180) {
            return sinTable[180 - n];
        }
        if (n >= 180 && n < 270) {
            return -sinTable[n - 180];
        }
        return -sinTable[360 - n];
    }
    
    /**
     * Same folding as sin with cos signs: cos(120) = -cosTable[60] = -512 and cos(300) =
     * cosTable[60] = 512.
     */
    public static final int cos(final int angle) {
        final int n = normalizeAngle(angle);
        if (n >= 0 && n < 90) {
            return cosTable[n];
        }
        if (n >= 90 && n < 180) {
            return -cosTable[180 - n];
        }
        if (n >= 180 && n < 270) {
            return -cosTable[n - 180];
        }
        return cosTable[360 - n];
    }
    
    /**
     * Takes x first and returns whole degrees. x = 0 gives 90 for y > 0 and 270 otherwise, y = 0
     * included. Otherwise the slope |y * 1024 / x| is matched to the first tanTable entry at or
     * above it. Example x = -10, y = 10: the ratio is 1024, tan[44] = 969 and tan[45] = 1024, so
     * the angle is 45 and the quadrant step gives 135. A tiny negative slope with x > 0 gives 360
     * rather than 0. |y| must stay below about 2^21 so that y << 10 fits an int.
     */
    public static final int atan2(final int x, final int y) {
        if (x == 0) {
            return (y > 0) ? 90 : 270;
        }
        final int ratio = Math.abs((y << 10) / x);
        int angle = 0;
        for (int i = 0; i <= 90; ++i) {
            if (tanTable[i] >= ratio) {
                angle = i;
                break;
            }
        }
        if (y >= 0 && x < 0) {
            angle = 180 - angle;
        }
        if (y < 0 && x < 0) {
            angle += 180;
        }
        if (y < 0 && x >= 0) {
            angle = 360 - angle;
        }
        return angle;
    }
    
    /**
     * Wraps once: 370 becomes 10 and -30 becomes 330, but 800 stays 440, which sends sin and cos
     * to a negative table index.
     */
    public static final int normalizeAngle(int angle) {
        if (angle >= 360) {
            angle -= 360;
        }
        if (angle < 0) {
            angle += 360;
        }
        return angle;
    }
    
    /**
     * Java's remainder keeps the sign of nextInt(), so the result can be -1, 0 or 1.
     */
    public static int randomBit() {
        return GameUtil2.random.nextInt() % 2;
    }
    
    /**
     * bound must be positive, or Random.nextInt throws IllegalArgumentException.
     */
    public static int randomInt(final int bound) {
        return GameUtil2.random.nextInt(bound);
    }
    
    public static int randomPick(final int first, final int second) {
        if (GameUtil2.random.nextInt(2) == 0) {
            return first;
        }
        return second;
    }
    
    public static int abs(final int value) {
        if (value >= 0) {
            return value;
        }
        return -value;
    }
    
    /**
     * Each target becomes null when its record is missing or cannot be read.
     */
    public static void loadStrings() {
        GameMidlet.savedTag = loadString(ScrollList.tag);
        ItemGridMenu.title = loadString(GameMidlet.titleKey);
        Inventory.savedData = loadString(GameUtil2.inventoryKey);
    }
    
    /**
     * Integer Newton iteration for the square root. Example (0,0) to (3,4): squared = 25 and the
     * start is 13; the steps give 6 and then 5, the change drops to 1 and 5 is returned. The early
     * return for zero avoids dividing by root << 1 = 0.
     */
    public static int distance(final int x1, final int y1, final int x2, final int y2) {
        final int squared = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
        if (squared <= 0) {
            return 0;
        }
        // 牛顿迭代求平方根
        int root = (squared + 1) / 2;
        int delta = 0;
        do {
            final int previous = root;
            root = root / 2 + squared / (root << 1);
            delta = Math.abs(previous - root);
        } while (delta > 1);
        return root;
    }
    
    // 存取记录时按位取反
    private static byte[] invert(final byte[] array) {
        if (array != null) {
            for (int i = 0; i < array.length; ++i) {
                final int index = i;
                array[index] ^= 0xFFFFFFFF;
            }
            return array;
        }
        return array;
    }
    
    /**
     * The caller's array is inverted in place before writing. The store is created on first use
     * and holds a single record, id 1, which later saves overwrite. Exceptions reach the caller.
     */
    public static void saveRecord(final String name, final byte[] array) throws Exception {
        final byte[] data = invert(array);
        final RecordStore store = RecordStore.openRecordStore(new StringBuffer("2.5.0").append(name).toString(), true);
        if (store.getNumRecords() > 0) {
            store.setRecord(1, data, 0, data.length);
        }
        else {
            store.addRecord(data, 0, data.length);
        }
        store.closeRecordStore();
    }
    
    /**
     * Any failure, such as a missing store or no record 1, yields null; otherwise the bytes are
     * inverted back.
     */
    public static byte[] loadRecord(final String name) {
        byte[] record;
        try {
            final RecordStore store = RecordStore.openRecordStore(new StringBuffer("2.5.0").append(name).toString(), false);
            record = store.getRecord(1);
            store.closeRecordStore();
        }
        catch (Exception ex) {
            return null;
        }
        return invert(record);
    }
    
    /**
     * Failures, including a null string, are printed and not rethrown, so the caller cannot tell
     * whether the save happened.
     */
    public static void saveString(final String name, final String s) {
        try {
            saveRecord(name, s.getBytes("UTF-8"));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Falls back to the platform default encoding if UTF-8 decoding throws.
     */
    public static String loadString(final String name) {
        final byte[] loadRecord = loadRecord(name);
        if (loadRecord == null) {
            return null;
        }
        try {
            return new String(loadRecord, "UTF-8");
        }
        catch (Exception ex) {
            return new String(loadRecord);
        }
    }
    
    /**
     * Copies the region row by row, with width as the scan length, into a new image that keeps
     * per-pixel alpha.
     */
    public static Image subImage(final int x, final int y, final int width, final int height, final Image image) {
        final int[] array = new int[width * height];
        image.getRGB(array, 0, width, x, y, width, height);
        return Image.createRGBImage(array, width, height, true);
    }
    
    public static Image createImage(final byte[] array) {
        return Image.createImage(array, 0, array.length);
    }
    
    /**
     * The checksum starts at 1 and adds the hash code of every LandView menu label, wrapping on
     * int overflow, before it is applied.
     */
    public static void computeHash() {
        Session.checksum = 1;
        for (int i = 0; i < LandView.getInstance().menuItems.size(); ++i) {
            Session.checksum += ((MenuItem)LandView.getInstance().menuItems.elementAt(i)).label.hashCode();
        }
        Session.getInstance().applyChecksum();
    }
    
    /**
     * Concatenates the two byte arrays and decodes them as one image file.
     */
    public static Image joinImage(final byte[] array, final byte[] array2) {
        final byte[] array3 = new byte[array.length + array2.length];
        System.arraycopy(array, 0, array3, 0, array.length);
        System.arraycopy(array2, 0, array3, array.length, array2.length);
        return Image.createImage(array3, 0, array3.length);
    }
    
    public static InputStream openResource(final String s) {
        // Names should start with "/" to be absolute. (String's class is loaded outside the
        // MIDlet's class path on a desktop host, so its lookup would find nothing there.)
        return GameUtil2.class.getResourceAsStream(s);
    }
    
    /**
     * Matches the full ARGB value, so opaque red must be passed as 0xFFFF0000. Matching pixels
     * become 0x00FFFFFF, which has zero alpha and so turns transparent in the alpha-processed
     * image.
     */
    public static Image replaceColor(final Image source, final int color) {
        final int width = source.getWidth();
        final int height = source.getHeight();
        final int[] array = new int[width * height];
        source.getRGB(array, 0, width, 0, 0, width, height);
        for (int i = 0; i < array.length; ++i) {
            final int index = i;
            if (array[index] == color) {
                array[index] = 16777215;
            }
        }
        return Image.createRGBImage(array, width, height, true);
    }
    
    public static void clears() {
        GameUtil2.random = null;
        GameUtil2.sinTable = null;
        GameUtil2.cosTable = null;
        GameUtil2.tanTable = null;
        GameUtil2.inventoryKey = null;
    }
    
    static {
        // Runs on first use of the class, so the tables are ready before any trig call.
        Static.regClass(35);
        cinitclone();
    }
    
    /**
     * sinTable holds sin of 0..90 degrees times 1024, e.g. entry 30 is 512 and entry 90 is 1024;
     * initTanTable must come after it.
     */
    public static void cinitclone() {
        GameUtil2.random = new Random();
        sinTable = new short[] { 
            0, 18, 36, 54, 71, 89, 107, 125, 
            143, 160, 178, 195, 213, 230, 248, 265, 
            282, 299, 316, 333, 350, 367, 384, 400, 
            416, 433, 449, 465, 481, 496, 512, 527, 
            543, 558, 573, 587, 602, 616, 630, 644, 
            658, 672, 685, 698, 711, 724, 737, 749, 
            761, 773, 784, 796, 807, 818, 828, 839, 
            849, 859, 868, 878, 887, 896, 904, 912, 
            920, 928, 935, 943, 949, 956, 962, 968, 
            974, 979, 984, 989, 994, 998, 1002, 1005, 
            1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 
            1023, 1024, 1024
        };
        initTanTable();
    }
}
