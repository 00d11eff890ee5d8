/*
 * Stand-in game server: the pet race (handler 12, game2.BattleScreen and its handler
 * PacketHandler2). Races follow one another for everyone in the race: bets are taken for a while,
 * then the six runners run the scripts the stand-in draws, and the first to finish wins; a bet on
 * it pays three times the stake. The race's answers:
 * 1 snapshot (0, each runner's id, form, sprite and frame delay, the race number) opens the bets;
 * 1 scripts (1, false, each runner's id, sprite and steps (ticks, speed per tick), the race number,
 * the seconds before the start) starts the race; 5 (runner, the player's stake on it) answers a bet
 * (111: runner, amount) and closes the bet box; 9 is a line of the race; 10 (kind 1 won or 0 lost,
 * title, the winner, the stake on it, the winnings, a bonus, the xu now) is the bettor's result;
 * 8 (count, each race's winner sprite and line) is the history, sent on entering (an empty one
 * closes the waiting box).
 */
package gameserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

final class PetRace {
    private static final Random RANDOM = new Random();
    private static final int RUNNERS = 6;
    /** Seconds the bets stay open. */
    static int betSeconds = 25;
    private static final int COUNTDOWN = 3;
    private static final int RESULT_SECONDS = 8;
    /** The client moves the runners once a frame, every 50 ms at its default speed. */
    private static final int TICK_MS = 50;
    private static final int DISTANCE = 400;
    private static final int HISTORY = 5;

    private final World world;
    private final Vector<Account> racers = new Vector<Account>();
    private final Vector<String> history = new Vector<String>();
    private final Vector<Integer> historySprites = new Vector<Integer>();
    private int number;
    /** No race runs while nobody is in it; the next one to enter opens one. */
    private boolean idle = true;
    private boolean betting;
    private boolean started;
    private long startAt;
    private final int[] form = new int[RUNNERS];
    private short[][] ticks;
    private short[][] speeds;
    private int winner;
    /** Each bettor's stakes by runner. */
    private final java.util.Hashtable<Account, int[]> bets = new java.util.Hashtable<Account, int[]>();

    PetRace(World world) {
        this.world = world;
    }

    boolean handle(Connection c, int type, DataInputStream in) throws IOException {
        Account a = c.account;
        if (a == null || a.handler != 12) {
            return false;
        }
        switch (type) {
            case 1:
                enter(a);
                return true;
            case 111:
                bet(a, in.readByte(), in.readInt());
                return true;
            default:
                return false;
        }
    }

    private void enter(Account a) {
        if (!racers.contains(a)) {
            racers.addElement(a);
        }
        if (idle) {
            idle = false;
            open();
        } else if (started) {
            int left = (int) Math.max(0, (startAt - System.currentTimeMillis()) / 1000);
            world.send(a, scripts(left));
        } else {
            world.send(a, snapshot());
        }
        Frame f = new Frame(8).writeByte(history.size());
        for (int i = 0; i < history.size(); i++) {
            f.writeShort(historySprites.elementAt(i)).writeUTF(history.elementAt(i));
        }
        world.send(a, f);
    }

    /** A new race: fresh forms, bets open for betSeconds. */
    private void open() {
        number++;
        betting = true;
        started = false;
        bets.clear();
        for (int i = 0; i < RUNNERS; i++) {
            form[i] = 1 + RANDOM.nextInt(6);
        }
        final int race = number;
        sendAll(snapshot());
        sendAll(new Frame(9).writeUTF("Vòng " + race + ": mời đặt cược!"));
        world.later(betSeconds * 1000L, new Runnable() {
            public void run() {
                start(race);
            }
        });
    }

