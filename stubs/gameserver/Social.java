/*
 * Stand-in game server: items and social. It answers the requests of the inventory (Hành trang),
 * the shop (Cửa hàng), the top-up list (Nạp xu), the rankings (Xếp hạng, and the room picker's
 * Top), the friend list, the private chat, the mail, the player info and the player menu's trade
 * and challenge, from what each account holds in memory (its xu and lượng, items, friends and
 * mail).
 *
 * The client's readers of the answers: game2.Controller (list 76 for FriendList, screen 103 for
 * the item grid and the top-up list, purse -5, private chat -6) and game2.PacketHandler in a map
 * and the room picker (info card 88, the top-up offer -69, the Top's menu 101).
 */
package gameserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

final class Social {
    /**
     * Screen ids of ActionSender.openScreen (103) answered here. 1 to 3 are the Top Ten rankings
     * (Menu Vip: SubMenuAction, MainMenuAction); the client names the inventory 14 and the top-up
     * list 15 (Inventory.openInventoryList, OpenScreenAction).
     */
    private static final int TOP_MASTERS = 1;
    private static final int TOP_FISHING = 2;
    private static final int TOP_FARM = 3;
    private static final int INVENTORY = 14;
    private static final int TOP_UP = 15;
    /** Title and unit of the hub's ranking (0) and of each Top Ten list, by screen id. */
    private static final String[] RANKING_TITLES = { "Xếp hạng", "Top Cao Thủ", "Top Câu Cá", "Top Farm" };
    private static final String[] RANKING_UNITS = { "xu", "xu thắng", "cá", "ô đất" };
    private static final int MAIL = 13;
    /**
     * The player menu's "Trao đổi" and "Thách đấu" (Inventory.openTrade, openBattle): the
     * player's items, dealt with the player beside it.
     */
    private static final int TRADE = 19;
    private static final int CHALLENGE = 21;
    /** How near another player stands to be the one beside (the client's Inventory.FOCUS_RANGE). */
    private static final int BESIDE = 40;
    /** The id the room picker's Top asks for (101). */
    private static final int TOP = 1;
    private static final int SHOP = 22;
    /** The 'code' the friend list carries; its options come back with it (47). */
    private static final int FRIENDS = 18;
    /** Amounts of the scratch cards on the top-up list, in đồng; each gives as many xu. */
    private static final int[] CARDS = { 10000, 50000 };

    private final World world;
    private final Hashtable<String, Account> accounts;
    private final Vector<Connection> online;
    private final Resources resources;
    /** Serial numbers of the cards already used. */
    private final Vector<String> usedCards = new Vector<String>();

    Social(World world, Hashtable<String, Account> accounts, Vector<Connection> online, Resources resources) {
        this.world = world;
        this.accounts = accounts;
        this.online = online;
        this.resources = resources;
    }

    /**
     * Answers the request if it is one of these; false leaves it to the world. In the farm
     * (handler 10) the types 41 to 99 are the farm's own, and so is, in the hub (8), a planting
     * of the hub's farm helpers (63 with the farm's layout: land, plot, seed).
     */
    boolean handle(Connection c, int type, DataInputStream in) throws IOException {
        Account a = c.account;
        if (a == null || a.handler == 10 && type >= 41 && type <= 99 || a.handler == 8 && type == 63 && in.available() == 7) {
            return false;
        }
        // A request left to the world is handed on unread.
        in.mark(1 << 16);
        if (answer(c, a, type, in)) {
            return true;
        }
        in.reset();
        return false;
    }

