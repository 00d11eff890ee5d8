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
    /** The one sound served: a MIDI file of one empty track. */
    private static final byte[] SOUND = { 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0, 96,
            'M', 'T', 'r', 'k', 0, 0, 0, 4, 0, (byte) 0xFF, 0x2F, 0 };

    private final Hashtable<String, Account> accounts = new Hashtable<String, Account>();
    private final Vector<Connection> online = new Vector<Connection>();
    private final Resources resources = new Resources();
    final Lobby lobby = new Lobby(this);
    private final Fishing fishing = new Fishing(this);
    private final Wheel wheel = new Wheel(this);
    private final PetRace race = new PetRace(this);
    /** Runs what the game rooms and the race do later (Table.later). */
    private final java.util.Timer timer = new java.util.Timer(true);
    private final Social social = new Social(this, accounts, online, resources);
    private final House house = new House(accounts);
    private final Npcs npcs = new Npcs();
    final Farm farm = new Farm();
    private final Actions actions = new Actions(online);
    private final Witch witch = new Witch(this, online);
    private int nextAccountId = 1;

    /**
     * Adds an account; every new account gets the same default looks and one ticket of the lucky
     * wheel in its inventory.
     */
    synchronized void addAccount(String name, String password) {
        int id = nextAccountId++;
        Account a = new Account(name, password, id, 1000 + id, resources.defaultLooks());
        a.items.addElement(new Short(Resources.WHEEL_TICKET));
        accounts.put(name, a);
    }

    synchronized void handle(Connection c, int type, DataInputStream in) throws IOException {
        if (c.account == null && type != -1) {
            // Nothing but a login is answered before the login.
            System.out.println("gameserver: frame " + type + " before login, ignored");
            return;
        }
        if (lobby.handle(c, type, in) || fishing.handle(c, type, in) || wheel.handle(c, type, in)
                || race.handle(c, type, in)) {
            // The game rooms (LevelSelectScreen and the lobby handler 3), fishing (maps 14 to 16),
            // the lucky wheel, the pet race (handler 12).
            return;
        }
        if (social.handle(c, type, in)) {
            // Items, shop, top-up, rankings, friends, chat, mail and player info.
            return;
        }
        if (house.handle(c, type, in)) {
            // Decorating the house (the house handler 11).
            return;
        }
        if (npcs.handle(c, type, in)) {
            // The NPC shortcuts.
            return;
        }
        if (farm.handle(c, type, in)) {
            // The farm (handler 10).
            return;
        }
        if (witch.handle(c, type, in) || actions.handle(c, type, in)) {
            // The witch's quiz of map 58; emotions, actions and event items the map's others see.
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
            case 70:
                // Going to the scene a player invited to (game2.SwitchSceneAction): its map.
                joinMap(c, in.readByte(), -1);
                return;
            case 50:
                joinMap(c, in.readByte(), in.readByte());
                if (c.account.handler == 11) {
                    // Map 21 under the house handler: the player's own house.
                    house.enter(c);
                }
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
            case 66:
                interact(c.account, in.readInt(), in.readByte());
                return;
            case 51:
                // The farm's first request (handler 10) with the login token: the land layout
                // with no picture chunks, the farm session id and the land id (the player's own).
                if (!in.readUTF().equals(c.account.token)) {
                    System.out.println("gameserver: " + c.account.name + " sent a wrong token to the farm");
                    return;
                }
                c.send(new Frame(51).writeByte(0).writeInt(c.account.accountId).writeInt(c.account.playerId));
                farm.enter(c);
                return;
            case 113: {
                // A sound channel turned on or off (the client's ActionSender.enableSound and
                // disableSound): turned on, the channel's sound comes back (113: the channel,
                // then the MIDI bytes).
                int channel = in.readByte();
                if (in.readByte() == 1) {
                    c.send(new Frame(113).writeByte(channel).write(SOUND));
                }
                return;
            }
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
        // A new login on a connection already logged in ends the old account's session there; a
        // second login of the same account on another connection takes over from the first.
        if (c.account != null) {
            disconnected(c);
            c.account = null;
        }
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
        a.friendListSent = false;
        online.addElement(c);
        System.out.println("gameserver: " + name + " logged in");
        a.token = Long.toString(RANDOM.nextLong() & Long.MAX_VALUE, 36);
        c.send(new Frame(-1).writeByte(1).writeInt(a.accountId).writeInt(a.playerId).writeUTF(a.token));
        // The purse the account holds, which the client's money strip shows from the start.
        c.send(Social.purse(a, ""));
    }

    /**
     * The player enters map mapId, zone zone (-1: the first zone). The newcomer is told its map,
     * zone and place (50); the others there get the newcomer's record (51) and the newcomer gets
     * theirs; the map it left hears that it left (53).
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
        // The newcomer learns where it stands (50: map, zone, x, y); the others get its record.
        c.send(new Frame(50).writeByte(a.mapId).writeByte(a.zone).writeShort(a.x).writeShort(a.y));
        sendToMap(c, playerRecord(a));
        for (int i = 0; i < online.size(); i++) {
            Connection other = online.elementAt(i);
            if (other != c && inSameMap(other.account, a)) {
                c.send(playerRecord(other.account));
            }
        }
        npcs.enter(c, mapId);
        // Last, its own record: the looks its avatar wears (game2.Inventory.addPlayer).
        c.send(playerRecord(a));
    }

    /**
     * A player acts on another in its map (66: the other's id, the action; game2.CommandSender
     * .sendInteraction). A kiss (102, Auto Kiss) is shown to everyone in the map as a line over
     * the kisser, the one type the map's client shows over another player (55).
     */
    private void interact(Account a, int targetId, int action) {
        Account target = null;
        for (java.util.Enumeration<Account> e = accounts.elements(); e.hasMoreElements();) {
            Account other = e.nextElement();
            if (other.playerId == targetId && other != a && inSameMap(other, a)) {
                target = other;
            }
        }
        if (action != 102 || target == null) {
            System.out.println("gameserver: " + a.name + " sent interaction " + action + " to " + targetId + ", not served");
            return;
        }
        System.out.println("gameserver: " + a.name + " kisses " + target.name);
        sendToMapOf(a, new Frame(55).writeInt(a.playerId).writeUTF("Hôn " + target.name + "!"));
    }

    void leaveMap(Connection c) {
        sendToMap(c, new Frame(53).writeInt(c.account.playerId));
        c.account.mapId = -1;
    }

    /** Runs the task after the delay, on the world's lock as a client's frame is handled. */
    void later(long millis, final Runnable task) {
        timer.schedule(new java.util.TimerTask() {
            public void run() {
                synchronized (World.this) {
                    try {
                        task.run();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, millis);
    }

    synchronized void disconnected(Connection c) {
        if (c.account != null && online.removeElement(c)) {
            lobby.leaveTable(c.account);
            if (c.account.mapId != -1) {
                leaveMap(c);
            }
            System.out.println("gameserver: " + c.account.name + " logged out");
        }
    }

    /**
     * Sends a frame to everyone in the map and zone of a, a included.
     */
    void sendToMapOf(Account a, Frame frame) {
        for (int i = 0; i < online.size(); i++) {
            Connection other = online.elementAt(i);
            if (other.account == a || inSameMap(other.account, a)) {
                other.send(frame);
            }
        }
    }

    /**
     * Sends a frame to the account's connection, if it is online.
     */
    void send(Account a, Frame frame) {
        for (int i = 0; i < online.size(); i++) {
            if (online.elementAt(i).account == a) {
                online.elementAt(i).send(frame);
            }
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
