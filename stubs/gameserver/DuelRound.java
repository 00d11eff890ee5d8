/*
 * Stand-in game server: a round of the match-three duel (game2.KnightBoardScreen, its handler
 * MiscHandler) for the two seats. The client holds the rules (which swap makes a line, which
 * cells a line clears); the stand-in keeps the board, relays each swap, refills what is cleared
 * and passes the turn. Cells are row * 8 + column; kinds 0 to 5.
 *
 * Start (20): the first player, the seconds of a turn, the 64 kinds, each seat's HP, maximum HP,
 * MP and maximum MP. A swap (21 from the client: two cells) goes to both as 21: player, cells.
 * The mover's client then names the cells its lines clear (64); both get 64: the cleared cells,
 * the refilled (cell, kind) pairs from the top of each column, the combo of the turn, and each
 * seat's HP, the rival having lost DAMAGE per cleared cell. The mover ends its turn (49) once
 * nothing more clears, and the other player's turn starts (24: player). A board with no move
 * (24 from the client) is dealt again (65: player, kinds). The turn that leaves the rival with
 * no HP wins the round: the result lines (49) and the chips (Table.pay, a stake).
 */
package gameserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

final class DuelRound implements Table.Round {
    private static final Random RANDOM = new Random();
    private static final int KINDS = 6;
    private static final int TURN_SECONDS = 30;
    private static final int MAX_HP = 60;
    private static final int MAX_MP = 50;
    private static final int DAMAGE = 5;

    private final Table table;
    private final byte[] board;
    private final int[] hp = { MAX_HP, MAX_HP };
    private int turn;
    private int combo;

    DuelRound(Table table) {
        this.table = table;
        board = newBoard();
        turn = table.seatOf(table.owner);
        Frame f = table.frame(20).writeInt(table.seats[turn].playerId).writeShort(TURN_SECONDS).write(board);
        for (int s = 0; s < 2; s++) {
            f.writeShort(hp[s]).writeShort(MAX_HP).writeShort(0).writeShort(MAX_MP);
        }
        table.send(f);
        log();
    }

    public boolean handle(Account a, int type, DataInputStream in) throws IOException {
        int seat = table.seatOf(a);
        switch (type) {
            case 21: {
                int src = in.readByte();
                int dst = in.readByte();
                if (seat != turn || !adjacent(src, dst)) {
                    System.out.println("gameserver: " + a.name + " swapped out of turn or cells not side by side");
                    return true;
                }
                byte kind = board[src];
                board[src] = board[dst];
                board[dst] = kind;
                combo = 0;
                table.send(table.frame(21).writeInt(a.playerId).writeByte(src).writeByte(dst));
                return true;
            }
            case 64: {
                byte[] cells = new byte[in.available()];
                in.readFully(cells);
                if (seat == turn && cells.length > 0) {
                    clear(cells);
                }
                return true;
            }
            case 49:
                if (seat == turn) {
                    endTurn();
                }
                return true;
            case 24:
                if (seat == turn) {
                    byte[] fresh = newBoard();
                    System.arraycopy(fresh, 0, board, 0, 64);
                    table.send(table.frame(65).writeInt(a.playerId).write(board));
                    log();
                }
                return true;
            default:
                return false;
        }
    }

    private static boolean adjacent(int src, int dst) {
        if (src < 0 || src > 63 || dst < 0 || dst > 63) {
            return false;
        }
        return Math.abs(src - dst) == 8 || Math.abs(src - dst) == 1 && src / 8 == dst / 8;
    }

