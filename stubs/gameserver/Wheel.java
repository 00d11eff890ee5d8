/*
 * Stand-in game server: the lucky wheel (game2.WheelScreen). A spin (game2.Client.send(rewardId,
 * angle): type 50, an int and a short) shares its type with joining a map (CommandSender: two
 * bytes), so it is told apart by its length. The spin uses up one ticket of the wheel (the item of
 * the wheel's id, Resources.WHEEL_TICKET); without one it is refused. The prizes (78) go to
 * everyone in the spinner's map: coins growing with the angle, a little experience and one lượng.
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
        // The spin is paid with the ticket of that wheel from the inventory, which it uses up; a
        // spin without one is refused with a message (-5, the purse).
        if (!c.account.items.removeElement(new Short((short) wheel))) {
            System.out.println("gameserver: " + c.account.name + " spins wheel " + wheel + " without a ticket, refused");
            c.send(new Frame(-5).writeInt(c.account.coins).writeInt(c.account.gold).writeUTF("Bạn không có vé quay!"));
            return true;
        }
        System.out.println("gameserver: " + c.account.name + " spins wheel " + wheel + " by " + angle);
        // The spinner, the delay of its floating texts, and the wheel's three prizes (WheelScreen
        // shows three and offers to take them once all three are out): coins (kind 2), experience
        // (kind 3) and one lượng (kind 4). The account keeps the coins and the lượng.
        int coins = 100 + 10 * angle;
        c.account.coins += coins;
        c.account.gold += 1;
        world.sendToMapOf(c.account, new Frame(78).writeInt(c.account.playerId).writeShort(0).writeByte(3)
                .writeByte(2).writeInt(coins).writeByte(3).writeInt(5).writeByte(4).writeInt(1));
        return true;
    }
}
