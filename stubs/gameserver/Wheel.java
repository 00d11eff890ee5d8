/*
 * Stand-in game server: the lucky wheel (game2.WheelScreen). A spin (game2.Client.send(rewardId,
 * angle): type 50, an int and a short) shares its type with joining a map (CommandSender: two
 * bytes), so it is told apart by its length. The prizes (78) go to everyone in the spinner's map:
 * coins growing with the angle and a little experience.
 */
package gameserver;

import java.io.DataInputStream;
import java.io.IOException;

final class Wheel {
    private final World world;

    Wheel(World world) {
        this.world = world;
    }

    boolean handle(Connection c, int type, DataInputStream in) throws IOException {
        if (c.account == null || type != 50 || in.available() != 6) {
            return false;
        }
        int wheel = in.readInt();
        short angle = in.readShort();
        System.out.println("gameserver: " + c.account.name + " spins wheel " + wheel + " by " + angle);
        // The spinner, the delay of its floating texts, and two prizes: coins (kind 2) and
        // experience (kind 3).
        world.sendToMapOf(c.account, new Frame(78).writeInt(c.account.playerId).writeShort(0).writeByte(2)
                .writeByte(2).writeInt(100 + 10 * angle).writeByte(3).writeInt(5));
        return true;
    }
}
