/*
 * Stand-in game server: the resource tables the client caches (game2.Globals), built from the
 * small item list below in the layouts Globals reads. After its login the client asks for the
 * version list (-11) and then for each table whose version it has not cached (-41 icons, -40
 * effects, -37 picture regions, -16 items, -15 house decorations). Pictures themselves are not
 * sent: the client takes picture ID from its resource /i/ID.png.
 */
package gameserver;

final class Resources {
    /** Version of every table; a client that cached this version asks for none of them. */
    private static final int VERSION = 5;

    /**
     * The wearable items: id, name, description, category, layer (below 0: the body the others
     * are drawn over), picture id.
     */
    private static final Object[][] ITEMS = {
            { new Integer(1), "Thân", "Dáng người", new Integer(0), new Integer(-1), new Integer(1) },
            { new Integer(2), "Tóc", "Tóc ngắn", new Integer(1), new Integer(1), new Integer(2) },
            { new Integer(3), "Áo", "Áo thun", new Integer(2), new Integer(2), new Integer(3) },
            { new Integer(4), "Quần", "Quần dài", new Integer(3), new Integer(3), new Integer(4) },
    };

    /**
     * The items of the shop (game2.Controller's item grid): id, category, layer, picture id, price
     * in xu and price in lượng (0: not sold for it), with their names and descriptions below; the
     * item table carries the two prices as the item's two values. A new avatar wears none of them.
     */
    private static final int[][] FOR_SALE = {
            { 5, 1, 1, 2, 3000, 0 },
            { 6, 2, 2, 3, 8000, 0 },
            { 7, 3, 3, 4, 0, 20 },
    };
    private static final String[][] FOR_SALE_NAMES = { { "Tóc dài", "Tóc dài buộc nơ" }, { "Áo khoác", "Áo khoác gió" },
            { "Váy", "Váy hoa" } };

    /**
     * The lucky wheel's ticket, which every new account holds: category 100, the action level
     * whose inventory cell opens the wheel (game2.ItemActionTask), drawn with no other item (layer
     * -2), picture 8. Category 50 and up is neither worn nor sold.
     */
    static final short WHEEL_TICKET = 8;

    /**
     * The house decorations (-15): id, picture (a part of the -16 table, category 80, whose
     * picture id is its own id), width in tiles, kind (1 stands on the floor, 2 hangs on a wall),
     * price, "group:name", then the tiles it stands on (tile dx, tile dy pairs).
     */
    static final int[][] DECORATIONS = {
            { 201, 101, 1, 1, 500, 0, 0 },
            { 202, 102, 2, 1, 800, 0, 0, 1, 0 },
            { 203, 103, 1, 2, 300 },
    };
    static final String[] DECORATION_NAMES = { "Ghế:Ghế gỗ", "Bàn:Bàn tròn", "Tranh:Tranh hoa" };

    /**
     * The looks a new avatar wears: one item of each category.
     */
    short[] defaultLooks() {
        short[] looks = new short[ITEMS.length];
        for (int i = 0; i < ITEMS.length; i++) {
            looks[i] = (short) ((Integer) ITEMS[i][0]).intValue();
        }
        return looks;
    }

    /**
     * -11: the picture versions (none listed), the versions of the five tables, a second picture
     * list (none) and an int the client skips.
     */
    Frame versions() {
        return new Frame(-11).writeByte(0)
                .writeShort(VERSION).writeShort(VERSION).writeShort(VERSION).writeShort(VERSION).writeShort(VERSION)
                .writeByte(0).writeInt(0);
    }

