package game2;

import javax.microedition.io.InputConnection;
import javax.microedition.io.OutputConnection;
import javax.microedition.io.SocketConnection;

import lib.Connector;

public final class SocketConnector implements Runnable {
    private final String url;
    final NetworkClient owner;

    SocketConnector(NetworkClient owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    /**
     * Runs on its own thread because opening the connection blocks.
     */
    public final void run() {
        // Cleared before the attempt. If it is set again by the time a failure is handled, that
        // failure is not reported.
        NetworkClient.active = false;
        (new Thread(new ConnectionTimeoutTask(this))).start();
        // Start the timeout task before the blocking open so the two run side by side.
        this.owner.connecting = true;
        this.owner.connected = true;

        try {
            NetworkClient.setSocket(this.owner, (SocketConnection) Connector.open(this.url));
            NetworkClient.setOutput(this.owner,
                    ((OutputConnection) NetworkClient.getSocket(this.owner))
                            .openDataOutputStream());
            this.owner.input = ((InputConnection) NetworkClient.getSocket(this.owner))
                    .openDataInputStream();
            (new Thread(NetworkClient.getSender(this.owner))).start();
            this.owner.workerThread = new Thread(new KeyReaderThread(this.owner));
            this.owner.workerThread.start();
            this.owner.lastActivity = System.currentTimeMillis();
            // Stamp activity, then send the opening packet. connecting is cleared only when the
            // whole sequence succeeds.
            NetworkClient.sendPacket(this.owner, new DataPacket((byte) -27));
            this.owner.connecting = false;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Pause briefly so active can change before deciding whether to report the
                // failure.
                Thread.sleep(500L);
            } catch (InterruptedException e2) {
            }

            if (NetworkClient.active) {
                return;
            }

            // With no listener, the failure is neither closed nor reported.
            if (this.owner.listener != null) {
                this.owner.close2();
                this.owner.listener.onFailure();
            }
        }
    }
}
