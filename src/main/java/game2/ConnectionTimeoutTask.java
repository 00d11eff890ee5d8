/*
 * Watchdog meant to run on its own thread. After 20 seconds, if the owning client is still
 * connecting, it closes the socket, clears connecting and connected, sets NetworkClient.active and
 * calls the listener's onConnectionFailed.
 */
package game2;

import javax.microedition.io.Connection;

public final class ConnectionTimeoutTask implements Runnable {
    private SocketConnector owner;

    ConnectionTimeoutTask(SocketConnector owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            Thread.sleep(20000L);
        } catch (InterruptedException ignored) {
            System.out.println("ERROR 1111111111");
        }

        // If the connection settled within the 20 seconds, connecting is already false and nothing
        // happens.
        if (this.owner.owner.connecting) {
            try {
                ((Connection) NetworkClient.getSocket(this.owner.owner)).close();
            } catch (Exception ignored) {
            }

            NetworkClient.active = true;
            this.owner.owner.connecting = false;
            this.owner.owner.connected = false;
            this.owner.owner.listener.onConnectionFailed();
        }
    }
}
