package game2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The client's wire format (issue 4): NetworkClient, SocketConnector and KeyReaderThread against
 * a small peer on a loopback socket, and Controller's routing of the frames they hand on.
 */
public class NetworkTest {
    /** The server side of one connection, written from the wire format alone. */
    static final class Peer {
        final ServerSocket server;
        Socket socket;
        DataInputStream in;
        DataOutputStream out;
        byte[] key;
        int sendIndex;
        int receiveIndex;

        Peer() throws IOException {
            server = new ServerSocket(0);
            server.setSoTimeout(5000);
        }

        String url() {
            return "socket://127.0.0.1:" + server.getLocalPort();
        }

        void accept() throws IOException {
            socket = server.accept();
            socket.setSoTimeout(5000);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
        }

        /** Sends the key in the clear and chains it for what follows. */
        void sendKey(byte[] raw) throws IOException {
            // The key frame itself goes in the clear. Its length counts the length byte plus the
            // key bytes.
            out.writeByte(-27);
            out.writeShort(raw.length + 1);
            out.writeByte(raw.length);
            out.write(raw);
            out.flush();
            // The key is cloned before chaining, so the caller's array keeps the raw bytes.
            key = (byte[]) raw.clone();
            for (int i = 0; i < key.length - 1; i++) {
                key[i + 1] ^= key[i];
            }
        }

        void send(int type, byte[] payload) throws IOException {
            byte[] frame = new byte[3 + payload.length];
            frame[0] = (byte) type;
            frame[1] = (byte) (payload.length >> 8);
            frame[2] = (byte) payload.length;
            System.arraycopy(payload, 0, frame, 3, payload.length);
            // Before sendKey there is no key, so frames go in the clear. read() does the same.
            for (int i = 0; key != null && i < frame.length; i++) {
                frame[i] ^= key[sendIndex];
                sendIndex = (sendIndex + 1) % key.length;
            }
            out.write(frame);
            out.flush();
        }

        private int read() throws IOException {
            int b = in.readUnsignedByte();
            if (key != null) {
                // Both sides are masked to 0..255, so the XOR result stays unsigned.
                b ^= key[receiveIndex] & 0xff;
                receiveIndex = (receiveIndex + 1) % key.length;
            }
            return b;
        }

        /** One frame: the type byte, then the payload. */
        byte[] readFrame() throws IOException {
            byte type = (byte) read();
            // The high length byte comes first. Payloads of 260 and 300 bytes make that byte
            // nonzero.
            int length = read() << 8 | read();
            byte[] frame = new byte[1 + length];
            frame[0] = type;
            for (int i = 1; i <= length; i++) {
                frame[i] = (byte) read();
            }
            return frame;
        }

        void close() throws IOException {
            if (socket != null) {
                socket.close();
            }
            server.close();
        }
    }

    /** Stands for the handler a 'get handler' step installs; keeps what it is handed. */
    static final class Recorder implements EventHandler {
        final Vector packets = new Vector();

        public void handle(DataPacket packet) {
            packets.addElement(packet);
        }

        byte[] payload(int i) throws IOException {
            DataPacket p = (DataPacket) packets.elementAt(i);
            byte[] b = new byte[p.getInput().available()];
            p.getInput().readFully(b);
            return b;
        }
    }

    private Peer peer;
    private final Recorder recorder = new Recorder();

