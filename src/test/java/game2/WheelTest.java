package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

import org.junit.Test;

/**
 * The lucky wheel from the program's start: the wheel ticket every new account holds in the
 * stand-in server's inventory, picked in the inventory grid the city hub's menu opens.
 */
public class WheelTest {
    private static boolean holds(Emulator.Condition condition) {
        // Waits 20 seconds rather than 8, since this test waits through the wheel's spin.
        return Emulator.waitFor(condition, 20000);
    }

    /** Runs the fire key's command of the box on top, or of the screen. */
    private static void fire() {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                (GameCore.currentDialog != null ? GameCore.currentDialog : GameCore.currentScreen).centerCommand.activate();
            }
        });
    }

    @Test
    public void wheelTicketOfTheInventorySpinsTheWheelAndItsPrizesAreShown() throws Exception {
        // Logs in itself and shares no login flag with the other classes.
        Emulator.login("an", "123456");
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // Hub action 6 opens the inventory grid.
                BoardScreen.getInstance().onActionButton(6, 0);
            }
        });
        // The ticket's cell (category 100) is the only one that acts by its level.
        final int[] cell = {-1};
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                Vector page = GameCore.currentScreen == ItemGridMenu.instance ? ItemGridMenu.instance.pages[0] : null;
                for (int i = 0; page != null && i < page.size(); i++) {
                    if (page.elementAt(i) instanceof RoomSlotWidget) {
                        // If more than one cell is a RoomSlotWidget, the last one wins.
                        cell[0] = i;
                    }
                }
                return cell[0] != -1;
            }
        }));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // Scrolls the grid onto the ticket so that the fire key acts on it.
                ItemGridMenu.getInstance().setScroll(cell[0], true);
            }
        });
        // The first fire opens the ticket's box, and the second confirms it.
        fire();
        assertTrue(GameCore.currentDialog == GameCore.messageDialog);
        fire();
        // The spin menu: the plain spin.
        java.lang.reflect.Field f = ScrollList2.class.getDeclaredField("items");
        f.setAccessible(true);
        final Vector entries = (Vector) f.get(ScrollList2.getInstance());
        Emulator.onEventThread(new Runnable() {
            public void run() {
                for (int i = 0; i < entries.size(); i++) {
                    if ("Quay thông thường".equals(((MenuItem) entries.elementAt(i)).label)) {
                        ((MenuItem) entries.elementAt(i)).activate();
                    }
                }
            }
        });
        final WheelScreen wheel = WheelScreen.getInstance();
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == wheel;
            }
        }));
        final int coins = GameMidlet.player.currencies[0];
        final Vector sent = recordSends(Client.getInstance());
        fire();
        // Fire is held down while the wheel spins and released in finally.
        GameCore.mainScreen.pressKey(-5);
        try {
            // The spin of ticket 8 reaches the stand-in, which answers with its prizes.
            assertTrue(holds(new Emulator.Condition() {
                public boolean holds() {
                    return Strings.bonusLabel.equals(wheel.centerCommand.label);
                }
            }));
        } finally {
            GameCore.mainScreen.releaseKey(-5);
        }
        // The first packet sent is type 50, and its payload begins with the ticket's int 8.
        assertEquals(50, ((DataPacket) sent.elementAt(0)).type);
        assertEquals(8, new java.io.DataInputStream(new java.io.ByteArrayInputStream(
                ((DataPacket) sent.elementAt(0)).toBytes())).readInt());
        assertEquals(3, ((Vector) field(wheel, "results")).size());
        // Once the wheel stops, its last command shows the prizes: the coins are added.
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                return Strings.jackpotLabel.equals(wheel.centerCommand.label);
            }
        }));
        // The last command goes back to the hub with the coins added.
        fire();
        assertTrue(GameCore.currentScreen == BoardScreen.instance);
        assertTrue(GameMidlet.player.currencies[0] > coins);
    }

    /** The packets the sender sends from now on, still sent to the server. */
    private static Vector recordSends(PacketSender2 sender) throws Exception {
        // The transport is wrapped, not replaced: each packet is recorded and then forwarded, so
        // the server still answers.
        final java.lang.reflect.Field f = PacketSender2.class.getDeclaredField("transport");
        f.setAccessible(true);
        final EventHandler network = (EventHandler) f.get(sender);
        final Vector sent = new Vector();
        f.set(sender, new EventHandler() {
            public void handle(DataPacket packet) {
                sent.addElement(packet);
                network.handle(packet);
            }
        });
        return sent;
    }

    private static Object field(Object owner, String name) throws Exception {
        // Finds only fields declared on the object's own class, not inherited ones.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
