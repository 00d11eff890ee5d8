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

    Account(String name, String password, int accountId, int playerId, short[] looks) {
        this.name = name;
        this.password = password;
        this.accountId = accountId;
        this.playerId = playerId;
        this.looks = looks;
    }
}
