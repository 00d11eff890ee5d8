/*
 * Stand-in game server: one table of the game rooms (Lobby): its seats, who owns it, who is ready,
 * its stake, and the round being played on it (a Round of the table's game, or null between
 * rounds). Every frame sent to a table starts with its room and table bytes, which the client's
 * table handlers check (game2.GameScreen2.isSeat).
 */
package gameserver;

final class Table {
    final int game;
    final int room;
    final int number;
    /** Chips won or lost per unit of a round: the stake the room list shows. */
    final int stake;
    final Account[] seats;
    final boolean[] ready;
    Account owner;
    /** The round in play, or null between rounds. */
    Round round;
    private final World world;

    Table(World world, int game, int room, int number, int seatCount) {
        this.world = world;
        this.game = game;
        this.room = room;
        this.number = number;
        this.stake = 1000 * (room + 1);
        this.seats = new Account[seatCount];
        this.ready = new boolean[seatCount];
    }

    /** A frame for this table: its type, then the room and table bytes. */
    Frame frame(int type) {
        return new Frame(type).writeByte(room).writeByte(number);
    }

    /** Sends the frame to everyone seated. */
    void send(Frame frame) {
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null) {
                world.send(seats[i], frame);
            }
        }
    }

    /** Sends the frame to everyone seated but a. */
    void sendOthers(Account a, Frame frame) {
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null && seats[i] != a) {
                world.send(seats[i], frame);
            }
        }
    }

    void send(Account a, Frame frame) {
        world.send(a, frame);
    }

    int seatOf(Account a) {
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] == a) {
                return i;
            }
        }
        return -1;
    }

    int seated() {
        int n = 0;
        for (int i = 0; i < seats.length; i++) {
            if (seats[i] != null) {
                n++;
            }
        }
        return n;
    }

    /** The next seated player after seat, going round the table, or -1 when nobody else sits. */
    int nextSeat(int seat) {
        for (int i = 1; i < seats.length; i++) {
            int s = (seat + i) % seats.length;
            if (seats[s] != null) {
                return s;
            }
        }
        return -1;
    }

    /**
     * Moves chips won or lost in a round: each player's change, with the line shown over the
     * player (LobbyMessageHandler 52: room, table, player, change, text); what is won counts for
     * Top Cao Thủ.
     */
    void pay(Account a, int change) {
        a.chips += change;
        if (change > 0) {
            a.won += change;
        }
        send(frame(52).writeInt(a.playerId).writeInt(change)
                .writeUTF((change >= 0 ? "+" : "") + change + " xu"));
    }

    /** The round is over: none runs, and every seat has to be ready again. */
    void endRound() {
        round = null;
        for (int i = 0; i < ready.length; i++) {
            ready[i] = false;
        }
    }

    /**
     * Ends the round and, once its result has been shown (5 s), sends the table's state again: the
     * seats with their chips after the round.
     */
    void endRoundShowingSeats() {
        endRound();
        later(5000, new Runnable() {
            public void run() {
                if (round == null && owner != null) {
                    send(Lobby.state(Table.this));
                }
            }
        });
    }

    /** Runs the task on the world's lock after the delay, as a frame from a client would be. */
    void later(long millis, Runnable task) {
        world.later(millis, task);
    }

    /** The round of a table's game: it starts from the seated players and takes their moves. */
    interface Round {
        /** Handles a move of a seated player; false when the type is not one of the game's. */
        boolean handle(Account a, int type, java.io.DataInputStream in) throws java.io.IOException;

        /** A player leaves the table in the middle of the round. */
        void left(Account a);
    }
}
