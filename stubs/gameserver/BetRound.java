/*
 * Stand-in game server: a round of the betting board (game2.PickScreen, its handler
 * PacketDispatcher). The table's owner holds the bank; every other player puts marks on the six
 * cells of the board (the client counts them, at most six) and sends them (21 from the client:
 * six counts). The stand-in relays each player's marks, throws three dice once all have bet or
 * the time is up, and settles: a mark on a cell wins a stake for each die showing the cell and
 * loses a stake when none does; the bank pays or takes the difference.
 *
 * Start (100): the seconds to bet. Marks (21): the seat, six counts. The dice (37): three cells.
 * Then the answers (51): each seat's win or loss, and the chips move (Table.pay).
 */
package gameserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

final class BetRound implements Table.Round {
    private static final Random RANDOM = new Random();
    private static final int BET_SECONDS = 20;

    private final Table table;
    private final byte[][] marks;
    private final boolean[] bet;
    private boolean thrown;

    BetRound(Table table) {
        this.table = table;
        marks = new byte[table.seats.length][6];
        bet = new boolean[table.seats.length];
        table.send(table.frame(100).writeByte(BET_SECONDS));
        table.later((BET_SECONDS + 2) * 1000L, new Runnable() {
            public void run() {
                throwDice();
            }
        });
    }

    public boolean handle(Account a, int type, DataInputStream in) throws IOException {
        int seat = table.seatOf(a);
        switch (type) {
            case 21: {
                byte[] counts = new byte[6];
                in.readFully(counts);
                if (thrown || a == table.owner || bet[seat]) {
                    // The board's echo of the dice, the bank, or marks already sent.
                    return true;
                }
                marks[seat] = counts;
                bet[seat] = true;
                table.send(table.frame(21).writeByte(seat).write(counts));
                for (int i = 0; i < bet.length; i++) {
                    if (table.seats[i] != null && table.seats[i] != table.owner && !bet[i]) {
                        return true;
                    }
                }
                throwDice();
                return true;
            }
            case 49:
            case 65:
                // The board's own steps after the bets; nothing to answer.
                return true;
            default:
                return false;
        }
    }

    private void throwDice() {
        if (thrown || table.round != this) {
            return;
        }
        thrown = true;
        final byte[] dice = new byte[3];
        for (int i = 0; i < 3; i++) {
            dice[i] = (byte) RANDOM.nextInt(6);
        }
        System.out.println("gameserver: the dice show cells " + dice[0] + " " + dice[1] + " " + dice[2]);
        table.send(table.frame(37).write(dice));
        table.later(3000, new Runnable() {
            public void run() {
                settle(dice);
            }
        });
    }

    private void settle(byte[] dice) {
        int[] won = new int[table.seats.length];
        int bank = table.seatOf(table.owner);
        for (int s = 0; s < won.length; s++) {
            if (table.seats[s] == null || s == bank) {
                continue;
            }
            for (int cell = 0; cell < 6; cell++) {
                int hits = 0;
                for (int d = 0; d < 3; d++) {
                    if (dice[d] == cell) {
                        hits++;
                    }
                }
                won[s] += marks[s][cell] * table.stake * (hits > 0 ? hits : -1);
            }
            if (bank != -1) {
                won[bank] -= won[s];
            }
        }
        Frame f = table.frame(51);
        for (int s = 0; s < won.length; s++) {
            f.writeInt(won[s]);
        }
        table.send(f);
        StringBuffer line = new StringBuffer("gameserver: the betting round settles:");
        for (int s = 0; s < won.length; s++) {
            if (table.seats[s] != null) {
                table.pay(table.seats[s], won[s]);
                line.append(' ').append(table.seats[s].name).append(' ').append(won[s]);
            }
        }
        System.out.println(line);
        table.endRound();
    }

    public void left(Account a) {
        bet[table.seatOf(a)] = true;
        marks[table.seatOf(a)] = new byte[6];
    }
}
