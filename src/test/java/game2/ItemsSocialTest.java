/*
 * Drives the game client on its event thread and checks what it shows and sends: buying, selling
 * and wearing items, the rankings, top-up cards, the friend list and its card, private chat, mail
 * received while away, the input bar and a chat's line limit. One login of "an" at class start
 * serves the whole class, so coins, inventory and friends carry over from test to test. Tests that
 * need a starting screen reach it themselves through hubMenu or enterPark. Checks poll the
 * client's static state with Emulator.waitFor, reading private fields by reflection. A second
 * account is driven through Player, which speaks the framed, XOR-keyed socket protocol directly,
 * so the client's effects can be both caused and observed from the other side.
 */
package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Items and social, logged in as "an" from the program's start: the inventory grid, buying and
 * selling, the top-up list, the rankings, the friend list, private chat, the mail and the player
 * info, against the stand-in game server. The other account, "binh", is played by a bare client
 * of the wire format (Player).
 */
public class ItemsSocialTest {
    /** A second player: a bare client of the stand-in server, written from the wire format. */
    static final class Player {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        /**
         * The key received at connect time; both directions use it, each with its own running
         * position.
         */
        byte[] key;
        /**
         * Position in key for the next outgoing byte; it carries over from frame to frame rather
         * than restarting at zero.
         */
        int sendIndex;
        /**
         * Position in key for the next incoming byte; await advances it through skipped frames
         * too.
         */
        int receiveIndex;
        /** The player's id, from the login reply. */
        final int id;

        /**
         * Connects, receives the key, then logs in with the fixed password and keeps the id from
         * the reply, all before returning, so a failed login fails the test here.
         */
        Player(String name) throws IOException {
            socket = new Socket("127.0.0.1", Emulator.port);
            // Reads time out after five seconds, so a missing reply fails the test instead of
            // hanging it.
            socket.setSoTimeout(5000);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            // The opening frame goes out unencrypted, as no key exists yet: type -27 with a zero
            // length.
            out.write(new byte[] {-27, 0, 0});
            // The reply's type byte and two-byte length are read and dropped; the key follows,
            // prefixed by its own one-byte size.
            in.readByte();
            in.readShort();
            byte[] raw = new byte[in.readByte()];
            in.readFully(raw);
            // Each byte is chained with the one before, so key[i] becomes the XOR of raw[0..i];
            // raw bytes 1, 2, 4 become 1, 3, 7.
            for (int i = 0; i < raw.length - 1; i++) {
                raw[i + 1] ^= raw[i];
            }
            key = raw;
            // The login payload is the name, then the password, as two writeUTF strings.
            send(-1, utf(name, "123456"));
            DataInputStream reply = await(-1);
            // A first reply byte of 1 means the login took; the int after it is skipped and the
            // next int is the player's id.
            assertEquals(1, reply.readByte());
            reply.readInt();
            id = reply.readInt();
        }

        /**
         * Builds the header (type byte, then a 16-bit big-endian length) and encrypts header and
         * payload alike; a 300-byte payload gives length bytes 1 and 44. Payloads must stay under
         * 65536 bytes, as only 16 bits of length are sent.
         */
        void send(int type, byte[] payload) throws IOException {
            byte[] frame = new byte[3 + payload.length];
            frame[0] = (byte) type;
            frame[1] = (byte) (payload.length >> 8);
            frame[2] = (byte) payload.length;
            System.arraycopy(payload, 0, frame, 3, payload.length);
            // The header bytes use up key positions before the payload does, so the payload's
            // first byte is encrypted with the fourth key position counted from this frame's
            // start.
            for (int i = 0; i < frame.length; i++) {
                frame[i] ^= key[sendIndex];
                sendIndex = (sendIndex + 1) % key.length;
            }
            out.write(frame);
            out.flush();
        }

        private int read() throws IOException {
            // The mask keeps the result within 0 to 255 so await can combine it into the length.
            int b = (in.readUnsignedByte() ^ key[receiveIndex]) & 0xff;
            receiveIndex = (receiveIndex + 1) % key.length;
            return b;
        }