    /**
     * Bets close and the scripts are drawn: each runner runs DISTANCE in steps of a few ticks at
     * speeds its form makes likelier to be high; the fewest ticks win.
     */
    private void start(final int race) {
        if (race != number) {
            return;
        }
        betting = false;
        started = true;
        ticks = new short[RUNNERS][];
        speeds = new short[RUNNERS][];
        int best = Integer.MAX_VALUE;
        int longest = 0;
        for (int r = 0; r < RUNNERS; r++) {
            Vector<int[]> steps = new Vector<int[]>();
            int run = 0;
            int total = 0;
            while (run < DISTANCE) {
                int speed = RANDOM.nextInt(3) + (RANDOM.nextInt(7) < form[r] ? 2 : 0);
                int time = 10 + RANDOM.nextInt(20);
                if (speed > 0 && run + speed * time > DISTANCE) {
                    time = (DISTANCE - run + speed - 1) / speed;
                }
                run += speed * time;
                total += time;
                steps.addElement(new int[] { time, speed });
            }
            ticks[r] = new short[steps.size()];
            speeds[r] = new short[steps.size()];
            for (int i = 0; i < steps.size(); i++) {
                ticks[r][i] = (short) steps.elementAt(i)[0];
                speeds[r][i] = (short) steps.elementAt(i)[1];
            }
            if (total < best) {
                best = total;
                winner = r;
            }
            longest = Math.max(longest, total);
        }
        startAt = System.currentTimeMillis() + COUNTDOWN * 1000L;
        sendAll(scripts(COUNTDOWN));
        world.later(COUNTDOWN * 1000L + (long) longest * TICK_MS + 1000, new Runnable() {
            public void run() {
                finish(race);
            }
        });
    }

    /** The winner is known: each bettor gets the result and the xu, everyone the line. */
    private void finish(int race) {
        if (race != number) {
            return;
        }
        String line = "Vòng " + race + ": số " + winner + " về nhất";
        history.insertElementAt(line, 0);
        historySprites.insertElementAt(winner, 0);
        if (history.size() > HISTORY) {
            history.removeElementAt(HISTORY);
            historySprites.removeElementAt(HISTORY);
        }
        started = false;
        sendAll(new Frame(9).writeUTF(line));
        for (java.util.Enumeration<Account> e = bets.keys(); e.hasMoreElements();) {
            Account a = e.nextElement();
            int stake = bets.get(a)[winner];
            int won = 3 * stake;
            a.coins += won;
            world.send(a, new Frame(10).writeByte(stake > 0 ? 1 : 0).writeUTF(stake > 0 ? "Thắng cược!" : "Thua cược!")
                    .writeByte(winner).writeInt(stake).writeInt(won).writeInt(0).writeInt(a.coins));
            world.send(a, new Frame(-5).writeInt(a.coins).writeInt(a.gold).writeUTF(""));
        }
        if (racers.isEmpty()) {
            idle = true;
            return;
        }
        world.later(RESULT_SECONDS * 1000L, new Runnable() {
            public void run() {
                open();
            }
        });
    }

    /**
     * A bet while the bets are open and the xu cover it; every answer (5) carries the player's
     * stake on the runner and closes the bet box, a refusal with a line (9) saying why.
     */
    private void bet(Account a, int runner, int amount) {
        if (runner < 0 || runner >= RUNNERS) {
            return;
        }
        int[] stakes = bets.get(a);
        if (stakes == null) {
            stakes = new int[RUNNERS];
        }
        if (!betting) {
            world.send(a, new Frame(9).writeUTF("Đã hết giờ đặt cược!"));
        } else if (amount <= 0 || amount > a.coins) {
            world.send(a, new Frame(9).writeUTF("Không đủ xu để đặt " + amount + " xu!"));
        } else {
            a.coins -= amount;
            stakes[runner] += amount;
            bets.put(a, stakes);
            System.out.println("gameserver: " + a.name + " bets " + amount + " on runner " + runner);
            world.send(a, new Frame(-5).writeInt(a.coins).writeInt(a.gold).writeUTF(""));
        }
        world.send(a, new Frame(5).writeByte(runner).writeInt(stakes[runner]));
    }

    private Frame snapshot() {
        Frame f = new Frame(1).writeByte(0);
        for (int i = 0; i < RUNNERS; i++) {
            f.writeByte(i).writeByte(form[i]).writeShort(i).writeShort(100);
        }
        return f.writeShort(number);
    }

    private Frame scripts(int countdown) {
        Frame f = new Frame(1).writeByte(1).writeBoolean(false);
        for (int r = 0; r < RUNNERS; r++) {
            f.writeByte(r).writeShort(r).writeByte(ticks[r].length);
            for (int i = 0; i < ticks[r].length; i++) {
                f.writeShort(ticks[r][i]).writeShort(speeds[r][i]);
            }
        }
        return f.writeShort(number).writeShort(countdown);
    }

    /** Sends to everyone still in the race; those who left it are dropped. */
    private void sendAll(Frame frame) {
        for (int i = racers.size() - 1; i >= 0; i--) {
            Account a = racers.elementAt(i);
            if (a.handler != 12) {
                racers.removeElementAt(i);
            } else {
                world.send(a, frame);
            }
        }
    }
}
