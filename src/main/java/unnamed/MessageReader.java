/*
 * Runs as the read loop of one NetConnection. For each message it reads a one-byte type, a
 * two-byte length and the payload, passing every byte through the connection's decrypt when
 * encrypted is set, and hands the Packet to the connection's listener. Type -27 is handled here
 * instead: it installs the key table that switches encryption on for all later messages. When the
 * loop ends, through a closed connection or any read exception, it reports a timeout or a close
 * while running is still set, and closes the connection if it is still registered.
 */
package unnamed;

import java.io.IOException;

public final class MessageReader implements Runnable {
    private NetConnection connection;

    MessageReader(final NetConnection connection) {
        this.connection = connection; // Lưu reference đến connection
    }

    @Override
    public final void run() {
        try {
            while (this.connection.isOpen()) {
                // Đọc message type
                final byte mtype = this.connection.input.readByte(); // Đọc message type
                // The length is big-endian in both modes. When encrypted, the decrypted bytes 0x01
                // and 0x2C give 300, the same value readUnsignedShort returns in plain mode.
                final byte dmtype = this.connection.encrypted ? NetConnection.decrypt(this.connection, mtype) : mtype; // Decrypt
                // Đọc độ dài message payload
                final int mlen = this.connection.encrypted ? ((NetConnection.decrypt(this.connection, this.connection.input.readByte()) & 0xFF) << 8 | (NetConnection.decrypt(this.connection, this.connection.input.readByte()) & 0xFF)) : this.connection.input.readUnsignedShort();
                final byte[] data = new byte[mlen];
                int count = 0;
                int count2 = 0;
                // read can return fewer bytes than asked for, so the loop repeats until mlen bytes
                // arrive. A -1 at end of stream stops it early and leaves the rest of data zero. A
                // zero length skips the loop.
                while (count != -1 && count2 < mlen) {
                    count = this.connection.input.read(data, count2, mlen - count2); // Đọc payload data
                    if (count <= 0) continue;
                    count2 += count;
                    final NetConnection connection;
                    connection = this.connection;
                    // Cập nhật bytesReceived
                    connection.bytesReceived += count2 + 5;
                    final int kb = NetConnection.getInstance().bytesReceived + NetConnection.getInstance().baseBytes;
                    // Kilobytes are shown with one tenth digit. For example, 2150 bytes gives 2150
                    // / 1024 = 2 and 102 / 102 = 1, so the text is "2.1Kb".
                    connection.statusText = new StringBuffer(String.valueOf(kb / 1024)).append(".").append(kb % 1024 / 102).append("Kb").toString();
                }
                // The payload is decrypted only after all of it is read, following the type and
                // length bytes.
                if (this.connection.encrypted) {
                    for (int j = 0; j < data.length; ++j) {
                        data[j] = NetConnection.decrypt(this.connection, data[j]);
                    }
                }
                final Packet message = new Packet(dmtype, data);
                // A failure inside one handler is printed, and the loop goes on to the next
                // message.
                try {
                    if (message.type == -27) {
                        this.readKeyTable(message); // Đọc key table
                    } else {
                        this.connection.listener.handleMessage(message); // Xử lý message
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        } catch (Exception ex) {}
        // Listeners hear onTimeout when more than 500 ms have passed since lastMessageTime, and
        // onClose otherwise. Nothing is reported once running is cleared.
        if (this.connection.running) {
            if (this.connection.listener != null) {
                if (System.currentTimeMillis() - this.connection.lastMessageTime > 500L) {
                    this.connection.listener.onTimeout();
                } else {
                    this.connection.listener.onClose();
                }
            }
            if (NetConnection.find(this.connection) != null) {
                NetConnection.close(this.connection); // Đóng kết nối
            }
        }
    }

    /**
     * The first payload byte is the key length. Each key byte is then XORed with the already
     * updated byte before it, a running XOR, so raw keys 1, 2, 3 become 1, 3, 0.
     */
    private void readKeyTable(final Packet message) throws IOException {
        // Đọc encryption key table
        final byte datalen = message.data().readByte();
        this.connection.keyBytes = new byte[datalen];
        for (int i = 0; i < datalen; ++i) {
            this.connection.keyBytes[i] = message.data().readByte();
        }
        for (int j = 0; j < this.connection.keyBytes.length - 1; ++j) {
            final byte[] bytes = this.connection.keyBytes;
            final int n = j + 1;
            bytes[n] ^= this.connection.keyBytes[j];
        }
        // Encryption applies from the next message run reads, since the current message was read
        // in plain form.
        this.connection.encrypted = true; // Bật encryption
    }
}
