/*
 * Static helpers for item-use requests, server flag handling and string conversion. tryUseItem
 * sends a request when an item's placed level is below a target, then blocks while polling
 * Flags.waiting. dispatchFlag clears that flag, and the other wait flags, when the matching byte
 * arrives. dispatchFlag reads each byte offset by seedByte, which cinitclone derives from the
 * decoded key and a packed text resource. The rest are plain string helpers.
 */
package game2;

import game2.main.GameMidlet;

import java.util.Vector;

public final class GameUtil {
    /**
     * Counts the -112 case: ResponseWaiter.waitingFirst is cleared only on every second such byte.
     */
    private static byte decodeIndex;
    private static byte seedByte;
    public static String appTitle;
    public static int mode;

    static {
        Static.regClass(78);
        cinitclone();
    }

    /**
     * An item's level is the itemCount of the entry with this id, or 0 when there is no such
     * entry.
     */
    private static int getLevelAt(Vector vector, int id) {
        ItemEntry3 building;
        if ((building = ItemEntry3.findById(vector, id)) != null) {
            return building.itemCount;
        }
        return 0;
    }

    /**
     * Source 1 checks LandView.placedItems against LandView item definitions, and source 2 checks
     * getPlacedItems against GameData sprites. Any other source returns at once without sending
     * anything. Nothing is sent when the current level already reaches the target.
     */
    public static void tryUseItem(int itemId, int targetLevel, int source) {
        int current;
        done:
        {
            fromSprites:
            {
                switch (source) {
                    default:
                        return;
                    case 1:
                        break;
                    case 2:
                        break fromSprites;
                }
                if ((current = getLevelAt(LandView.placedItems, itemId)) < targetLevel) {
                    SpriteDef record;
                    if ((record = LandView.findItemDef(itemId)) == null) {
                        return;
                    }
                    // The flag is set before sending, so a reply that dispatchFlag handles right
                    // away is not overwritten afterwards.
                    Flags.waiting = true;
                    // A positive width sends kind 1 with 99 minus the current level. Otherwise it
                    // sends kind 2 with the missing levels; for example, current 3 and target 5
                    // send 2.
                    if (record.width > 0) {
                        Client.getInstance().send((short) itemId, (byte) (99 - current), 1);
                    } else {
                        Client.getInstance().send((short) itemId, (byte) (targetLevel - current), 2);
                    }
                }
                break done;
            }
            if ((current = getLevelAt(LandView.getPlacedItems(), itemId)) < targetLevel) {
                SpriteFrame3 frame;
                if ((frame = GameData.findSprite(itemId)) == null) {
                    return;
                }
                Flags.waiting = true;
                if (frame.offsets[0] > 0) {
                    Client.getInstance().send((short) itemId, (byte) (99 - current), 1);
                } else {
                    Client.getInstance().send((short) itemId, (byte) (targetLevel - current), 2);
                }
            }
        }
        // Wait up to 20 seconds for the server to clear the flag
        if (Flags.waiting) {
            long start;
            start = System.currentTimeMillis();
            // Polls every 10 ms on the calling thread. On timeout it returns with Flags.waiting
            // still set.
            while (Flags.waiting) {
                sleep(10);
                if (System.currentTimeMillis() - start > 20000) {
                    return;
                }
            }
        }
    }

    /**
     * An interrupt is swallowed, so the sleep can end early without any sign.
     */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * The last element is not a character. Each other element minus count (the length minus one)
     * becomes a character. For example, {68, 69, 5} gives count 2 and the text "BC"; the sum 137
     * minus 5 is 132, which divides by 2, so the check passes. An array of one element makes count
     * 0, and the modulo then throws ArithmeticException.
     */
    public static String decodeChars(int[] is) {
        int count = is.length - 1;
        int sum = 0;
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < count; ++i) {
            sum += is[i];
            buffer.append((char) (is[i] - count));
        }

        // The last element is a checksum of the preceding ones
        if ((sum - is[count]) % count != 0) {
            // On a mismatch an error is shown, but the decoded text is still returned.
            GameMidlet.showError(hexToString(MenuBuilder2.keyBytes));
        }