    Frame table(int type) {
        Frame f = new Frame(type);
        if (type == -16) {
            // Items: kind 0 (a single picture), id, name, description, category, layer, two
            // values, picture id.
            f.writeShort(ITEMS.length + DECORATIONS.length + FOR_SALE.length + 1);
            for (int i = 0; i < ITEMS.length; i++) {
                // The body (the first item) is kind 1, a picture in parts: 15 parts of picture
                // region 0, parts 3 and 14 its hands (where game2.Whip hangs a fishing line).
                f.writeByte(i == 0 ? 1 : 0).writeShort(intAt(i, 0)).writeUTF((String) ITEMS[i][1]).writeUTF((String) ITEMS[i][2])
                        .writeByte(intAt(i, 3)).writeShort(intAt(i, 4)).writeShort(0).writeShort(0);
                if (i == 0) {
                    f.writeByte(0).writeByte(15);
                    for (int k = 0; k < 15; k++) {
                        f.writeShort(0).writeByte(k == 3 ? -8 : k == 14 ? 8 : 0).writeByte(k == 3 || k == 14 ? -20 : 0);
                    }
                } else {
                    f.writeShort(intAt(i, 5));
                }
            }
            for (int i = 0; i < FOR_SALE.length; i++) {
                int[] d = FOR_SALE[i];
                f.writeByte(0).writeShort(d[0]).writeUTF(FOR_SALE_NAMES[i][0]).writeUTF(FOR_SALE_NAMES[i][1])
                        .writeByte(d[1]).writeShort(d[2]).writeShort(d[4]).writeShort(d[5]).writeShort(d[3]);
            }
            f.writeByte(0).writeShort(WHEEL_TICKET).writeUTF("Vé quay").writeUTF("Vé vòng quay may mắn").writeByte(100)
                    .writeShort(-2).writeShort(0).writeShort(0).writeShort(WHEEL_TICKET);
            for (int i = 0; i < DECORATIONS.length; i++) {
                // The decorations' pictures, in a category of their own.
                f.writeByte(0).writeShort(DECORATIONS[i][1]).writeUTF(DECORATION_NAMES[i]).writeUTF("").writeByte(80)
                        .writeShort(0).writeShort(0).writeShort(0).writeShort(DECORATIONS[i][1]);
            }
        } else if (type == -37) {
            // Picture regions: one, a corner of picture 1 (the body's parts).
            f.writeShort(1).writeShort(1).writeShort(0).writeShort(4).writeShort(4).writeShort(0);
        } else if (type == -15) {
            // House decorations: id, picture, width, dx, dy, name, price, second price, kind, the
            // tiles it stands on.
            f.writeShort(DECORATIONS.length);
            for (int i = 0; i < DECORATIONS.length; i++) {
                int[] d = DECORATIONS[i];
                f.writeShort(d[0]).writeShort(d[1]).writeShort(d[2]).writeShort(0).writeShort(0).writeUTF(DECORATION_NAMES[i])
                        .writeInt(d[4]).writeShort(0).writeByte(d[3]).writeByte((d.length - 5) / 2);
                for (int j = 5; j < d.length; j++) {
                    f.writeByte(d[j]);
                }
            }
        } else {
            // Icons, effects and picture regions: none.
            f.writeShort(0);
        }
        return f;
    }

    /**
     * The ids of the items the shop sells.
     */
    java.util.Vector<Short> forSale() {
        java.util.Vector<Short> ids = new java.util.Vector<Short>();
        for (int i = 0; i < FOR_SALE.length; i++) {
            ids.addElement(new Short((short) FOR_SALE[i][0]));
        }
        return ids;
    }

    /**
     * An item's price in xu (currency 1) or lượng (2); 0 for an item not for sale.
     */
    int price(int id, int currency) {
        for (int i = 0; i < FOR_SALE.length; i++) {
            if (FOR_SALE[i][0] == id) {
                return FOR_SALE[i][currency == 1 ? 4 : 5];
            }
        }
        return 0;
    }

    String name(int id) {
        for (int i = 0; i < FOR_SALE.length; i++) {
            if (FOR_SALE[i][0] == id) {
                return FOR_SALE_NAMES[i][0];
            }
        }
        for (int i = 0; i < ITEMS.length; i++) {
            if (intAt(i, 0) == id) {
                return (String) ITEMS[i][1];
            }
        }
        return "";
    }

    int category(int id) {
        for (int i = 0; i < FOR_SALE.length; i++) {
            if (FOR_SALE[i][0] == id) {
                return FOR_SALE[i][1];
            }
        }
        for (int i = 0; i < ITEMS.length; i++) {
            if (intAt(i, 0) == id) {
                return intAt(i, 3);
            }
        }
        return -1;
    }

    private static int intAt(int row, int column) {
        return ((Integer) ITEMS[row][column]).intValue();
    }
}
