/*
 * Stand-in game server: one account it keeps in memory, with the player that logs in with it and
 * where that player stands. Everything is lost when the server stops.
 */
package gameserver;

final class Account {
    final String name;
    final String password;
    final int accountId;
    /** The player's id on the wire; the player records (type 51) carry it. */
    final int playerId;
    /** Item ids of the avatar's looks, as the player record lists them. */
    short[] looks;
    /** The handler the client asked for last ('get handler', type -2), or -1. */
    int handler = -1;
    /** The map the player is in (type 50), or -1 while in none. */
    int mapId = -1;
    int zone;
    int x;
    int y;
    /** Token of the last login, which the farm request (51) carries back. */
    String token;
    /** The last chat line the player said. */
    String lastChat;
    /** The game picked in the game rooms (Lobby), or -1. */
    int game = -1;
    /** Room and table of the seat taken in the game rooms, or -1. */
    int room = -1;
    int table = -1;
    /** Money (Social): xu and lượng. */
    int coins = 30000;
    int gold = 5;
    /** Chips won at the tables (Table.pay, Top Cao Thủ) and fish caught (Fishing, Top Câu Cá). */
    int won;
    int fish;
    /** The money played at the game rooms' tables, moved there from the xu by a transfer (44). */
    int chips = 50000;
    /** Item ids the player owns and does not wear, one entry per item. */
    java.util.Vector<Short> items = new java.util.Vector<Short>();
    java.util.Vector<Account> friends = new java.util.Vector<Account>();
    /**
     * The item screen (103) opened last: on the trade and the challenge screens the items are
     * dealt with the player beside (Social).
     */
    int screen = -1;
    /** Whether the friend list was sent since the login (the client holds it then). */
    boolean friendListSent;
    /** Letters (chat lines sent while away): sender name, text. */
    java.util.Vector<String[]> mail = new java.util.Vector<String[]>();

    Account(String name, String password, int accountId, int playerId, short[] looks) {
        this.name = name;
        this.password = password;
        this.accountId = accountId;
        this.playerId = playerId;
        this.looks = looks;
    }
}
