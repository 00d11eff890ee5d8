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
    private static final int VERSION = 1;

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
            f.writeShort(ITEMS.length);
            for (int i = 0; i < ITEMS.length; i++) {
                f.writeByte(0).writeShort(intAt(i, 0)).writeUTF((String) ITEMS[i][1]).writeUTF((String) ITEMS[i][2])
                        .writeByte(intAt(i, 3)).writeShort(intAt(i, 4)).writeShort(0).writeShort(0)
                        .writeShort(intAt(i, 5));
            }
        } else {
            // Icons, effects, picture regions and house decorations: none.
            f.writeShort(0);
        }
        return f;
    }

    private static int intAt(int row, int column) {
        return ((Integer) ITEMS[row][column]).intValue();
    }
}
