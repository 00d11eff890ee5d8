/*
 * Stand-in game server: the game rooms. The client enters them from the world (-95, ActionSender
 * .sendShort: answered with 'get handler' 9, where LevelSelectScreen lists the games) and leaves
 * them with -96 (answered with the hub's handler 8, and the purse, since the tables showed the
 * chips in its place). A game picked there asks for the lobby handler 3 and then names the game
 * (61); the answer 61 carries the lobby subcommand that installs the game's table handler
 * (game2.LobbyMessageHandler). Then come the rooms (6), the tables of a room (7), joining a table
 * (8), and at the table chat (9), the ready flag (16), leaving (15) and the owner's start (20),
 * which deals a round of the table's game (CardRound, RummyRound, DuelRound, BetRound); the
 * round takes the moves of its game. Every table request after joining starts with the room and
 * table bytes (game2.PacketSender.writeHeader), and every table reply carries them back.
 * The transfer of the room picker (44, TransferAmountMenu) moves xu into the chips the tables
 * play with.
 */
package gameserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

final class Lobby {
    /** The lobby subcommand (61) of each game of the room picker, by its index there. */
    private static final int[] SUBCOMMANDS = { 3, 7, 21, 22 };
    /** Seats at a table of each game: card table, rummy, match-three duel, betting board. */
    private static final int[] SEATS = { 4, 4, 2, 5 };
    /** Their names, as the room picker shows them (game2.Strings.gameNames). */
    private static final String[] NAMES = { "Tiến lên", "Phỏm", "Đấu hiệp sĩ", "Đoán số" };
    private static final int ROOMS = 3;
    private static final int TABLES = 6;
    /** The requests made at a table, which start with its room and table bytes. */
    private static final String TABLE_TYPES = ",9,11,15,16,20,21,24,49,53,63,64,65,67,68,";

    /** The tables in use, by "game/room/table". */
    private final Hashtable<String, Table> tables = new Hashtable<String, Table>();
    private final World world;

    Lobby(World world) {
        this.world = world;
    }

    /**
     * Answers the request if it is one of the game rooms'; false leaves it to the world.
     */
    boolean handle(Connection c, int type, DataInputStream in) throws IOException {
        Account a = c.account;
        if (a == null) {
            return false;
        }
        if (type == -95) {
            in.readShort();
            // The rooms take the map's place on the client, whose lobby handlers read no map
            // news: the player leaves the map, as on going back to the hub.
            if (a.mapId != -1) {
                world.leaveMap(c);
            }
            a.handler = 9;
            c.send(new Frame(-2).writeByte(9));
            return true;
        }
        if (type == -96) {
            leaveTable(a);
            a.game = -1;
            a.handler = 8;
            c.send(new Frame(-2).writeByte(8));
            c.send(new Frame(-5).writeInt(a.coins).writeInt(a.gold).writeUTF(""));
            return true;
        }
        if (type == 44) {
            transfer(c, in.readInt());
            return true;
        }
        if (a.handler != 3) {
            return false;
        }
        switch (type) {
            case 61: {
                int game = in.readByte();
                if (game < 0 || game >= SUBCOMMANDS.length) {
                    return true;
                }
                leaveTable(a);
                a.game = game;
                c.send(new Frame(61).writeByte(SUBCOMMANDS[game]));
                return true;
            }
            case 6: {
                // Each room: its number, flags, a byte the client skips and how many play in it.
                Frame f = new Frame(6);
                for (int room = 0; room < ROOMS; room++) {
                    f.writeByte(room).writeByte(0).writeByte(0).writeByte(playersIn(a.game, room));
                }
                c.send(f);
                return true;
            }
            case 7: {
                // The room, then each table: its number, players seated (high 4 bits) and level,
                // flags (bit 0 locked) and the stake.
                int room = in.readByte();
                Frame f = new Frame(7).writeByte(room);
                for (int number = 0; number < TABLES; number++) {
                    Table t = table(a.game, room, number);
                    f.writeByte(number).writeByte(t.seated() << 4).writeByte(0).writeInt(t.stake);
                }
                c.send(f);
                return true;
            }
            case 8:
                join(c, in.readByte(), in.readByte());
                in.readUTF();
                return true;
            default:
                break;
        }
        if (TABLE_TYPES.indexOf("," + type + ",") == -1) {
            return false;
        }
        Table t = tableOf(a);
        if (t == null || !readTableHeader(t, in)) {
            return true;
        }
        switch (type) {
            case 9:
                // The speaker's own line is shown by the client itself.
                t.sendOthers(a, t.frame(9).writeInt(a.playerId).writeUTF(in.readUTF()));
                return true;
            case 15:
                leaveTable(a);
                return true;
            case 16: {
                // The flag goes to everyone at the table, the player too (LobbyMessageHandler 16:
                // player, flag); the client shows its own flag only when it comes back.
                boolean flag = in.readBoolean();
                t.ready[t.seatOf(a)] = flag;
                t.send(new Frame(16).writeInt(a.playerId).writeBoolean(flag));
                return true;
            }
            case 20:
                start(t, a);
                return true;
            default:
                if (t.round != null) {
                    return t.round.handle(a, type, in);
                }
                System.out.println("gameserver: " + a.name + " sent type " + type + " between rounds, not served");
                return true;
        }
    }

