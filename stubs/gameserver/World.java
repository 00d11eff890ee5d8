/*
 * Stand-in game server: the state it keeps in memory (accounts, who is online, which map and zone
 * each player is in, where they stand, what they said) and its answers to the client's requests.
 * The request types and layouts are the ones the client's senders write (game2.Session.login,
 * ActionSender.sendCommand, CommandSender, ShopPacketSender); the replies are laid out as the
 * client's readers parse them (game2.Controller, MessageDispatcher2 with Globals, PacketHandler).
 */
package gameserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

final class World {
    /** Where a player stands on first entering a map. */
    private static final int SPAWN_X = 120;
    private static final int SPAWN_Y = 160;
    private static final Random RANDOM = new Random();

    private final Hashtable<String, Account> accounts = new Hashtable<String, Account>();
    private final Vector<Connection> online = new Vector<Connection>();
    private final Resources resources = new Resources();
    private int nextAccountId = 1;
    private int raceNumber;

    /**
     * Adds an account; every new account gets the same default looks.
     */
    synchronized void addAccount(String name, String password) {
        int id = nextAccountId++;
        accounts.put(name, new Account(name, password, id, 1000 + id, resources.defaultLooks()));
    }

    synchronized void handle(Connection c, int type, DataInputStream in) throws IOException {
        if (c.account == null && type != -1) {
            // Nothing but a login is answered before the login.
            System.out.println("gameserver: frame " + type + " before login, ignored");
            return;
        }
        switch (type) {
            case -1:
                login(c, in.readUTF(), in.readUTF());
                return;
            case -2: {
                // 'get handler': the client switches to the handler it asked for.
                int handler = in.readByte();
                c.account.handler = handler;
                if (handler == 8 && c.account.mapId != -1) {
                    // Back to the hub: the player is no longer in a map.
                    leaveMap(c);
                }
                c.send(new Frame(-2).writeByte(handler));
                return;
            }
            case -11:
                // The version list of the picture and resource tables.
                in.readInt();
                c.send(resources.versions());
                return;
            case -41:
            case -40:
            case -37:
            case -16:
            case -15:
                c.send(resources.table(type));
                return;
            case 50:
                joinMap(c, in.readByte(), in.readByte());
                return;
            case 54: {
                // The player walks; the others in the map see it.
                Account a = c.account;
                a.x = in.readShort();
                a.y = in.readShort();
                if (a.mapId != -1) {
                    sendToMap(c, new Frame(54).writeInt(a.playerId).writeShort(a.x).writeShort(a.y));
                }
                return;
            }
            case 55: {
                // A chat line, shown over the speaker's avatar to the others in the map.
                Account a = c.account;
                a.lastChat = in.readUTF();
                System.out.println("gameserver: " + a.name + " says: " + a.lastChat);
                if (a.mapId != -1) {
                    sendToMap(c, new Frame(55).writeInt(a.playerId).writeUTF(a.lastChat));
                }
                return;
            }
            case 51:
                // The farm's first request (handler 10) with the login token: the land layout
                // with no picture chunks, the farm session id and the land id (the player's own).
                if (!in.readUTF().equals(c.account.token)) {
                    System.out.println("gameserver: " + c.account.name + " sent a wrong token to the farm");
                    return;
                }
                c.send(new Frame(51).writeByte(0).writeInt(c.account.accountId).writeInt(c.account.playerId));
                return;
            case 1:
                // The pet race's state (handler 12): a snapshot of the six runners at the start
                // line and the race number.
                if (c.account.handler == 12) {
                    Frame f = new Frame(1).writeByte(0);
                    for (int i = 0; i < 6; i++) {
                        f.writeByte(i).writeByte(0).writeShort(i).writeShort(100);
                    }
                    c.send(f.writeShort(++raceNumber));
                } else {
                    System.out.println("gameserver: " + c.account.name + " sent type 1 outside the race, not served");
                }
                return;
            default:
                System.out.println("gameserver: " + c.account.name + " sent type " + type + ", not served");
        }
    }

    private void login(Connection c, String name, String password) {
        Account a = accounts.get(name);
        if (a == null) {
            c.send(new Frame(-1).writeByte(0).writeUTF("Tài khoản không tồn tại!"));
            return;
        }
        if (!a.password.equals(password)) {
            c.send(new Frame(-1).writeByte(0).writeUTF("Sai mật khẩu!"));
            return;
        }
        // A second login of the same account takes over from the first.
        for (int i = 0; i < online.size(); i++) {
            Connection other = online.elementAt(i);
            if (other.account == a) {
                disconnected(other);
                other.close();
                break;
            }
        }
        c.account = a;
        a.handler = -1;
        a.mapId = -1;
        online.addElement(c);
        System.out.println("gameserver: " + name + " logged in");
        a.token = Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36);
        c.send(new Frame(-1).writeByte(1).writeInt(a.accountId).writeInt(a.playerId).writeUTF(a.token));
    }

    /**
     * The player enters map mapId, zone zone (-1: the first zone). The others there get the
     * newcomer's record (51) and the newcomer gets theirs; the map it left hears that it left
     * (53).
     */
    private void joinMap(Connection c, int mapId, int zone) {
        Account a = c.account;
        if (a.mapId != -1) {
            leaveMap(c);
        }
        a.mapId = mapId;
        a.zone = zone < 0 ? 0 : zone;
        a.x = SPAWN_X;
        a.y = SPAWN_Y;
        System.out.println("gameserver: " + a.name + " enters map " + mapId + " zone " + a.zone);
        sendToMap(c, playerRecord(a));
        for (int i = 0; i < online.size(); i++) {
            Connection other = online.elementAt(i);
            if (other != c && inSameMap(other.account, a)) {
                c.send(playerRecord(other.account));
            }
        }
    }

    private void leaveMap(Connection c) {
        sendToMap(c, new Frame(53).writeInt(c.account.playerId));
        c.account.mapId = -1;
    }

    synchronized void disconnected(Connection c) {
        if (c.account != null && online.removeElement(c)) {
            if (c.account.mapId != -1) {
                leaveMap(c);
            }
            System.out.println("gameserver: " + c.account.name + " logged out");
        }
    }

    private static boolean inSameMap(Account a, Account b) {
        return a.mapId != -1 && a.mapId == b.mapId && a.zone == b.zone;
    }

    /**
     * Sends a frame to everyone else in the map and zone of c.
     */
    private void sendToMap(Connection c, Frame frame) {
        for (int i = 0; i < online.size(); i++) {
            Connection other = online.elementAt(i);
            if (other != c && inSameMap(other.account, c.account)) {
                other.send(frame);
            }
        }
    }

    /**
     * A player record as PacketHandler.readPlayer reads it: id, name, the look items, the
     * position, kind, 100 minus percent, speed and seat (-1: at no table).
     */
    private static Frame playerRecord(Account a) {
        Frame f = new Frame(51).writeInt(a.playerId).writeUTF(a.name).writeByte(a.looks.length);
        for (int i = 0; i < a.looks.length; i++) {
            f.writeShort(a.looks[i]);
        }
        return f.writeShort(a.x).writeShort(a.y).writeByte(0).writeByte(0).writeShort(4).writeShort(-1);
    }
}
