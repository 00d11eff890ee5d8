package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Fishing by the hints the screen shows, Auto Fish with the answers of the HTTP stand-in, and the
 * Top Ten rankings of the Menu Vip, logged in as "an" against the stand-in servers.
 * The methods run in name order: the fish caught by hand comes first.
 */
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class FishingRankTest {
    /** The stand-in's key hint colours, by direction code - 1 (1 left, 2 up, 3 right, 4 down). */
    private static final int[] HINT_COLOURS = { 0xC82828, 0x28A028, 0x2828C8, 0xC8A014 };
    /** The arrow key of each direction code - 1. */
    private static final int[] ARROWS = { -3, -1, -4, -2 };

    @BeforeClass
    public static void login() throws Exception {
        // The HTTP stand-in on a free port, reached as an HTTP proxy as start.sh does.
        java.net.ServerSocket probe = new java.net.ServerSocket(0);
        int port = probe.getLocalPort();
        probe.close();
        httpstub.HttpStub.main(new String[] { String.valueOf(port) });
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        Emulator.login("an", "123456");
    }

    /** From the hub into the fishing place (map 13), then the fishing zone 14. */
    private static void toFishingZone() throws Exception {
        // A test after the first may find the spot still shown and stays in it, together with any
        // line or bite the earlier test left.
        if (GameCore.currentScreen == KeyEntryScreen.getInstance()) {
            return;
        }
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.closeAll();
                BoardScreen.getInstance().show();
                // Entry 4 of the hub is the fishing place, as in GamesTest.toMap.
                BoardScreen.instance.selectedIndex = 4;
                BoardScreen.instance.centerCommand.activate();
            }
        });
        // Both the map id and the screen are waited for, because the map id can change before the
        // place's screen is shown.
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameMap.mapId == 13 && GameCore.currentScreen == Inventory.instance;
            }
        }, 10000));
        toZone14();
    }

    /** Zone 14 of the fishing place, whose screen is the fishing spot (ZoneSelectAction). */
    private static void toZone14() {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                new ZoneSelectAction(14).run2();
            }
        });
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameMap.mapId == 14 && GameCore.currentScreen instanceof KeyEntryScreen;
            }
        }, 10000));
    }

    /** Casts with the left soft key ("Câu cá"). */
    private static void cast() throws Exception {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                KeyEntryScreen.getInstance().leftCommand.activate();
            }
        });
    }

    /** True while a fish of the local player bites and waits for its keys. */
    private static boolean biting() {
        try {
            Whip w = KeyEntryScreen.findSession(GameMidlet.player.id);
            // Only a bite on the local player's own rod counts, and only until it is held.
            return w != null && w.owner == GameMidlet.player && w.isAttacking && !w.isHeld;
        } catch (NullPointerException e) {
            // Read from the test's thread while the frame thread adds a rod not yet given its owner.
            return false;
        }
    }

    private static boolean awaitBite() {
        return Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return biting();
            }
        }, 15000);
    }

    /**
     * Paints the fishing screen as the frame loop does and returns the direction code of the key
     * hint seen inside the screen (0: none), and the translation the paint leaves for what is
     * drawn after it.
     */
    private static int[] seenHint() throws Exception {
        // seen[0] is the direction code, seen[1] and seen[2] the translation left after the paint.
        final int[] seen = new int[3];
        Emulator.onEventThread(new Runnable() {
            public void run() {
                Image image = Image.createImage(GameCore.screenWidth, GameCore.canvasHeight);
                Graphics g = image.getGraphics();
                KeyEntryScreen.getInstance().paint(g);
                seen[1] = g.getTranslateX();
                seen[2] = g.getTranslateY();
                // Only the first screenHeight rows are scanned, so a hint drawn lower in the
                // canvas counts as no hint.
                int[] pixels = new int[GameCore.screenWidth * GameCore.screenHeight];
                image.getRGB(pixels, 0, GameCore.screenWidth, 0, 0, GameCore.screenWidth, GameCore.screenHeight);
                for (int i = 0; i < pixels.length; i++) {
                    for (int c = 0; c < HINT_COLOURS.length; c++) {
                        // If more than one hint colour shows, the last one in scan order wins.
                        if ((pixels[i] & 0xFFFFFF) == HINT_COLOURS[c]) {
                            seen[0] = c + 1;
                        }
                    }
                }
            }
        });
        return seen;
    }

    /** Activates entry i of the list the Menu Vip shows (ScrollList2). */
    private static void choose(final int i) throws Exception {
        // The list's entries are private; they are read by reflection and activated on the event
        // thread.
        final java.lang.reflect.Field items = ScrollList2.class.getDeclaredField("items");
        items.setAccessible(true);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                try {
                    ((MenuItem) ((Vector) items.get(ScrollList2.getInstance())).elementAt(i)).activate();
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /** Menu Vip, "Top Ten", then its entry i (0 Top Câu Cá, 1 Top Cao Thủ, 2 Top Farm). */
    private static void topTen(int i) throws Exception {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                new MainMenuAction(1).run2();
            }
        });
        // Entry 9 of the Menu Vip's list is "Top Ten"; the list it opens is then chosen from by
        // index.
        choose(9);
        choose(i);
    }

    /** Menu Vip's Top Câu Cá: waits for its rows to match, then closes the list. */
    private static boolean topCauCa(String rows) throws Exception {
        topTen(0);
        boolean shown = ItemsSocialTest.list("Top Câu Cá", rows);
        // The list is closed even when its rows did not match, so the next test does not start on
        // top of it.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                FriendList.getInstance().rightCommand.activate();
            }
        });
        return shown;
    }

    /** The types of what the sender sends from now on, space-separated as they go out. */
    private static StringBuffer recordSends(PacketSender2 sender) throws Exception {
        // The sender's transport is swapped for a wrapper that records each type and then passes
        // the packet on, so it still reaches the server.
        final java.lang.reflect.Field f = PacketSender2.class.getDeclaredField("transport");
        f.setAccessible(true);
        final EventHandler network = (EventHandler) f.get(sender);
        final StringBuffer types = new StringBuffer();
        f.set(sender, new EventHandler() {
            public void handle(DataPacket packet) {
                // Appended on the thread that sends and read by the waiting condition, so both
                // lock the buffer.
                synchronized (types) {
                    // A space goes before every type, so " 84 82 85" only matches whole codes; for
                    // example, a type 184 cannot match as 84.
                    types.append(' ').append(packet.type);
                }
                network.handle(packet);
            }
        });
        return types;
    }

    /** The map menu's Auto Fish entry ("Bật Auto Fish" or "Tắt Auto Fish"). */
    private static MenuItem autoFishEntry() {
        Vector v = new Vector();
        // The menu is built fresh on each call, so the label always shows the current state of
        // Auto Fish.
        wapviphack1.getInstance().addMapMenu(v);
        return (MenuItem) v.elementAt(1);
    }

    @Test
    public void aFishCaughtByTheHintedKeysCountsInTopCauCa() throws Exception {
        toFishingZone();
        cast();
        assertTrue(awaitBite());
        // Each hint is read from the painted screen, as the player sees it, and its key pressed.
        while (biting()) {
            int[] seen = seenHint();
            assertTrue("a key hint inside the screen", seen[0] != 0);
            // A paint that leaves its translation moved would shift the soft keys drawn after it.
            assertEquals("the soft keys are painted unscrolled", 0, seen[1]);
            assertEquals(0, seen[2]);
            Emulator.press(ARROWS[seen[0] - 1]);
        }
        assertTrue(topCauCa("an\\|Hạng 1: 1 cá;binh\\|Hạng 2: 0 cá;"));
    }

    @Test
    public void autoFishSwitchedOnDuringABiteCatchesTheNextFishUntilSwitchedOff() throws Exception {
        toFishingZone();
        if (!biting()) {
            cast();
            assertTrue(awaitBite());
        }
        final StringBuffer sent = recordSends(CommandSender.getInstance());
        // "Bật Auto Fish" while the fish bites: the bait it buys (-24) lets that fish go, and the
        // answers of the HTTP stand-in catch the fish of the next casts, with no key pressed: each
        // catch sends the keys (84), casts again (82) and leaves the spot (85).
        assertEquals("Bật Auto Fish", autoFishEntry().label);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                autoFishEntry().activate();
            }
        });
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                synchronized (sent) {
                    String types = sent.toString();
                    int first = types.indexOf(" 84 82 85");
                    // Two catches are needed. With the fish caught by hand in the first test, that
                    // makes at least 3 for an.
                    return first != -1 && types.indexOf(" 84 82 85", first + 1) != -1;
                }
            }
        }, 40000));
        assertEquals("Tắt Auto Fish", autoFishEntry().label);
        // Switched off, the next bite waits for the player's keys.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                autoFishEntry().activate();
            }
        });
        assertEquals("Bật Auto Fish", autoFishEntry().label);
        assertTrue(awaitBite());
        // Two seconds with no answer played, and the bite is still waiting for keys.
        Thread.sleep(2000);
        assertTrue(biting());
        // The pattern accepts 3 or more fish: 1 caught by hand plus at least 2 caught by Auto
        // Fish.
        assertTrue(topCauCa("an\\|Hạng 1: ([3-9]|\\d\\d+) cá;binh\\|Hạng 2: 0 cá;"));
    }

    @Test
    public void aGridMenuOverTheSpotShowsTheMapAndLeavingByItEndsTheSpot() throws Exception {
        toFishingZone();
        if (KeyEntryScreen.findSession(GameMidlet.player.id) == null) {
            cast();
            assertTrue(awaitBite());
        }
        // The left soft key ("Menu") with the line out: the grid menu is drawn over the map.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                KeyEntryScreen.getInstance().leftCommand.activate();
            }
        });
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == GameMenu.instance;
            }
        }, 5000));
        final int[] left = new int[1];
        Emulator.onEventThread(new Runnable() {
            public void run() {
                Image image = Image.createImage(GameCore.screenWidth, GameCore.screenHeight);
                Graphics g = image.getGraphics();
                g.setColor(0xFF00FF);
                g.fillRect(0, 0, GameCore.screenWidth, GameCore.screenHeight);
                GameMenu.getInstance().paint(g);
                int[] pixels = new int[GameCore.screenWidth * GameCore.screenHeight];
                image.getRGB(pixels, 0, GameCore.screenWidth, 0, 0, GameCore.screenWidth, GameCore.screenHeight);
                for (int i = 0; i < pixels.length; i++) {
                    if ((pixels[i] & 0xFFFFFF) == 0xFF00FF) {
                        left[0]++;
                    }
                }
            }
        });
        assertEquals("nothing of the frame before shows through", 0, left[0]);
        // Away by the menu's "Chuyển map": the line stays in the fishing zone.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.closeAll();
                new ZoneSelectAction(0).run2();
            }
        });
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameMap.mapId == 0;
            }
        }, 10000));
        assertTrue(KeyEntryScreen.findSession(GameMidlet.player.id) == null);
        // Back in the fishing zone, "Câu cá" casts again and a fish bites.
        toZone14();
        assertEquals("Câu cá", KeyEntryScreen.getInstance().leftCommand.label);
        cast();
        assertTrue(awaitBite());
    }

    @Test
    public void topCaoThuAndTopFarmRankEveryAccount() throws Exception {
        topTen(1);
        // Both accounts have 0 wins, so either can rank first.
        assertTrue(ItemsSocialTest.list("Top Cao Thủ", "(an|binh)\\|Hạng 1: 0 xu thắng;(an|binh)\\|Hạng 2: 0 xu thắng;"));
        // The farm the stand-in gives on the first visit puts an ahead.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.closeAll();
                BoardScreen.getInstance().show();
                // Entry 7 of the hub leads to the farm.
                BoardScreen.instance.selectedIndex = 7;
                BoardScreen.instance.centerCommand.activate();
            }
        });
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // The farm visit must be over before the ranking is asked for, or an's plots would
                // not yet count.
                return GameCore.currentScreen == LandView.instance;
            }
        }, 10000));
        topTen(2);
        assertTrue(ItemsSocialTest.list("Top Farm", "an\\|Hạng 1: 4 ô đất;binh\\|Hạng 2: 0 ô đất;"));
    }
}