    /**
     * The owner starts a round once every other player seated is ready; the round deals to the
     * table (each game's round answers in its own packets).
     */
    private void start(Table t, Account a) {
        if (t.round != null || t.owner != a || t.seated() < 2) {
            return;
        }
        for (int i = 0; i < t.seats.length; i++) {
            if (t.seats[i] != null && t.seats[i] != a && !t.ready[i]) {
                return;
            }
        }
        System.out.println("gameserver: " + a.name + " starts a round at table " + t.number + " of game " + t.game);
        switch (t.game) {
            case 0:
                t.round = new CardRound(t);
                break;
            case 1:
                t.round = new RummyRound(t);
                break;
            case 2:
                t.round = new DuelRound(t);
                break;
            default:
                t.round = new BetRound(t);
                break;
        }
    }

    /**
     * Seats the player at the first free seat: the table's whole state (8) goes to the player and
     * the newcomer's record (12) to the others. The first player seated owns the table. No one
     * sits down while a round is played.
     */
    private void join(Connection c, int room, int number) {
        Account a = c.account;
        leaveTable(a);
        Table t = table(a.game, room, number);
        int seat = t.seatOf(null);
        if (seat == -1 || t.round != null) {
            return;
        }
        t.seats[seat] = a;
        t.ready[seat] = false;
        if (t.owner == null) {
            t.owner = a;
        }
        a.room = room;
        a.table = number;
        c.send(state(t));
        t.sendOthers(a, writeSeat(new Frame(12).writeByte(seat), a).writeShort(seat));
    }

    /**
     * The table's whole state (8): room, table, owner, time, then each seat (-1 when empty).
     */
    static Frame state(Table t) {
        Frame f = t.frame(8).writeInt(t.owner.playerId).writeInt(0);
        for (int i = 0; i < t.seats.length; i++) {
            if (t.seats[i] == null) {
                f.writeInt(-1);
            } else {
                writeSeat(f, t.seats[i]).writeBoolean(t.ready[i] || t.seats[i] == t.owner);
                f.writeShort(i);
            }
        }
        return f;
    }

    /** id, name, chips, looks, chips again as the score: the seat fields of packets 8 and 12. */
    private static Frame writeSeat(Frame f, Account a) {
        f.writeInt(a.playerId).writeUTF(a.name).writeInt(a.chips).writeByte(a.looks.length);
        for (int i = 0; i < a.looks.length; i++) {
            f.writeShort(a.looks[i]);
        }
        return f.writeInt(a.chips);
    }

    /**
     * Frees the player's seat; the others at the table see it (14: who left, the owner), and the
     * next player seated owns the table if the owner left. A round in play goes on without the
     * player.
     */
    void leaveTable(Account a) {
        Table t = tableOf(a);
        a.room = -1;
        a.table = -1;
        if (t == null) {
            return;
        }
        int seat = t.seatOf(a);
        if (seat == -1) {
            return;
        }
        if (t.round != null) {
            t.round.left(a);
        }
        t.seats[seat] = null;
        t.ready[seat] = false;
        if (t.owner == a) {
            int next = t.nextSeat(seat);
            t.owner = next == -1 ? null : t.seats[next];
        }
        if (t.owner != null) {
            t.send(new Frame(14).writeInt(a.playerId).writeInt(t.owner.playerId));
        }
    }

    /**
     * Moves the amount from the player's xu to the chips of the tables; an amount the xu don't
     * cover is refused. The answer is the purse (-5) with its message.
     */
    private static void transfer(Connection c, int amount) {
        Account a = c.account;
        String message;
        if (amount <= 0 || amount > a.coins) {
            message = "Không đủ xu để chuyển " + amount + " xu!";
        } else {
            a.coins -= amount;
            a.chips += amount;
            message = "Đã chuyển " + amount + " xu. Tiền chơi: " + a.chips + " xu.";
        }
        c.send(new Frame(-5).writeInt(a.coins).writeInt(a.gold).writeUTF(message));
    }

    /** Reads the room and table bytes; false when they are not the player's table. */
    private static boolean readTableHeader(Table t, DataInputStream in) throws IOException {
        return in.readByte() == t.room & in.readByte() == t.number;
    }

    private Table tableOf(Account a) {
        return a.room == -1 || a.game == -1 ? null : table(a.game, a.room, a.table);
    }

    private Table table(int game, int room, int number) {
        String key = game + "/" + room + "/" + number;
        Table t = tables.get(key);
        if (t == null) {
            t = new Table(world, game, room, number, SEATS[game]);
            tables.put(key, t);
        }
        return t;
    }

    private int playersIn(int game, int room) {
        int n = 0;
        for (int number = 0; number < TABLES; number++) {
            n += table(game, room, number).seated();
        }
        return n;
    }

    /**
     * The hub's "Trò chơi": the games of the room picker, each with how many players sit at its
     * tables, as a list (76, read by game2.FriendList) of rows without looks.
     */
    Frame games() {
        Frame f = new Frame(76).writeUTF("games").writeUTF("Trò chơi").writeInt(6).writeByte(1).writeByte(0)
                .writeShort(NAMES.length);
        for (int game = 0; game < NAMES.length; game++) {
            int n = 0;
            for (int room = 0; room < ROOMS; room++) {
                n += playersIn(game, room);
            }
            f.writeByte(0).writeInt(game).writeShort(-1).writeUTF(NAMES[game]).writeUTF(n + " người đang chơi");
        }
        return f.writeByte(0);
    }
}
