/*
 * Stand-in game server: a frame being written, the server side of game2.DataPacket. The payload is
 * big-endian, and strings are modified UTF-8 with a 16-bit length (DataOutputStream.writeUTF), as
 * the client reads them.
 */
package gameserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class Frame {
    final int type;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    Frame(int type) {
        this.type = type;
    }

    Frame writeByte(int v) {
        try {
            out.writeByte(v);
        } catch (IOException e) {
        }
        return this;
    }

    Frame writeBoolean(boolean v) {
        return writeByte(v ? 1 : 0);
    }

    Frame writeShort(int v) {
        try {
            out.writeShort(v);
        } catch (IOException e) {
        }
        return this;
    }

    Frame writeInt(int v) {
        try {
            out.writeInt(v);
        } catch (IOException e) {
        }
        return this;
    }

    Frame writeUTF(String s) {
        try {
            out.writeUTF(s);
        } catch (IOException e) {
        }
        return this;
    }

    Frame write(byte[] b) {
        try {
            out.write(b);
        } catch (IOException e) {
        }
        return this;
    }

    byte[] toBytes() {
        return bytes.toByteArray();
    }
}