    /**
     * Clears the cells, lets each column fall as the client's board does and refills its top
     * cells; the rival loses DAMAGE per cleared cell.
     */
    private void clear(byte[] cells) {
        boolean[] cleared = new boolean[64];
        int count = 0;
        for (int i = 0; i < cells.length; i++) {
            if (cells[i] >= 0 && cells[i] < 64 && !cleared[cells[i]]) {
                cleared[cells[i]] = true;
                count++;
            }
        }
        Frame spawned = new Frame(0);
        int spawnedCount = 0;
        for (int col = 0; col < 8; col++) {
            byte[] kept = new byte[8];
            int k = 8;
            for (int row = 7; row >= 0; row--) {
                if (!cleared[row * 8 + col]) {
                    kept[--k] = board[row * 8 + col];
                }
            }
            for (int row = 0; row < k; row++) {
                kept[row] = (byte) RANDOM.nextInt(KINDS);
                spawned.writeByte(row * 8 + col).writeByte(kept[row]);
                spawnedCount++;
            }
            for (int row = 0; row < 8; row++) {
                board[row * 8 + col] = kept[row];
            }
        }
        combo++;
        int rival = 1 - turn;
        hp[rival] = Math.max(0, hp[rival] - DAMAGE * count);
        Frame f = table.frame(64).writeByte(count);
        for (int i = 0; i < 64; i++) {
            if (cleared[i]) {
                f.writeByte(i);
            }
        }
        f.writeByte(spawnedCount).write(spawned.toBytes()).writeByte(combo);
        table.send(f.writeShort(hp[0]).writeShort(hp[1]));
        log();
    }

    /** The rival with no HP left loses the round; otherwise the rival's turn starts. */
    private void endTurn() {
        int rival = 1 - turn;
        if (hp[rival] == 0) {
            end(turn);
            return;
        }
        turn = rival;
        table.send(table.frame(24).writeInt(table.seats[turn].playerId));
    }

    private void end(int winner) {
        Account w = table.seats[winner];
        Account l = table.seats[1 - winner];
        Frame f = table.frame(49).writeByte(l == null ? 2 : 3).writeUTF("0" + w.name + " thắng!")
                .writeUTF(w.name + ": +" + table.stake + " xu");
        if (l != null) {
            f.writeUTF(l.name + ": -" + table.stake + " xu");
        }
        table.send(f);
        table.pay(w, table.stake);
        if (l != null) {
            table.pay(l, -table.stake);
        }
        System.out.println("gameserver: " + w.name + " wins the duel");
        table.endRound();
    }

    public void left(Account a) {
        int seat = table.seatOf(a);
        table.seats[seat] = null;
        end(1 - seat);
        table.seats[seat] = a;
    }

    /** A board with no line of three and at least one swap that makes one. */
    private static byte[] newBoard() {
        byte[] b = new byte[64];
        do {
            for (int i = 0; i < 64; i++) {
                do {
                    b[i] = (byte) RANDOM.nextInt(KINDS);
                } while (i % 8 >= 2 && b[i] == b[i - 1] && b[i] == b[i - 2]
                        || i >= 16 && b[i] == b[i - 8] && b[i] == b[i - 16]);
            }
        } while (!hasMove(b));
        return b;
    }

    private static boolean hasMove(byte[] b) {
        for (int i = 0; i < 64; i++) {
            int[] others = { i % 8 < 7 ? i + 1 : -1, i < 56 ? i + 8 : -1 };
            for (int j = 0; j < 2; j++) {
                if (others[j] == -1) {
                    continue;
                }
                byte[] c = b.clone();
                c[i] = b[others[j]];
                c[others[j]] = b[i];
                if (hasLine(c)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean hasLine(byte[] b) {
        for (int i = 0; i < 64; i++) {
            if (i % 8 <= 5 && b[i] == b[i + 1] && b[i] == b[i + 2] || i < 48 && b[i] == b[i + 8] && b[i] == b[i + 16]) {
                return true;
            }
        }
        return false;
    }

    /** The board in the stand-in's output, a row a line: the tiles are pictures on the phone. */
    private void log() {
        StringBuffer sb = new StringBuffer("gameserver: duel board, HP " + hp[0] + "/" + hp[1] + ", turn of "
                + table.seats[turn].name);
        for (int row = 0; row < 8; row++) {
            sb.append("\n  ");
            for (int col = 0; col < 8; col++) {
                sb.append(board[row * 8 + col]).append(' ');
            }
        }
        System.out.println(sb);
    }
}
