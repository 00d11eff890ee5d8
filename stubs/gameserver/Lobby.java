/*
 * Stand-in game server: the game rooms. The client enters them from the world (-95, ActionSender
 * .sendShort: answered with 'get handler' 9, where LevelSelectScreen lists the games) and leaves
 * them with -96 (answered with the hub's handler 8). A game picked there asks for the lobby
 * handler 3 and then names the game (61); the answer 61 carries the lobby subcommand that
 * installs the game's table handler (game2.LobbyMessageHandler). Then come the rooms (6), the
 * tables of a room (7), joining a table (8), and at the table chat (9) and the ready flag (16).
 * Every table request after joining starts with the room and table bytes
 * (game2.PacketSender.writeHeader), and every table reply carries them back.
 */
package gameserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

final class Lobby {
    /** The lobby subcommand (61) of each game of the room picker, by its index there. */
    private static final int[] SUBCOMMANDS = { 3, 7, 21, 22 };
    /** Seats at a table of each game: card table, rummy, match-three duel, betting board. */
    private static final int[] SEATS = { 4, 4, 2, 5 };
    /** Their names, as the room picker shows them (game2.Strings.gameNames). */
    private static final String[] NAMES = { "Tiến lên", "Phỏm", "Đấu hiệp sĩ", "Đoán số" };
    private static final int ROOMS = 3;
    private static final int TABLES = 6;
    private static final int START_MONEY = 50000;

    /** Seats of each table in use, by "game/room/table": Account or null per seat. */
    private final Hashtable<String, Account[]> tables = new Hashtable<String, Account[]>();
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
            a.handler = 9;
            c.send(new Frame(-2).writeByte(9));
            return true;
        }
        if (type == -96) {
            leaveTable(a);
            a.game = -1;
            a.handler = 8;
            c.send(new Frame(-2).writeByte(8));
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
                for (int table = 0; table < TABLES; table++) {
                    f.writeByte(table).writeByte(seated(seats(a.game, room, table)) << 4).writeByte(0)
                            .writeInt(1000 * (room + 1));
                }
                c.send(f);
                return true;
            }
            case 8:
                join(c, in.readByte(), in.readByte());
                in.readUTF();
                return true;
            case 9: {
                String text = readTableHeader(a, in) ? in.readUTF() : null;
                if (text != null) {
                    sendToTable(a, new Frame(9).writeByte(a.room).writeByte(a.table).writeInt(a.playerId).writeUTF(text),
                            false);
                }
                return true;
            }
            case 16:
                if (readTableHeader(a, in)) {
                    sendToTable(a, new Frame(16).writeByte(a.room).writeByte(a.table).writeInt(a.playerId)
                            .writeBoolean(in.readBoolean()), true);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Seats the player at the first free seat: the table's whole state (8) goes to the player and
     * the newcomer's record (12) to the others. The first player seated owns the table.
     */
    private void join(Connection c, int room, int table) {
        Account a = c.account;
        leaveTable(a);
        Account[] seats = seats(a.game, room, table);
        int seat = -1;
        for (int i = 0; i < seats.length && seat == -1; i++) {
            if (seats[i] == null) {
                seat = i;
            }
        }
        if (seat == -1) {
            return;
        }
        seats[seat] = a;
        a.room = room;
        a.table = table;
        int owner = a.playerId;
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null && seats[i] != a) {
                owner = seats[i].playerId;
                break;
            }
        }
        Frame f = new Frame(8).writeByte(room).writeByte(table).writeInt(owner).writeInt(0);
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] == null) {
                f.writeInt(-1);
            } else {
                writeSeat(f, seats[i], i).writeBoolean(seats[i].playerId == owner);
                f.writeShort(i);
            }
        }
        c.send(f);
        Frame joined = new Frame(12).writeByte(seat);
        writeSeat(joined, a, seat).writeShort(seat);
        sendToTable(a, joined, false);
    }

    /** id, name, money, looks, score: the seat fields of packets 8 and 12. */
    private static Frame writeSeat(Frame f, Account a, int seat) {
        f.writeInt(a.playerId).writeUTF(a.name).writeInt(START_MONEY).writeByte(a.looks.length);
        for (int i = 0; i < a.looks.length; i++) {
            f.writeShort(a.looks[i]);
        }
        return f.writeInt(0);
    }

    /** Frees the player's seat; the others at the table see it (14: who left, the owner). */
    void leaveTable(Account a) {
        if (a.room == -1) {
            return;
        }
        Account[] seats = seats(a.game, a.room, a.table);
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] == a) {
                seats[i] = null;
            }
        }
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null) {
                world.send(seats[i], new Frame(14).writeInt(a.playerId).writeInt(seats[i].playerId));
                break;
            }
        }
        a.room = -1;
        a.table = -1;
    }

    /** Reads the room and table bytes; false when they are not the player's table. */
    private static boolean readTableHeader(Account a, DataInputStream in) throws IOException {
        return in.readByte() == a.room & in.readByte() == a.table && a.room != -1;
    }

    private void sendToTable(Account a, Frame frame, boolean self) {
        Account[] seats = seats(a.game, a.room, a.table);
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null && (self || seats[i] != a)) {
                world.send(seats[i], frame);
            }
        }
    }

    private Account[] seats(int game, int room, int table) {
        String key = game + "/" + room + "/" + table;
        Account[] seats = tables.get(key);
        if (seats == null) {
            seats = new Account[SEATS[game]];
            tables.put(key, seats);
        }
        return seats;
    }

    private static int seated(Account[] seats) {
        int n = 0;
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null) {
                n++;
            }
        }
        return n;
    }

    private int playersIn(int game, int room) {
        int n = 0;
        for (int table = 0; table < TABLES; table++) {
            n += seated(seats(game, room, table));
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
