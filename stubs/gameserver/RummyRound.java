/*
 * Stand-in game server: a round of rummy (game2.RummyTable, its handler TableMessageHandler). The
 * client holds the rules (what makes a run or a set, which tile may go); the stand-in deals, keeps
 * the hands, the deck and each player's discards, relays every step and passes the turn. Cards are
 * 0 to 51: rank card / 4, suit card % 4.
 *
 * The deal (20 to each player): turn seconds, 9 cards, the player on turn, the player whose
 * discards an eaten card is taken from; the first player also draws a tenth card and starts by
 * discarding. On a turn a player draws from the deck (63 from the client; 63 to the player: the
 * card) or eats the last discard with cards of the hand (64 from the client: five cards or -1 and
 * the kind; 64 to all: the player whose discard it was, true, how many hand cards went with it,
 * the last slot of that player's discards; a refusal is 64 with false), then discards (11 from
 * the client: the card; 21 to all: the next player, the discarder, the card, its slot in the
 * discarder's row; then 49: the next player, the discarder; the next player is the next one whose
 * row holds fewer than four, the discarder again when only its row is short). Before the fourth
 * discard a player lays down the melds (65 from the client: the cards, -1 between melds; 65 to
 * all: the player, true, false, four ints, the cards) and may add a card to them (67). When every
 * row holds four the round is scored (51): the chips of the four seats, each seat's points (the ranks
 * left in the hand, -2 for a player who laid no meld, -1 for an empty seat) and the cards left;
 * the fewest points win a stake from each other player, two from one with no meld. The table's
 * state (8) follows, with the seats' chips after the round.
 */
package gameserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class RummyRound implements Table.Round {
    private static final int TURN_SECONDS = 30;
    private static final int DRAW = 0;
    private static final int DISCARD = 1;

    private final Table table;
    private final Vector<Integer> deck = new Vector<Integer>();
    private final Vector<Integer>[] hands;
    private final Vector<Integer>[] discards;
    /** Whether each player laid a meld or ate a card this round. */
    private final boolean[] melded;
    private final boolean[] laid;
    private int turn;
    private int phase;
    /** The seat whose last discard can be eaten, or -1. */
    private int lastDiscarder = -1;

    @SuppressWarnings("unchecked")
    RummyRound(Table table) {
        this.table = table;
        int n = table.seats.length;
        hands = new Vector[n];
        discards = new Vector[n];
        melded = new boolean[n];
        laid = new boolean[n];
        int[] cards = CardRound.shuffled(52);
        for (int i = 0; i < cards.length; i++) {
            deck.addElement(cards[i]);
        }
        turn = table.seatOf(table.owner);
        for (int s = 0; s < n; s++) {
            hands[s] = new Vector<Integer>();
            discards[s] = new Vector<Integer>();
            if (table.seats[s] != null) {
                for (int i = 0; i < 9; i++) {
                    hands[s].addElement(deck.remove(0));
                }
            }
        }
        int first = table.seats[turn].playerId;
        for (int s = 0; s < n; s++) {
            if (table.seats[s] != null) {
                Frame f = table.frame(20).writeByte(TURN_SECONDS);
                for (int i = 0; i < 9; i++) {
                    f.writeByte(hands[s].elementAt(i));
                }
                table.send(table.seats[s], f.writeInt(first).writeInt(first));
            }
        }
        draw(turn);
    }

    public boolean handle(Account a, int type, DataInputStream in) throws IOException {
        int seat = table.seatOf(a);
        if (seat != turn) {
            System.out.println("gameserver: " + a.name + " sent type " + type + " out of turn");
            return true;
        }
        switch (type) {
            case 63:
                if (phase == DRAW) {
                    draw(seat);
                }
                return true;
            case 64:
                eat(seat, in);
                return true;
            case 11:
                discard(seat, in.readInt());
                return true;
            case 65:
                lay(seat, in);
                return true;
            case 67: {
                // A card added to the player's own melds: the meld with the card; the card is the
                // one still in the hand.
                int added = -1;
                while (in.available() > 0) {
                    int card = in.readByte();
                    if (hands[seat].contains(new Integer(card)) && laid[seat]) {
                        added = card;
                    }
                }
                if (added != -1) {
                    hands[seat].removeElement(new Integer(added));
                }
                Frame f = table.frame(67).writeBoolean(added != -1);
                table.send(added != -1 ? f.writeByte(added) : f);
                return true;
            }
            case 68:
                // The hand's groups rearranged: the stand-in keeps no groups, so it agrees.
                table.send(a, table.frame(68).writeByte(0));
                return true;
            default:
                return false;
        }
    }

    private void draw(int seat) {
        if (deck.isEmpty()) {
            return;
        }
        int card = deck.remove(0);
        hands[seat].addElement(card);
        phase = DISCARD;
        table.send(table.seats[seat], table.frame(63).writeByte(card));
    }

    /**
     * The last discard of the player before goes to the eater, with the hand cards named; the
     * client has checked that they make a run or a set.
     */
    private void eat(int seat, DataInputStream in) throws IOException {
        Vector<Integer> used = new Vector<Integer>();
        for (int i = 0; i < 5; i++) {
            int card = in.readByte();
            if (card != -1) {
                used.addElement(card);
            }
        }
        in.readByte();
        boolean ok = phase == DRAW && lastDiscarder != -1 && !discards[lastDiscarder].isEmpty() && used.size() >= 2;
        for (int i = 0; ok && i < used.size(); i++) {
            ok = hands[seat].contains(used.elementAt(i));
        }
        int from = lastDiscarder == -1 ? turn : lastDiscarder;
        if (!ok) {
            table.send(table.seats[seat], table.frame(64).writeInt(table.seats[from].playerId).writeBoolean(false)
                    .writeByte(0));
            return;
        }
        Integer card = discards[from].lastElement();
        discards[from].removeElement(card);
        hands[seat].addElement(card);
        melded[seat] = true;
        phase = DISCARD;
        lastDiscarder = -1;
        table.send(table.frame(64).writeInt(table.seats[from].playerId).writeBoolean(true).writeByte(used.size())
                .writeByte(discards[from].size() - 1));
    }

    private void discard(int seat, int card) {
        if (phase != DISCARD || !hands[seat].contains(new Integer(card))) {
            System.out.println("gameserver: " + table.seats[seat].name + " may not discard " + card);
            return;
        }
        hands[seat].removeElement(new Integer(card));
        discards[seat].addElement(card);
        lastDiscarder = seat;
        // The turn passes over a player whose row holds four (an eaten card leaves a row short).
        int next = table.nextSeat(seat);
        for (int s = next; ; s = table.nextSeat(s)) {
            if (discards[s].size() < 4) {
                next = s;
                break;
            }
            if (s == seat) {
                break;
            }
        }
        Account player = table.seats[seat];
        Account nextPlayer = table.seats[next];
        table.send(table.frame(21).writeInt(nextPlayer.playerId).writeInt(player.playerId).writeByte(card)
                .writeByte(discards[seat].size() - 1));
        table.send(table.frame(49).writeInt(nextPlayer.playerId).writeInt(player.playerId));
        turn = next;
        phase = DRAW;
        // The search above found no short row: every row holds four.
        if (discards[next].size() >= 4) {
            end();
        }
    }

    /** The melds laid before the fourth discard: the cards leave the hand. */
    private void lay(int seat, DataInputStream in) throws IOException {
        Vector<Integer> cards = new Vector<Integer>();
        while (in.available() > 0) {
            cards.addElement((int) in.readByte());
        }
        while (!cards.isEmpty() && cards.lastElement() == -1) {
            cards.removeElementAt(cards.size() - 1);
        }
        boolean ok = phase == DISCARD && discards[seat].size() == 3 && !laid[seat] && cards.size() <= 12;
        for (int i = 0; ok && i < cards.size(); i++) {
            ok = cards.elementAt(i) == -1 || hands[seat].contains(cards.elementAt(i));
        }
        if (!ok) {
            table.send(table.seats[seat], table.frame(65).writeInt(table.seats[seat].playerId).writeBoolean(false)
                    .writeBoolean(false));
            return;
        }
        laid[seat] = true;
        Frame f = table.frame(65).writeInt(table.seats[seat].playerId).writeBoolean(true).writeBoolean(false)
                .writeInt(0).writeInt(0).writeInt(0).writeInt(0);
        for (int i = 0; i < cards.size(); i++) {
            int card = cards.elementAt(i);
            if (card != -1) {
                hands[seat].removeElement(new Integer(card));
                melded[seat] = true;
            }
            f.writeByte(card);
        }
        table.send(f);
    }

    /** Points: the ranks left in the hand; -2 for no meld, -1 for an empty seat. */
    private void end() {
        int[] points = new int[4];
        int winner = -1;
        for (int s = 0; s < 4; s++) {
            if (s >= table.seats.length || table.seats[s] == null) {
                points[s] = -1;
                continue;
            }
            if (!melded[s]) {
                points[s] = -2;
                continue;
            }
            for (int i = 0; i < hands[s].size(); i++) {
                points[s] += hands[s].elementAt(i) / 4 + 1;
            }
            if (winner == -1 || points[s] < points[winner]) {
                winner = s;
            }
        }
        int[] change = new int[4];
        for (int s = 0; s < 4 && winner != -1; s++) {
            if (points[s] != -1 && s != winner) {
                change[s] = points[s] == -2 ? -2 * table.stake : -table.stake;
                change[winner] -= change[s];
            }
        }
        Frame f = table.frame(51);
        for (int s = 0; s < 4; s++) {
            f.writeInt(points[s] == -1 ? 0 : table.seats[s].chips + change[s]);
        }
        for (int s = 0; s < 4; s++) {
            f.writeInt(points[s]);
        }
        for (int s = 0; s < 4; s++) {
            for (int i = 0; points[s] != -1 && i < hands[s].size(); i++) {
                f.writeByte(hands[s].elementAt(i));
            }
            if (s < 3) {
                f.writeByte(-1);
            }
        }
        table.send(f);
        for (int s = 0; s < 4; s++) {
            if (points[s] != -1) {
                table.pay(table.seats[s], change[s]);
            }
        }
        System.out.println("gameserver: rummy round over, " + (winner == -1 ? "no winner" : table.seats[winner].name + " wins"));
        table.endRoundShowingSeats();
    }

    public void left(Account a) {
        // The round is scored with the cards held now; the player who left is not counted.
        int seat = table.seatOf(a);
        table.seats[seat] = null;
        end();
        table.seats[seat] = a;
    }
}
