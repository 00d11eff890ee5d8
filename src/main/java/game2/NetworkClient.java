/*
 * Holds one shared socket connection and writes framed packets to it. connect starts a
 * SocketConnector thread that gets this client and the url, and the package-level static helpers
 * let other classes set the socket and output stream, write a packet or tear the link down. handle
 * only hands a packet to the PacketSender3 queue; the bytes are written in writePacket, reached
 * through sendPacket. Once encrypted is set, every outgoing byte is XORed with a rolling key, and
 * incoming bytes are XORed through encryptWith using a second, separate key position. reset clears
 * the key, both positions, the flags and all three streams.
 */
package game2;

import game2.main.GameMidlet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connection;
import javax.microedition.io.SocketConnection;

public final class NetworkClient implements EventHandler {
    /**
     * Built by the static initializer through cinitclone; after clears it stays null until
     * cinitclone runs again.
     */
    private static NetworkClient instance;
    public boolean connected;
    public boolean connecting;
    private final PacketSender3 sender = new PacketSender3(this);
    private Thread readerThread;
    public Thread workerThread;
    private SocketConnection socket;
    public Controller listener;
    private DataOutputStream output;
    public DataInputStream input;
    public int bytesSent;
    public int bytesReceived;
    boolean encrypted;
    public byte[] key = null;
    /**
     * Receive position in key, advanced only by encryptWith; keyOffset is the separate send
     * position used by writePacket, so sending and receiving never disturb each other.
     */
    private byte keyIndex;
    private byte keyOffset;
    long lastActivity;
    public String host = "";
    public static boolean active;

    static {
        Static.regClass(106);
        cinitclone();
    }

    public static void cinitclone() {
        instance = new NetworkClient();
    }

    public static NetworkClient getInstance() {
        return instance;
    }

    public final boolean isConnected() {
        return connected;
    }

    public final void setListener(Controller listener) {
        this.listener = listener;
    }

    public final void connect(String url) {
        // A second call while a connection is open or still being opened does nothing; neither
        // flag is set in this method.
        if (this.connected || this.connecting) {
            return;
        }
        // Each new connection starts unencrypted and with no socket, so a key left from an earlier
        // session is not applied to the new one.
        this.encrypted = false;
        this.socket = null;
        this.readerThread = new Thread(new SocketConnector(this, url));
        this.readerThread.start();
        String s;
        // If the upper-cased system property contains any of the four encoded markers, the
        // platform name and code are replaced from BinaryText; parseInt throws
        // NumberFormatException if the code string is not a decimal number.
        if ((s = System.getProperty(decodeString(new int[]{176, 172, 164, 183, 178, 166, 165, 172, 185, 172, 178, 177,
                77, 181, 175, 162, 185, 167, 178, 183, 176}))).toUpperCase()
                .indexOf(decodeString(new int[]{121, 122, 118, 116, 106})) != -1
                || s.toUpperCase().indexOf(decodeString(new int[]{130, 108, 122, 130, 132, 123, 114})) != -1
                || s.toUpperCase().indexOf(decodeString(new int[]{112, 124, 111, 113, 123, 112, 115, 132, 132, 141}))
                != -1 || s.toUpperCase().indexOf(decodeString(new int[]{116, 109})) != -1) {
            GameMidlet.platformName = BinaryText.getConstantString();
            GameMidlet.platformCode = (byte) Integer.parseInt(BinaryText.getCodeString());
            return;
        }
    }

    public final void handle(DataPacket packet) {
        // Only queues the packet, so the caller never blocks on socket writes here.
        this.sender.enqueue(packet);
    }

