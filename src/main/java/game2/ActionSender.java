package game2;

/**
 * Singleton sender of the hub, menu and NPC requests. Each method opens one message, writes its
 * payload and calls send(). sendCommand is the 'get handler' request the server answers with the
 * handler id GameFlow.onCommand switches on.
 */
public final class ActionSender extends PacketSender2 {
    private static ActionSender instance;

    static {
        Static.regClass(161);
        cinitclone();
    }

    public static ActionSender getInstance() {
        if (instance == null) {
            instance = new ActionSender();
        }
        return instance;
    }

    /**
     * Asks for handler id (3 lobby, 8 hub, 9 map, 10 farm, 11 house, 12 pet race).
     */
    public final void sendCommand(int handlerId) {
        open((byte) -2);
        sendByte(handlerId);
        send();
    }

    /**
     * Asks to enter the game rooms (ModeSwitchAction 1 sends mode 4). The games' start screen
     * takes over, and the server's 'get handler' 9 reply shows the room picker, LevelSelectScreen
     * (GameFlow.onCommand).
     */
    public final void sendShort(short mode) {
        SplashScreen2.getInstance().show();
        open((byte) -95);
        sendShort((int) mode);
        send();
    }

    /**
     * Names the game picked in LevelSelectScreen once the lobby handler (3) is installed; the
     * server answers with the lobby subcommand of that game (LobbyMessageHandler 61).
     */
    public final void sendGame(int game) {
        open((byte) 61);
        sendByte(game);
        send();
    }

    /**
     * Menu action on a target player; -1 when there is none.
     */
    public final void sendAction(int action, int targetId) {
        open((byte) 100);
        sendByte(action);
        sendInt(targetId);
        send();
    }

    public final void sendRequest(int id) {
        open((byte) 101);
        sendInt(id);
        send();
    }

    public final void sendRequest(int accountId, byte kind, int page) {
        open((byte) 102);
        sendInt(accountId);
        sendByte(kind);
        sendInt(page);
        send();
    }

    /**
     * Opens a server screen (ranking pages, NPC menus) by its id.
     */
    public final void openScreen(int screenId) {
        open((byte) 103);
        sendInt(screenId);
        send();
    }

    public final void sendCode(int code) {
        open((byte) 104);
        sendInt(code);
        send();
    }

    /**
     * Uses count of the item with the given code.
     */
    public final void sendCode(int code, int count) {
        open((byte) -102);
        sendInt(code);
        sendByte(count);
        send();
    }

    /**
     * Asks for the player's item list again; the reply (-112) clears ResponseWaiter.waitingFirst.
     */
    public final void requestSync(int playerId) {
        open((byte) -112);
        sendInt(playerId);
        send();
    }

    public final void sendNotice(int code) {
        open((byte) 105);
        sendInt(code);
        send();
    }

    public final void sendSimple(int code) {
        open((byte) 106);
        sendInt(code);
        send();
    }

    /**
     * The action of a text screen's confirm command.
     */
    public final void send(int action) {
        open((byte) 107);
        sendByte(action);
        send();
    }

    public final void send(int slot, int value) {
        open((byte) 108);
        sendShort(slot);
        sendInt(value);
        send();
    }

    /**
     * A null text sends the kind alone.
     */
    public final void send(byte kind, String text) {
        open((byte) 109);
        sendByte(kind);
        if (text != null) {
            sendUTF(text);
        }
        send();
    }

    public final void send(int code, int kind, int index, int extra) {
        open((byte) 110);
        sendInt(code);
        sendByte(kind);
        sendByte(index);
        sendByte(extra);
        send();
    }

    public final void betOnPet(int petId, int amount) {
        open((byte) 111);
        sendByte(petId);
        sendInt(amount);
        send();
    }

    public final void collect(int targetId) {
        open((byte) 112);
        sendInt(targetId);
        send();
    }

    public final void enableSound(int channel) {
        open((byte) 113);
        sendByte(channel);
        sendByte(1);
        send();
    }

    public final void disableSound(int channel) {
        open((byte) 113);
        sendByte(channel);
        sendByte(0);
        send();
    }

    public final void purchase(int itemId, byte itemType, String code) {
        open((byte) 114);
        sendInt(itemId);
        sendByte(itemType);
        sendUTF(code);
        send();
    }

    public final void selectItem(int itemId) {
        open((byte) 115);
        sendInt(itemId);
        send();
    }

    public final void sendAnswer(int questionId, byte kind, String answer) {
        open((byte) 116);
        sendByte(questionId);
        sendByte(kind);
        sendUTF(answer);
        send();
    }

    public final void sendCancel(int itemId, int value) {
        open((byte) 117);
        sendShort(itemId);
        sendInt(value);
        send();
    }

    public final void sendExchange(String first, String second) {
        open((byte) 118);
        sendUTF(first);
        sendUTF(second);
        send();
    }

    public final void sendForm(String first, String second) {
        open((byte) 119);
        sendUTF(first);
        sendUTF(second);
        send();
    }

    public final void sendMessage(byte kind, String text) {
        open((byte) 120);
        sendByte(kind);
        sendUTF(text);
        send();
    }

    public final void sendMode(int id, byte mode) {
        open((byte) 121);
        sendInt(id);
        sendByte(mode);
        send();
    }

    public final void sendName(String name) {
        open((byte) 122);
        sendUTF(name);
        send();
    }

    public final void sendOption(int option) {
        open((byte) 123);
        sendShort(option);
        send();
    }

    public final void sendOrder(int mode, int index, int id) {
        open((byte) 124);
        sendByte(mode);
        sendByte(index);
        sendInt(id);
        send();
    }

    public final void sendPair(int userId, int port) {
        open((byte) 125);
        sendInt(userId);
        sendInt(port);
        send();
    }

    public final void sendSelection(int offset, int itemId) {
        open((byte) 126);
        sendByte(offset);
        sendInt(itemId);
        send();
    }

    public final void sendTargetAction(int targetId, byte kind, int value) {
        open((byte) 127);
        sendInt(targetId);
        sendByte(kind);
        sendInt(value);
        send();
    }

    /**
     * A private chat line to a player (ChatManager); the server hands it on as -6, or keeps it as
     * a letter while the player is away.
     */
    public final void sendChat(int playerId, String text) {
        open((byte) -6);
        sendInt(playerId);
        sendUTF(text);
        send();
    }

    public final void sendTyped(byte kind, String text) {
        open((byte) -100);
        sendByte(kind);
        sendUTF(text);
        send();
    }

    public static void cinitclone() {
    }

    public static void clears() {
        instance = null;
    }
}
