/*
 * Stand-in game server: the NPCs the client's shortcuts call from anywhere (game2.bikenxman sends
 * 101, game2.iT sends 104, each with the NPC's id, above 2000000000). The answer is the NPC's menu
 * (101: int NPC id, byte slot, byte n, n UTF options), which the client lists (GameFlow.showMenu);
 * an option chosen there (88) is answered by the NPCs that talk.
 * Some NPCs also stand in a map, where the client can bookmark them (game2.ScoreBoard).
 */
package gameserver;

import java.io.DataInputStream;
import java.io.IOException;

final class Npcs {
    private static final String[] OPTIONS = { "Nói chuyện", "Nhận quà" };
    /** The witch of the quiz of map 58 (Witch); the quiz automation knows her by her name. */
    static final int WITCH = 2000000058;
    /**
     * The NPCs that talk (88), as the client's NPC menus name them: id, name, what it says, the
     * xu of its gift.
     */
    private static final Object[][] TALK = {
            { new Integer(2000000012), "NPC Lễ hội", "Chúc bạn vui lễ hội!", new Integer(1000) },
            { new Integer(2000000685), "NPC Lái buôn", "Ta có hàng hiếm đây!", new Integer(500) },
            { new Integer(2000000585), "NPC Thần Tài", "Chúc bạn phát tài!", new Integer(2000) },
            { new Integer(2000000815), "NPC Ironman", "Ta là Ironman!", new Integer(500) },
    };
    /** The gifts taken: "account name:NPC id". */
    private final java.util.Vector<String> gifts = new java.util.Vector<String>();
    /**
     * The NPCs standing in the maps: map, id, x, y, and their names. The boss of map 7 is one the
     * event NPC hunt looks for (game2.NpcEventSearch: an id above 2000000000 and its name).
     */
    private static final int[][] PLACED = { { 0, 2000000012, 150, 160 }, { 7, 2000000907, 200, 120 },
            { Witch.MAP, WITCH, 150, 120 } };
    private static final String[] NAMES = { "NPC Lễ hội", "loky", "bac.thay.phu.thuy" };

    /**
     * The player entered map mapId: the NPCs there, as player records (51) without looks.
     */
    void enter(Connection c, int mapId) {
        for (int i = 0; i < PLACED.length; i++) {
            if (PLACED[i][0] == mapId) {
                c.send(new Frame(51).writeInt(PLACED[i][1]).writeUTF(NAMES[i]).writeByte(0).writeShort(PLACED[i][2])
                        .writeShort(PLACED[i][3]).writeByte(0).writeByte(0).writeShort(4).writeShort(-1));
            }
        }
    }

    /**
     * Answers a request to an NPC; false, with the request unread, for any other request.
     */
    boolean handle(Connection c, int type, DataInputStream in) throws IOException {
        if (type == 88) {
            return talk(c, in);
        }
        if (type != 101 && type != 104) {
            return false;
        }
        in.mark(4);
        int npc = in.readInt();
        if (npc <= 2000000000) {
            in.reset();
            return false;
        }
        System.out.println("gameserver: " + c.account.name + " calls NPC " + npc);
        Frame f = new Frame(101).writeInt(npc).writeByte(0).writeByte(OPTIONS.length);
        for (int i = 0; i < OPTIONS.length; i++) {
            f.writeUTF(OPTIONS[i]);
        }
        c.send(f);
        return true;
    }

    /**
     * 88, an option of an NPC's menu (game2.CooldownAction: the NPC's id, the menu's slot, the
     * option): option 0 ("Nói chuyện") is what the NPC says, option 1 ("Nhận quà") its gift, given
     * once to each player. The answer is a list (76) under the key the client keeps it by,
     * "id-slot-option", with one row: the NPC and its words. False, unread, for any other NPC.
     */
    private boolean talk(Connection c, DataInputStream in) throws IOException {
        in.mark(6);
        int npc = in.readInt();
        int slot = in.readByte();
        int option = in.readByte();
        Object[] talker = null;
        for (int i = 0; i < TALK.length; i++) {
            if (((Integer) TALK[i][0]).intValue() == npc) {
                talker = TALK[i];
            }
        }
        if (talker == null || option < 0 || option > 1) {
            in.reset();
            return false;
        }
        Account a = c.account;
        String words = (String) talker[2];
        boolean given = false;
        if (option == 1) {
            int xu = ((Integer) talker[3]).intValue();
            if (gifts.contains(a.name + ":" + npc)) {
                words = "Bạn đã nhận quà rồi!";
            } else {
                gifts.addElement(a.name + ":" + npc);
                a.coins += xu;
                given = true;
                words = "Nhận được " + xu + " xu!";
            }
        }
        System.out.println("gameserver: " + talker[1] + " to " + a.name + ": " + words);
        c.send(new Frame(76).writeUTF(npc + "-" + slot + "-" + option).writeUTF((String) talker[1]).writeInt(88)
                .writeByte(1).writeByte(0).writeShort(1).writeByte(0).writeInt(npc).writeShort(-1)
                .writeUTF((String) talker[1]).writeUTF(words).writeByte(0));
        if (given) {
            c.send(new Frame(-5).writeInt(a.coins).writeInt(a.gold).writeUTF(""));
        }
        return true;
    }
}
