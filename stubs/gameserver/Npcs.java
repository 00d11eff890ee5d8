/*
 * Stand-in game server: the NPCs the client's shortcuts call from anywhere (game2.bikenxman sends
 * 101, game2.iT sends 104, each with the NPC's id, above 2000000000). The answer is the NPC's menu
 * (101: int NPC id, byte slot, byte n, n UTF options), which the client lists (GameFlow.showMenu).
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
}
