/*
 * Background sender that drains a FIFO queue of packets through NetworkClient.sendPacket while the
 * connection stays connected, polling every 10 ms. Queued packets wait until the connection's
 * encrypted flag is set. An IOException from sending ends the loop.
 */
package game2;

import java.io.IOException;
import java.util.Vector;

public final class PacketSender3 implements Runnable {
	private final Vector queue;

	private NetworkClient connection;

	public PacketSender3(NetworkClient conn) {
		this.connection = conn;
		this.queue = new Vector();
	}

	public final void enqueue(DataPacket msg) {
		this.queue.addElement(msg);
	}

	public final void run() {
		try {
			if (false) {
				throw (IOException) null;
			}
			while (this.connection.connected) {
				if (this.connection.encrypted) {
					while (this.queue.size() > 0) {
						DataPacket msg = (DataPacket) this.queue
								.elementAt(0);
						this.queue.removeElementAt(0);
						NetworkClient.sendPacket(this.connection, msg);
					}
				}
				try {
					Thread.sleep(10L);
				} catch (InterruptedException ignored) {
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
	}
}
