/*
 * Stand-in game server: a round of the shedding card game (game2.CardTableScreen, its handler
 * ServerPacketHandler2). The client holds the rules of what beats what; the stand-in deals, keeps
 * the hands, relays each play and pass and passes the turn. Cards are 0 to 51, the rank being the
 * card / 4.
 *
 * Deal (20 to each player): turn seconds, 13 cards, the player who opens. A play (21 from the
 * client: count, cards) goes to the table as 21: player, count, cards, the next player. A pass
 * (49 from the client) goes as 49: who passed, the next player, and whether the trick starts over
 * (everyone else passed, or the opener let its turn go by: the next player opens). The first
 * player out of cards wins: the others show their cards (50: player, count, cards), everyone's
 * chips move (Table.pay: each other player pays the stake, and a stake more for a full hand
 * left), and after a pause the table's state (8) takes everyone back to the seats.
 */
package gameserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

final class CardRound implements Table.Round {
    private static final Random RANDOM = new Random();
    private static final int TURN_SECONDS = 30;
    /** The winner of the last round at each table opens the next one. */
    private static final java.util.Hashtable<Table, Account> LAST_WINNER = new java.util.Hashtable<Table, Account>();

    private final Table table;
    private final Vector<Integer>[] hands;
    private final boolean[] passed;
    private int turn;
    /** The seat of the last play of the trick, or -1 when the trick is open. */
    private int lastPlay = -1;

    @SuppressWarnings("unchecked")
    CardRound(Table table) {
        this.table = table;
        int n = table.seats.length;
        hands = new Vector[n];
        passed = new boolean[n];
        int[] deck = shuffled(52);
        int dealt = 0;
        int lowest = -1;
        for (int s = 0; s < n; s++) {
            hands[s] = new Vector<Integer>();
            if (table.seats[s] == null) {
                continue;
            }
            for (int i = 0; i < 13; i++) {
                int card = deck[dealt++];
                hands[s].addElement(card);
                if (lowest == -1 || card < lowest) {
                    lowest = card;
                    turn = s;
                }
            }
        }
        Account opener = LAST_WINNER.get(table);
        if (opener != null && table.seatOf(opener) != -1) {
            turn = table.seatOf(opener);
        }
        for (int s = 0; s < n; s++) {
            if (table.seats[s] != null) {
                Frame f = table.frame(20).writeByte(TURN_SECONDS);
                for (int i = 0; i < 13; i++) {
                    f.writeByte(hands[s].elementAt(i));
                }
                table.send(table.seats[s], f.writeInt(table.seats[turn].playerId));
            }
        }
    }

    static int[] shuffled(int count) {
        int[] deck = new int[count];
        for (int i = 0; i < count; i++) {
            deck[i] = i;
        }
        for (int i = count - 1; i > 0; i--) {
            int j = RANDOM.nextInt(i + 1);
            int t = deck[i];
            deck[i] = deck[j];
            deck[j] = t;
        }
        return deck;
    }

    public boolean handle(Account a, int type, DataInputStream in) throws IOException {
        int seat = table.seatOf(a);
        switch (type) {
            case 53:
                // The client has taken its dealt hand.
                return true;
            case 21: {
                byte[] cards = new byte[in.readByte()];
                in.readFully(cards);
                if (seat != turn || cards.length == 0 || !holds(seat, cards)) {
                    System.out.println("gameserver: " + a.name + " played out of turn or cards not held");
                    return true;
                }
                for (int i = 0; i < cards.length; i++) {
                    hands[seat].removeElement(new Integer(cards[i]));
                }
                lastPlay = seat;
                boolean out = hands[seat].isEmpty();
                turn = out ? -1 : nextActive(seat);
                Frame f = table.frame(21).writeInt(a.playerId).writeByte(cards.length);
                for (int i = 0; i < cards.length; i++) {
                    f.writeByte(cards[i]);
                }
                table.send(f.writeInt(out ? -1 : table.seats[turn].playerId));
                if (out) {
                    end(seat);
                }
                return true;
            }
            case 49:
                if (seat == turn) {
                    pass(seat);
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * The player passes: the turn goes to the next player still in the trick; when that is the
     * player of the last play, the trick starts over with them.
     */
    private void pass(int seat) {
        if (lastPlay == -1) {
            // Nothing to beat: the opener's turn timer ran out (the client passes for it), and
            // the next player opens the trick.
            turn = nextActive(seat);
            table.send(table.frame(49).writeInt(table.seats[seat].playerId).writeInt(table.seats[turn].playerId)
                    .writeBoolean(true));
            return;
        }
        passed[seat] = true;
        int next = nextActive(seat);
        boolean over = next == lastPlay || next == -1;
        if (over) {
            next = lastPlay;
            lastPlay = -1;
            for (int i = 0; i < passed.length; i++) {
                passed[i] = false;
            }
        }
        turn = next;
        table.send(table.frame(49).writeInt(table.seats[seat].playerId).writeInt(table.seats[next].playerId)
                .writeBoolean(over));
    }

    /** The next seat after seat whose player is in the round and has not passed in this trick. */
    private int nextActive(int seat) {
        for (int i = 1; i <= passed.length; i++) {
            int s = (seat + i) % passed.length;
            if (table.seats[s] != null && !hands[s].isEmpty() && (!passed[s] || s == lastPlay)) {
                return s;
            }
        }
        return -1;
    }

    private boolean holds(int seat, byte[] cards) {
        for (int i = 0; i < cards.length; i++) {
            if (!hands[seat].contains(new Integer(cards[i]))) {
                return false;
            }
        }
        return true;
    }

    /** The winner takes a stake from every other player, two from one who played no card. */
    private void end(int winner) {
        Account w = table.seats[winner];
        LAST_WINNER.put(table, w);
        int won = 0;
        for (int s = 0; s < hands.length; s++) {
            if (s == winner || table.seats[s] == null) {
                continue;
            }
            Frame f = table.frame(50).writeInt(table.seats[s].playerId).writeByte(hands[s].size());
            for (int i = 0; i < hands[s].size(); i++) {
                f.writeByte(hands[s].elementAt(i));
            }
            table.send(f);
            int lost = hands[s].size() == 13 ? 2 * table.stake : table.stake;
            table.pay(table.seats[s], -lost);
            won += lost;
        }
        table.pay(w, won);
        System.out.println("gameserver: " + w.name + " wins the card round, " + won + " chips");
        finish();
    }

    private void finish() {
        table.endRoundShowingSeats();
    }

    public void left(Account a) {
        int seat = table.seatOf(a);
        if (table.seated() <= 2) {
            // One player is left: the round ends without a winner.
            finish();
            return;
        }
        hands[seat].removeAllElements();
        if (seat == lastPlay) {
            lastPlay = -1;
        }
        if (seat == turn) {
            turn = nextActive(seat);
            table.send(table.frame(49).writeInt(a.playerId).writeInt(table.seats[turn].playerId).writeBoolean(false));
        }
    }
}
