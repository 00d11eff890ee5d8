/*
 * Stand-in game server: what a player does in a map that the other players there see. The
 * client sends the emotions (107: the emotion's number, game2.Inventory.trigger), the actions
 * (106: the action's number, Inventory.performAction), the event items and effects (100: the
 * action's number and its target, ActionSender.sendAction, as the event automations of
 * game2.wapviphack1 send them) and the troll codes (125: the code and the server's port,
 * game2.UserIdAction, whose numbers Auto Troll's guide lists with the same effects). Each is
 * handed on to the others in the player's map and zone: an emotion as 107 (the player's id, the
 * emotion), which game2.PacketHandler shows in a bubble over the player; the rest as the player's
 * new state (57: the player's id, the number), which PacketHandler gives the player
 * (Inventory.updateSlot).
 */
package gameserver;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class Actions {
    private final Vector<Connection> online;

    Actions(Vector<Connection> online) {
        this.online = online;
    }

    /**
     * Hands the request on if it is one of these; false leaves it to the world.
     */
    boolean handle(Connection c, int type, DataInputStream in) throws IOException {
        Account a = c.account;
        if (a == null) {
            return false;
        }
        switch (type) {
            case 107:
                sendToOthers(c, new Frame(107).writeInt(a.playerId).writeByte(in.readByte()));
                return true;
            case 106:
                sendToOthers(c, new Frame(57).writeInt(a.playerId).writeByte(in.readInt()));
                return true;
            case 100:
                sendToOthers(c, new Frame(57).writeInt(a.playerId).writeByte(in.readByte()));
                return true;
            case 125: {
                int code = in.readInt();
                sendToOthers(c, new Frame(57).writeInt(a.playerId).writeByte(code));
                c.send(new Frame(-5).writeInt(a.coins).writeInt(a.gold).writeUTF("Đã dùng mã troll " + code + "."));
                return true;
            }
            default:
                return false;
        }
    }

    private void sendToOthers(Connection c, Frame frame) {
        for (int i = 0; i < online.size(); i++) {
            Connection other = online.elementAt(i);
            Account b = other.account;
            if (other != c && b.mapId != -1 && b.mapId == c.account.mapId && b.zone == c.account.zone) {
                other.send(frame);
            }
        }
    }
}
