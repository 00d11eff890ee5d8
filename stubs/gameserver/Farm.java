/*
 * Stand-in game server: the farm (the client's handler 10, game2.LandView with
 * game2.MessageDispatcher as its packet handler). Each player has one land, kept in memory: plots,
 * animals, seeds, tools, the storehouse and the kitchen. The requests are the ones game2.Client
 * writes; the replies are laid out as MessageDispatcher and game2.GameData read them. The farm's
 * handler is served, and in the hub (8) the requests of its farm helpers (fromHub): under other
 * handlers the same types are other requests. A map joined from the farm other than the farm's
 * own is left to the world. Time runs as on the clock: rice is ripe an hour after it is sown. A
 * new land starts with one empty plot, one dry rice plot, one ripe rice plot, an empty plot and a
 * hungry cow. An animal fed has one of its produce to collect (the client names it after the
 * animal: "Sữa Bò", its type's id).
 */
package gameserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

final class Farm {
    private static final long MINUTE = 60000L;
    /** A plot or an animal needs care again this many minutes after it got it. */
    private static final int THIRST = 30;
    private static final int YIELD = 3;
    private static final int MAX_PLOTS = 48;
    /** What one more plot costs, in xu or in lượng. */
    private static final int PLOT_COINS = 500;
    private static final int PLOT_GOLD = 5;
    /** What raising a plot's soil (1 plain to 2 rich) costs, in xu or in lượng. */
    private static final int SOIL_COINS = 300;
    private static final int SOIL_GOLD = 3;

    /** Crops: id, name, grow hours, product item, price in xu, price in lượng. */
    private static final Object[][] CROPS = {
            { 1, "Lúa", 1, 130, 10, 1 },
            { 2, "Ngô", 2, 131, 20, 1 },
    };
    /**
     * Animal types: id, name, grow minutes, price in xu, price in lượng, what one of its produce
     * sells for.
     */
    private static final Object[][] ANIMALS = {
            { 50, "Bò", 60, 200, 2, 20 },
    };
    /**
     * Items: id, name, price in xu (a product: what it sells for), price in lượng, kind (2 water,
     * 3 weeds, 4 feed, 6 tonic, 7 pests, 0 a product), target (0 a plot, 100 any animal but a pet).
     */
    private static final Object[][] ITEMS = {
            { 111, "Bình tưới", 5, 0, 2, 0 },
            { 120, "Cỏ", 3, 0, 4, 100 },
            { 122, "Thuốc bổ", 5, 0, 6, 100 },
            { 123, "Thuốc trừ sâu", 5, 0, 7, 0 },
            { 124, "Thuốc diệt cỏ", 5, 0, 3, 0 },
            { 130, "Gạo", 4, 0, 0, 0 },
            { 131, "Bắp", 6, 0, 0, 0 },
            { 140, "Bánh", 30, 0, 0, 0 },
    };
    /** The kitchen's recipe: two grains of rice make a cake in one minute. */
    private static final int RECIPE = 1, CAKE = 140, GRAIN = 130, GRAINS = 2, COOK_MINUTES = 1;

    private static final class Plot {
        int soil = 1;
        int crop = -1;
        long sown;
        long watered;
        boolean harvested;
    }

    private static final class Animal {
        int type;
        long born;
        long fed;
        int produce;
        /** The tonic given, 0 to 100. */
        int tonic;
    }

    private static final class Land {
        final Vector<Plot> plots = new Vector<Plot>();
        final Vector<Animal> animals = new Vector<Animal>();
        /** Seeds, tools and the storehouse: item id to count. */
        final Hashtable<Integer, Integer> stock = new Hashtable<Integer, Integer>();
        int cooking = -1;
        long ready;
    }

    private final Hashtable<Integer, Land> lands = new Hashtable<Integer, Land>();

    /**
     * The farm's tables and the player's stock, after the land layout the world sends for the
     * farm's first request (51).
     */
    void enter(Connection c) {
        c.send(config());
        c.send(data());
        c.send(state(c.account));
    }

