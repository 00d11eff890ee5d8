/*
 * Stand-in for the game's server, for running the MIDlet on this machine: the client connects to
 * the address of its slot in the .jad property Game-Servers (for example
 * "socket://127.0.0.1:19129"). Plain Java 8, no dependencies.
 *
 * Start: java -cp <classes> gameserver.GameServer [port] [name:password ...]
 * Without a port it listens on 19129. Each name:password adds an account kept in memory; a login
 * with an unknown name or a wrong password is refused with a message the client shows.
 */
package gameserver;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public final class GameServer {
    public static final int DEFAULT_PORT = 19129;

    private GameServer() {
    }

    public static void main(String[] args) throws IOException {
        int port = DEFAULT_PORT;
        World world = new World();
        int accounts = 0;
        for (int i = 0; i < args.length; i++) {
            int colon = args[i].indexOf(':');
            if (colon > 0) {
                world.addAccount(args[i].substring(0, colon), args[i].substring(colon + 1));
                accounts++;
            } else {
                port = Integer.parseInt(args[i]);
            }
        }
        ServerSocket server = new ServerSocket(port);
        System.out.println("gameserver: listening on port " + port + " with " + accounts + " account(s)");
        while (true) {
            Socket socket = server.accept();
            socket.setTcpNoDelay(true);
            new Connection(world, socket).start();
        }
    }
}
