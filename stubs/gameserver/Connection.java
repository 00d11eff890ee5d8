/*
 * Stand-in game server: one connected client. It speaks the client's framing (game2.NetworkClient,
 * SocketConnector, KeyReaderThread, DataPacket): a frame is a signed type byte, an unsigned 16-bit
 * payload length and the payload. The client opens with an empty frame of type -27; the answer, a
 * plain frame of type -27, carries a count byte and that many key bytes. Both sides chain the key
 * (key[i + 1] ^= key[i]) and from then on XOR every byte they send and receive (type, both length
 * bytes and payload) with the key, each direction with its own running index.
 */
package gameserver;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Random;

final class Connection extends Thread {
    private static final Random RANDOM = new Random();

    private final World world;
    private final Socket socket;
    private final InputStream in;
    private final OutputStream out;
    private byte[] key;
    private int receiveIndex;
    private int sendIndex;
    /** The account logged in on this connection, or null. */
    Account account;

    Connection(World world, Socket socket) throws IOException {
        this.world = world;
        this.socket = socket;
        this.in = socket.getInputStream();
        this.out = socket.getOutputStream();
        setDaemon(true);
    }

    public void run() {
        String peer = socket.getRemoteSocketAddress().toString();
        System.out.println("gameserver: " + peer + " connected");
        try {
            while (true) {
                byte type = readByte();
                int length = (readByte() & 0xff) << 8 | (readByte() & 0xff);
                byte[] payload = new byte[length];
                for (int i = 0; i < length; i++) {
                    payload[i] = readByte();
                }
                if (type == -27 && key == null) {
                    sendKey();
                    continue;
                }
                try {
                    world.handle(this, type, new DataInputStream(new ByteArrayInputStream(payload)));
                } catch (IOException e) {
                    System.out.println("gameserver: frame " + type + " too short (" + length + " bytes)");
                }
            }
        } catch (IOException e) {
            // The client closed the socket or the socket broke.
        } finally {
            world.disconnected(this);
            close();
            System.out.println("gameserver: " + peer + " disconnected");
        }
    }

    /**
     * One byte of the stream, decrypted once the key exchange is done.
     */
    private byte readByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        if (key == null) {
            return (byte) b;
        }
        byte plain = (byte) (b ^ key[receiveIndex]);
        receiveIndex = (receiveIndex + 1) % key.length;
        return plain;
    }

    /**
     * Answers the opening frame with a fresh key, sent in the clear; the chained key encrypts
     * everything after it.
     */
    private synchronized void sendKey() throws IOException {
        byte[] raw = new byte[8 + RANDOM.nextInt(9)];
        RANDOM.nextBytes(raw);
        DataOutputStream frame = new DataOutputStream(out);
        frame.writeByte(-27);
        frame.writeShort(raw.length + 1);
        frame.writeByte(raw.length);
        frame.write(raw);
        frame.flush();
        for (int i = 0; i < raw.length - 1; i++) {
            raw[i + 1] ^= raw[i];
        }
        key = raw;
    }

    /**
     * Sends one frame, encrypted with the send side of the key.
     */
    synchronized void send(int type, byte[] payload) {
        if (key == null) {
            return;
        }
        byte[] frame = new byte[3 + payload.length];
        frame[0] = (byte) type;
        frame[1] = (byte) (payload.length >> 8);
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        for (int i = 0; i < frame.length; i++) {
            frame[i] ^= key[sendIndex];
            sendIndex = (sendIndex + 1) % key.length;
        }
        try {
            out.write(frame);
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    void send(Frame frame) {
        send(frame.type, frame.toBytes());
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
        }
    }
}
