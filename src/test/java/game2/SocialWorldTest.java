/*
 * Plays social scenarios end to end with two clients: the program logged in as an, and a
 * wire-level client, binh, opened once for the class and closed after it. Helpers move the program
 * between the hub (map -1), the park (map 0) and the house (map 68) through its own handlers, then
 * drive ScrollList2 and GameMenu by writing their private selection fields and firing Select on
 * the event thread. Results are checked on three sides: the program's statics and current screens,
 * pixels of screens painted into images, and the packets binh's client receives. The tests share
 * one session, so each helper first checks where the player is and moves only when needed.
 */
package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The world and social jobs, logged in as "an" from the program's start: saying a line in a park,
 * the player menu beside another player, private chat, the house, names over the avatars, NPC
 * talk and Auto Kiss. The other player, "binh", is a bare client of the wire format
 * (ItemsSocialTest.Player) standing in the park (map 0) where an comes in.
 */
public class SocialWorldTest {
    /**
     * Static so logIn, logOut and every test use the same second client; its id is what the park,
     * friend and chat checks look for.
     */
    private static ItemsSocialTest.Player binh;

    @BeforeClass
    public static void logIn() throws Exception {
        Emulator.login("an", "123456");
        binh = new ItemsSocialTest.Player("binh");
        // binh stands in the park: map 0, zone 0.
        binh.send(50, new byte[] {0, 0});
        binh.await(50);
    }

    @AfterClass
    public static void logOut() throws Exception {
        binh.close();
    }

    /**
     * Every wait in this class allows eight seconds, as most of them wait for replies through the
     * server.
     */
    private static void waitFor(Emulator.Condition c) {
        assertTrue(Emulator.waitFor(c, 8000));
    }

