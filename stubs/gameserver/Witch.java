/*
 * Stand-in game server: the witch's quiz of map 58 (game2.wapviphack1's "Trả Lời Phù Thủy"). The
 * witch (an NPC of map 58, Npcs) opens a round in the map's chat now and then (55, with "chơi bắt
 * đầu", which the automation waits for: wapviphack1.lpt). A player of the map who picks an option
 * of the round (123, ActionSender.sendOption) is asked the next question, as the client reads one
 * (116: the question's id, its kind, the text, which game2.PacketHandler puts in the message box,
 * where the automation looks it up in /AutoPhuThuy.clazz: wapviphack1.cPhuThuy); the answer comes
 * back as 116 (id, kind, text) and is told right or wrong in the purse's message (-5).
 */
package gameserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

final class Witch implements Runnable {
    static final int MAP = 58;
    /** The question's id and kind, which the automation sends back with its answer. */
    private static final int QUESTION_ID = 6;
    private static final int QUESTION_KIND = 0;
    /** How often the witch opens a round while someone is in the map. */
    private static final long ROUND_MS = 5000L;
    /** The questions and their answers; the last one is not among the automation's records. */
    private static final String[][] QUESTIONS = { { "Con gì kêu meo meo?", "Con mèo" },
            { "Một tuần có mấy ngày?", "7" }, { "Con gì kêu ủn ỉn?", "Con heo" } };

    private final World world;
    private final Vector<Connection> online;
    /** The question each player is answering, by account: its index in QUESTIONS. */
    private final Hashtable<Account, Integer> asked = new Hashtable<Account, Integer>();
    private int next;

    Witch(World world, Vector<Connection> online) {
        this.world = world;
        this.online = online;
        Thread rounds = new Thread(this);
        rounds.setDaemon(true);
        rounds.start();
    }

    /**
     * Answers the request of a player in the witch's map; false leaves any other to the world.
     */
    boolean handle(Connection c, int type, DataInputStream in) throws IOException {
        Account a = c.account;
        if (a == null || a.mapId != MAP || type != 123 && type != 116) {
            return false;
        }
        if (type == 123) {
            in.readShort();
            if (!asked.containsKey(a)) {
                int q = next++ % QUESTIONS.length;
                asked.put(a, new Integer(q));
                c.send(new Frame(116).writeByte(QUESTION_ID).writeByte(QUESTION_KIND).writeUTF(QUESTIONS[q][0]));
            }
            return true;
        }
        in.readByte();
        in.readByte();
        String answer = in.readUTF().trim();
        Integer q = asked.remove(a);
        if (q != null) {
            String right = QUESTIONS[q.intValue()][1];
            System.out.println("gameserver: " + a.name + " answers the witch: " + answer);
            c.send(new Frame(-5).writeInt(a.coins).writeInt(a.gold).writeUTF(answer.equalsIgnoreCase(right)
                    ? "Chúc mừng bạn đã trả lời đúng!" : "Sai rồi! Đáp án là: " + right));
        }
        return true;
    }

    /**
     * Opens a round every ROUND_MS for the players in the map.
     */
    public void run() {
        while (true) {
            try {
                Thread.sleep(ROUND_MS);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (world) {
                for (int i = 0; i < online.size(); i++) {
                    Connection c = online.elementAt(i);
                    if (c.account.mapId == MAP) {
                        // A new round: a question left unanswered is dropped.
                        asked.remove(c.account);
                        c.send(new Frame(55).writeInt(Npcs.WITCH).writeUTF("Trò chơi bắt đầu! Chọn một ô để nhận câu hỏi."));
                    }
                }
            }
        }
    }
}