    boolean handle(Connection c, int type, DataInputStream in) throws IOException {
        Account a = c.account;
        if (a == null || a.handler != 10 && !(a.handler == 8 && fromHub(type, in))) {
            return false;
        }
        Land land = land(a.playerId);
        long now = System.currentTimeMillis();
        switch (type) {
            case 50:
                // Joining a map. The farm's own map (25), and the scenes of its land that the
                // client names as its map (24 its own, 53 another's: "Chuyển khu"), are the farm:
                // the player is on its land, not in a shared map; the client dropped its tables on
                // the item list (60), so they come again. Any other map is left to the world: the
                // park's handler (9) first, then the map itself (World).
                in.mark(2);
                int map = in.readByte();
                if (map != 25 && map != 24 && map != 53) {
                    in.reset();
                    a.handler = 9;
                    c.send(new Frame(-2).writeByte(9));
                    return false;
                }
                c.send(config());
                c.send(data());
                c.send(scene(a.playerId));
                return true;
            case 60:
                c.send(state(a));
                return true;
            case 74: {
                int id = in.readInt();
                c.send(scene(lands.containsKey(id) ? id : a.playerId));
                return true;
            }
            case 75:
                // The land's view mode: nothing to keep.
                return true;
            case 63: {
                in.readInt();
                int index = in.readByte();
                int crop = in.readShort();
                Plot p = plot(land, index);
                if (p == null) {
                    return true;
                }
                if (crop == -1) {
                    p.crop = -1;
                    c.send(plotUpdate(index, p, now));
                } else if (p.crop == -1 && take(land, crop, 1)) {
                    p.crop = crop;
                    p.sown = now;
                    p.watered = now;
                    p.harvested = false;
                    c.send(new Frame(66).writeByte(index).writeShort(crop));
                } else {
                    c.send(money(a, "Không gieo được hạt này."));
                }
                return true;
            }
            case 62:
            case 68: {
                // On the land the request names: the player's own, or another's that it visits
                // (74), whose plot it waters with its own tools.
                Land on = landAt(in.readInt(), land);
                int index = in.readByte();
                int code = type == 62 ? in.readShort() : in.readInt();
                if (type == 62 && code != 100 && forAnimal(code)) {
                    // Care for an animal (index is its id).
                    feed(c, land, index, code, now);
                    return true;
                }
                Plot p = plot(on, index);
                if (p == null || p.crop == -1) {
                    return true;
                }
                if (code == 100 || (kind(code) == 2 && take(land, code, 1))) {
                    p.watered = now;
                    if (code != 100) {
                        c.send(new Frame(65).writeByte(0).writeShort(code));
                    }
                } else if (take(land, code, 1)) {
                    c.send(new Frame(65).writeByte(0).writeShort(code));
                }
                c.send(plotUpdate(index, p, now));
                return true;
            }
            case 67: {
                // A plot's building: -1 (game2.LandTiller) clears what grows on it.
                in.readInt();
                int index = in.readByte();
                Plot p = plot(land, index);
                if (p != null && in.readShort() == -1) {
                    p.crop = -1;
                    c.send(plotUpdate(index, p, now));
                }
                return true;
            }
            case 64: {
                // A harvest, on another's land a steal: the yield goes to the player's storehouse.
                Land on = landAt(in.readInt(), land);
                int index = in.readByte();
                Plot p = plot(on, index);
                if (p == null || p.crop == -1 || p.harvested || minutes(p.sown, now) < growMinutes(p.crop)) {
                    c.send(money(a, "Chưa thu hoạch được."));
                    return true;
                }
                p.harvested = true;
                give(land, product(p.crop), YIELD);
                c.send(new Frame(64).writeInt(a.playerId).writeByte(index).writeByte(YIELD));
                if (on != land) {
                    // The visitor's client marks only its own plots spent.
                    c.send(plotUpdate(index, p, now));
                }
                return true;
            }
            case 71: {
                in.readInt();
                int animal = in.readInt();
                feed(c, land, animal, in.readShort(), now);
                return true;
            }
            case 65:
            case 69: {
                // Collecting an animal's produce: one animal (69, a tap on its pen's marker) or,
                // from the hub's helper, each animal in turn (65). Into the bag, under the
                // animal's type.
                in.readInt();
                int id = in.readInt();
                if (id < 0 || id >= land.animals.size() || land.animals.elementAt(id).produce <= 0) {
                    c.send(money(a, "Chưa có gì để thu."));
                    return true;
                }
                Animal animal = land.animals.elementAt(id);
                give(land, animal.type, animal.produce);
                c.send(new Frame(74).writeByte(id).writeShort(animal.produce));
                animal.produce = 0;
                c.send(animalUpdate(id, animal, now));
                return true;
            }
            case 70: {
                // Selling an animal.
                in.readInt();
                int id = in.readInt();
                if (id >= 0 && id < land.animals.size()) {
                    Animal animal = land.animals.elementAt(id);
                    land.animals.removeElement(animal);
                    a.coins += price(ANIMALS, animal.type, 3);
                    c.send(new Frame(73).writeInt(a.playerId).writeByte(id).writeInt(a.coins));
                }
                return true;
            }
            case 84: {
                // Raising the soil of the next plot in order (plot 0 first, then each plot below the
                // one before it): asked first (page 0), then paid in xu (kind 1) or lượng (2).
                int page = in.readByte();
                boolean gold = in.readByte() == 2;
                int index = soilToRaise(land);
                if (index == -1) {
                    c.send(money(a, "Đất đã tốt nhất."));
                } else if (page == 0) {
                    c.send(new Frame(90).writeByte(0).writeUTF("Nâng cấp đất: " + SOIL_COINS + " xu hoặc " + SOIL_GOLD + " lượng?"));
                } else if (!pay(a, gold, gold ? SOIL_GOLD : SOIL_COINS)) {
                    c.send(money(a, "Không đủ tiền."));
                } else {
                    land.plots.elementAt(index).soil++;
                    c.send(new Frame(90).writeByte(1).writeByte(gold ? 2 : 1).writeInt(gold ? SOIL_GOLD : SOIL_COINS)
                            .writeByte(index).writeUTF("Đã nâng cấp đất."));
                }
                return true;
            }
            case 73:
                in.readInt();
                if (land.plots.size() >= MAX_PLOTS) {
                    c.send(money(a, "Đất đã hết chỗ."));
                } else {
                    c.send(new Frame(80).writeByte(0).writeUTF("Mở rộng đất: " + PLOT_COINS + " xu hoặc " + PLOT_GOLD + " lượng?"));
                }
                return true;
            case 79: {
                in.readByte();
                boolean gold = in.readByte() == 1;
                if (!pay(a, gold, gold ? PLOT_GOLD : PLOT_COINS) || land.plots.size() >= MAX_PLOTS) {
                    c.send(money(a, "Không đủ tiền."));
                    return true;
                }
                land.plots.addElement(new Plot());
                c.send(new Frame(80).writeByte(1).writeByte(gold ? 1 : 0).writeShort(gold ? PLOT_GOLD : PLOT_COINS));
                return true;
            }
            case 48: {
                // Buying seeds (crop ids) or tools (item ids): mode 1 pays in xu, 2 in lượng.
                int id = in.readShort();
                int count = in.readByte();
                boolean gold = in.readByte() == 2;
                Object[][] table = id < 50 ? CROPS : ITEMS;
                int each = price(table, id, table == CROPS ? (gold ? 5 : 4) : (gold ? 3 : 2));
                if (count <= 0 || each <= 0 || !pay(a, gold, each * count)) {
                    c.send(money(a, "Không đủ tiền."));
                    return true;
                }
                give(land, id, count);
                c.send(new Frame(62).writeShort(id).writeByte(count).writeInt(gold ? a.gold : a.coins).writeByte(gold ? 2 : 0));
                return true;
            }
            case 52: {
                // Buying an animal: the type's kind byte is its id.
                int id = in.readByte();
                boolean gold = in.readByte() == 2;
                int cost = price(ANIMALS, id, gold ? 4 : 3);
                if (cost <= 0 || !pay(a, gold, cost)) {
                    c.send(money(a, "Không đủ tiền."));
                    return true;
                }
                // A new animal comes hungry.
                Animal animal = new Animal();
                animal.type = id;
                animal.born = now;
                animal.fed = now - (THIRST + 1) * MINUTE;
                land.animals.addElement(animal);
                c.send(new Frame(71).writeByte(id).writeInt(gold ? a.gold : a.coins).writeByte(gold ? 2 : 0));
                c.send(scene(a.playerId));
                return true;
            }
            case 41: {
                // Selling all of one product from the storehouse.
                in.readInt();
                int id = in.readShort();
                int count = count(land, id);
                if (count > 0) {
                    land.stock.remove(Integer.valueOf(id));
                    a.coins += count * (id < 100 ? price(ANIMALS, id, 5) : price(ITEMS, id, 2));
                    c.send(new Frame(63).writeInt(count).writeInt(a.coins).writeShort(id));
                }
                return true;
            }
            case 99:
                // Cooking in the kitchen.
                if (in.readByte() != RECIPE || land.cooking != -1 || !take(land, GRAIN, GRAINS)) {
                    c.send(money(a, "Không nấu được."));
                    return true;
                }
                land.cooking = RECIPE;
                land.ready = now + COOK_MINUTES * MINUTE;
                c.send(new Frame(91).writeShort(RECIPE).writeShort(COOK_MINUTES));
                // The client takes nothing from its storehouse itself: the stock comes again.
                c.send(state(a));
                return true;
            case 77:
                // "Nhận hết" (id -1, every finished dish): the kitchen's one dish, claimed as by 92.
                in.readShort();
            case 92:
                if (land.cooking == -1 || now < land.ready) {
                    c.send(money(a, "Chưa nấu xong."));
                    return true;
                }
                land.cooking = -1;
                give(land, CAKE, 1);
                c.send(new Frame(92));
                return true;
            case 78:
                // Finishing the cooking at once: asked first, then paid with one lượng.
                if (in.readByte() == 0) {
                    c.send(new Frame(93).writeByte(0).writeUTF("Nấu xong ngay với 1 lượng?"));
                } else if (land.cooking != -1 && pay(a, true, 1)) {
                    land.ready = now;
                    c.send(new Frame(93).writeByte(1).writeInt(1));
                } else {
                    c.send(money(a, "Không đủ tiền."));
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * The city hub's farm helpers (game2.LoadState, FieldMenu, SyncTask) work on the player's
     * land from the hub: its requests for its own land that nothing else in the hub takes (tools
     * and care 62, planting 63 in the farm's layout, harvest 64, produce 65, clearing 67, buying
     * tools 48) are the farm's there too. The hub hands their answers to the farm's reader
     * (game2.MessageDispatcher2).
     */
    private static boolean fromHub(int type, DataInputStream in) throws IOException {
        return type == 62 || type == 64 || type == 65 || type == 48 || type == 63 && in.available() == 7
                || type == 67 && in.available() > 0;
    }

    /** An item given to an animal: a feed (then it has produce to collect), or the tonic. */
    private void feed(Connection c, Land land, int id, int item, long now) {
        if (id < 0 || id >= land.animals.size() || !forAnimal(item) || !take(land, item, 1)) {
            return;
        }
        Animal animal = land.animals.elementAt(id);
        if (isFeed(item)) {
            animal.fed = now;
            animal.produce = 1;
        } else {
            animal.tonic = 100;
        }
        c.send(animalUpdate(id, animal, now));
        c.send(new Frame(65).writeByte(0).writeShort(item));
    }

    /** The plots of a player's farm (Top Farm); 0 for a player who has not been to the farm. */
    int plots(int playerId) {
        Land land = lands.get(Integer.valueOf(playerId));
        return land == null ? 0 : land.plots.size();
    }

    private Land land(int playerId) {
        Land land = lands.get(Integer.valueOf(playerId));
        if (land == null) {
            land = new Land();
            long now = System.currentTimeMillis();
            land.plots.addElement(new Plot());
            Plot dry = new Plot();
            dry.crop = 1;
            dry.sown = now - 10 * MINUTE;
            dry.watered = now - (THIRST + 1) * MINUTE;
            land.plots.addElement(dry);
            Plot ripe = new Plot();
            ripe.crop = 1;
            ripe.sown = now - 70 * MINUTE;
            ripe.watered = now;
            land.plots.addElement(ripe);
            land.plots.addElement(new Plot());
            Animal cow = new Animal();
            cow.type = 50;
            cow.born = now - 30 * MINUTE;
            cow.fed = now - (THIRST + 1) * MINUTE;
            land.animals.addElement(cow);
            give(land, 1, 5);
            give(land, 2, 3);
            give(land, 111, 3);
            give(land, 120, 3);
            give(land, 122, 3);
            give(land, GRAIN, 2);
            lands.put(Integer.valueOf(playerId), land);
        }
        return land;
    }

    /** The plot whose soil is raised next: plot 0 while plain, then one below the plot before it. */
    private static int soilToRaise(Land land) {
        for (int i = 0; i < land.plots.size(); i++) {
            int soil = land.plots.elementAt(i).soil;
            if (i == 0 ? soil == 1 : soil < land.plots.elementAt(i - 1).soil) {
                return i;
            }
        }
        return -1;
    }

    private static Plot plot(Land land, int index) {
        return index >= 0 && index < land.plots.size() ? land.plots.elementAt(index) : null;
    }

    private static int count(Land land, int id) {
        Integer n = land.stock.get(Integer.valueOf(id));
        return n == null ? 0 : n.intValue();
    }

    private static void give(Land land, int id, int n) {
        land.stock.put(Integer.valueOf(id), Integer.valueOf(count(land, id) + n));
    }

    private static boolean take(Land land, int id, int n) {
        int has = count(land, id);
        if (has < n) {
            return false;
        }
        if (has == n) {
            land.stock.remove(Integer.valueOf(id));
        } else {
            land.stock.put(Integer.valueOf(id), Integer.valueOf(has - n));
        }
        return true;
    }

    private static boolean pay(Account a, boolean gold, int cost) {
        if ((gold ? a.gold : a.coins) < cost) {
            return false;
        }
        if (gold) {
            a.gold -= cost;
        } else {
            a.coins -= cost;
        }
        return true;
    }

    private static int price(Object[][] table, int id, int column) {
        for (int i = 0; i < table.length; i++) {
            if (((Integer) table[i][0]).intValue() == id) {
                return ((Integer) table[i][column]).intValue();
            }
        }
        return 0;
    }

    private static int kind(int item) {
        return price(ITEMS, item, 4);
    }

    private static boolean isFeed(int item) {
        return kind(item) == 4;
    }

    private static boolean forAnimal(int item) {
        return price(ITEMS, item, 5) == 100;
    }

    /** The land of the player with this id, or the player's own when that player holds none. */
    private Land landAt(int playerId, Land own) {
        Land land = lands.get(Integer.valueOf(playerId));
        return land == null ? own : land;
    }

    private static int growMinutes(int crop) {
        return price(CROPS, crop, 2) * 60;
    }

    private static int product(int crop) {
        return price(CROPS, crop, 3);
    }

    private static int minutes(long since, long now) {
        return (int) ((now - since) / MINUTE);
    }

    /** The balance with a message (75). */
    private static Frame money(Account a, String message) {
        return new Frame(75).writeInt(a.coins).writeInt(a.gold).writeUTF(message);
    }

    /** 55: the crops, the animal types, no picture regions, and the items. */
    private static Frame config() {
        Frame f = new Frame(55).writeByte(CROPS.length);
        for (int i = 0; i < CROPS.length; i++) {
            Object[] crop = CROPS[i];
            f.writeShort(intOf(crop[0])).writeUTF((String) crop[1]).writeShort(intOf(crop[0])).writeShort(intOf(crop[2]))
                    .writeShort(-1).writeBoolean(true).writeShort(intOf(crop[3])).writeShort(intOf(crop[0])).writeByte(6);
            for (int j = 0; j < 6; j++) {
                f.writeShort(0);
            }
            f.writeInt(intOf(crop[4])).writeInt(intOf(crop[5]));
        }
        f.writeByte(ANIMALS.length);
        for (int i = 0; i < ANIMALS.length; i++) {
            Object[] animal = ANIMALS[i];
            // Kind (the id the shop buys it by), 4 picture rows, state 1 (a herd, kept in the
            // pasture with its pen's marker), grow minutes, two prices, the marker's pictures
            // (idle and with produce), three level pictures, no animation; listed in the shop.
            f.writeShort(intOf(animal[0])).writeUTF((String) animal[1]).writeUTF("").writeByte(intOf(animal[0])).writeByte(4)
                    .writeByte(1).writeInt(intOf(animal[2])).writeInt(intOf(animal[3])).writeInt(intOf(animal[4]))
                    .writeShort(1).writeShort(2).writeShort(0).writeShort(0).writeShort(0).write(new byte[36]).writeByte(1);
        }
        f.writeShort(0);
        f.writeByte(ITEMS.length);
        for (int i = 0; i < ITEMS.length; i++) {
            Object[] item = ITEMS[i];
            boolean product = intOf(item[4]) == 0;
            f.writeShort(intOf(item[0])).writeUTF((String) item[1]).writeShort(intOf(item[2])).writeShort(intOf(item[3]))
                    .writeShort(0).writeByte(intOf(item[4])).writeByte(intOf(item[5])).writeBoolean(!product)
                    .writeByte(product ? 0 : 1);
        }
        return f;
    }

    /** 56: the seed shop, a seed pack per crop, no build options, the kitchen's package and recipe. */
    private static Frame data() {
        Frame f = new Frame(56).writeByte(CROPS.length);
        for (int i = 0; i < CROPS.length; i++) {
            f.writeShort(intOf(CROPS[i][0]));
        }
        f.writeByte(CROPS.length);
        for (int i = 0; i < CROPS.length; i++) {
            Object[] crop = CROPS[i];
            f.writeUTF((String) crop[1]).writeShort(intOf(crop[0])).writeByte(1).writeShort(intOf(crop[4]))
                    .writeShort(intOf(crop[5])).writeShort(YIELD).writeBoolean(true).writeShort(intOf(crop[3]))
                    .writeShort(intOf(crop[2]) * 60).writeByte(8);
            for (int j = 0; j < 8; j++) {
                f.writeShort(0);
            }
        }
        f.writeByte(0);
        f.writeByte(2);
        f.writeByte(0).writeShort(RECIPE).writeShort(CAKE).writeShort(1).writeUTF("Bánh").writeByte(1).writeShort(GRAIN)
                .writeShort(GRAINS);
        f.writeByte(2).writeShort(RECIPE).writeShort(CAKE).writeShort(1).writeUTF("Bánh").writeByte(0);
        return f;
    }

    /** 60: seeds, the bag (the animals' produce), the xu, tools, the storehouse. */
    private Frame state(Account a) {
        Land land = land(a.playerId);
        Vector<Integer> seeds = new Vector<Integer>();
        Vector<Integer> bag = new Vector<Integer>();
        Vector<Integer> tools = new Vector<Integer>();
        Vector<Integer> stored = new Vector<Integer>();
        for (java.util.Enumeration<Integer> e = land.stock.keys(); e.hasMoreElements();) {
            Integer id = e.nextElement();
            if (id.intValue() < 50) {
                seeds.addElement(id);
            } else if (id.intValue() < 100) {
                bag.addElement(id);
            } else if (kind(id.intValue()) != 0) {
                tools.addElement(id);
            } else {
                stored.addElement(id);
            }
        }
        Frame f = new Frame(60).writeByte(seeds.size());
        for (int i = 0; i < seeds.size(); i++) {
            f.writeByte(seeds.elementAt(i).intValue()).writeShort(count(land, seeds.elementAt(i).intValue()));
        }
        f.writeByte(bag.size());
        for (int i = 0; i < bag.size(); i++) {
            f.writeByte(bag.elementAt(i).intValue()).writeShort(count(land, bag.elementAt(i).intValue()));
        }
        f.writeInt(a.coins).writeByte(1).writeByte(0);
        f.writeByte(tools.size());
        for (int i = 0; i < tools.size(); i++) {
            f.writeShort(tools.elementAt(i).intValue()).writeShort(count(land, tools.elementAt(i).intValue()));
        }
        f.writeByte(stored.size());
        for (int i = 0; i < stored.size(); i++) {
            f.writeShort(stored.elementAt(i).intValue()).writeShort(count(land, stored.elementAt(i).intValue()));
        }
        return f.writeByte(0).writeInt(0).writeBoolean(false);
    }

    /** 61: the plots, the animals, no extra rows or columns, the town hall, the plots' soil, the kitchen. */
    private Frame scene(int playerId) {
        Land land = land(playerId);
        long now = System.currentTimeMillis();
        Frame f = new Frame(61).writeInt(playerId).writeByte(land.plots.size());
        for (int i = 0; i < land.plots.size(); i++) {
            Plot p = land.plots.elementAt(i);
            f.writeByte(p.crop);
            if (p.crop != -1) {
                plotFields(f, p, now);
            }
        }
        f.writeByte(land.animals.size());
        for (int i = 0; i < land.animals.size(); i++) {
            Animal animal = land.animals.elementAt(i);
            f.writeByte(animal.type);
            animalFields(f, animal, now);
        }
        f.writeByte(0).writeByte(0);
        f.writeShort(0).writeShort(0).writeShort(0).writeShort(0).writeShort(0).writeShort(0).writeShort(0);
        for (int i = 0; i < land.plots.size(); i++) {
            f.writeByte(land.plots.elementAt(i).soil);
        }
        if (land.cooking != -1) {
            f.writeShort(land.cooking).writeShort(Math.max(0, (int) ((land.ready - now + MINUTE - 1) / MINUTE)));
        }
        return f;
    }

    /** 78: one plot. */
    private static Frame plotUpdate(int index, Plot p, long now) {
        Frame f = new Frame(78).writeByte(index).writeByte(p.crop);
        plotFields(f, p, now);
        return f;
    }

    /** Minutes since sown, moisture, 100 once harvested, dry, weeds, pests. */
    private static void plotFields(Frame f, Plot p, long now) {
        boolean dry = p.crop != -1 && !p.harvested && minutes(p.watered, now) > THIRST;
        f.writeShort(p.crop == -1 ? 0 : minutes(p.sown, now)).writeByte(dry ? 50 : 100).writeByte(p.harvested ? 100 : 0)
                .writeBoolean(dry).writeBoolean(false).writeBoolean(false);
    }

    /** 79: one animal. */
    private static Frame animalUpdate(int id, Animal animal, long now) {
        Frame f = new Frame(79).writeByte(id).writeByte(animal.type);
        animalFields(f, animal, now);
        return f;
    }

    /** Minutes of age, its stage, its tonic, its produce, not sick, hungry, thirsty. */
    private static void animalFields(Frame f, Animal animal, long now) {
        boolean hungry = minutes(animal.fed, now) > THIRST;
        f.writeInt(minutes(animal.born, now)).writeByte(0).writeByte(animal.tonic).writeByte(animal.produce).writeBoolean(false)
                .writeBoolean(hungry).writeBoolean(false);
    }

    private static int intOf(Object o) {
        return ((Integer) o).intValue();
    }
}