    private boolean answer(Connection c, Account a, int type, DataInputStream in) throws IOException {
        switch (type) {
            case -18:
                c.send(friendList(a));
                return true;
            case 103:
                return openScreen(c, a, in.readInt());
            case 101: {
                // The room picker's Top (LevelSelectScreen: 101 with id 1), answered as an NPC's
                // menu (PacketHandler: id, slot, options): the rankings. The one chosen comes
                // back as 88 (id, slot, option).
                if (in.readInt() != TOP) {
                    return false;
                }
                Frame f = new Frame(101).writeInt(TOP).writeByte(0).writeByte(RANKING_TITLES.length);
                for (int i = 0; i < RANKING_TITLES.length; i++) {
                    f.writeUTF(RANKING_TITLES[i]);
                }
                c.send(f);
                return true;
            }
            case 88: {
                // A ranking of the Top menu, under the key the client keeps it by: id-slot-option.
                if (in.readInt() != TOP) {
                    return false;
                }
                int slot = in.readByte();
                int list = in.readByte();
                if (list < 0 || list >= RANKING_TITLES.length) {
                    return false;
                }
                c.send(rankings(list, TOP + "-" + slot + "-" + list));
                return true;
            }
            case 109: {
                // The hub's menu (ActionSender.send(kind, text)): kind 3 is the rankings, sent
                // without text; kind 6, "Trò chơi", the games of the game rooms, with an empty
                // text.
                int kind = in.readByte();
                if (kind == 6) {
                    c.send(world.lobby.games());
                    return true;
                }
                if (kind != 3) {
                    return false;
                }
                c.send(rankings(0, "rank"));
                return true;
            }
            case -100:
                // Typed text (ActionSender.sendTyped); kind 2 is the friend invitation of the hub,
                // whose field takes a number: the player's id.
                if (in.readByte() != 2) {
                    return false;
                }
                invite(c, a, in.readUTF());
                return true;
            case 63: {
                // CommandSender.openScreen(player, withChat): 1 makes the two friends (the chat's
                // and the player menu's commands) and answers with the friend list now, 0 asks for
                // the player's info card.
                Account target = byPlayerId(in.readInt());
                boolean befriend = in.readByte() == 1;
                if (target == null) {
                    c.send(purse(a, "Không tìm thấy người chơi!"));
                } else if (befriend) {
                    befriend(a, target);
                    c.send(friendList(a));
                } else {
                    c.send(infoCard(target));
                }
                return true;
            }
            case -6:
                chat(c, a, in.readInt(), in.readUTF());
                return true;
            case 71:
                wear(c, a, in.readShort());
                return true;
            case 90:
                // The item grid's "Bán": on the trade and challenge screens a deal with the player
                // beside, elsewhere a sale to the shop.
                if (a.screen == TRADE || a.screen == CHALLENGE) {
                    deal(c, a, in.readShort());
                } else {
                    sell(c, a, in.readShort());
                }
                return true;
            case 114:
                buy(c, a, in.readInt(), in.readByte(), in.readUTF());
                return true;
            case 45:
                topUp(c, a, in.readUTF(), in.readUTF(), in.readUTF());
                return true;
            case 110: {
                // The command of a list row (SendCommandAction): the list's code, its group, the
                // row. The mail list deletes the row's letter.
                int code = in.readInt();
                in.readByte();
                int row = in.readByte();
                if (code != MAIL) {
                    return false;
                }
                if (row >= 0 && row < a.mail.size()) {
                    a.mail.removeElementAt(row);
                }
                c.send(mailList(a));
                return true;
            }
            case 47: {
                // An option of a list row (DelayedEntryAction): code, group, the row's player
                // and the option. Option 1 of the friend list removes the friend, option 2 shows
                // the friend's info card.
                int code = in.readInt();
                in.readByte();
                Account friend = byPlayerId(in.readInt());
                int option = in.readByte();
                if (code != FRIENDS) {
                    return false;
                }
                if (option == 2 && friend != null) {
                    c.send(infoCard(friend));
                    return true;
                }
                if (option == 1 && friend != null) {
                    a.friends.removeElement(friend);
                    friend.friends.removeElement(a);
                }
                c.send(friendList(a));
                return true;
            }
            default:
                return false;
        }
    }

