package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

/**
 * The listener NetworkClient hands every frame to. The login reply (-1) and the 'get handler'
 * reply (-2) are handled here; every other type goes to currentHandler, the handler that the last
 * 'get handler' step installed (LobbyMessageHandler, MessageDispatcher, MessageDispatcher2,
 * PacketHandler, PacketHandler2 or ServerPacketHandler).
 */
public final class Controller extends PacketSender2 implements EventHandler {
    private static Controller instance;
    public EventHandler currentHandler;
    public NetworkClient connection;

    static {
        Static.regClass(150);
        cinitclone();
    }

    public static Controller getInstance() {
        if (instance == null) {
            instance = new Controller();
        }
        return instance;
    }

    /**
     * Opens the connection to the server of the chosen slot (AvatarScreen slot 4). The addresses
     * are the application property "Game-Servers", one "socket://host:port" per slot, separated by
     * spaces; a slot past the end uses the first one.
     */
    public final void connect() {
        this.connection = NetworkClient.getInstance();
        this.connection.setListener(this);
        String[] servers = GameUtil.split(GameMidlet.midlet.getAppProperty("Game-Servers").trim(), " ");
        int slot = AvatarScreen.getInstance().slotValues[4];
        this.connection.connect(servers[slot < servers.length ? slot : 0]);
    }

    /**
     * Drops the connection on purpose. The reader thread then ends without reporting a
     * disconnect, since connected is already false; it is waited for, because a connection
     * opened before it ends would be taken for the one it lost and closed.
     */
    public final void stop() {
        this.currentHandler = null;
        Thread reader = NetworkClient.getInstance().workerThread;
        NetworkClient.getInstance().close2();
        if (reader != null && reader != Thread.currentThread()) {
            try {
                reader.join(1000L);
            } catch (InterruptedException e) {
            }
        }
    }

    public final void handle(DataPacket packet) {
        // The flag hook sees every type first; a true result consumes the packet.
        if (GameUtil.dispatchFlag(packet.type)) {
            return;
        }
        try {
            switch (packet.type) {
                case -1:
                    // Login reply: 1, the account id, the player id and the token the land
                    // server asks for; or 0 and the reason.
                    if (packet.getInput().readByte() == 1) {
                        Session.playerId = packet.getInput().readInt();
                        GameMidlet.player.id = packet.getInput().readInt();
                        Globals.token = packet.getInput().readUTF();
                        GameFlow.resetGameState();
                        // The hub's handler (8) is asked for once logged in.
                        ActionSender.getInstance().sendCommand(8);
                    } else {
                        String reason = packet.getInput().readUTF();
                        stop();
                        GameCore.showMessage(reason);
                    }
                    return;
                case -2:
                    // 'get handler' reply: the handler id GameFlow switches on.
                    GameFlow.onCommand(packet.getInput().readByte());
                    return;
                default:
                    if (this.currentHandler != null) {
                        this.currentHandler.handle(packet);
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The socket could not be opened.
     */
    public final void onFailure() {
        GameCore.showMessage(Strings.notConnectedMessage);
    }

    /**
     * The socket did not open within the timeout.
     */
    public final void onConnectionFailed() {
        GameCore.showMessage(Strings.notConnectedMessage);
    }

    /**
     * The connection was lost: the login screen comes back.
     */
    public final void onDisconnect() {
        this.currentHandler = null;
        NetworkClient.getInstance().close2();
        GameCore.showMessage(Strings.notConnectedMessage);
        Session.getInstance().enter();
    }

    /**
     * The connection ended within half a second of opening, so the server turned it away; the
     * login screen comes back without a message.
     */
    public final void onIdle() {
        this.currentHandler = null;
        NetworkClient.getInstance().close2();
        Session.getInstance().enter();
    }

    /**
     * Another player in the map walks: int id, short x, short y (the target the avatar walks to).
     */
    public static void handleTurn(DataPacket packet) throws java.io.IOException {
        int id = packet.getInput().readInt();
        short x = packet.getInput().readShort();
        short y = packet.getInput().readShort();
        Player2 player = GameMap.findActor(id);
        if (player != null) {
            player.targetX = x;
            player.targetY = y;
            player.moveState = 1;
        }
    }

    /**
     * A chat line from a player in the map: int id, UTF text, shown as a bubble over the avatar.
     */
    public static void handleResult(DataPacket packet) throws java.io.IOException {
        int id = packet.getInput().readInt();
        String text = packet.getInput().readUTF();
        Player2 player = GameMap.findActor(id);
        if (player != null) {
            player.enqueueMessage(100, text, (byte) 1);
        }
    }

    /**
     * A list reply: UTF cache key, then the list payload FriendList parses. The payload is kept
     * in the list cache under that key.
     */
    public static void handleListPacket(DataPacket packet) throws java.io.IOException {
        String key = packet.getInput().readUTF();
        byte[] data = new byte[packet.getInput().available()];
        packet.getInput().read(data);
        FriendList.cache.put(key, data);
        FriendList.getInstance().parseEntries(data, key);
    }

    /**
     * One row of the loaded friend list changes its status: int user id, UTF status text.
     */
    public static void handleUpdatePacket(DataPacket packet) throws java.io.IOException {
        int userId = packet.getInput().readInt();
        String status = packet.getInput().readUTF();
        if (FriendList.loadedEntries != null) {
            Player2 entry = FriendList.findEntryById(userId);
            if (entry != null) {
                entry.statusText = status;
            }
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
        instance = null;
    }
}
