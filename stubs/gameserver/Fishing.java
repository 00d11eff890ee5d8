/*
 * Stand-in game server: fishing in the fishing zones (maps 14 to 16, game2.KeyEntryScreen). A cast
 * (86) is allowed at once; taking up the line (82) is shown to everyone in the map, and a few
 * seconds later a fish bites (91): the fish, and one key hint picture per key the player must
 * press. The keys sent back (84) catch the fish when they match the hints (84: the fish's id,
 * else -1), and the account counts the fish it caught (Top Câu Cá); leaving the spot (85) is shown
 * to the map. Bait (-24) can be bought in the fishing place (map 13) and zones; a fish on the
 * line gets away while the bait is changed.
 */
package gameserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;

final class Fishing {
    /**
     * Key hint pictures, one per direction code the client records (1 left, 2 up, 3 right, 4
     * down): 8x8 PNGs of one colour each. The fishing answers service (httpstub.FishService)
     * knows the same pictures.
     */
    static final byte[][] HINTS = {
            { -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0, 75, 109, 41, -36, 0, 0, 0, 17, 73, 68, 65, 84, 120, -38, 99, 56, -95, -95, -127, 21, 49, 12, 45, 9, 0, -126, 93, 70, 1, 23, 98, -119, 117, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126 },
            { -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0, 75, 109, 41, -36, 0, 0, 0, 17, 73, 68, 65, 84, 120, -38, 99, -48, 88, -96, -127, 21, 49, 12, 45, 9, 0, 114, 33, 60, 1, 35, 102, -2, 115, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126 },
            { -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0, 75, 109, 41, -36, 0, 0, 0, 17, 73, 68, 65, 84, 120, -38, 99, -48, -48, 56, -127, 21, 49, 12, 45, 9, 0, 50, 93, 70, 1, -96, -13, -92, -98, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126 },
            { -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 8, 0, 0, 0, 8, 8, 2, 0, 0, 0, 75, 109, 41, -36, 0, 0, 0, 17, 73, 68, 65, 84, 120, -38, 99, 56, -79, 64, 4, 43, 98, 24, 90, 18, 0, 75, -13, 95, 1, -80, -118, 109, 31, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126 },
    };
    /** Id of the fish caught (an item the client has no picture for). */
    static final int FISH = 501;
    /** The bait (item 448) and its price in xu and in lượng. */
    private static final int BAIT = 448;
    private static final int BAIT_COINS = 100;
    private static final int BAIT_GOLD = 1;
    /** Keys of a bite. */
    private static final int KEYS = 3;
    /** Milliseconds from taking up the line to the bite, time for the line to settle. */
    static long biteDelay = 4000;

    private final World world;
    private final Random random = new Random();
    /** The direction codes each player must press for its fish. */
    private final Hashtable<Account, byte[]> bites = new Hashtable<Account, byte[]>();
    /** The players whose fish has bitten (91) and waits for the keys. */
    private final java.util.Vector<Account> hooked = new java.util.Vector<Account>();

    Fishing(World world) {
        this.world = world;
    }

    boolean handle(Connection c, int type, DataInputStream in) throws IOException {
        final Account a = c.account;
        if (a == null || a.mapId < 13 || a.mapId > 16 || a.mapId == 13 && type != -24) {
            return false;
        }
        switch (type) {
            case -24: {
                // Bait bought by its item id and currency (ShopPacketSender.sendMoveItem; Auto
                // Fish buys one when it starts): paid in xu (1) or lượng (2).
                short item = in.readShort();
                boolean gold = in.readByte() == 2;
                if (item != BAIT || (gold ? a.gold : a.coins) < (gold ? BAIT_GOLD : BAIT_COINS)) {
                    c.send(new Frame(-5).writeInt(a.coins).writeInt(a.gold).writeUTF("Không mua được mồi!"));
                    return true;
                }
                if (gold) {
                    a.gold -= BAIT_GOLD;
                } else {
                    a.coins -= BAIT_COINS;
                }
                c.send(new Frame(-5).writeInt(a.coins).writeInt(a.gold).writeUTF(""));
                if (hooked.removeElement(a)) {
                    // A fish on the line gets away while the bait is changed (84, -1): the client
                    // leaves the spot and casts again, and Auto Fish answers the next bite.
                    bites.remove(a);
                    System.out.println("gameserver: " + a.name + " lost the fish");
                    world.sendToMapOf(a, new Frame(84).writeInt(a.playerId).writeShort(-1));
                }
                return true;
            }
            case 86:
                c.send(new Frame(86).writeBoolean(true));
                return true;
            case 82: {
                world.sendToMapOf(a, new Frame(82).writeInt(a.playerId));
                final byte[] keys = new byte[KEYS];
                for (int i = 0; i < keys.length; i++) {
                    keys[i] = (byte) (1 + random.nextInt(4));
                }
                bites.put(a, keys);
                Thread bite = new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(biteDelay);
                        } catch (InterruptedException e) {
                            return;
                        }
                        if (bites.get(a) != keys) {
                            return;
                        }
                        // The fish on the line, a kind the client shows a message for (0), and
                        // the key hints, each with its length.
                        Frame f = new Frame(91).writeInt(a.playerId).writeShort(FISH).writeShort(0).writeByte(keys.length);
                        for (int i = 0; i < keys.length; i++) {
                            f.writeShort(HINTS[keys[i] - 1].length).write(HINTS[keys[i] - 1]);
                        }
                        hooked.addElement(a);
                        world.sendToMapOf(a, f);
                    }
                };
                bite.setDaemon(true);
                bite.start();
                return true;
            }
            case 84: {
                byte[] sent = new byte[in.readByte()];
                in.readFully(sent);
                byte[] keys = bites.remove(a);
                hooked.removeElement(a);
                boolean caught = keys != null && java.util.Arrays.equals(keys, sent);
                if (caught) {
                    a.fish++;
                }
                System.out.println("gameserver: " + a.name + (caught ? " caught a fish" : " lost the fish"));
                world.sendToMapOf(a, new Frame(84).writeInt(a.playerId).writeShort(caught ? FISH : -1));
                return true;
            }
            case 85:
                bites.remove(a);
                hooked.removeElement(a);
                world.sendToMapOf(a, new Frame(85).writeInt(a.playerId));
                return true;
            default:
                return false;
        }
    }
}
