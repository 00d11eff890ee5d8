/*
 * Stand-in game server: each player's house (game2.MapScreen with ServerPacketHandler). The client
 * asks for the house handler (11) and then joins map 21; the answer is the house's zone and tile
 * sheet id (-18), the tile sheet (-73: the solid tile limit, then a PNG of 24x24 frames one above
 * the other) and the house itself (-72). Decorating: the paintable tiles (-43), the edited tiles
 * (-46, answered with -65), buying (-74, for its price in xu), selling (-66) and moving or turning
 * (-71) a decoration; laying tiles costs their price. 'Đi đến' (-75) goes to another player's house,
 * and so does a friend picked (-70) from the friends that the house menu's first entry lists with
 * where they are (-87, and -67 when the client asks again: -18 with result 1).
 * The decorations themselves are the -15 table of Resources.
 */
package gameserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

final class House {
    private static final int COLUMNS = 10;
    private static final int ROWS = 8;
    /** Tile frames: 0 and 1 floors, 2 and 3 walls, 4 the door marker of the last row. */
    private static final int FRAMES = 5;
    /** Tiles below this frame are floor, the others wall. */
    private static final int SOLID_LIMIT = 2;
    private static final int TILE_SHEET_ID = 1;
    /** Name and price of each tile frame when painted over (-43); -1, -1: not paintable. */
    private static final String[] TILE_NAMES = { "Sàn gỗ", "Sàn gạch", "Tường xanh", "Tường hồng", "Cửa" };
    private static final int[] TILE_PRICES = { 500, 600, 300, 400, -1 };

    /** The house of each account: its tiles and its decorations (id, tile x, tile y, direction). */
    private final Hashtable<Account, short[]> tiles = new Hashtable<Account, short[]>();
    private final Hashtable<Account, Vector<int[]>> items = new Hashtable<Account, Vector<int[]>>();
    /** The accounts by name, whose houses can be gone to (-75). */
    private final Hashtable<String, Account> accounts;

    House(Hashtable<String, Account> accounts) {
        this.accounts = accounts;
    }

    /**
     * The player entered its house (map 21 under the house handler): zone, tile sheet, house.
     */
    void enter(Connection c) {
        show(c, c.account);
    }

    /**
     * The house of owner, shown to c: zone, tile sheet, the house (its level id is the owner's
     * player id, so that only the owner gets the house menu).
     */
    private void show(Connection c, Account a) {
        c.send(new Frame(-18).writeByte(0).writeByte(c.account.zone).writeShort(TILE_SHEET_ID));
        c.send(tileSheet());
        short[] t = tilesOf(a);
        Frame f = new Frame(-72).writeByte(0).writeInt(a.playerId).writeByte(COLUMNS).writeShort(t.length);
        for (int i = 0; i < t.length; i++) {
            f.writeShort(t[i]);
        }
        Vector<int[]> placed = itemsOf(a);
        f.writeByte(placed.size());
        for (int i = 0; i < placed.size(); i++) {
            writeItem(f, placed.elementAt(i));
        }
        c.send(f.writeByte(0));
    }