    /** From the hub, the park (the board's place 1, map 0), with binh beside the player. */
    private static void inPark() throws Exception {
        // Leaves for the hub and enters the park only when not already in map 0, so repeated calls
        // within one test cost no round trips.
        if (GameMap.mapId != 0) {
            toHub();
            ItemsSocialTest.enterPark();
        }
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // Inventory is shown afresh with nothing over it; the wait then needs its
                // selectedPlayer to be binh, the player the player menu and the deals act on.
                GameCore.closeAll();
                Inventory.getInstance().show();
            }
        });
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return Inventory.selectedPlayer != null && Inventory.selectedPlayer.id == binh.id;
            }
        });
    }

    /** Back to the hub through its handler (8), as the park's exit does. */
    private static void toHub() {
        // Already at the hub on BoardScreen: command 8 is not sent again.
        if (GameMap.mapId == -1 && GameCore.currentScreen == BoardScreen.instance) {
            return;
        }
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.closeAll();
                ActionSender.getInstance().sendCommand(8);
            }
        });
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == BoardScreen.instance && GameMap.mapId == -1;
            }
        });
    }

    /** The house: the board's place 0, under the house handler. */
    private static MapScreen inHouse() {
        toHub();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // Place 0 is selected before ShowStatusAction runs; the wait needs MapScreen
                // current with map 68 loaded.
                BoardScreen.getInstance().selectedIndex = 0;
                new ShowStatusAction().run2();
            }
        });
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == MapScreen.instance && GameMap.mapId == 68;
            }
        });
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // Closes whatever opened on entering, so the tests start on the bare MapScreen
                // with its own commands.
                GameCore.closeAll();
            }
        });
        return MapScreen.instance;
    }

    /** Keys pressed on the canvas, one frame apart, as the phone's keys press them. */
    private static void keys(String text) throws InterruptedException {
        for (int i = 0; i < text.length(); i++) {
            // Each character's value is used as its key code, so letters and spaces are pressed as
            // their own character codes.
            GameCore.mainScreen.pressKey(text.charAt(i));
            GameCore.mainScreen.releaseKey(text.charAt(i));
            Thread.sleep(60);
        }
    }

    private static Vector listItems() throws Exception {
        java.lang.reflect.Field f = ScrollList2.class.getDeclaredField("items");
        f.setAccessible(true);
        return (Vector) f.get(ScrollList2.getInstance());
    }

    private static int indexOf(Vector items, String label) {
        // A null Vector gives -1, since the list may not be built yet when it is polled.
        for (int i = 0; items != null && i < items.size(); i++) {
            if (((MenuItem) items.elementAt(i)).label.equals(label)) {
                return i;
            }
        }
        return -1;
    }

    /** Picks the entry of the open list labelled label, as the list's Select does. */
    private static void choose(final String label) {
        // Waits until ScrollList2 is the popup and holds the label; a reflection error during
        // polling just counts as not yet.
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                try {
                    return GameCore.popup == ScrollList2.getInstance() && indexOf(listItems(), label) != -1;
                } catch (Exception e) {
                    return false;
                }
            }
        });
        Emulator.onEventThread(new Runnable() {
            public void run() {
                try {
                    java.lang.reflect.Field f = ScrollList2.class.getDeclaredField("focusIndex");
                    f.setAccessible(true);
                    // The index is looked up again on the event thread, so it is taken from the
                    // list as it stands when handleCommand(0, 0) selects.
                    f.setInt(ScrollList2.getInstance(), indexOf(listItems(), label));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                ScrollList2.getInstance().handleCommand(0, 0);
            }
        });
    }

    /** The labels of the grid menu now shown. */
    private static Vector gridLabels() throws Exception {
        // GameMenu keeps its cells in a private items Vector of MenuItem; only their labels are
        // copied out.
        java.lang.reflect.Field f = GameMenu.class.getDeclaredField("items");
        f.setAccessible(true);
        Vector items = (Vector) f.get(GameMenu.instance);
        Vector labels = new Vector();
        for (int i = 0; i < items.size(); i++) {
            labels.addElement(((MenuItem) items.elementAt(i)).label);
        }
        return labels;
    }

    /** Picks the cell labelled label of the grid menu now shown, as its Select does. */
    private static void gridChoose(final String label) throws Exception {
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                try {
                    return GameCore.currentScreen == GameMenu.instance && gridLabels().contains(label);
                } catch (Exception e) {
                    return false;
                }
            }
        });
        // The index is taken once the label is present; selected3 is then set and handleCommand(1,
        // 0) acts as Select on that cell.
        final int index = gridLabels().indexOf(label);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                try {
                    java.lang.reflect.Field f = GameMenu.class.getDeclaredField("selected3");
                    f.setAccessible(true);
                    f.setInt(GameMenu.instance, index);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                GameMenu.instance.handleCommand(1, 0);
            }
        });
    }

    /** Opens the world's grid menu with its left soft key. */
    private static void openGrid() {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                Inventory.instance.leftCommand.activate();
            }
        });
    }

    /** The screen painted into a picture of the canvas's size, over a fill of colour fill. */
    static Image paint(final Scale screen, final int fill) {
        // A one-element array hands the image back out of the Runnable, since an anonymous class
        // can only capture final locals.
        final Image[] picture = new Image[1];
        Emulator.onEventThread(new Runnable() {
            public void run() {
                picture[0] = Image.createImage(GameCore.screenWidth, GameCore.canvasHeight);
                Graphics g = picture[0].getGraphics();
                // The fill is drawn first so any pixel the screen leaves untouched keeps the fill
                // colour, which the tests compare against.
                g.setColor(fill);
                g.fillRect(0, 0, GameCore.screenWidth, GameCore.canvasHeight);
                screen.paint(g);
            }
        });
        return picture[0];
    }

    static int pixel(Image picture, int x, int y) {
        int[] rgb = new int[1];
        picture.getRGB(rgb, 0, 1, x, y, 1, 1);
        // getRGB returns ARGB; masking with 0xFFFFFF drops the alpha byte so results compare with
        // plain RGB constants.
        return rgb[0] & 0xFFFFFF;
    }

    /** The text of the bubble over the player, its wrapped lines joined. */
    private static String bubble(Player2 p) {
        // null when nothing is said over the player; otherwise the wrapped lines joined by single
        // spaces, so a wrapped "xin chao" reads back whole.
        if (p.bubble == null) {
            return null;
        }
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < p.bubble.lines.length; i++) {
            b.append(i > 0 ? " " : "").append(p.bubble.lines[i]);
        }
        return b.toString();
    }

    /**
     * The chat lines (55) binh's client gets, "id: text", up to the one given; a line that does
     * not come ends the test with the read's time-out.
     */
    private static Vector heardUntil(String last) throws Exception {
        Vector lines = new Vector();
        // Reads chat packets in arrival order until the expected line; each is formatted as sender
        // id, colon, space and text, and every line read is returned so earlier ones can be
        // checked as well.
        while (!lines.contains(last)) {
            DataInputStream line = binh.await(55);
            lines.addElement(line.readInt() + ": " + line.readUTF());
        }
        return lines;
    }

    @Test
    public void aLineTypedInTheParkIsSaidOverThePlayerOnEveryScreenAndABlankOneIsNot() throws Exception {
        inPark();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                Inventory.beginMove();
            }
        });
        // Spaces alone open the input bar; sent, nothing goes to the server.
        keys("  ");
        assertTrue(InputScreen.inputActive);
        // The same key code used to send a line closes the bar here; the wait for inputActive to
        // drop shows it closed.
        GameCore.mainScreen.pressKey(-5);
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return !InputScreen.inputActive;
            }
        });
        // The bar takes one line in two seconds.
        Thread.sleep(2100);
        keys("xin chao");
        assertEquals("xin chao", InputScreen.getInstance().textField.getText());
        GameCore.mainScreen.pressKey(-5);
        // The spaces-only line would read as the id, a colon and three spaces; it must be absent
        // from everything binh heard up to "xin chao".
        Vector lines = heardUntil(GameMidlet.player.id + ": xin chao");
        assertTrue(lines.toString(), !lines.contains(GameMidlet.player.id + ":   "));
        // The line must also appear over an's own player on the program's screen.
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return "xin chao".equals(bubble(GameMidlet.player));
            }
        });
    }

    @Test
    public void thePlayerMenuBesideAPlayerBefriendsThemAndTheFriendsOptionShowsTheirInfo() throws Exception {
        inPark();
        openGrid();
        gridChoose(Strings.moreLabel);
        // The player menu: its entries act on the player beside (binh).
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                try {
                    // Waiting for exactly seven cells tells the player menu from the grid it
                    // replaces.
                    return GameCore.currentScreen == GameMenu.instance && gridLabels().size() == 7;
                } catch (Exception e) {
                    return false;
                }
            }
        });
        assertEquals("[Tin nhắn, Cài đặt, Danh sách, Thoát, Thách đấu, Trao đổi, Cửa hàng]", gridLabels().toString());
        // The list entry opens the friends list, which must show binh online.
        gridChoose(Strings.listLabel);
        assertTrue(ItemsSocialTest.list("Bạn bè", "binh\\|Trực tuyến;"));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // The friends list's left soft key opens its options; Thông tin must make
                // ItemGridMenu current with an InfoPanel2 as its centre command.
                FriendList.getInstance().leftCommand.activate();
            }
        });
        choose("Thông tin");
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == ItemGridMenu.instance
                        && ItemGridMenu.getInstance().centerCommand instanceof InfoPanel2;
            }
        });
        // The panel's player must be the very actor the map holds for binh, compared by identity.
        assertTrue(ItemsSocialTest.field(ItemGridMenu.getInstance().centerCommand, InfoPanel2.class, "player") == GameMap.findActor(binh.id));
    }

    /** The message of the next purse (-5) binh's client gets with one. */
    private static String binhsMessage() throws Exception {
        // Purses with an empty message are skipped; the two ints before the message are read and
        // dropped.
        while (true) {
            DataInputStream purse = binh.await(-5);
            purse.readInt();
            purse.readInt();
            String message = purse.readUTF();
            if (message.length() > 0) {
                return message;
            }
        }
    }

    @Test
    public void thePlayerMenusTradeSellsAnItemToThePlayerBesideAndItsChallengeStakesOne() throws Exception {
        String[] entries = {Strings.tradeLabel, Strings.battleLabel};
        String[] titles = {"Trao đổi với binh", "Thách đấu binh"};
        for (int deal = 0; deal < 2; deal++) {
            // Each round first buys one of item 5 so an owns one to sell or stake; the purchase
            // must be reported before the coins are read.
            ActionSender.getInstance().purchase(5, (byte) 1, "1");
            assertTrue(ItemsSocialTest.shows("Đã mua 1 Tóc dài."));
            final int coins = ItemsSocialTest.coins();
            inPark();
            openGrid();
            gridChoose(Strings.moreLabel);
            gridChoose(entries[deal]);
            // The grid of an's items, named after the player beside; its "Bán" comes with the
            // next frame.
            final String title = titles[deal];
            assertTrue(ItemsSocialTest.gridHolds(new Emulator.Condition() {
                public boolean holds() {
                    try {
                        return title.equals(((String[]) ItemsSocialTest.field(null, ItemGridMenu.class, "titles"))[0])
                                && ItemsSocialTest.cells().contains(new Integer(5));
                    } catch (Exception e) {
                        return false;
                    }
                }
            }));
            // frameCount must pass frame + 1, two frames on, before the right soft key is taken.
            final int frame = GameCore.frameCount;
            waitFor(new Emulator.Condition() {
                public boolean holds() {
                    return GameCore.frameCount > frame + 1;
                }
            });
            // Copies of item 5 before the sale, so the refreshed grid can be checked for exactly
            // one fewer.
            final int owned = ItemsSocialTest.count(ItemsSocialTest.cells(), 5);
            // The first cell holding item 5 is picked; the right soft key and fire then carry the
            // deal through.
            ItemsSocialTest.pick(ItemsSocialTest.cells().indexOf(new Integer(5)));
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    ItemGridMenu.getInstance().rightCommand.activate();
                }
            });
            ItemsSocialTest.fire();
            if (deal == 0) {
                // binh pays the price.
                assertTrue(ItemsSocialTest.shows("Đã bán Tóc dài cho binh, nhận 3000 xu."));
                // Worked case: the sale adds 3000 to the coins read before the deal, and binh's
                // purse message names an as the seller.
                assertEquals(coins + 3000, ItemsSocialTest.coins());
                assertEquals("an bán cho bạn Tóc dài, 3000 xu.", binhsMessage());
                // The trade's grid is asked for again, one fewer: the next "Bán" sells what it shows.
                assertTrue(ItemsSocialTest.gridHolds(new Emulator.Condition() {
                    public boolean holds() {
                        try {
                            return title.equals(((String[]) ItemsSocialTest.field(null, ItemGridMenu.class, "titles"))[0])
                                    && ItemsSocialTest.count(ItemsSocialTest.cells(), 5) == owned - 1;
                        } catch (Exception e) {
                            return false;
                        }
                    }
                }));
                // The sale round ends here; the challenge round goes on below.
                continue;
            }
            // A card each: the higher takes the price from binh, or the item from an.
            waitFor(new Emulator.Condition() {
                public boolean holds() {
                    String m = ItemsSocialTest.message();
                    // The result is matched by pattern: a win or loss against binh, both scores in
                    // brackets, then the prize.
                    return m != null && m.matches("(Thắng|Thua) binh \\(\\d+ - \\d+\\).*");
                }
            });
            boolean won = ItemsSocialTest.message().startsWith("Thắng");
            assertTrue(ItemsSocialTest.message().endsWith(won ? ", nhận 3000 xu!" : ", mất Tóc dài!"));
            // A win adds 3000 coins and a loss keeps the coins but costs the item; binh's message
            // must be the mirror of an's.
            assertEquals(won ? coins + 3000 : coins, ItemsSocialTest.coins());
            assertTrue(binhsMessage().matches(won ? "Thua an .*, mất 3000 xu!" : "Thắng an .*, nhận Tóc dài!"));
        }
    }

    @Test
    public void privateChatDrawsItsOwnSoftKeys() throws Exception {
        inPark();
        // Opens the friends list and waits for at least one entry before the first row is tapped.
        ItemsSocialTest.friends();
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == FriendList.instance && FriendList.entries != null
                        && FriendList.entries.size() > 0;
            }
        });
        ItemsSocialTest.tapRow();
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == ChatManager.instance && ChatManager.instance.rightCommand != null;
            }
        });
        // Over a fill of one colour, the soft-key bar under the chat window is drawn.
        Image picture = paint(ChatManager.getInstance(), 0x123456);
        // The sampled point is mid-width and half the footer below screenHeight, inside the
        // soft-key bar; any colour but the fill shows the bar was drawn.
        assertTrue(pixel(picture, GameCore.screenWidth / 2, GameCore.screenHeight + GameCore.footerHeight / 2) != 0x123456);
    }

    @Test
    public void theHouseIsDrawnFromItsTileSheetAndItsBuyBoxCostsThePriceOrGoesBack() throws Exception {
        final MapScreen house = inHouse();
        // The house's tile sheet: two rows of wall (blue), floor below (brown), seen along the
        // last line of the wall and the middle of the fifth row.
        Image picture = paint(house, 0);
        // Tile size in screen pixels is 24 times Scale.factor; with factor 2 a tile is 48 px, so
        // the wall line is at y 94 and the floor line at y 216, before scrollY is subtracted.
        int tile = 24 * Scale.factor;
        Vector wall = new Vector();
        Vector floor = new Vector();
        for (int x = 0; x < GameCore.screenWidth; x++) {
            wall.addElement(new Integer(pixel(picture, x, 2 * tile - 2 - Camera.getInstance().scrollY)));
            floor.addElement(new Integer(pixel(picture, x, 4 * tile + tile / 2 - Camera.getInstance().scrollY)));
        }
        // Each colour only has to appear somewhere along its sampled line.
        assertTrue(wall.contains(new Integer(0x6FA8DC)));
        assertTrue(floor.contains(new Integer(0xC8A165)));

        // Coins before either round; the first round must leave them unchanged.
        final int coins = GameMidlet.player.currencies[0];
        for (int buy = 0; buy < 2; buy++) {
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    // The house's centre command opens its menu; homeText, buildingsText and Ghế
                    // lead to the piece's list, where Select takes the focused entry.
                    house.centerCommand.activate();
                }
            });
            choose(Strings.homeText);
            choose(Strings.buildingsText);
            choose("Ghế");
            waitFor(new Emulator.Condition() {
                public boolean holds() {
                    return GameCore.popup == ScrollList2.getInstance();
                }
            });
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    ScrollList2.getInstance().handleCommand(0, 0);
                }
            });
            waitFor(new Emulator.Condition() {
                public boolean holds() {
                    // placing with a right command present means the piece is being placed; the
                    // right soft key then asks to buy it.
                    return MapScreen.placing && house.rightCommand != null;
                }
            });
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    house.rightCommand.activate();
                }
            });
            waitFor(new Emulator.Condition() {
                public boolean holds() {
                    return GameCore.currentDialog == GameCore.messageDialog && GameCore.messageDialog.centerCommand != null;
                }
            });
            if (buy == 0) {
                // "Trở về": back to the house with its menu.
                Emulator.onEventThread(new Runnable() {
                    public void run() {
                        MenuItem back = null;
                        try {
                            // The dialog's choices are private; the last one is taken as the way
                            // back.
                            Vector choices = (Vector) ItemsSocialTest.field(GameCore.messageDialog, MessageDialog.class, "choices");
                            back = (MenuItem) choices.lastElement();
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                        back.activate();
                    }
                });
                // Going back closes the dialog, restores the house's Menu label and charges
                // nothing.
                assertTrue(GameCore.currentScreen == house && GameCore.currentDialog == null);
                assertEquals(Strings.menuText, house.centerCommand.label);
                assertEquals(coins, GameMidlet.player.currencies[0]);
            } else {
                ItemsSocialTest.fire();
                assertTrue(ItemsSocialTest.shows("Đã mua Ghế gỗ."));
                // Worked case: the chair costs 500, so the coins end 500 below their value before
                // both rounds.
                assertEquals(coins - 500, GameMidlet.player.currencies[0]);
            }
        }
    }

    /**
     * "Lát nền" in the owner's house: "Sàn gạch" laid on the floor cells given, by the screen's
     * own Đặt and Xong; the box that answers is left open.
     */
    private static void layTiles(final MapScreen house, int firstRow) throws Exception {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                house.centerCommand.activate();
            }
        });
        choose(Strings.homeText);
        choose(Strings.editTilesText);
        choose("Sàn gạch(600 xu)");
        // Every cell from firstRow to the last row is visited: setTileX and setTileY move the
        // cursor and the left soft key lays a tile there.
        for (int y = firstRow; y < GameMap.rows; y++) {
            for (int x = 0; x < GameMap.columns; x++) {
                // Final copies because the anonymous Runnable can only capture final locals.
                final int tileX = x;
                final int tileY = y;
                Emulator.onEventThread(new Runnable() {
                    public void run() {
                        MapScreen.setTileX(house, tileX);
                        MapScreen.setTileY(house, tileY);
                        house.leftCommand.activate();
                    }
                });
            }
        }
        Emulator.onEventThread(new Runnable() {
            public void run() {
                house.rightCommand.activate();
            }
        });
    }

    @Test
    public void laidTilesCostTheirPriceAndAPurseShortOfItPutsThemBack() throws Exception {
        // The whole floor costs more than the purse holds: refused, the tiles go back.
        MapScreen house = inHouse();
        final int coins = GameMidlet.player.currencies[0];
        // The refusal is only expected while the purse holds fewer than 58 × 600 = 34800 coins.
        assertTrue(coins < 58 * 600);
        // The cell at row 5, column 3 in the row-major tiles array is kept to show the refused
        // tiles were put back.
        final short before = GameMap.tiles[5 * GameMap.columns + 3];
        layTiles(house, 2);
        assertTrue(ItemsSocialTest.shows("Không đủ xu!"));
        assertEquals(before, GameMap.tiles[5 * GameMap.columns + 3]);
        assertEquals(coins, GameMidlet.player.currencies[0]);
        // The last row's ten cells, the door's two kept, cost eight tiles once confirmed.
        house = inHouse();
        layTiles(house, GameMap.rows - 1);
        // Worked case: eight tiles at 600 xu each give the 4800 named in the confirm box and taken
        // from the coins.
        assertTrue(ItemsSocialTest.shows("Lưu nhà mới? (4800 xu)"));
        ItemsSocialTest.fire();
        assertTrue(ItemsSocialTest.shows("Đã lưu nhà."));
        assertEquals(coins - 4800, GameMidlet.player.currencies[0]);
    }

    @Test
    public void theHouseMenuListsTheFriendsAtHomeAndOneTappedShowsTheirHouse() throws Exception {
        toHub();
        // binh is a friend (the hub's invitation by number).
        ActionSender.getInstance().sendTyped((byte) 2, String.valueOf(binh.id));
        assertTrue(ItemsSocialTest.shows("Đã kết bạn với binh!"));
        final MapScreen house = inHouse();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                house.centerCommand.activate();
            }
        });
        // "Mở": the list is asked for where the friends are (-67), and those in the zone of the
        // house's kind are listed; the row's command picks the friend (-70).
        choose(Strings.openText);
        assertTrue(ItemsSocialTest.list("Bạn bè", "binh\\|Trực tuyến;"));
        ItemsSocialTest.tapRow();
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                try {
                    // The screen must leave the friends list and the house's levelId must become
                    // binh's id, showing binh's house is loaded.
                    return GameCore.currentScreen != FriendList.instance
                            && ((Integer) ItemsSocialTest.field(house, MapScreen.class, "levelId")).intValue() == binh.id;
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    @Test
    public void goingToAHouseByItsOwnersNameShowsTheirsOrSaysThereIsNone() throws Exception {
        final MapScreen house = inHouse();
        // The first name has no house and must be refused with its message; the second is binh,
        // whose house then loads.
        String[] names = {"chua co", "binh"};
        for (int i = 0; i < names.length; i++) {
            final String name = names[i];
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    // Closed before each round so the house menu opens afresh over any message
                    // left from the previous name.
                    GameCore.closeAll();
                    house.centerCommand.activate();
                }
            });
            choose(Strings.travelText);
            waitFor(new Emulator.Condition() {
                public boolean holds() {
                    return GameCore.currentDialog == GameCore.messageBox;
                }
            });
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    // The name is typed into the shared message box, and fire then confirms it.
                    GameCore.messageBox.panel.setText(name);
                }
            });
            ItemsSocialTest.fire();
            if (i == 0) {
                assertTrue(ItemsSocialTest.shows("Không tìm thấy nhà chua co!"));
            }
        }
        // binh's house: its owner's menu is not offered to the visitor.
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                try {
                    return ((Integer) ItemsSocialTest.field(house, MapScreen.class, "levelId")).intValue() == binh.id;
                } catch (Exception e) {
                    return false;
                }
            }
        });
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.closeAll();
                house.centerCommand.activate();
            }
        });
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.popup == ScrollList2.getInstance();
            }
        });
        // The visitor's menu holds a single entry, closeText, and choosing it leaves the menu.
        assertEquals(1, listItems().size());
        choose(Strings.closeText);
    }

    @Test
    public void namesAreDrawnOverThePlayersAndTheParkMenuKeyReadsMenuAfterTheHouse() throws Exception {
        inHouse();
        // Visiting the house first checks that coming back to the park restores the Menu label on
        // Inventory's left key.
        inPark();
        assertEquals(Strings.menuText, Inventory.instance.leftCommand.label);
        // The white of the names over binh and an, who stand on the same spot: drawn, then with
        // both names blank.
        final int x = GameMidlet.player.posX * Scale.factor - Camera.getInstance().scrollX;
        final int y = GameMidlet.player.posY * Scale.factor - Camera.getInstance().scrollY;
        int[] white = new int[2];
        final Player2 other = GameMap.findActor(binh.id);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // No bubble over them.
                other.bubble = null;
                Inventory.beginMove();
            }
        });
        // Two paints, names drawn and then both blank; white pixels are counted in a band 40 px
        // wide and one line high ending 2 px above the player's y.
        for (int k = 0; k < 2; k++) {
            Image picture = paint(Inventory.instance, 0);
            for (int i = x - 20; i < x + 20; i++) {
                for (int j = y - 2 - Scale.lineHeight; j < y - 2; j++) {
                    if (pixel(picture, i, j) == 0xFFFFFF) {
                        white[k]++;
                    }
                }
            }
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    // Toggles the names, so the first pass blanks both and the second restores
                    // binh and an, leaving them as they were found.
                    other.name = other.name.length() == 0 ? "binh" : "";
                    GameMidlet.player.name = GameMidlet.player.name.length() == 0 ? "an" : "";
                }
            });
        }
        // More than ten extra white pixels are required, so white from other drawing in the band
        // cannot pass alone.
        assertTrue(white[0] + " white pixels with the names, " + white[1] + " without", white[0] > white[1] + 10);
    }

    @Test
    public void anNpcAnswersItsTalkAndItsGiftAddsItsXu() throws Exception {
        inPark();
        openGrid();
        gridChoose("Menu NPC");
        choose("NPC Lễ hội");
        choose("Nói chuyện");
        assertTrue(ItemsSocialTest.list("NPC Lễ hội", "NPC Lễ hội\\|Chúc bạn vui lễ hội!;"));
        // The inventory brings the purse the server holds.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                Inventory.getInstance().openInventoryList();
            }
        });
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == ItemGridMenu.instance;
            }
        });
        // The coins are read only after the inventory grid is shown, so the gift's 1000 is counted
        // from the server's figure.
        final int coins = GameMidlet.player.currencies[0];
        inPark();
        openGrid();
        gridChoose("Menu NPC");
        choose("NPC Lễ hội");
        choose("Nhận quà");
        assertTrue(ItemsSocialTest.list("NPC Lễ hội", "NPC Lễ hội\\|Nhận được 1000 xu!;"));
        // The gift is checked twice: in the NPC's answer in the list and in currencies[0] rising
        // by exactly 1000.
        waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameMidlet.player.currencies[0] == coins + 1000;
            }
        });
    }

    @Test
    public void autoKissKissesThePlayerBesideAndTheMapSeesIt() throws Exception {
        inPark();
        openGrid();
        // The grid entry utilityMenuItems[0][2] and then the list choice dialogButtons[5] start
        // the kissing, which must make binh hear an's line naming binh.
        gridChoose(FarmStrings.utilityMenuItems[0][2]);
        choose(FarmStrings.dialogButtons[5]);
        try {
            heardUntil(GameMidlet.player.id + ": Hôn binh!");
        } finally {
            // Runs whether or not the line came: it closes every screen and runs
            // PeriodicUpdater(false) before later tests.
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    GameCore.closeAll();
                    new PeriodicUpdater(false).run2();
                }
            });
        }
    }
}