        /** The payload of the next frame of the type; frames of other types are skipped. */
        DataInputStream await(int type) throws IOException {
            while (true) {
                byte t = (byte) read();
                // Java evaluates the left read() first, so the high byte is read first, matching
                // send; bytes 1 and 44 give 300.
                byte[] payload = new byte[read() << 8 | read()];
                for (int i = 0; i < payload.length; i++) {
                    payload[i] = (byte) read();
                }
                // Skipped frames are still read in full so the key position stays aligned for the
                // next one. The type compares as a signed byte, so a decrypted 0xFA matches -6.
                if (t == type) {
                    return new DataInputStream(new ByteArrayInputStream(payload));
                }
            }
        }

        /**
         * The invitation test closes binh before the list shows, which is why it accepts either
         * status there; the chat test keeps binh connected and expects online.
         */
        void close() throws IOException {
            socket.close();
        }
    }

    /**
     * Concatenates the strings in writeUTF form, each with a two-byte length prefix; ("an",
     * "123456") gives 2+2+2+6 = 12 bytes.
     */
    static byte[] utf(String... texts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 0; i < texts.length; i++) {
            out.writeUTF(texts[i]);
        }
        return bytes.toByteArray();
    }

    /** The text of the message dialog while it is up, else null. */
    static String message() {
        try {
            // The title is private, hence reflection; any failure is rethrown unchecked so it
            // cannot pass for "no message".
            java.lang.reflect.Field title = MessageDialog.class.getDeclaredField("title");
            title.setAccessible(true);
            // Returns null when another dialog, such as the quantity box, is on top, whatever the
            // message dialog still holds.
            return GameCore.currentDialog == GameCore.messageDialog ? (String) title.get(GameCore.messageDialog) : null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Polls up to five seconds for this exact text; callers assert the result.
     */
    static boolean shows(final String text) {
        return Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return text.equals(message());
            }
        }, 5000);
    }

    static boolean screen(final Object screen) {
        return Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // Identity comparison: the given object itself must be current.
                return GameCore.currentScreen == screen;
            }
        }, 5000);
    }

    /**
     * Runs once for the class, so every test works on this session and on what earlier tests left:
     * coins spent, items bought, friends added.
     */
    @BeforeClass
    public static void login() {
        Emulator.login("an", "123456");
    }

    /** A choice of the hub's menu (BoardScreen), as the list hands it on; a map is left first. */
    static void hubMenu(final int choice) throws InterruptedException {
        // On a map, the map's right command leaves it, fire() confirms what follows, and the board
        // must be current before the choice runs.
        if (GameMap.mapId != -1) {
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    GameCore.closeAll();
                    Inventory.getInstance().rightCommand.activate();
                }
            });
            fire();
            assertTrue(screen(BoardScreen.getInstance()));
        }
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.closeAll();
                // Showing the board again puts it on top whatever an earlier test left; below,
                // choice 3 opens the shop, 4 the invitation form, 5 the rankings and 6 the
                // inventory.
                BoardScreen.getInstance().show();
                BoardScreen.getInstance().onActionButton(choice, 0);
            }
        });
    }

    /** Enters the park from the hub (its place on the city board), where PacketHandler reads. */
    static void enterPark() throws InterruptedException {
        // Already in a map with its screen current, nothing is done, so tests can call this
        // repeatedly without leaving and re-entering.
        if (GameMap.mapId != -1 && GameCore.currentScreen == Inventory.instance) {
            return;
        }
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.closeAll();
                BoardScreen.getInstance().show();
                // Index 1 of the board is the park; its centre command enters it.
                BoardScreen.getInstance().selectedIndex = 1;
                BoardScreen.getInstance().centerCommand.activate();
            }
        });
        // Entering loads a map, so this wait is ten seconds rather than the usual five.
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameMap.mapId != -1 && GameCore.currentScreen == Inventory.instance;
            }
        }, 10000));
    }

    static Scale top() {
        // A dialog wins over the overlay window and the overlay over the screen, the order in
        // which the fire key acts.
        return GameCore.currentDialog != null ? GameCore.currentDialog
                : GameCore.overlay != null ? GameCore.overlay : GameCore.currentScreen;
    }

    /**
     * Runs the fire key's command of what is on top (the box, the window or the screen) once it
     * has one.
     */
    static void fire() throws InterruptedException {
        // A command may be set only after loading finishes, hence the wait; top() is read again on
        // the event thread, so whatever is on top then gets the press.
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return top().centerCommand != null;
            }
        }, 5000));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                top().centerCommand.activate();
            }
        });
    }

    /** Picks cell i of the item grid, as a tap on an unselected cell does. */
    static void pick(final int i) throws InterruptedException {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                ItemGridMenu.getInstance().setScroll(i, true);
            }
        });
    }

    static int coins() {
        // Slot 0 holds the xu balance: buying two at 3000 lowers it by 6000 and a sale's "1500 xu"
        // raises it by 1500.
        return GameMidlet.player.currencies[0];
    }

    /** The item ids of the grid's cells, in order. */
    static java.util.Vector<Integer> cells() {
        java.util.Vector<Integer> ids = new java.util.Vector<Integer>();
        try {
            // Only the first page is read; cells on later pages are not counted.
            java.util.Vector page = ItemGridMenu.getInstance().pages[0];
            for (int i = 0; i < page.size(); i++) {
                // ItemInfoAction, or RoomSlotWidget for the wheel ticket: both hold their item.
                java.lang.reflect.Field item = page.elementAt(i).getClass().getDeclaredField("item");
                item.setAccessible(true);
                // The held item's spriteId is the id the tests compare, such as 5 for the shop's
                // first cell.
                ids.addElement(new Integer(((Drawable2) item.get(page.elementAt(i))).spriteId));
            }
        } catch (Exception e) {
            // No grid loaded yet.
        }
        return ids;
    }

    /** Waits for the grid to show a page whose cells satisfy the condition. */
    static boolean gridHolds(final Emulator.Condition condition) {
        return Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // The grid must also be the current screen, so the condition counts only while the
                // grid is up.
                return GameCore.currentScreen == ItemGridMenu.instance && condition.holds();
            }
        }, 5000);
    }

    static int count(java.util.Vector<Integer> ids, int id) {
        int n = 0;
        for (int i = 0; i < ids.size(); i++) {
            // intValue compares values; == on two Integer objects would compare identity.
            if (((Integer) ids.elementAt(i)).intValue() == id) {
                n++;
            }
        }
        return n;
    }


    @Test
    public void shopBuysTheTypedCountOfTheSelectedItemAndTheInventorySellsOne() throws Exception {
        hubMenu(3);
        assertTrue(gridHolds(new Emulator.Condition() {
            public boolean holds() {
                return cells().equals(java.util.Arrays.asList(new Integer[] {new Integer(5), new Integer(6), new Integer(7)}));
            }
        }));
        // The balance is read once the grid shows, so what earlier tests spent does not matter.
        final int before = coins();
        pick(0);
        fire();
        // Fire on a shop cell opens the quantity box, into whose panel the count is typed.
        assertTrue(GameCore.currentDialog == GameCore.messageBox);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.messageBox.panel.setText("2");
            }
        });
        fire();
        assertTrue(shows("Đã mua 2 Tóc dài."));
        assertEquals(before - 6000, coins());

        hubMenu(6);
        assertTrue(gridHolds(new Emulator.Condition() {
            public boolean holds() {
                // The right command is awaited too, since the sale goes through it.
                return count(cells(), 5) >= 2 && ItemGridMenu.getInstance().rightCommand != null;
            }
        }));
        final int owned = count(cells(), 5);
        // The first cell holding item 5 is picked; its right command asks for a confirmation that
        // fire() accepts.
        pick(cells().indexOf(new Integer(5)));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                ItemGridMenu.getInstance().rightCommand.activate();
            }
        });
        fire();
        assertTrue(shows("Đã bán Tóc dài, nhận 1500 xu."));
        assertEquals(before - 4500, coins());
        // The sale asks for the inventory again, which holds one fewer.
        assertTrue(gridHolds(new Emulator.Condition() {
            public boolean holds() {
                return count(cells(), 5) == owned - 1;
            }
        }));
    }

    @Test
    public void inventoryCellPutsTheItemOnInPlaceOfTheLookItReplaces() throws Exception {
        ActionSender.getInstance().purchase(6, (byte) 1, "1");
        assertTrue(shows("Đã mua 1 Áo khoác."));
        hubMenu(6);
        assertTrue(gridHolds(new Emulator.Condition() {
            public boolean holds() {
                return cells().contains(new Integer(6));
            }
        }));
        // Item 3's count before the change is the baseline; afterwards item 6 must be gone and
        // item 3 counted once more, e.g. 0 becomes 1.
        final int shirts = count(cells(), 3);
        pick(cells().indexOf(new Integer(6)));
        fire();
        assertTrue(shows("Đã mặc Áo khoác!"));
        hubMenu(6);
        // The shirt worn before is back in the inventory.
        assertTrue(gridHolds(new Emulator.Condition() {
            public boolean holds() {
                return !cells().contains(new Integer(6)) && count(cells(), 3) == shirts + 1;
            }
        }));
    }

    /** The rows FriendList shows: name and status line of each. */
    static String rows() {
        StringBuffer b = new StringBuffer();
        java.util.Vector entries = FriendList.entries;
        for (int i = 0; entries != null && i < entries.size(); i++) {
            Player2 p = (Player2) entries.elementAt(i);
            b.append(p.name).append('|').append(p.statusText).append(';');
        }
        return b.toString();
    }

    /**
     * rows is a regular expression matched against the whole rows() text; "binh\\|(Ngoại|Trực)
     * tuyến;" accepts binh offline or online. Reflection failures count as not yet.
     */
    static boolean list(final String title, final String rows) {
        return Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                try {
                    java.lang.reflect.Field f = FriendList.class.getDeclaredField("title");
                    f.setAccessible(true);
                    // FriendList serves the friends, rankings and mail lists, told apart here by
                    // their title.
                    return GameCore.currentScreen == FriendList.instance && title.equals(f.get(FriendList.instance))
                            && rows().matches(rows);
                } catch (Exception e) {
                    return false;
                }
            }
        }, 5000);
    }

    @Test
    public void rankingsListEveryPlayerRichestFirst() throws Exception {
        hubMenu(5);
        // Both accounts appear, in either order, each with a rank and an xu amount.
        assertTrue(list("Xếp hạng", "(an|binh)\\|Hạng 1: \\d+ xu;(an|binh)\\|Hạng 2: \\d+ xu;"));
        String[] r = rows().split(";");
        // replaceAll keeps only the amount: "an|Hạng 1: 12000 xu" becomes "12000". split drops the
        // empty piece after the last ';', leaving the two rows.
        int first = Integer.parseInt(r[0].replaceAll(".*: (\\d+) xu", "$1"));
        int second = Integer.parseInt(r[1].replaceAll(".*: (\\d+) xu", "$1"));
        assertTrue(first >= second);
    }

    @Test
    public void profileInTheParkShowsThePlayersInfoCard() throws Exception {
        enterPark();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameMenu.getInstance().runAction(1, 1);
            }
        });
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == ItemGridMenu.instance
                        && ItemGridMenu.getInstance().centerCommand instanceof InfoPanel2;
            }
        }, 5000));
        java.lang.reflect.Field player = InfoPanel2.class.getDeclaredField("player");
        player.setAccessible(true);
        assertTrue(player.get(ItemGridMenu.getInstance().centerCommand) == GameMidlet.player);
    }

    /** Opens the selected top-up entry and types the card's serial and code into the choice window. */
    static void card(final String serial, final String code) throws Exception {
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen != null && GameCore.currentScreen == ListScreen.instance;
            }
        }, 5000));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                ListScreen.getInstance().leftCommand.activate();
            }
        });
        // Checked at once, with no wait, after the event-thread task.
        assertTrue(GameCore.overlay == ChoiceMenu.instance);
        java.lang.reflect.Field items = ChoiceMenu.class.getDeclaredField("items");
        items.setAccessible(true);
        final Panel[] panels = (Panel[]) items.get(ChoiceMenu.instance);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                panels[0].setText(serial);
                panels[1].setText(code);
            }
        });
        fire();
    }

    @Test
    public void buyingWithoutTheMoneyInTheParkOffersTheTopUpListWhoseCardAddsXu() throws Exception {
        enterPark();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameMenu.getInstance().runAction(13, 22);
            }
        });
        assertTrue(gridHolds(new Emulator.Condition() {
            public boolean holds() {
                return cells().contains(new Integer(6));
            }
        }));
        pick(cells().indexOf(new Integer(6)));
        fire();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.messageBox.panel.setText("99");
            }
        });
        fire();
        assertTrue(shows(Strings.noticeText));
        fire();
        // Trở về (the right soft key) goes back to the park, and the frames go on; the down key
        // moves to the second card, which the list's command then opens.
        assertTrue(screen(ListScreen.getInstance()));
        Emulator.press(-7);
        assertTrue(screen(Inventory.instance));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // run2 of a new OpenScreenAction reopens the top-up list from the park without
                // going through the shop.
                new OpenScreenAction().run2();
            }
        });
        assertTrue(screen(ListScreen.getInstance()));
        Emulator.press(-2);
        card("AB12", "345678");
        assertTrue(shows("Nạp thành công 50000 xu!"));
        // Taken once the success message shows, so the refused attempts below must leave it
        // unchanged.
        final int after = coins();

        // A card is used once; a blank code is refused before anything is sent. A tap on the
        // second row, held for some frames as a finger's is, opens that card.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                new OpenScreenAction().run2();
            }
        });
        assertTrue(screen(ListScreen.getInstance()));
        // The press lands 10 past gridCursor.originY on one axis and one and a half row heights
        // past gridCursor.originX on the other, the middle of the second row; a rowHeight of 20
        // gives 30.
        GameCore.mainScreen.pointerPressed(GameCore.gridCursor.originY + 10, GameCore.gridCursor.originX + GameScreen.rowHeight * 3 / 2);
        // The press is held until more than eight frames pass: pressed at frame 100, the release
        // waits for frame 109.
        final int pressed = GameCore.frameCount;
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.frameCount > pressed + 8;
            }
        }, 5000));
        GameCore.mainScreen.pointerReleased(GameCore.gridCursor.originY + 10, GameCore.gridCursor.originX + GameScreen.rowHeight * 3 / 2);
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // scrollPos 1 shows the tap chose the second row, the card already spent above.
                return GameCore.overlay == ChoiceMenu.instance && ListScreen.getInstance().scrollPos == 1;
            }
        }, 5000));
        card("AB12", "345678");
        assertTrue(shows("Thẻ đã được sử dụng!"));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                new OpenScreenAction().run2();
            }
        });
        // Opened again, the list draws its highlight, though the tap was held.
        assertTrue(screen(ListScreen.getInstance()));
        // The list is painted into an image and its centre column scanned top to bottom; one pixel
        // of the highlight colour is enough.
        javax.microedition.lcdui.Image picture = SocialWorldTest.paint(ListScreen.getInstance(), 0);
        boolean highlighted = false;
        for (int y = 0; y < GameCore.canvasHeight; y++) {
            highlighted |= SocialWorldTest.pixel(picture, GameCore.centerX, y) == 0xF2B84B;
        }
        assertTrue(highlighted);
        // A new serial with an empty code shows the second empty-field error, and the balance
        // still equals after.
        card("CD34", "");
        assertTrue(shows(Strings.emptyFieldErrors[1]));
        assertEquals(after, coins());
    }

    /**
     * An int id followed by UTF strings, the chat frame's shape; payload(4242, "khach", "dong 1")
     * is 4 + 7 + 8 = 19 bytes.
     */
    static byte[] payload(int id, String... texts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(id);
        for (int i = 0; i < texts.length; i++) {
            out.writeUTF(texts[i]);
        }
        return bytes.toByteArray();
    }

    static Object field(Object owner, Class type, String name) throws Exception {
        // type must be the class that declares the field, which can be a superclass of owner, as
        // Displayable is for the Form's listener.
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Taps the selected row of the list, which runs the row's command. */
    static void tapRow() throws InterruptedException {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // Passing the selected index makes it a tap on an already selected row, which runs
                // its command, unlike pick's tap on an unselected cell.
                FriendList.getInstance().setScroll(FriendList.getInstance().selectedIndex, true);
            }
        });
    }

    /** Opens the friend list from the world's menu (its 'Giới thiệu' entry). */
    static void friends() throws InterruptedException {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                FriendList.clearCache();
                GameMenu.getInstance().runAction(5, 18);
            }
        });
    }

    /** The list's options (left command), then "Thông tin": the selected friend's card. */
    static void friendCard() {
        // The options command is set only once the list has loaded; choose picks the entry by
        // label, and the card is ready when the grid's centre command is an InfoPanel2.
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return FriendList.getInstance().leftCommand != null;
            }
        }, 5000));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                FriendList.getInstance().leftCommand.activate();
            }
        });
        AutomationTest.choose("Thông tin");
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == ItemGridMenu.instance
                        && ItemGridMenu.getInstance().centerCommand instanceof InfoPanel2;
            }
        }, 5000));
    }

    @Test
    public void friendInvitedFromTheHubByNumberIsListedAndItsOptionsShowItsCardAndRemoveIt() throws Exception {
        // The hub's field takes a phone number: the player's id.
        Player binh = new Player("binh");
        // binh logs in only to learn its id, the number the hub's form takes, and is closed before
        // the invitation.
        final String number = String.valueOf(binh.id);
        binh.close();
        hubMenu(4);
        // The invitation asks through a native LCDUI Form, so its listener and OK command are
        // reached by reflection and commandAction is called as the OK key would.
        final javax.microedition.lcdui.Display display = javax.microedition.lcdui.Display.getDisplay(GameMidlet.midlet);
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return display.getCurrent() instanceof javax.microedition.lcdui.Form;
            }
        }, 5000));
        final javax.microedition.lcdui.Form form = (javax.microedition.lcdui.Form) display.getCurrent();
        final javax.microedition.lcdui.CommandListener listener = (javax.microedition.lcdui.CommandListener) field(form,
                javax.microedition.lcdui.Displayable.class, "listener");
        final javax.microedition.lcdui.Command ok = (javax.microedition.lcdui.Command) field(listener,
                TextInputListener.class, "okCommand");
        Emulator.onEventThread(new Runnable() {
            public void run() {
                ((javax.microedition.lcdui.TextField) form.get(0)).setString(number);
                listener.commandAction(ok, form);
            }
        });
        assertTrue(shows("Đã kết bạn với binh!"));
        // The friend list that now holds binh comes with the message.
        assertTrue(list("Bạn bè", "binh\\|(Ngoại|Trực) tuyến;"));
        // The option "Thông tin": the friend's card, with the name, over the list.
        friendCard();
        // The card's player is a Player2 whose text holds the friend's name.
        assertEquals("binh", ((Player2) field(ItemGridMenu.getInstance().centerCommand, InfoPanel2.class, "player")).text);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // The card's left command closes it back to the list.
                ItemGridMenu.getInstance().leftCommand.activate();
            }
        });
        assertTrue(list("Bạn bè", "binh\\|(Ngoại|Trực) tuyến;"));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                FriendList.getInstance().leftCommand.activate();
                // The options command opens ScrollList2, whose command 0 removes the friend,
                // leaving the list empty.
                ScrollList2.getInstance().handleCommand(0, 0);
            }
        });
        assertTrue(list("Bạn bè", ""));
        // Closed, the list opened over the hub gives the hub back, though the card was shown over it.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                FriendList.getInstance().rightCommand.activate();
            }
        });
        assertTrue(screen(BoardScreen.instance));
    }

    @Test
    public void chatWithAFriendSendsTheTypedLineAndShowsTheAnswer() throws Exception {
        Player binh = new Player("binh");
        // The hub's friend invitation (kind 2) of an's number.
        java.io.ByteArrayOutputStream invitation = new java.io.ByteArrayOutputStream();
        // Frame -100 carries a kind byte (2, the invitation) then an's id as UTF text; binh waits
        // for the -5 reply before the list is opened.
        invitation.write(2);
        invitation.write(utf(String.valueOf(GameMidlet.player.id)));
        binh.send(-100, invitation.toByteArray());
        binh.await(-5);
        friends();
        // binh is still connected here, so only online is accepted.
        assertTrue(list("Bạn bè", "binh\\|Trực tuyến;"));
        // After the friend's card is closed, a tap on the friend's row opens the chat.
        friendCard();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                ItemGridMenu.getInstance().leftCommand.activate();
            }
        });
        assertTrue(list("Bạn bè", "binh\\|Trực tuyến;"));
        // The point is 10 past gridCursor.originY and 20 scaled units past gridCursor.originX, on
        // binh's row, the only one.
        Emulator.tap(GameCore.gridCursor.originY + 10, GameCore.gridCursor.originX + 20 * Scale.factor);
        assertTrue(screen(ChatManager.getInstance()));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                String line = "xin chao";
                for (int i = 0; i < line.length(); i++) {
                    // Characters go to onKey one at a time, as typed; fire() then sends the line.
                    ChatManager.getInstance().onKey(line.charAt(i));
                }
            }
        });
        fire();
        // What binh receives carries the sender's id and name before the text, while what binh
        // sends carries only the target id and the text.
        DataInputStream line = binh.await(-6);
        assertEquals(GameMidlet.player.id, line.readInt());
        assertEquals("an", line.readUTF());
        assertEquals("xin chao", line.readUTF());
        binh.send(-6, payload(GameMidlet.player.id, "chao an"));
        // selected2 is the index of the open conversation, whose panel collects both sides' lines.
        final TextPanel chat = ChatManager.getInstance().getChat(ChatManager.getInstance().selected2);
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return chat.lines.contains("binh: chao an");
            }
        }, 5000));
        // The own line is second to last: it was added on sending, before binh's answer arrived.
        assertEquals("an: xin chao", chat.lines.elementAt(chat.lines.size() - 2));
        // The chat's close gives back what the list's own close gives: the map or the hub under it.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                ChatManager.getInstance().leftCommand.activate();
            }
        });
        // The expected screen depends on whether a map is loaded at this point.
        assertTrue(screen(GameMap.mapId != -1 ? (Object) Inventory.instance : BoardScreen.instance));
        binh.close();
    }

    @Test
    public void aLineSentWhileAwayIsMailThatTheRowCommandDeletes() throws Exception {
        // Read before leaving, since the id is needed after the session ends.
        final int me = GameMidlet.player.id;
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // Stopping the controller and entering the session leaves the game, so an is away
                // when binh's line is sent.
                Controller.getInstance().stop();
                Session.getInstance().enter();
            }
        });
        Player binh = new Player("binh");
        binh.send(-6, payload(me, "thu gui an"));
        // binh waits for the -5 reply so the server has answered before the socket closes.
        binh.await(-5);
        binh.close();
        Emulator.login("an", "123456");
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // Action (9, 13) opens the mail list, each row the sender and the line.
                GameMenu.getInstance().runAction(9, 13);
            }
        });
        assertTrue(list("Tin nhắn", "binh\\|thu gui an;"));
        // The row's command names the row as chosen to the server (set after the rows, as the
        // list is read).
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                try {
                    // pendingCommand is private, hence reflection; a missing or unset command
                    // counts as not yet.
                    return Strings.selectLabel.equals(((MenuItem) field(FriendList.getInstance(), FriendList.class, "pendingCommand")).label);
                } catch (Exception e) {
                    return false;
                }
            }
        }, 5000));
        tapRow();
        assertTrue(list("Tin nhắn", ""));
    }

    @Test
    public void inputBarSendsTheLineToItsListenerAtMostOnceInTwoSecondsAndClearEmptiesIt() throws Exception {
        final java.util.Vector<String> sent = new java.util.Vector<String>();
        final Listener listener = new Listener() {
            public void onResult(String result) {
                sent.addElement(result);
            }
        };
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.closeAll();
                InputScreen input = InputScreen.getInstance();
                // showInput opens the bar with its first character typed; feedKey adds the next,
                // giving "hi".
                input.showInput('h', listener);
                input.feedKey('i');
                input.centerCommand.activate();
                input.showInput('x', listener);
                input.centerCommand.activate();
            }
        });
        assertEquals(java.util.Arrays.asList(new String[] {"hi"}), sent);
        assertEquals("x", InputScreen.getInstance().textField.getText());
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // The left command empties the field and closes the bar.
                InputScreen.getInstance().leftCommand.activate();
            }
        });
        assertEquals("", InputScreen.getInstance().textField.getText());
        assertTrue(!InputScreen.inputActive);
    }

    @Test
    public void aConversationKeepsItsLast100LinesAndAnUnknownSenderStartsOne() throws Exception {
        for (int i = 1; i <= 105; i++) {
            Controller.getInstance().handle(new DataPacket((byte) -6, payload(4242, "khach", "dong " + i)));
        }
        TextPanel chat = null;
        // Conversations are scanned until getChat returns null; the last one titled with the
        // sender's name is kept.
        for (int i = 0; ChatManager.getInstance().getChat(i) != null; i++) {
            if ("khach".equals(ChatManager.getInstance().getChat(i).title)) {
                chat = ChatManager.getInstance().getChat(i);
            }
        }
        assertEquals(100, chat.lines.size());
        assertEquals("khach: dong 6", chat.lines.elementAt(0));
        // The conversation's lineSpacing field holds the sender's id, 4242.
        assertEquals(4242, chat.lineSpacing);
    }
}
