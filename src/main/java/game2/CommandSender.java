package game2;

/**
 * Singleton sender of the map requests: joining a map, chat, walking and the player-to-player
 * commands. Each method opens one message, writes its payload and calls send().
 */
public final class CommandSender extends PacketSender2 {
    private static CommandSender instance;

    static {
        Static.regClass(153);
        cinitclone();
    }

    public static CommandSender getInstance() {
        if (instance == null) {
            instance = new CommandSender();
        }
        return instance;
    }

    /**
     * Joins map mapId in zone zone; -1 lets the server pick the zone. The server answers with the
     * players already there (type 51) and tells them about the newcomer.
     */
    public final void sendCommand(int mapId, int zone) {
        // This overload sends type 50 with two bytes, so a zone of -1 goes out as the byte -1. The
        // three-int overload sends type 56.
        open((byte) 50);
        sendByte(mapId);
        sendByte(zone);
        send();
    }

    /**
     * A chat line, relayed to the players in the same map.
     */
    public final void showText(String text) {
        open((byte) 55);
        sendUTF(text);
        send();
    }

    /**
     * The local player walks to x, y; relayed to the players in the same map.
     */
    public final void sendMove(int x, int y) {
        open((byte) 54);
        // Coordinates go as shorts and must fit in -32768 to 32767.
        sendShort(x);
        sendShort(y);
        send();
    }

    public final void sendCommand(int first, int second, int third) {
        open((byte) 56);
        sendInt(first);
        sendInt(second);
        sendInt(third);
        send();
    }

    /**
     * A text command word (such as feeding the pet).
     */
    public final void send(String command) {
        open((byte) 57);
        sendUTF(command);
        send();
    }

    public final void navigate(int turnId) {
        open((byte) 58);
        sendInt(turnId);
        send();
    }

    public final void navigate(int first, int second) {
        open((byte) 59);
        sendInt(first);
        sendInt(second);
        send();
    }

    public final void navigateToCell(int cellId) {
        open((byte) 61);
        sendShort(cellId);
        send();
    }

    public final void openDialog(int entryId, int frameId, int kind) {
        open((byte) 62);
        sendInt(entryId);
        sendShort(frameId);
        sendByte(kind);
        send();
    }

    /**
     * Opens a player's profile page; withChat keeps the chat open.
     */
    public final void openScreen(int playerId, boolean withChat) {
        open((byte) 63);
        sendInt(playerId);
        // The flag goes as a byte: 1 to keep the chat open, 0 otherwise.
        sendByte(withChat ? 1 : 0);
        send();
    }

    public final void openScreenAt(int playerId, int targetId, int kind) {
        open((byte) 64);
        sendInt(playerId);
        sendShort(targetId);
        sendByte(kind);
        send();
    }

    public final void sendAction(int first, int second, int action) {
        open((byte) 65);
        sendInt(first);
        sendInt(second);
        sendByte(action);
        send();
    }

    public final void sendInteraction(int playerId, int action) {
        open((byte) 66);
        sendInt(playerId);
        sendByte(action);
        send();
    }

    /**
     * Asks for the queued farm messages.
     */
    public final void sendQueued() {
        open((byte) 67);
        send();
    }

    /**
     * Asks for the pending farm alerts.
     */
    public final void showPrompt() {
        open((byte) 68);
        send();
    }

    public final void showRoute(int kind, int first, int second) {
        open((byte) 69);
        sendByte(kind);
        sendInt(first);
        sendInt(second);
        send();
    }

    public final void switchScene(int sceneId, boolean keep) {
        open((byte) 70);
        sendByte(sceneId);
        sendByte(keep ? 1 : 0);
        send();
    }

    /**
     * The arrow keys of one fishing round, one byte each; the server answers with the result (84).
     */
    public final void sendKeys(byte[] keys) {
        open((byte) 84);
        // The count goes before the keys so the server knows how many key bytes follow.
        sendByte(keys.length);
        for (int i = 0; i < keys.length; i++) {
            sendByte(keys[i]);
        }
        send();
    }

    /**
     * Leaves the fishing spot; the server tells the others (85).
     */
    public final void goBack() {
        open((byte) 85);
        send();
    }

    public final void useItem(int itemId) {
        // useItem uses type 71, which lies between the scene switch (70) and the fishing types
        // (84, 85).
        open((byte) 71);
        sendShort(itemId);
        send();
    }

    public static void cinitclone() {
    }

    public static void clears() {
        // The next getInstance builds a fresh sender.
        instance = null;
    }
}