        return buffer.toString();
    }

    /**
     * Each pair of hex digits becomes one byte; for example, "4142" gives "AB". An odd trailing
     * digit is dropped, and a non-hex pair throws NumberFormatException.
     */
    public static String hexToString(byte[] bytes) {
        String hex = new String(bytes);
        byte[] result = new byte[hex.length() / 2];

        for (int i = 0; i < result.length; ++i) {
            result[i] = (byte) Integer.parseInt(hex.substring(i << 1, (i << 1) + 2), 16);
        }

        return new String(result);
    }

    /**
     * The flag plus seedByte is computed as an int and picks the case. For example, flag 40 with
     * seed 8 gives 48 and clears Flags.waiting. Only case -24 can return true, and it returns
     * AutoPlayer.running; every other path returns false.
     */
    public static boolean dispatchFlag(byte flag) {
        switch (flag + seedByte) {
            case -24:
                if (SequenceRunner.active) {
                    SequenceRunner.stopRequested = true;
                }

                return AutoPlayer.running;
            case -112:
                if (++decodeIndex > 1) {
                    ResponseWaiter.waitingFirst = false;
                    decodeIndex = 0;
                }

                return false;
            case -63:
                SequenceRunner.waiting = false;
                break;
            default:
                return false;
            case -61:
                ResponseWaiter.waitingSecond = false;
                break;
            case 48:
                Flags.waiting = false;
                break;
            case 50:
                Flags.awaiting50 = false;
                break;
            case 51:
                Flags.awaiting51 = false;
                break;
            case 52:
                Flags.awaiting52 = false;
                break;
            case 59:
                Flags.awaiting59 = false;
                break;
            case 64:
                Flags.awaiting64Second = false;
                Flags.awaiting64First = false;
                Flags.awaiting64Third = false;
                break;
            case 65:
                Flags.awaiting65First = false;
                Flags.awaiting65Second = false;
                Flags.awaiting65Third = false;
                Flags.awaiting65Fourth = false;
                break;
        }

        return false;
    }

    /**
     * Starts with all bits set and XORs in each byte shifted by 0, 8, 16 or 24 bits, by position
     * mod 4. Bytes are sign-extended, so a negative byte also flips the higher bits. For example,
     * {1} gives -1 ^ 1 = -2.
     */
    public static int checksum(byte[] data) {
        int result = -1;

        for (int i = 0; i < data.length; ++i) {
            result ^= data[i] << ((i % 4) << 3);
        }

        return result;
    }

    /**
     * A trailing delimiter is added when it is missing, so the last piece is still captured. Both
     * "a,b" and "a,b," give {"a","b"}, and adjacent delimiters give empty pieces.
     */
    public static String[] split(String source, String delimiter) {
        Vector parts = new Vector();
        int startIndex = 0;
        int endIndex;
        String text;
        if (!source.endsWith(delimiter)) {
            text = source;
            text = (new StringBuffer()).append(text).append(delimiter).toString();
            source = text;
        }

        while ((endIndex = source.indexOf(delimiter, startIndex)) != -1) {
            parts.addElement(source.substring(startIndex, endIndex));
            startIndex = endIndex + delimiter.length();
        }

        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * The builder starts with a one-character marker that the final substring(1) removes, so the
     * result holds only the rewritten text. For example, "aXa" with X replaced by Y gives "aYa".
     */
    public static String replaceAll(String source, String oldText, String newText) {
        int startIndex = 0;
        int endIndex;
        String builder;
        builder = "r";

        while ((endIndex = source.indexOf(oldText, startIndex)) != -1) {
            builder = (new StringBuffer()).append(builder).append(source.substring(startIndex, endIndex)).append(newText).toString();
            startIndex = endIndex + oldText.length();
        }

        builder = (new StringBuffer()).append(builder).append(source.substring(startIndex)).toString();
        return builder.substring(1);
    }

    /**
     * The order matters: the pack is loaded, the text is read, and the pack is released before the
     * text is searched. appTitle is the decoded key without its last character. seedByte is the
     * key length minus the index of that title in the text, so a missing title (index -1) gives
     * the length plus one.
     */
    public static void cinitclone() {
        String decoded;
        decodeIndex = 0;
        mode = -26;
        int keyLength = MenuBuilder2.keyBytes.length;
        decoded = hexToString(MenuBuilder2.keyBytes);
        appTitle = decoded.substring(0, decoded.length() - 1);
        PackedResources.load(Strings.packName);
        String userDataPath = PackedResources.readText(FarmStrings.separators[1]);
        PackedResources.release();
        seedByte = (byte) (keyLength - userDataPath.indexOf(decoded.substring(0, decoded.length() - 1)));
        System.gc();
    }

    /**
     * Each value minus 48 becomes one character; for example, {113} gives "A".
     */
    public static String intsToString(int[] is) {
        String result = "";

        for (int i = 0; i < is.length; ++i) {
            result = (new StringBuffer()).append(result).append((char) (is[i] - 48)).toString();
        }

        return result;
    }

    public static void clears() {
        decodeIndex = 0;
        seedByte = 0;
        appTitle = null;
        mode = 0;
    }
}
