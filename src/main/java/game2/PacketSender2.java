/*
 * Builds one outgoing packet at a time. open creates a new DataPacket of the given type and
 * reports the type byte to wapviphack1. The send methods append typed fields to that packet's
 * output, and send hands the packet to the NetworkClient handler and closes it. open must run
 * before any write, because the writes use the stream it creates.
 */
package game2;

import java.io.IOException;

public class PacketSender2 {
    private EventHandler transport = NetworkClient.getInstance();
    protected DataPacket stream;

    /**
     * A write error is printed and swallowed, so send still delivers whatever bytes were written.
     */
    protected final void sendInt(int val) {
        try {
            this.stream.getOutput().writeInt(val);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected final void sendByte(int val) {
        try {
            this.stream.getOutput().writeByte(val);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected final void sendShort(int val) {
        try {
            this.stream.getOutput().writeShort(val);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void sendUTF(String str) {
        try {
            this.stream.getOutput().writeUTF(str);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void send() {
        EventHandler handler = this.transport;
        handler.handle(this.stream);
        // The stream is closed after handling, so open must be called again before the next
        // packet.
        this.stream.close();
    }

    public final void open(byte typeByte) {
        this.stream = new DataPacket(typeByte);
        wapviphack1.getInstance().sByte(typeByte);
    }
}