    private boolean openScreen(Connection c, Account a, int screen) {
        a.screen = screen;
        switch (screen) {
            case TOP_MASTERS:
            case TOP_FISHING:
            case TOP_FARM:
                c.send(rankings(screen, "top" + screen));
                return true;
            case TOP_UP: {
                // The entries of ListScreen: label, token, path (UrlConfig).
                Frame f = new Frame(103).writeByte(TOP_UP).writeByte(CARDS.length);
                for (int i = 0; i < CARDS.length; i++) {
                    f.writeUTF("Thẻ cào " + CARDS[i] + "đ").writeUTF("napthe:" + CARDS[i]).writeUTF("");
                }
                c.send(f);
                return true;
            }
            case INVENTORY:
                c.send(purse(a, ""));
                c.send(itemPage(INVENTORY, "Hành trang", a.items));
                return true;
            case SHOP:
                c.send(purse(a, ""));
                c.send(itemPage(SHOP, "Cửa hàng", resources.forSale()));
                return true;
            case TRADE:
            case CHALLENGE: {
                Account other = beside(a);
                if (other == null) {
                    c.send(purse(a, "Không có ai bên cạnh!"));
                } else {
                    c.send(purse(a, ""));
                    c.send(itemPage(screen, (screen == TRADE ? "Trao đổi với " : "Thách đấu ") + other.name, a.items));
                }
                return true;
            }
            case MAIL:
                c.send(mailList(a));
                return true;
            default:
                return false;
        }
    }

    /**
     * 103 with an item screen: screen id, title, the item ids.
     */
    private static Frame itemPage(int screen, String title, Vector<Short> items) {
        Frame f = new Frame(103).writeByte(screen).writeUTF(title).writeByte(items.size());
        for (int i = 0; i < items.size(); i++) {
            f.writeShort(items.elementAt(i).shortValue());
        }
        return f;
    }

    /**
     * -5: the xu and lượng the account holds, and a message to show (empty: none).
     */
    static Frame purse(Account a, String message) {
        return new Frame(-5).writeInt(a.coins).writeInt(a.gold).writeUTF(message);
    }

    /**
     * A list for game2.FriendList (76): its cache key, then title, code, row kind 1 (players),
     * group 0, the player rows and the options (ids 1, 2, ...; null: none).
     */
    private Frame playerList(String key, String title, int code, Vector<Account> players, Vector<String> status,
            String[] options) {
        Frame f = new Frame(76).writeUTF(key).writeUTF(title).writeInt(code).writeByte(1).writeByte(0)
                .writeShort(players.size());
        for (int i = 0; i < players.size(); i++) {
            Account p = players.elementAt(i);
            f.writeByte(p.looks.length);
            for (int j = 0; j < p.looks.length; j++) {
                f.writeShort(p.looks[j]);
            }
            f.writeInt(p.playerId).writeShort(-1);
            if (key.equals("friendlist")) {
                // Only the friend list has the badge and status icons.
                f.writeShort(-1).writeShort(-1);
            }
            f.writeUTF(p.name).writeUTF(status.elementAt(i));
        }
        if (options == null) {
            return f.writeByte(0);
        }
        f.writeByte(options.length);
        for (int i = 0; i < options.length; i++) {
            f.writeByte(i + 1).writeUTF(options[i]);
        }
        return f;
    }

    private Frame friendList(Account a) {
        a.friendListSent = true;
        Vector<String> status = new Vector<String>();
        for (int i = 0; i < a.friends.size(); i++) {
            status.addElement(isOnline(a.friends.elementAt(i)) ? "Trực tuyến" : "Ngoại tuyến");
        }
        return playerList("friendlist", "Bạn bè", FRIENDS, a.friends, status, new String[] { "Xóa bạn", "Thông tin" });
    }

    /**
     * 88, a player's info card as game2.PacketHandler reads it in a map: the player's id, level 1
     * at 0% (the stand-in has no levels), its xu and no icon.
     */
    private static Frame infoCard(Account p) {
        return new Frame(88).writeInt(p.playerId).writeByte(1).writeByte(0).writeInt(p.coins).writeShort(-1);
    }

    /**
     * Every account, the first by the list's measure first: the hub's ranking (0) by xu, Top Cao
     * Thủ by the xu won at the card tables, Top Câu Cá by the fish caught, Top Farm by the plots
     * of the farm.
     */
    private Frame rankings(int list, String key) {
        Vector<Account> ranked = new Vector<Account>();
        for (java.util.Enumeration<Account> e = accounts.elements(); e.hasMoreElements();) {
            Account p = e.nextElement();
            int i = 0;
            while (i < ranked.size() && measure(ranked.elementAt(i), list) >= measure(p, list)) {
                i++;
            }
            ranked.insertElementAt(p, i);
        }
        Vector<String> status = new Vector<String>();
        for (int i = 0; i < ranked.size(); i++) {
            status.addElement("Hạng " + (i + 1) + ": " + measure(ranked.elementAt(i), list) + " " + RANKING_UNITS[list]);
        }
        return playerList(key, RANKING_TITLES[list], list == 0 ? 3 : list, ranked, status, null);
    }