    @Before
    public void connect() throws Exception {
        Emulator.start();
        // The start may log in by itself with an account an earlier run saved: that connection
        // is left first, so that the client connects to the peer below.
        final NetworkClient network = NetworkClient.getInstance();
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen instanceof Session || GameCore.currentScreen == BoardScreen.instance;
            }
        }, 15000);
        // The saved account's login opens its connection on a thread of its own: let it begin.
        Thread.sleep(300);
        if (network.connected || network.connecting) {
            Emulator.waitFor(new Emulator.Condition() {
                public boolean holds() {
                    return GameCore.currentScreen == BoardScreen.instance || !network.connected && !network.connecting;
                }
            }, 15000);
            Controller.getInstance().stop();
        }
        peer = new Peer();
        // The recorder is installed before connecting so that the first routed frame already
        // reaches it.
        Controller.getInstance().currentHandler = recorder;
        NetworkClient.getInstance().setListener(Controller.getInstance());
        NetworkClient.getInstance().connect(peer.url());
        // accept only returns once the client has opened its socket.
        peer.accept();
    }

    @After
    public void disconnect() throws Exception {
        Controller.getInstance().stop();
        peer.close();
        // The connection's reader and opener end before the next test opens another: one still
        // running (a refused login's reader returns from its handler later) would read the next
        // connection as its own and close it.
        java.util.Iterator threads = Thread.getAllStackTraces().entrySet().iterator();
        while (threads.hasNext()) {
            java.util.Map.Entry thread = (java.util.Map.Entry) threads.next();
            StackTraceElement[] frames = (StackTraceElement[]) thread.getValue();
            for (int i = 0; i < frames.length; i++) {
                if (frames[i].getClassName().equals(KeyReaderThread.class.getName())
                        || frames[i].getClassName().equals(SocketConnector.class.getName())) {
                    ((Thread) thread.getKey()).join(5000);
                    break;
                }
            }
        }
    }

    private static byte[] bytes(int from, int count) {
        byte[] b = new byte[count];
        for (int i = 0; i < count; i++) {
            // The step of 37 makes each byte wrap differently, so a byte in the wrong place or
            // with the wrong key shows. For example, bytes(3, 9) starts 3, 40, 77.
            b[i] = (byte) (from + i * 37);
        }
        return b;
    }

    private static DataPacket packet(int type, byte[] payload) throws IOException {
        DataPacket p = new DataPacket((byte) type);
        p.getOutput().write(payload);
        return p;
    }

    private boolean received(final int count) {
        return Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return recorder.packets.size() >= count;
            }
        }, 5000);
    }

    private static String shownMessage() throws Exception {
        java.lang.reflect.Field title = MessageDialog.class.getDeclaredField("title");
        title.setAccessible(true);
        return GameCore.currentDialog == GameCore.messageDialog ? (String) title.get(GameCore.messageDialog) : null;
    }

    @Test
    public void keyExchangeThenBothDirectionsXorEveryByteWithTheChainedRunningKey() throws Exception {
        // The opening frame is plain: type -27, no payload.
        assertArrayEquals(new byte[] {-27}, peer.readFrame());
        // A frame the program sends before the key arrives waits for it.
        NetworkClient.getInstance().handle(packet(77, bytes(3, 9)));
        // Five key bytes: every frame below wraps the key and starts mid-key.
        peer.sendKey(new byte[] {17, -90, 3, 64, -5});
        // The first frame is 12 bytes on a 5-byte key, so it wraps the key. The next frame starts
        // two bytes into it.
        byte[] first = peer.readFrame();
        assertEquals(77, first[0]);
        assertArrayEquals(bytes(3, 9), java.util.Arrays.copyOfRange(first, 1, first.length));
        NetworkClient.getInstance().handle(packet(-70, bytes(5, 300)));
        byte[] second = peer.readFrame();
        assertEquals(-70, second[0]);
        assertArrayEquals(bytes(5, 300), java.util.Arrays.copyOfRange(second, 1, second.length));

        peer.send(42, bytes(1, 12));
        // A zero-length frame is just the type and two length bytes.
        peer.send(43, new byte[0]);
        peer.send(44, bytes(2, 260));
        assertTrue(received(3));
        assertEquals(42, ((DataPacket) recorder.packets.elementAt(0)).type);
        assertArrayEquals(bytes(1, 12), recorder.payload(0));
        assertEquals(43, ((DataPacket) recorder.packets.elementAt(1)).type);
        assertEquals(0, recorder.payload(1).length);
        assertEquals(44, ((DataPacket) recorder.packets.elementAt(2)).type);
        assertArrayEquals(bytes(2, 260), recorder.payload(2));
    }

    @Test
    public void controllerKeepsLoginAndGetHandlerRepliesAndHandsTheRestToTheInstalledHandler() throws Exception {
        peer.readFrame();
        peer.sendKey(new byte[] {9, 8, 7, 6, 5, 4, 3, 2});
        // 'get handler' (-2) goes to GameFlow.onCommand, which records the handler id.
        peer.send(-2, new byte[] {99});
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameMidlet.screenId == 99;
            }
        }, 5000));
        peer.send(60, new byte[] {0});
        assertTrue(received(1));
        assertEquals(60, ((DataPacket) recorder.packets.elementAt(0)).type);
        // Exactly one packet shows that the -2 frame before it went to GameFlow and not to the
        // installed handler.
        assertEquals(1, recorder.packets.size());

        // A refused login (-1, 0, reason) drops the connection and shows the reason.
        ByteArrayOutputStream refusal = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(refusal);
        out.writeByte(0);
        out.writeUTF("Sai mật khẩu!");
        peer.send(-1, refusal.toByteArray());
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return !NetworkClient.getInstance().isConnected();
            }
        }, 5000));
        assertNull(Controller.getInstance().currentHandler);
        // The refusal is not handed to the recorder either.
        assertEquals(1, recorder.packets.size());
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                try {
                    return "Sai mật khẩu!".equals(shownMessage());
                } catch (Exception e) {
                    return false;
                }
            }
        }, 5000));
    }

    @Test
    public void aConnectionLostLaterShowsNotConnectedAndOneTurnedAwayAtOnceShowsNothing() throws Exception {
        peer.readFrame();
        // The reader thread is taken before the close, so the test can wait for that thread after
        // the connection ends.
        Thread reader = NetworkClient.getInstance().workerThread;
        // Turned away within half a second of opening: the login screen, no message.
        peer.socket.close();
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return !NetworkClient.getInstance().isConnected();
            }
        }, 5000));
        // This gives a not-connected message time to appear, so its absence means something.
        Thread.sleep(200);
        assertFalse(Strings.notConnectedMessage.equals(shownMessage()));
        assertTrue(GameCore.currentScreen == Session.getInstance());
        // The turned-away connection's threads (reader, sender) end before the next one opens.
        if (reader != null) {
            reader.join(5000);
        }
        // The turned-away connection's threads get time to end before the next connect.
        Thread.sleep(1000);

        NetworkClient.getInstance().connect(peer.url());
        peer.accept();
        peer.readFrame();
        peer.sendKey(new byte[] {1, 2, 3});
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return NetworkClient.getInstance().isConnected();
            }
        }, 5000));
        // Waiting 700 ms puts the drop below past the first half second, so it counts as a
        // connection lost later.
        Thread.sleep(700);
        assertTrue(NetworkClient.getInstance().isConnected());
        peer.socket.close();
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                try {
                    return Strings.notConnectedMessage.equals(shownMessage());
                } catch (Exception e) {
                    return false;
                }
            }
        }, 5000));
        assertFalse(NetworkClient.getInstance().isConnected());
        assertNull(Controller.getInstance().currentHandler);
    }
}