    /**
     * The decorating requests; false for any other type.
     */
    boolean handle(Connection c, int type, DataInputStream in) throws IOException {
        Account a = c.account;
        switch (type) {
            case -73:
                c.send(tileSheet());
                return true;
            case -43: {
                Frame f = new Frame(-43).writeByte(TILE_NAMES.length);
                for (int i = 0; i < TILE_NAMES.length; i++) {
                    f.writeUTF(TILE_NAMES[i]).writeShort(TILE_PRICES[i]).writeShort(TILE_PRICES[i] < 0 ? -1 : 0);
                }
                c.send(f);
                return true;
            }
            case -46: {
                // Flag 0 asks what the new tiles cost (answered 0: confirm), flag 1 keeps them and
                // pays; a purse short of the price, or a tile that can't be laid, is refused (2:
                // the client puts its tiles back).
                int flag = in.readShort();
                short[] t = new short[in.readShort()];
                for (int i = 0; i < t.length; i++) {
                    t[i] = in.readByte();
                }
                int price = price(tilesOf(a), t);
                if (price < 0 || a.coins < price) {
                    c.send(new Frame(-65).writeShort(2).writeUTF(price < 0 ? "Không lát được!" : "Không đủ xu!"));
                } else if (flag == 0) {
                    c.send(new Frame(-65).writeShort(0).writeUTF("Lưu nhà mới? (" + price + " xu)"));
                } else {
                    a.coins -= price;
                    tiles.put(a, t);
                    c.send(new Frame(-5).writeInt(a.coins).writeInt(a.gold).writeUTF(""));
                    c.send(new Frame(-65).writeShort(1).writeUTF("Đã lưu nhà."));
                }
                return true;
            }
            case -74:
                buy(c, a, readItem(in));
                return true;
            case -87:
                // The owner's house menu's first entry: the friends and where they are (-18 with
                // result 1), for the friends the client holds in its list; it asks for the list
                // first when it has none, and then for where they are (-67).
                c.send(friendsWhere(a.friendListSent ? a.friends : new Vector<Account>()));
                return true;
            case -67:
                in.readByte();
                c.send(friendsWhere(a.friends));
                return true;
            case -70: {
                // A player picked (ShopPacketSender.sendPick70): in the house a friend of the list
                // above, whose house is shown; the login picks the player itself, whose house
                // entering shows anyway.
                int id = in.readInt();
                for (java.util.Enumeration<Account> e = accounts.elements(); e.hasMoreElements();) {
                    Account owner = e.nextElement();
                    if (owner.playerId == id && a.handler == 11) {
                        goTo(c, owner.name);
                    }
                }
                return true;
            }
            case -75:
                // 'Đi đến' in the house menu (ShopPacketSender.sendNamedRequest): mode 0 and the
                // name typed, the owner of the house to go to.
                if (in.readByte() != 0) {
                    return false;
                }
                goTo(c, in.readUTF());
                return true;
            case -66: {
                int[] sold = readItem(in);
                System.out.println("gameserver: " + a.name + " sells decoration " + sold[0] + " at " + sold[1] + "," + sold[2]);
                Vector<int[]> placed = itemsOf(a);
                for (int i = 0; i < placed.size(); i++) {
                    int[] item = placed.elementAt(i);
                    if (item[0] == sold[0] && item[1] == sold[1] && item[2] == sold[2]) {
                        placed.removeElementAt(i);
                        c.send(new Frame(-66).writeShort(sold[0]).writeByte(sold[1]).writeByte(sold[2]));
                        break;
                    }
                }
                return true;
            }
            case -71: {
                // Moved or turned: id, old tile x, old tile y, new tile x, new tile y, direction.
                int id = in.readShort();
                int x = in.readByte();
                int y = in.readByte();
                int newX = in.readByte();
                int newY = in.readByte();
                int direction = in.readByte();
                Vector<int[]> placed = itemsOf(a);
                for (int i = 0; i < placed.size(); i++) {
                    int[] item = placed.elementAt(i);
                    if (item[0] == id && item[1] == x && item[2] == y) {
                        item[1] = newX;
                        item[2] = newY;
                        item[3] = direction;
                        break;
                    }
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * A decoration bought (-74: id, tile x, tile y, direction) costs its price in xu (the -15
     * table); it is placed and the purse follows with the message that replaces the buy box, or
     * the purse refuses it.
     */
    private void buy(Connection c, Account a, int[] item) {
        int price = 0;
        String name = "";
        for (int i = 0; i < Resources.DECORATIONS.length; i++) {
            if (Resources.DECORATIONS[i][0] == item[0]) {
                price = Resources.DECORATIONS[i][4];
                name = Resources.DECORATION_NAMES[i].substring(Resources.DECORATION_NAMES[i].indexOf(':') + 1);
            }
        }
        if (price <= 0 || a.coins < price) {
            c.send(new Frame(-5).writeInt(a.coins).writeInt(a.gold).writeUTF(price <= 0 ? "Không mua được!" : "Không đủ xu!"));
            return;
        }
        a.coins -= price;
        itemsOf(a).addElement(item);
        System.out.println("gameserver: " + a.name + " buys decoration " + item[0] + " at " + item[1] + "," + item[2] + " for " + price + " xu");
        Frame f = new Frame(-74);
        writeItem(f, item);
        c.send(f);
        c.send(new Frame(-5).writeInt(a.coins).writeInt(a.gold).writeUTF("Đã mua " + name + "."));
    }

    /**
     * The player goes to the house of the player of that name.
     */
    private void goTo(Connection c, String name) {
        Account owner = accounts.get(name.trim());
        if (owner == null) {
            c.send(new Frame(-5).writeInt(c.account.coins).writeInt(c.account.gold).writeUTF("Không tìm thấy nhà " + name + "!"));
            return;
        }
        System.out.println("gameserver: " + c.account.name + " goes to the house of " + owner.name);
        show(c, owner);
    }

    /**
     * What the new tiles cost: the price of each tile laid anew (TILE_PRICES), or -1 when one
     * can't be laid. A tile that can't be painted over, the door, stays as it is in t (the client
     * shows the tile above it in its place).
     */
    private static int price(short[] old, short[] t) {
        if (t.length != old.length) {
            return -1;
        }
        int price = 0;
        for (int i = 0; i < t.length; i++) {
            if (TILE_PRICES[old[i]] < 0) {
                t[i] = old[i];
            } else if (t[i] != old[i]) {
                if (t[i] < 0 || t[i] >= TILE_PRICES.length || TILE_PRICES[t[i]] < 0) {
                    return -1;
                }
                price += TILE_PRICES[t[i]];
            }
        }
        return price;
    }

    /**
     * -18 with result 1: each friend's player id and the zone it is in.
     */
    private static Frame friendsWhere(Vector<Account> friends) {
        Frame f = new Frame(-18).writeByte(1).writeByte(friends.size());
        for (int i = 0; i < friends.size(); i++) {
            f.writeInt(friends.elementAt(i).playerId).writeByte(friends.elementAt(i).zone);
        }
        return f;
    }

    private static int[] readItem(DataInputStream in) throws IOException {
        return new int[] { in.readShort(), in.readByte(), in.readByte(), in.readByte() };
    }

    private static void writeItem(Frame f, int[] item) {
        f.writeShort(item[0]).writeByte(item[1]).writeByte(item[2]).writeByte(item[3]);
    }

    /**
     * A new house: two rows of wall, floor below, and the door (the last frame) in the middle of
     * the last row, where the player comes in.
     */
    private short[] tilesOf(Account a) {
        short[] t = tiles.get(a);
        if (t == null) {
            t = new short[COLUMNS * ROWS];
            for (int i = 0; i < t.length; i++) {
                t[i] = (short) (i < 2 * COLUMNS ? SOLID_LIMIT : 0);
            }
            t[(ROWS - 1) * COLUMNS + 4] = FRAMES - 1;
            t[(ROWS - 1) * COLUMNS + 5] = FRAMES - 1;
            tiles.put(a, t);
        }
        return t;
    }

    /** A new house holds one chair (Resources' first decoration). */
    private Vector<int[]> itemsOf(Account a) {
        Vector<int[]> placed = items.get(a);
        if (placed == null) {
            placed = new Vector<int[]>();
            placed.addElement(new int[] { Resources.DECORATIONS[0][0], 2, 3, 0 });
            items.put(a, placed);
        }
        return placed;
    }

    /**
     * -73: the solid tile limit and the tile sheet, a PNG of FRAMES frames of 24x24 one above the
     * other, each in its own colour.
     */
    private static Frame tileSheet() {
        int[] colours = { 0xC8A165, 0xB0B0B0, 0x6FA8DC, 0xE6A0C4, 0x8B5A2B };
        BufferedImage image = new BufferedImage(24, 24 * FRAMES, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < 24; x++) {
                image.setRGB(x, y, colours[y / 24]);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Frame(-73).writeShort(SOLID_LIMIT).write(png.toByteArray());
    }
}