    private int measure(Account p, int list) {
        switch (list) {
            case TOP_MASTERS:
                return p.won;
            case TOP_FISHING:
                return p.fish;
            case TOP_FARM:
                return world.farm.plots(p.playerId);
            default:
                return p.coins;
        }
    }

    /**
     * The letters kept for the player (chat lines sent while it was away), one row per letter
     * under its sender.
     */
    private Frame mailList(Account a) {
        Vector<Account> senders = new Vector<Account>();
        Vector<String> texts = new Vector<String>();
        for (int i = 0; i < a.mail.size(); i++) {
            String[] letter = a.mail.elementAt(i);
            senders.addElement(accounts.get(letter[0]));
            texts.addElement(letter[1]);
        }
        return playerList("mail", "Tin nhắn", MAIL, senders, texts, null);
    }

    /**
     * The hub's invitation: the typed number is the id of the player to befriend. The friend list
     * that now holds the friend follows the message.
     */
    private void invite(Connection c, Account a, String number) {
        Account friend;
        try {
            friend = byPlayerId(Integer.parseInt(number.trim()));
        } catch (NumberFormatException e) {
            friend = null;
        }
        if (friend == null || friend == a) {
            c.send(purse(a, "Không tìm thấy người chơi " + number + "!"));
            return;
        }
        befriend(a, friend);
        c.send(purse(a, "Đã kết bạn với " + friend.name + "!"));
        c.send(friendList(a));
    }

    private static void befriend(Account a, Account b) {
        if (!a.friends.contains(b)) {
            a.friends.addElement(b);
        }
        if (!b.friends.contains(a)) {
            b.friends.addElement(a);
        }
    }

    /**
     * A private line: handed on (-6: sender id, sender name, text) when the player is online,
     * else kept as a letter.
     */
    private void chat(Connection c, Account a, int playerId, String text) {
        Account to = byPlayerId(playerId);
        if (to == null) {
            c.send(purse(a, "Không tìm thấy người chơi!"));
        } else if (isOnline(to)) {
            world.send(to, new Frame(-6).writeInt(a.playerId).writeUTF(a.name).writeUTF(text));
        } else {
            to.mail.addElement(new String[] { a.name, text });
            c.send(purse(a, to.name + " không trực tuyến, tin nhắn đã được lưu."));
        }
    }

    /**
     * The other player nearest to a in its map and zone, within BESIDE, or null.
     */
    private Account beside(Account a) {
        Account nearest = null;
        int best = BESIDE * BESIDE + 1;
        for (int i = 0; a.mapId != -1 && i < online.size(); i++) {
            Account o = online.elementAt(i).account;
            int d = (o.x - a.x) * (o.x - a.x) + (o.y - a.y) * (o.y - a.y);
            if (o != a && o.mapId == a.mapId && o.zone == a.zone && d < best) {
                best = d;
                nearest = o;
            }
        }
        return nearest;
    }

    /**
     * "Bán" on the trade screen sells the item to the player beside for its price in xu; on the
     * challenge screen it is staked against that price: each player draws a card, and the higher
     * card takes the stake.
     */
    private void deal(Connection c, Account a, short id) {
        Account other = beside(a);
        int price = resources.price(id, 1);
        String name = resources.name(id);
        if (other == null || !a.items.contains(new Short(id)) || price <= 0) {
            c.send(purse(a, other == null ? "Không có ai bên cạnh!" : "Không được!"));
        } else if (other.coins < price) {
            c.send(purse(a, other.name + " không đủ xu!"));
        } else if (a.screen == TRADE) {
            System.out.println("gameserver: " + a.name + " sells item " + id + " to " + other.name + " for " + price + " xu");
            give(a, other, id, price);
            c.send(purse(a, "Đã bán " + name + " cho " + other.name + ", nhận " + price + " xu."));
            world.send(other, purse(other, a.name + " bán cho bạn " + name + ", " + price + " xu."));
        } else {
            int[] cards = CardRound.shuffled(52);
            String drawn = " (" + cards[0] + " - " + cards[1] + ")";
            boolean won = cards[0] > cards[1];
            System.out.println("gameserver: " + a.name + " stakes item " + id + " against " + other.name + drawn + ", " + (won ? "wins" : "loses"));
            if (won) {
                other.coins -= price;
                a.coins += price;
            } else {
                give(a, other, id, 0);
            }
            String stake = won ? price + " xu" : name;
            c.send(purse(a, (won ? "Thắng " : "Thua ") + other.name + drawn + (won ? ", nhận " : ", mất ") + stake + "!"));
            world.send(other, purse(other, (won ? "Thua " : "Thắng ") + a.name + drawn + (won ? ", mất " : ", nhận ") + stake + "!"));
        }
    }

