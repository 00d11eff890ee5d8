/*
 * Holds a one-byte type together with either an input stream over received bytes or an output
 * stream that collects bytes to send, depending on the constructor. The type-only constructor sets
 * up writing, and toBytes returns what was written. The byte-array constructor sets up reading
 * through getInput.
 */
package game2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DataPacket {

    public byte type;
    private DataInputStream in = null;
    private DataOutputStream out = null;
    private ByteArrayInputStream inBuffer = null;
    private ByteArrayOutputStream outBuffer = null;

    public DataPacket(byte t, byte rawData[]) {
        type = t;
        inBuffer = new ByteArrayInputStream(rawData);
        in = new DataInputStream(inBuffer);
    }

    public DataPacket(byte t) {
        type = t;
        outBuffer = new ByteArrayOutputStream();
        out = new DataOutputStream(outBuffer);
    }

    public DataPacket() {
    }

    /**
     * Needs the type-only constructor; with the other constructors outBuffer is null.
     */
    public final byte[] toBytes() {
        return outBuffer.toByteArray();
    }

    public final DataInputStream getInput() {
        return in;
    }

    public final DataOutputStream getOutput() {
        return out;
    }

    public final void close() {
        // Closes whichever streams this packet has, and ignores an IOException.
        try {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            return;
        }
    }
}
