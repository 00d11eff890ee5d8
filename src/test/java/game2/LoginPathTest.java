/*
 * Walks one emulated program along the path a player takes, with the tests run in name order so
 * each one starts where the one before left off: the splash key choice, two refused logins, a good
 * login and the hub, a park zone shared with a second player, then exit and logout. The class
 * setup sends System.out into a shared buffer so that the HTTP server's request log can be
 * searched. It also starts that server on a free port and points the JVM's HTTP proxy at it before
 * the emulator starts. WireClient plays the second player over a raw socket and keeps the frames
 * the program sends it. The helpers read private dialog and list fields by reflection.
 */
package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The way from the start into the world, in the order a player takes it, on one program against
 * the stand-in game server: the splash screen's server slot, the refused and the good login, the
 * city hub, a park zone with another player, leaving, logout; and the update check at the start
 * against the HTTP stand-in (through the JVM's proxy setting).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginPathTest {
    /**
     * The free port found at setup, used both by the HTTP server and as the proxy port.
     */
    private static int httpPort;

    /**
     * Gets every byte printed after setup, each byte cast to one char, so multi-byte characters
     * arrive split; only text printed in single-byte characters can be found intact.
     */
    private static final StringBuffer httpLog = new StringBuffer();

    @BeforeClass
    public static void start() throws Exception {
        // The real console is kept so that output still shows while it is also copied into
        // httpLog.
        final java.io.PrintStream console = System.out;
        System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                console.write(b);
                httpLog.append((char) b);
            }
        }, true));
        // Binding port 0 lets the system pick a free port; it is read and released so the HTTP
        // server can bind it.
        java.net.ServerSocket probe = new java.net.ServerSocket(0);
        httpPort = probe.getLocalPort();
        probe.close();
        // The HTTP server and the proxy properties must be in place before Emulator.start, because
        // the update check runs as the program starts.
        httpstub.HttpStub.main(new String[] {String.valueOf(httpPort)});
        // These standard JVM properties route plain http URL requests through the given proxy, so
        // the update check reaches this port whatever host it names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(httpPort));
        Emulator.start();
    }

    @Test
    public void a_splashKeyThreeChoosesTheSecondServerSlot() {
        // waitFor returns false once the limit runs out, which assertTrue turns into a failure.
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == SplashScreen.instance;
            }
        }, 5000));
        // A press followed by a release, as a real key stroke delivers.
        GameCore.mainScreen.pressKey(Canvas.KEY_NUM3);
        GameCore.mainScreen.releaseKey(Canvas.KEY_NUM3);
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen instanceof Session;
            }
        }, 5000));
        // Key 3 on the splash screen must leave 1 in entry 4 of the options' slot values.
        assertEquals(1, AvatarScreen.getInstance().slotValues[4]);
    }

    @Test
    public void b_updateCheckAtTheStartAsksTheStandInWithTheProgramsVersion() {
        // The stand-in logs every request it answers. (Whether the reply's status line shows
        // depends on the body being there when the check asks available(): not asserted.)
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            // Both the server's log marker and the program's version tag must appear; the longer
            // limit allows for the check running at start.
            public boolean holds() {
                String log = httpLog.toString();
                return log.indexOf("httpstub update") != -1 && log.indexOf(GameMidlet.versionTag) != -1;
            }
        }, 15000));
    }

    @Test
    public void c_emptyUsernameAndWrongPasswordAreRefused() throws Exception {
        final Session session = Session.getInstance();
        // The fields are edited and the command runs on the event thread, so the test does not
        // race the UI; onCommand(0) submits the form.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                session.account.setText("");
                session.password.setText("123456");
                session.onCommand(0);
            }
        });
        // The empty account is refused before any connection opens, so the connection state is
        // checked at once without waiting.
        assertEquals("Nhập tài khoản và mật khẩu!", waitForMessage());
        assertTrue(!NetworkClient.getInstance().isConnected());

        // The open message box is closed so the next waitForMessage sees a fresh one.
        closeDialog();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                session.account.setText("an");
                session.password.setText("654321");
                session.onCommand(0);
            }
        });
        // The wrong password is refused by the server, and the drop of the connection follows
        // afterwards, so it is waited for.
        assertEquals("Sai mật khẩu!", waitForMessage());
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return !NetworkClient.getInstance().isConnected();
            }
        }, 5000));
        assertTrue(GameCore.currentScreen instanceof Session);
        closeDialog();
    }

    @Test
    public void d_goodLoginShowsTheHubWhereKeysMoveBetweenPlacesAndItsMenuRuns() throws Exception {
        Emulator.login("an", "123456");
        assertEquals("an", GameMidlet.player.name);
        final BoardScreen hub = BoardScreen.instance;
        if (GameCore.currentDialog != null) {
            // The "please wait" box of the first table download, which a player closes with OK.
            closeDialog();
        }
        // Key 6 moves the selection one place forward and wraps: with before at the last index,
        // length − 1, the expected index is 0.
        final int before = hub.selectedIndex;
        GameCore.mainScreen.pressKey(Canvas.KEY_NUM6);
        GameCore.mainScreen.releaseKey(Canvas.KEY_NUM6);
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return hub.selectedIndex == (before + 1) % Inventory.PLACE_MAPS.length;
            }
        }, 3000));

        // The hub's menu (left soft key): its "Cài đặt" entry opens the options screen.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // The left soft key opens the menu list that chooseFromList searches.
                hub.leftCommand.activate();
            }
        });
        chooseFromList(Strings.menuLabelMain);
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == AvatarScreen.getInstance();
            }
        }, 3000));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // Shows the hub again so the next test starts from it.
                hub.show();
            }
        });
    }

    @Test
    public void e_parkZoneShowsWalksAndSeesAnotherPlayerComeTalkAndGo() throws Exception {
        final BoardScreen hub = BoardScreen.instance;
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // Selecting index 1 directly and pressing the center command enters PLACE_MAPS[1],
                // which the wait below checks through GameMap.mapId.
                hub.selectedIndex = 1;
                hub.centerCommand.activate();
            }
        });
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == Inventory.instance && GameMap.mapId == Inventory.PLACE_MAPS[1];
            }
        }, 5000));
        assertTrue(GameMap.actors.contains(GameMidlet.player));

        // Another player enters the same zone: its avatar appears.
        WireClient binh = new WireClient(Emulator.port, "binh", "123456");
        // Type -2 with 9 is sent and its -2 reply awaited before joining; later, type -2 with 8
        // takes binh back to the city.
        binh.send(-2, new byte[] {9});
        binh.await(-2);
        // Type 50 carries the map id byte and -1; the first int of the 51 reply is the local
        // player's id, so the program is already listed there.
        binh.send(50, new byte[] {(byte) Inventory.PLACE_MAPS[1], -1});
        DataInputStream mine = binh.await(51);
        assertEquals(GameMidlet.player.id, mine.readInt());
        final int binhId = binh.playerId;
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameMap.findActor(binhId) != null;
            }
        }, 5000));
        assertEquals("binh", GameMap.findActor(binhId).name);

        // The local player walks right while the key is held; the stop reaches the other player.
        if (GameCore.currentDialog != null) {
            closeDialog();
        }
        // The arrow: in the park the keypad's digits type a line (the input bar).
        final int startX = GameMidlet.player.posX;
        // getKeyCode(Canvas.RIGHT) gives the arrow's code, because in the park the digit keys type
        // into the input bar.
        final int right = GameCore.mainScreen.getKeyCode(Canvas.RIGHT);
        GameCore.mainScreen.pressKey(right);
        // The key is held for 400 ms so the walk covers some distance before the stop.
        Thread.sleep(400);
        GameCore.mainScreen.releaseKey(right);
        // On release the program sends a type 54 frame: the player id as an int, then the stop x
        // as a short, which must lie right of the start.
        DataInputStream walk = binh.await(54);
        assertEquals(GameMidlet.player.id, walk.readInt());
        int stopX = walk.readShort();
        assertTrue(stopX > startX);
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameMidlet.player.posX > startX;
            }
        }, 2000));

        // Its walk and chat line: it heads to the place, and the line shows in a bubble over it.
        binh.send(54, new WireClient.Payload().writeShort(200).writeShort(170).bytes());
        binh.send(55, new WireClient.Payload().writeUTF("Chào cả nhà!").bytes());
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                Player2 other = GameMap.findActor(binhId);
                return other.targetX == 200 && other.bubble != null;
            }
        }, 5000));
        // The bubble keeps its text wrapped into lines; joining them with spaces gives back the
        // sentence when the wrap breaks at its spaces.
        assertEquals("Chào cả nhà!", String.join(" ", GameMap.findActor(binhId).bubble.lines));

        // The grid menu of the world's left soft key.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                Inventory.instance.leftCommand.activate();
            }
        });
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == GameMenu.instance;
            }
        }, 3000));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // Choosing with (0, 0) in the grid menu must lead back to the park screen, as the
                // next wait checks.
                GameMenu.instance.handleCommand(0, 0);
            }
        });
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == Inventory.instance;
            }
        }, 3000));

        // The other player goes back to the city: its avatar leaves.
        binh.send(-2, new byte[] {8});
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameMap.findActor(binhId) == null;
            }
        }, 5000));
        // Closing the socket makes the reader's next read throw, which ends its thread.
        binh.close();
    }

    @Test
    public void f_exitLeavesTheParkForTheHubAndLogoutShowsTheLoginScreen() throws Exception {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // The right soft key asks the exit prompt, and the message box's center command
                // confirms it.
                Inventory.instance.rightCommand.activate();
            }
        });
        assertEquals(Strings.exitPrompt, waitForMessage());
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.messageDialog.centerCommand.activate();
            }
        });
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                // Back on the hub the map id is -1 and no actors remain.
                return GameCore.currentScreen == BoardScreen.instance && GameMap.mapId == -1;
            }
        }, 5000));
        assertTrue(GameMap.actors.isEmpty());

        Emulator.onEventThread(new Runnable() {
            public void run() {
                BoardScreen.instance.leftCommand.activate();
            }
        });
        // Logout must leave the login screen and close the connection.
        chooseFromList(FarmStrings.logoutLabel);
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen instanceof Session && !NetworkClient.getInstance().isConnected();
            }
        }, 5000));
        // The login screen shows no money strip (not the purse of the player who left).
        assertNull(UiFaultsTest.strip());
    }

    // ---- helpers ----

    /** The text of the message box once it is open. */
    static String waitForMessage() throws Exception {
        // Waits until the shared message box is the open dialog before reading its text.
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentDialog == GameCore.messageDialog;
            }
        }, 5000));
        // title is private to MessageDialog, so it is read by reflection.
        java.lang.reflect.Field title = MessageDialog.class.getDeclaredField("title");
        title.setAccessible(true);
        return (String) title.get(GameCore.messageDialog);
    }

    static void closeDialog() throws InterruptedException {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // The dialog closes on the event thread, like every other UI change here.
                GameCore.closeDialog();
            }
        });
    }

    /** Focuses the entry of the open list with this label and chooses it (the list's Select). */
    static void chooseFromList(final String label) throws Exception {
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.popup == ScrollList2.getInstance();
            }
        }, 3000));
        final ScrollList2 list = ScrollList2.getInstance();
        // items is private; each entry is a MenuItem whose label is compared with the one asked
        // for.
        java.lang.reflect.Field items = ScrollList2.class.getDeclaredField("items");
        items.setAccessible(true);
        java.util.Vector entries = (java.util.Vector) items.get(list);
        // Stays -1 when nothing matches; if two entries share the label, the last one is chosen.
        int index = -1;
        for (int i = 0; i < entries.size(); i++) {
            if (label.equals(((MenuItem) entries.elementAt(i)).label)) {
                index = i;
            }
        }
        assertTrue(label + " is not in the list", index != -1);
        // Setting focusIndex directly, then handleCommand(0, 0), selects the focused entry as the
        // list's Select does.
        java.lang.reflect.Field focus = ScrollList2.class.getDeclaredField("focusIndex");
        focus.setAccessible(true);
        focus.setInt(list, index);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                list.handleCommand(0, 0);
            }
        });
    }

    /**
     * Another player: a plain client of the stand-in server, speaking the client's framing and
     * key exchange (see stubs/gameserver/Connection), that logs in and keeps the frames it gets.
     */
    static class WireClient extends Thread {
        private final Socket socket;
        private final InputStream in;
        private final OutputStream out;
        /**
         * The chained key; its bytes XOR every byte in both directions once the exchange is done.
         */
        private byte[] key;
        /**
         * Separate positions for reading and writing, each advancing one per byte and wrapping at
         * the key length.
         */
        private int readIndex;
        private int writeIndex;
        /**
         * Filled by run and drained by await.
         */
        final LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<byte[]>();
        /**
         * The second int of the login reply.
         */
        int playerId;

        WireClient(int port, String name, String password) throws Exception {
            socket = new Socket("127.0.0.1", port);
            in = socket.getInputStream();
            out = socket.getOutputStream();
            // The opening frame, type -27 with a zero length, goes in the clear.
            out.write(new byte[] {-27, 0, 0});
            out.flush();
            DataInputStream plain = new DataInputStream(in);
            // The reply is read in the clear: a type byte, a short length, then a key length byte
            // and that many key bytes.
            plain.readByte();
            plain.readShort();
            key = new byte[plain.readByte()];
            plain.readFully(key);
            // Each byte is XORed with the chained byte before it: {1, 2, 3} becomes {1, 3, 0}.
            for (int i = 0; i < key.length - 1; i++) {
                key[i + 1] ^= key[i];
            }
            // A daemon thread does not keep the JVM alive; it starts before the login frame so
            // that the reply is queued.
            setDaemon(true);
            start();
            // The login frame is type -1 carrying the name and password.
            send(-1, new Payload().writeUTF(name).writeUTF(password).bytes());
            DataInputStream reply = await(-1);
            // 1 means accepted; the int after it is skipped and the next one is the player id.
            assertEquals(1, reply.readByte());
            reply.readInt();
            playerId = reply.readInt();
        }

        private int read() throws java.io.IOException {
            int b = in.read();
            // End of stream throws, which ends the reader loop in run.
            if (b < 0) {
                throw new java.io.EOFException();
            }
            // & 0xff because key bytes are signed: 0x10 with key −1 gives 0xEF, not a negative
            // value.
            b = (b ^ key[readIndex]) & 0xff;
            readIndex = (readIndex + 1) % key.length;
            return b;
        }

        public void run() {
            try {
                while (true) {
                    // The cast back to byte sign-extends, so types such as -2 compare equal to the
                    // byte stored in frame[0].
                    int type = (byte) read();
                    // Java evaluates the left operand first, so the high byte of the big-endian
                    // length is read before the low one.
                    int length = read() << 8 | read();
                    byte[] frame = new byte[length + 1];
                    frame[0] = (byte) type;
                    for (int i = 1; i <= length; i++) {
                        frame[i] = (byte) read();
                    }
                    frames.put(frame);
                }
            } catch (Exception e) {
                // closed
            }
        }

        /**
         * Synchronized because writeIndex advances on every byte; the whole frame, header
         * included, is XORed, and lengths over 65535 keep only their low 16 bits.
         */
        synchronized void send(int type, byte[] payload) throws java.io.IOException {
            byte[] frame = new byte[3 + payload.length];
            frame[0] = (byte) type;
            frame[1] = (byte) (payload.length >> 8);
            frame[2] = (byte) payload.length;
            System.arraycopy(payload, 0, frame, 3, payload.length);
            for (int i = 0; i < frame.length; i++) {
                frame[i] ^= key[writeIndex];
                writeIndex = (writeIndex + 1) % key.length;
            }
            out.write(frame);
            out.flush();
        }

        /** The payload of the next frame of this type; frames of other types are skipped. */
        DataInputStream await(int type) throws Exception {
            // A five-second limit, polled in 100 ms steps; frames of other types are taken off the
            // queue and lost to later calls.
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                byte[] frame = frames.poll(100, TimeUnit.MILLISECONDS);
                if (frame != null && frame[0] == (byte) type) {
                    // The stream covers the payload only, starting after the type byte.
                    return new DataInputStream(new ByteArrayInputStream(frame, 1, frame.length - 1));
                }
            }
            throw new AssertionError("no frame of type " + type);
        }

        void close() throws java.io.IOException {
            socket.close();
        }

        /**
         * Builds payloads with DataOutputStream: big-endian shorts, and modified UTF-8 strings
         * behind a two-byte length.
         */
        static final class Payload {
            private final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            private final DataOutputStream data = new DataOutputStream(bytes);

            Payload writeShort(int v) throws java.io.IOException {
                data.writeShort(v);
                return this;
            }

            Payload writeUTF(String s) throws java.io.IOException {
                data.writeUTF(s);
                return this;
            }

            byte[] bytes() {
                return bytes.toByteArray();
            }
        }
    }
}