    /** One of from's items goes to to, who pays the price for it. */
    private static void give(Account from, Account to, short id, int price) {
        from.items.removeElement(new Short(id));
        to.items.addElement(new Short(id));
        to.coins -= price;
        from.coins += price;
    }

    /**
     * Puts on an item the player owns, in place of the look of the same category.
     */
    private void wear(Connection c, Account a, short id) {
        if (!a.items.contains(new Short(id))) {
            c.send(purse(a, "Bạn không có vật phẩm này!"));
            return;
        }
        for (int i = 0; i < a.looks.length; i++) {
            if (resources.category(a.looks[i]) == resources.category(id)) {
                a.items.addElement(new Short(a.looks[i]));
                a.looks[i] = id;
                a.items.removeElement(new Short(id));
                break;
            }
        }
        c.send(purse(a, "Đã mặc " + resources.name(id) + "!"));
    }

    /**
     * Sells one item the player owns for half its price in xu.
     */
    private void sell(Connection c, Account a, short id) {
        if (!a.items.removeElement(new Short(id))) {
            c.send(purse(a, "Bạn không có vật phẩm này!"));
            return;
        }
        int price = resources.price(id, 1) / 2;
        a.coins += price;
        c.send(purse(a, "Đã bán " + resources.name(id) + ", nhận " + price + " xu."));
    }

    /**
     * Buys count (the typed text) of an item, paying in xu (1) or lượng (2). In a map, a player
     * short of money is offered the top-up list (-69).
     */
    private void buy(Connection c, Account a, int id, int currency, String count) {
        int n;
        try {
            n = Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            n = 0;
        }
        int price = resources.price(id, currency);
        if (n < 1 || n > 99 || price <= 0) {
            c.send(purse(a, "Không mua được!"));
            return;
        }
        int held = currency == 1 ? a.coins : a.gold;
        if (held < price * n) {
            c.send(a.handler == 9 ? new Frame(-69) : purse(a, currency == 1 ? "Không đủ xu!" : "Không đủ lượng!"));
            return;
        }
        if (currency == 1) {
            a.coins -= price * n;
        } else {
            a.gold -= price * n;
        }
        for (int i = 0; i < n; i++) {
            a.items.addElement(new Short((short) id));
        }
        c.send(purse(a, "Đã mua " + n + " " + resources.name(id) + "."));
    }

    /**
     * A scratch card (Client.submitForm: the amount from the list entry, serial, code): a card
     * with a serial not used before and a code of digits gives its amount in xu.
     */
    private void topUp(Connection c, Account a, String amount, String serial, String code) {
        int value;
        try {
            value = Integer.parseInt(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0 || serial.trim().equals("") || !isDigits(code)) {
            c.send(purse(a, "Thẻ không hợp lệ!"));
        } else if (usedCards.contains(serial)) {
            c.send(purse(a, "Thẻ đã được sử dụng!"));
        } else {
            usedCards.addElement(serial);
            a.coins += value;
            c.send(purse(a, "Nạp thành công " + value + " xu!"));
        }
    }

    private static boolean isDigits(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return s.length() > 0;
    }

    private Account byPlayerId(int playerId) {
        for (java.util.Enumeration<Account> e = accounts.elements(); e.hasMoreElements();) {
            Account p = e.nextElement();
            if (p.playerId == playerId) {
                return p;
            }
        }
        return null;
    }

    private boolean isOnline(Account a) {
        for (int i = 0; i < online.size(); i++) {
            if (online.elementAt(i).account == a) {
                return true;
            }
        }
        return false;
    }
}