    /**
     * Frame layout is one type byte, a two-byte big-endian length, then the body; synchronized so
     * two writers cannot interleave frames or both advance keyOffset. With encryption each of
     * those bytes uses the next key byte in turn: with a 4-byte key and keyOffset 3, the type uses
     * key[3], the offset wraps to 0, the high and low length bytes use key[0] and key[1], and the
     * body starts at key[2].
     */
    private synchronized void writePacket(DataPacket packet) {
        byte[] bytes = packet.toBytes();
        try {
            if (this.encrypted) {
                byte b;
                byte encType;
                encType = (byte) (((b = (byte) packet.type) & 255) ^ (this.key[this.keyOffset++] & 255));
                if (this.keyOffset >= this.key.length) {
                    this.keyOffset %= this.key.length;
                }

                this.output.writeByte(encType);
            } else {
                this.output.writeByte(packet.type);
            }
            if (bytes != null) {
                int length = bytes.length;
                if (this.encrypted) {
                    // & binds before ^, so the key byte is masked before the XOR; the byte cast
                    // keeps only the low eight bits either way.
                    byte hi = (byte) ((byte) (length >> 8) ^ this.key[this.keyOffset++] & 255);
                    if (this.keyOffset >= this.key.length) {
                        this.keyOffset %= this.key.length;
                    }
                    this.output.writeByte(hi);
                    byte lo = (byte) ((byte) length ^ this.key[this.keyOffset++] & 255);
                    if (this.keyOffset >= this.key.length) {
                        this.keyOffset %= this.key.length;
                    }
                    this.output.writeByte(lo);
                } else {
                    this.output.writeShort(length);
                }

                if (this.encrypted) {
                    for (int i = 0; i < bytes.length; i++) {
                        // The body array returned by toBytes is XORed in place before it is
                        // written.
                        bytes[i] = (byte) (bytes[i] & 255 ^ this.key[this.keyOffset++] & 255);
                        if (this.keyOffset >= this.key.length) {
                            this.keyOffset %= this.key.length;
                        }
                    }
                }

                this.output.write(bytes);
                this.bytesSent += 5 + bytes.length;
            } else {
                this.output.writeShort(0);
                this.bytesSent += 5;
            }

            // An IOException is swallowed: the caller gets no signal, and bytesSent is not
            // increased once the failing write throws.
            this.output.flush();
        } catch (IOException ignored) {
        }

    }

    public final void close2() {
        this.reset();
    }

    /**
     * Both flags are cleared before any close so other code sees the link as down even if a close
     * fails. Each stream is nulled after closing, so a repeated call skips it; an exception from
     * one close skips the rest, including clearing workerThread.
     */
    private void reset() {
        this.key = null;
        this.keyIndex = 0;
        this.keyOffset = 0;

        try {
            connected = false;
            connecting = false;
            if (socket != null) {
                ((Connection) this.socket).close();
                this.socket = null;
            }

            if (output != null) {
                this.output.close();
                this.output = null;
            }

            if (input != null) {
                this.input.close();
                this.input = null;
            }

            workerThread = null;
            System.gc();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Package-level helpers that give other classes access to the private socket, output stream
     * and sender, and to writePacket and reset.
     */
    static SocketConnection getSocket(NetworkClient client) {
        return client.socket;
    }

    static void setSocket(NetworkClient client, SocketConnection socket) {
        client.socket = socket;
    }

    static void setOutput(NetworkClient client, DataOutputStream output) {
        client.output = output;
    }

    static PacketSender3 getSender(NetworkClient client) {
        return client.sender;
    }

    static void sendPacket(NetworkClient client, DataPacket packet) {
        client.writePacket(packet);
    }

    static void closeNow(NetworkClient client) {
        client.reset();
    }

    // XORs an incoming byte with the rolling receive key
    static byte encryptWith(NetworkClient client, byte b) {
        // keyIndex is a byte, so this wrap keeps it a valid index only for keys of at most 127
        // bytes; key must be non-null.
        byte result = (byte) (client.key[client.keyIndex++] & 0xff ^ b & 0xff);
        if (client.keyIndex >= client.key.length) {
            client.keyIndex %= client.key.length;
        }
        return result;
    }

    // Each value, less the array length, is read as octal digits of a char code
    private static String decodeString(int[] codes) {
        // For example, with two codes the value 103 becomes 101, read as octal 65, the char A; a
        // value whose reduced digits are not all 0 to 7 makes parseInt throw
        // NumberFormatException.
        String s = "";
        for (int i = 0; i < codes.length; i++) {
            int charCode = Integer.parseInt(Integer.toString(codes[i] - codes.length), 8);
            s = new StringBuffer().append(s).append((char) charCode).toString();
        }
        return s;
    }

    public static void clears() {
        // Drops the shared client without closing its socket or streams.
        instance = null;
        active = false;
    }


}
