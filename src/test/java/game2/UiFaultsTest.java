package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The screens' and boxes' own faults, each through the keys a player presses after a login on the
 * stand-in server: the splash's slot keys, the money strip, item grids and input boxes, the
 * tutorial, the settings panel, the park's grid menu, the info line's clock, the hub's "Thông
 * tin" and the lists.
 */
public class UiFaultsTest {
    private static final int FIRE = -5;
    private static final int LEFT_SOFT = -6;
    private static final int RIGHT_SOFT = -7;
    private static final int UP = -1;
    private static final int LEFT = -3;
    private static final int RIGHT = -4;

    private static boolean loggedIn;

    /** Logs in once per JVM and comes back to the city hub (out of any map) with nothing open. */
    static void hub() {
        if (!loggedIn) {
            Emulator.login("an", "123456");
            loggedIn = true;
        }
        if (GameMap.mapId != -1) {
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    GameCore.closeAll();
                    ActionSender.getInstance().sendCommand(8);
                }
            });
            assertTrue(Emulator.waitFor(new Emulator.Condition() {
                public boolean holds() {
                    return GameMap.mapId == -1 && GameCore.currentScreen == BoardScreen.instance;
                }
            }, 8000));
        }
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.closeAll();
                BoardScreen.getInstance().show();
            }
        });
    }

    static void until(Emulator.Condition condition) {
        assertTrue(Emulator.waitFor(condition, 8000));
    }

    static Object field(Object owner, Class type, String name) throws Exception {
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** A font that keeps what is drawn with it (text and y), measuring as the font it stands for. */
    static final class Recorder implements TextRenderer {
        final TextRenderer font;
        final Vector texts = new Vector();
        final Vector ys = new Vector();
        /** Where each text is drawn on the screen: x and y with the translation added. */
        final Vector points = new Vector();

        Recorder(TextRenderer font) {
            this.font = font;
        }

        public void drawString(Graphics g, String text, int x, int y, int anchor) {
            this.texts.addElement(text);
            this.ys.addElement(new Integer(y));
            this.points.addElement(new int[] {x + g.getTranslateX(), y + g.getTranslateY()});
        }

        public int stringWidth(String text) {
            return this.font.stringWidth(text);
        }

        public String[] wrapText(String text, int maxWidth) {
            return this.font.wrapText(text, maxWidth);
        }

        public Vector splitLines(String text, int maxWidth) {
            return this.font.splitLines(text, maxWidth);
        }

        public String replaceAll(String source, String oldText, String newText) {
            return this.font.replaceAll(source, oldText, newText);
        }

        public String[] split(String source, String delimiter) {
            return this.font.split(source, delimiter);
        }

        public int getLineHeight() {
            return this.font.getLineHeight();
        }
    }

    /** What the money strip draws, painted on the event thread. */
    static String strip() {
        final Recorder recorder = new Recorder(GameCore.font);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                TextRenderer font = GameCore.font;
                GameCore.font = recorder;
                try {
                    GameCore.hud.paint(Image.createImage(GameCore.screenWidth, GameCore.canvasHeight).getGraphics());
                } finally {
                    GameCore.font = font;
                }
            }
        });
        return recorder.texts.size() > 0 ? (String) recorder.texts.elementAt(0) : null;
    }

    static String purse() {
        return GameMidlet.player.currencies[0] + Strings.coinSuffix + "  " + GameMidlet.player.currencies[2] + Strings.gemSuffix;
    }

    /** Paints a screen or layer on an image of the canvas's size, on the event thread. */
    static Image painted(final Scale layer, final int background) {
        final Image image = Image.createImage(GameCore.screenWidth, GameCore.canvasHeight);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                Graphics g = image.getGraphics();
                g.setColor(background);
                g.fillRect(0, 0, GameCore.screenWidth, GameCore.canvasHeight);
                layer.paint(g);
            }
        });
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /** The hub's shop (its menu's "Cửa hàng"), once its grid is shown. */
    static void shop() {
        hub();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                BoardScreen.getInstance().onActionButton(3, 0);
            }
        });
        until(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == ItemGridMenu.instance && ItemGridMenu.getInstance().centerCommand != null;
            }
        });
    }

    /** The park (the hub's place 1), once the player stands in it. */
    static void park() {
        hub();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                BoardScreen.getInstance().selectedIndex = 1;
                BoardScreen.getInstance().centerCommand.activate();
            }
        });
        until(new Emulator.Condition() {
            public boolean holds() {
                return GameMap.mapId != -1 && GameCore.currentScreen == Inventory.instance && !ScreenFade.active;
            }
        });
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.closeAll();
            }
        });
    }

    /** The park's grid menu, opened by its left soft key. */
    static void gridMenu() {
        park();
        Emulator.press(LEFT_SOFT);
        until(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == GameMenu.instance;
            }
        });
    }

    @Test
    public void slotKeyOnTheSplashLogsInWithTheSavedAccountAndKeepsIt() throws Exception {
        hub();
        assertEquals("an|123456", GameUtil2.loadString("session"));
        // A later start: the login screen's class begins anew (as Static's reset leaves it) and
        // the splash is up; its key 2 chooses the first slot before the splash loads anything.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                Controller.getInstance().stop();
                Session.clears();
                GameCore.showLogin();
            }
        });
        assertSame(SplashScreen.instance, GameCore.currentScreen);
        Emulator.press(Canvas.KEY_NUM2);
        until(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == BoardScreen.instance && NetworkClient.getInstance().isConnected();
            }
        });
        assertEquals("an|123456", GameUtil2.loadString("session"));
    }

    @Test
    public void moneyStripShowsThePurseFromTheLoginAPurchaseAndAFakeBalanceOverTheMapsOnly() throws Exception {
        hub();
        assertTrue(GameMidlet.player.currencies[0] > 0);
        // Not over the hub's place labels, nor over the shop's title (its header has the purse).
        assertNull(strip());

        shop();
        final int before = GameMidlet.player.currencies[0];
        Emulator.press(FIRE);
        assertSame(GameCore.messageBox, GameCore.currentDialog);
        Emulator.press(Canvas.KEY_NUM1);
        Emulator.press(FIRE);
        until(new Emulator.Condition() {
            public boolean holds() {
                return GameMidlet.player.currencies[0] < before;
            }
        });
        assertNull(strip());
        park();
        assertEquals(purse(), strip());

        // The Menu Vip's "Hack xu ảo" (CDSHT).
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.closeAll();
                new VirtualCoinHack(false).run2();
            }
        });
        Emulator.press(Canvas.KEY_NUM7);
        Emulator.press(Canvas.KEY_NUM7);
        Emulator.press(FIRE);
        assertEquals(77, GameMidlet.player.currencies[0]);
        assertTrue(strip().startsWith("77" + Strings.coinSuffix));
    }

    @Test
    public void itemGridMovesOneCellPerArrowAndItsCountBoxTakesDigitsAndDeletes() throws Exception {
        shop();
        Emulator.press(LEFT);
        Emulator.press(RIGHT);
        assertEquals(1, ItemGridMenu.selectedIndex);
        Emulator.press(FIRE);
        assertSame(GameCore.messageBox, GameCore.currentDialog);
        // Keys 2, 4, 6 and 8 are digits in the box, not arrows that move the grid under it.
        Emulator.press(Canvas.KEY_NUM2);
        Emulator.press(Canvas.KEY_NUM4);
        Emulator.press(Canvas.KEY_NUM6);
        Emulator.press(Canvas.KEY_NUM8);
        assertEquals("2468", GameCore.messageBox.panel.getText());
        assertEquals(1, ItemGridMenu.selectedIndex);
        assertSame(GameCore.messageBox, GameCore.currentDialog);
        // Its right soft key, "Xóa", deletes the last digit.
        assertEquals(Strings.deleteLabel, GameCore.messageBox.rightCommand.label);
        Emulator.press(RIGHT_SOFT);
        assertEquals("246", GameCore.messageBox.panel.getText());
        Emulator.press(LEFT_SOFT);
        assertNull(GameCore.currentDialog);
    }

    /** The text of the tutorial's page now shown. */
    static String page(TutorialScreen tutorial) throws Exception {
        String[] page = null;
        // The frame thread wraps a step's pages one by one: a page not wrapped yet is waited for.
        for (int tries = 0; page == null && tries < 100; tries++) {
            String[][] lines = (String[][]) field(tutorial, TutorialScreen.class, "lines");
            page = lines[((Integer) field(tutorial, TutorialScreen.class, "lineIndex")).intValue()];
            if (page == null) {
                Thread.sleep(20);
            }
        }
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < page.length; i++) {
            text.append(i > 0 ? " " : "").append(page[i]);
        }
        return text.toString().toLowerCase();
    }

    /** Holds a key down (the player walks) until the condition holds, then lets it go. */
    static void holdUntil(int keyCode, Emulator.Condition condition) {
        GameCore.mainScreen.pressKey(keyCode);
        try {
            until(condition);
        } finally {
            GameCore.mainScreen.releaseKey(keyCode);
        }
    }

    /** The hub's step names the place it highlights. */
    static void namesTheHighlightedPlace(TutorialScreen tutorial) throws Exception {
        String place = Strings.statusNames[BoardScreen.getInstance().selectedIndex].toLowerCase();
        assertTrue(page(tutorial) + " / " + place, page(tutorial).indexOf(place) != -1);
    }

    @Test
    public void tutorialRunsByOkFromItsFirstPageToItsLastThroughThePlaceItShows() throws Exception {
        hub();
        final BoardScreen hub = BoardScreen.getInstance();
        try {
            // The hub menu's "Hướng dẫn".
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    hub.onActionButton(7, 0);
                }
            });
            final TutorialScreen board = GameCore.tutorial;
            assertNotNull(board);
            assertFalse("".equals(board.leftCommand.label));
            assertEquals(3, hub.selectedIndex);
            Emulator.press(FIRE);
            namesTheHighlightedPlace(board);
            // The page's "Bấm OK để đến đó": its OK goes to the place (map 9), where the bus stops
            // and the map's pages begin.
            Emulator.press(FIRE);
            until(new Emulator.Condition() {
                public boolean holds() {
                    return GameMap.mapId == 9 && GameCore.tutorial != board && TutorialScreen.menuStep == 1
                            && GameCore.currentScreen == Inventory.instance && GameCore.currentDialog == null;
                }
            });
            final TutorialScreen park = GameCore.tutorial;
            assertTrue(page(park).indexOf(Strings.statusNames[3].toLowerCase()) != -1);
            // A letter key opens no input bar under the page, so OK stays the tutorial's.
            Emulator.press(Canvas.KEY_NUM2);
            assertFalse(InputScreen.inputActive);
            Emulator.press(FIRE);
            Emulator.press(FIRE);
            assertFalse(TutorialScreen.active);
            assertSame(Inventory.instance, GameCore.currentScreen);
            // The money strip, hidden while the pages were up, is back.
            assertEquals(purse(), strip());
            // The player walks to each arrow, where the next step's page comes, and after the
            // third the flow's last pages.
            holdUntil(UP, new Emulator.Condition() {
                public boolean holds() {
                    return GameMidlet.player.posY < 60;
                }
            });
            for (int step = 2; step <= 4; step++) {
                final int next = step;
                holdUntil(RIGHT, new Emulator.Condition() {
                    public boolean holds() {
                        return TutorialScreen.active && (next < 4 ? TutorialScreen.menuStep == next : TutorialScreen.finished);
                    }
                });
                assertTrue(page(GameCore.tutorial), page(GameCore.tutorial).indexOf(next < 4 ? "mũi tên" : "hoàn thành") != -1);
                Emulator.press(FIRE);
            }
            Emulator.press(FIRE);
            assertFalse(TutorialScreen.active);
            // Its Thoát, confirmed, brings the player back to the hub and to the next place.
            Emulator.press(RIGHT_SOFT);
            Emulator.press(FIRE);
            until(new Emulator.Condition() {
                public boolean holds() {
                    try {
                        return GameCore.currentScreen == hub && GameCore.tutorial != park && GameCore.tutorial != null
                                && field(GameCore.tutorial, TutorialScreen.class, "lines") != null;
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
            assertEquals(7, hub.selectedIndex);
            namesTheHighlightedPlace(GameCore.tutorial);
            // The page's own Thoát, confirmed on the hub, goes on to the next place and no further.
            Emulator.press(RIGHT_SOFT);
            Emulator.press(FIRE);
            assertFalse(Emulator.waitFor(new Emulator.Condition() {
                public boolean holds() {
                    return hub.selectedIndex != 4;
                }
            }, 2000));
            namesTheHighlightedPlace(GameCore.tutorial);
            for (int step = 3; step < 5; step++) {
                // Its Tiếp ends the page and leaves the player on the hub.
                Emulator.press(LEFT_SOFT);
                assertFalse(TutorialScreen.active);
                Emulator.onEventThread(new Runnable() {
                    public void run() {
                        hub.show();
                    }
                });
                namesTheHighlightedPlace(GameCore.tutorial);
            }
            Emulator.press(LEFT_SOFT);
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    hub.show();
                }
            });
            // The last page, whose OK goes nowhere, then the hub is the player's again.
            Emulator.press(FIRE);
            assertNull(GameCore.tutorial);
            assertFalse(GameCore.tutorialEnabled);
            assertSame(hub.homeItem, hub.leftCommand);
            // No place is gone to ("Đang đến ..."): the player chooses one first.
            assertNull(GameCore.currentDialog);
        } finally {
            GameCore.tutorialEnabled = false;
            GameCore.tutorial = null;
        }
    }

    @Test
    public void settingsPanelIsDrawnAsWideAsItsRows() throws Exception {
        hub();
        SettingsTest.leftSoftKey();
        SettingsTest.choose(Strings.menuLabelMain);
        assertSame(AvatarScreen.instance, GameCore.currentScreen);
        // Once it has slid in.
        until(new Emulator.Condition() {
            public boolean holds() {
                try {
                    return ((Integer) field(AvatarScreen.instance, AvatarScreen.class, "slideOffset")).intValue() == 0;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        Image image = painted(AvatarScreen.instance, 0xFF00FF);
        ScrollList list = ScrollList.getInstance();
        // ScrollList keeps the size across in height and the size down in width.
        assertEquals(pixel(image, list.originX + 8, list.originY + list.width - 6),
                pixel(image, list.originX + list.height - 8, list.originY + list.width - 6));
        SettingsTest.leftSoftKey();
    }

    @Test
    public void parkGridMenuDrawsTheSelectedNameOnTheScreenOverTheMap() throws Exception {
        gridMenu();
        final Recorder recorder = new Recorder(GameCore.labelRenderer);
        final Image image = Image.createImage(GameCore.screenWidth, GameCore.canvasHeight);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                Graphics g = image.getGraphics();
                g.setColor(0xFF00FF);
                g.fillRect(0, 0, GameCore.screenWidth, GameCore.canvasHeight);
                TextRenderer font = GameCore.labelRenderer;
                GameCore.labelRenderer = recorder;
                try {
                    GameMenu.instance.paint(g);
                } finally {
                    GameCore.labelRenderer = font;
                }
            }
        });
        Vector items = (Vector) field(GameMenu.instance, GameMenu.class, "items");
        String name = ((MenuItem) items.elementAt(((Integer) field(GameMenu.instance, GameMenu.class, "selected3")).intValue())).label;
        int drawn = recorder.texts.indexOf(name);
        assertTrue(drawn != -1);
        assertTrue(((Integer) recorder.ys.elementAt(drawn)).intValue() >= 0);
        // The map is drawn under the menu (Inventory.paintOverlay, as GameMenu calls it).
        assertFalse(pixel(image, 2, GameCore.screenHeight - 3) == 0xFF00FF);
        Emulator.press(LEFT_SOFT);
    }

    @Test
    public void gridCellOfTheFriendsListIsLabelledAsTheListItOpens() throws Exception {
        gridMenu();
        Vector items = (Vector) field(GameMenu.instance, GameMenu.class, "items");
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            if (((MenuItem) items.elementAt(i)).handlerArg == 5) {
                index = i;
            }
        }
        assertTrue(index != -1);
        final String label = ((MenuItem) items.elementAt(index)).label;
        java.lang.reflect.Field selected = GameMenu.class.getDeclaredField("selected3");
        selected.setAccessible(true);
        selected.setInt(GameMenu.instance, index);
        // "Chọn", the right soft key of the small screens' grid.
        Emulator.press(RIGHT_SOFT);
        until(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == FriendList.getInstance();
            }
        });
        assertEquals(field(FriendList.getInstance(), FriendList.class, "title"), label);
    }

    /** The clock of the info line drawn when local time is hour:30. */
    static String clockAt(int hour) throws Exception {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        int utc = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT")).get(java.util.Calendar.HOUR_OF_DAY);
        int offset = hour - utc;
        if (offset < -12) {
            offset += 24;
        }
        if (offset > 14) {
            offset -= 24;
        }
        java.util.TimeZone.setDefault(new java.util.SimpleTimeZone(offset * 3600000, "test"));
        final Recorder recorder = new Recorder(GameCore.font);
        try {
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    TextRenderer font = GameCore.font;
                    GameCore.font = recorder;
                    try {
                        wapviphack1.getInstance().paint(Image.createImage(GameCore.screenWidth, GameCore.canvasHeight).getGraphics());
                    } finally {
                        GameCore.font = font;
                    }
                }
            });
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
        return (String) recorder.texts.elementAt(0);
    }

    @Test
    public void infoLineClockTellsMorningFromAfternoon() throws Exception {
        park();
        // The Menu Vip's "Bật hiện thông tin".
        Emulator.onEventThread(new Runnable() {
            public void run() {
                if (!wapviphack1.hientt) {
                    new sukien(79).run2();
                }
            }
        });
        try {
            assertTrue(clockAt(4).matches("04:\\d\\d:\\d\\d AM"));
            assertTrue(clockAt(16).matches("04:\\d\\d:\\d\\d PM"));
        } finally {
            wapviphack1.hientt = false;
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    GameCore.closeAll();
                }
            });
        }
    }

    @Test
    public void hubMenusThongTinShowsThePlayersOwnInfoCard() throws Exception {
        hub();
        SettingsTest.leftSoftKey();
        SettingsTest.choose(Strings.profileLabel);
        until(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == ItemGridMenu.instance;
            }
        });
        Vector panels = (Vector) field(ItemGridMenu.getInstance(), ItemGridMenu.class, "fallbackItems");
        assertTrue(panels.elementAt(0) instanceof InfoPanel2);
        assertSame(GameMidlet.player, field(panels.elementAt(0), InfoPanel2.class, "player"));
    }

    @Test
    public void scrolledListDrawsNoCommandBarAmongItsRows() throws Exception {
        hub();
        Emulator.press(LEFT_SOFT);
        assertSame(ScrollList2.getInstance(), GameCore.popup);
        // Up from the first entry goes to the last one, at the bottom of the scrolled list.
        Emulator.press(UP);
        final ScrollList2 list = ScrollList2.getInstance();
        until(new Emulator.Condition() {
            public boolean holds() {
                try {
                    return ((Integer) field(list, ScrollList2.class, "scrollOffset")).intValue() > 0
                            && ((Integer) field(list, ScrollList2.class, "yOffset")).intValue() == 0;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        Image bar = Image.createImage(GameCore.screenWidth, GameCore.canvasHeight);
        GameCore.ui.drawCommandBar(bar.getGraphics());
        int barColour = pixel(bar, 2, GameCore.canvasHeight - 2);
        Image image = painted(list, 0xFF00FF);
        int top = ((Integer) field(list, ScrollList2.class, "baseY")).intValue();
        // Above the command bar at the bottom of the canvas, which the list's frame reaches.
        for (int y = top; y < top + list.height && y < GameCore.screenHeight; y++) {
            for (int x = list.x; x < list.x + list.width; x++) {
                assertFalse(x + "," + y, pixel(image, x, y) == barColour);
            }
        }
        Emulator.press(RIGHT_SOFT);
    }

    @Test
    public void tapOnTheListsFrameBelowItsLastRowChoosesTheLastRow() throws Exception {
        hub();
        final String[] chosen = new String[1];
        final Vector rows = new Vector();
        for (int i = 0; i < 2; i++) {
            final String label = "row " + i;
            rows.addElement(new MenuItem(label, new Callback() {
                public void run2() {
                    chosen[0] = label;
                }
            }));
        }
        final ScrollList2 list = ScrollList2.getInstance();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                list.showList(rows, 2);
            }
        });
        until(new Emulator.Condition() {
            public boolean holds() {
                try {
                    return ((Integer) field(list, ScrollList2.class, "baseY")).intValue() == list.y;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // A key shows the highlight (a tap held past 0.1 s chooses only a shown one). The frame
        // drawn round the rows, and taken by a tap, reaches past the last row.
        Emulator.press(UP);
        Emulator.tap(list.x + list.width / 2, list.y + list.height + 4);
        assertEquals("row 1", chosen[0]);
    }
}
