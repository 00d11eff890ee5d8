/*
 * Builds the client's requests for lands, plots, shop purchases, cooking, trades and turns. Each
 * method opens a message with a fixed type byte, writes its fields in a fixed order and width
 * through sendByte, sendShort, sendInt or sendUTF, and then flushes it with send(). The order and
 * widths are what the server reads, so changing any of them changes the wire format. The lazily
 * built singleton and the static recipes vector are created by cinitclone at class load and
 * dropped by clears.
 */
package game2;

import java.util.Vector;

/**
 * Singleton sender of the farm, item and trade requests. Each method opens one message, writes its
 * payload and calls send(). recipes holds the kitchen recipes the farm data lists.
 */
public final class Client extends PacketSender2 {
    /**
     * Set to null by clears, so the next getInstance builds a new sender.
     */
    private static Client instance;
    /**
     * An empty Vector after class load, null after clears until cinitclone runs again.
     */
    public static Vector recipes;

    static {
        Static.regClass(160);
        cinitclone();
    }

    public static Client getInstance() {
        if (instance == null) {
            instance = new Client();
        }
        return instance;
    }

    /**
     * Asks for the player's own land when none is loaded yet.
     */
    public final void connect() {
        // Type 60 carries no payload, only the type byte.
        open((byte) 60);
        send();
    }

    /**
     * Buys count of an item; mode 1 pays in coins, 2 in gems. The reply (type 48) clears
     * Flags.waiting.
     */
    public final void send(int itemId, int count, int mode) {
        open((byte) 48);
        // Here the item is a short id followed by two bytes, while sendItem identifies it by
        // info.kind as a byte.
        sendShort(itemId);
        sendByte(count);
        sendByte(mode);
        send();
    }

    public final void send(int version) {
        // Type 49 carries a single short.
        open((byte) 49);
        sendShort(version);
        send();
    }

    public final void send(int rewardId, int angle) {
        open((byte) 50);
        // The reward id goes as an int, then the angle as a short.
        sendInt(rewardId);
        sendShort(angle);
        send();
    }

    /**
     * Buys the item of an item definition; mode 1 pays in coins, 2 in gems.
     */
    public final void sendItem(ItemInfo info, int mode) {
        open((byte) 52);
        sendByte(info.kind);
        sendByte(mode);
        send();
    }

    public final void cook(int recipeId) {
        // The recipe id is sent as a short.
        open((byte) 53);
        sendShort(recipeId);
        send();
    }

    /**
     * Uses a tool or an action code (100 plant step, 111 upgrade, 120..124 care) on a plot.
     */
    public final void sendPlotAction(int landId, int plotIndex, int code) {
        open((byte) 62);
        // Plot requests share one prefix: the land id as an int, then the plot index as a byte.
        sendInt(landId);
        sendByte(plotIndex);
        sendShort(code);
        send();
    }

    /**
     * Plants a crop on a plot; -1 clears it.
     */
    public final void requestPlant(int landId, int plotIndex, int cropId) {
        open((byte) 63);
        sendInt(landId);
        sendByte(plotIndex);
        sendShort(cropId);
        send();
    }

    public final void requestHarvest(int landId, int plotIndex) {
        open((byte) 64);
        sendInt(landId);
        sendByte(plotIndex);
        send();
    }

    /**
     * Claims the reward of a finished crop quest.
     */
    public final void sendCrop(int landId, int itemRef) {
        open((byte) 65);
        sendInt(landId);
        sendInt(itemRef);
        send();
    }

    public final void sendDone(int landId, byte plotIndex) {
        // The plot index arrives already typed as a byte.
        open((byte) 66);
        sendInt(landId);
        sendByte(plotIndex);
        send();
    }

    public final void setBuilding(int landId, int plotIndex, int buildingId) {
        open((byte) 67);
        sendInt(landId);
        sendByte(plotIndex);
        sendShort(buildingId);
        send();
    }

    public final void sendPlot(int landId, int slot, int value) {
        // The slot is a byte but the value a full int.
        open((byte) 68);
        sendInt(landId);
        sendByte(slot);
        sendInt(value);
        send();
    }

    public final void requestService(int landId, int cropId) {
        // Both the land and crop ids are ints.
        open((byte) 69);
        sendInt(landId);
        sendInt(cropId);
        send();
    }

    public final void requestCollect(int landId, int actorId) {
        open((byte) 70);
        sendInt(landId);
        sendInt(actorId);
        send();
    }

    public final void sendUseItem(int landId, int objectId, int itemId) {
        open((byte) 71);
        sendInt(landId);
        sendInt(objectId);
        sendShort(itemId);
        send();
    }

    public final void sendItemTo(int landId, int targetId, int itemId) {
        // Has the same layout as sendUseItem under its own type, 72.
        open((byte) 72);
        sendInt(landId);
        sendInt(targetId);
        sendShort(itemId);
        send();
    }

    public final void requestBuyLand(int landId) {
        open((byte) 73);
        sendInt(landId);
        send();
    }

    public final void requestLand(int landId) {
        // Has the same type as the two-argument form, which adds a mode byte after the land id.
        open((byte) 74);
        sendInt(landId);
        send();
    }

    public final void requestLand(int landId, int mode) {
        // Is the one-argument request with a trailing mode byte.
        open((byte) 74);
        sendInt(landId);
        sendByte(mode);
        send();
    }

    public final void requestLandMode(int landId, int mode) {
        // Has the same layout as the two-argument requestLand but under type 75.
        open((byte) 75);
        sendInt(landId);
        sendByte(mode);
        send();
    }

    public final void requestFriends() {
        open((byte) 76);
        send();
    }

    public final void requestSelect(short itemId) {
        // The parameter is already a short, so no narrowing happens in the call.
        open((byte) 77);
        sendShort(itemId);
        send();
    }

    public final void requestBonus(int kind) {
        open((byte) 78);
        sendByte(kind);
        send();
    }

    public final void requestTrade(int page, int kind) {
        open((byte) 79);
        // The page byte comes before the kind byte here and in requestExchange, requestHire and
        // requestBoard.
        sendByte(page);
        sendByte(kind);
        send();
    }

    public final void requestExchange(int page, int kind) {
        open((byte) 80);
        sendByte(page);
        sendByte(kind);
        send();
    }

    public final void requestBuild(int page) {
        // Carries only a page byte, as requestUpgrade does.
        open((byte) 81);
        sendByte(page);
        send();
    }

    public final void requestUpgrade(int page) {
        open((byte) 82);
        sendByte(page);
        send();
    }

    public final void requestHire(int page, int kind) {
        open((byte) 84);
        sendByte(page);
        sendByte(kind);
        send();
    }

    public final void requestBoard(int page, int kind) {
        open((byte) 86);
        sendByte(page);
        sendByte(kind);
        send();
    }

    public final void requestItem(int itemId, int level, int slot) {
        open((byte) 88);
        // The item id is an int here, then level and slot as bytes.
        sendInt(itemId);
        sendByte(level);
        sendByte(slot);
        send();
    }

    public final void requestStage(int stage) {
        open((byte) 89);
        sendByte(stage);
        send();
    }

    public final void sellItem(int itemId, int mode) {
        open((byte) 90);
        // Sells from the player's own items by short id; requestSell (41) instead names a land as
        // well.
        sendShort(itemId);
        sendByte(mode);
        send();
    }

    /**
     * Sends the acting player's turn id in a table of the map.
     */
    public final void sendAction(int turnId) {
        open((byte) 91);
        sendInt(turnId);
        send();
    }

    public final void sendTurn(int turnId) {
        open((byte) 93);
        sendInt(turnId);
        send();
    }

    public final void sendTarget(int offset, int turnId) {
        open((byte) 94);
        // The offset byte comes before the turn id.
        sendByte(offset);
        sendInt(turnId);
        send();
    }

    public final void sendIndex(int index) {
        // sendIndex, sendCode and sendRequest each carry one byte under types 96, 97 and 99.
        open((byte) 96);
        sendByte(index);
        send();
    }

    public final void sendCode(int code) {
        open((byte) 97);
        sendByte(code);
        send();
    }

    public final void sendRequest(int type) {
        open((byte) 99);
        sendByte(type);
        send();
    }

    public final void sendEntry(int code, byte type, int ownerId, byte value) {
        open((byte) 47);
        // Fields alternate int, byte, int, byte in that order.
        sendInt(code);
        sendByte(type);
        sendInt(ownerId);
        sendByte(value);
        send();
    }

    public final void setState(int state) {
        open((byte) 46);
        sendByte(state);
        send();
    }

    public final void submitForm(String name, String first, String second) {
        // The three strings are written in argument order.
        open((byte) 45);
        sendUTF(name);
        sendUTF(first);
        sendUTF(second);
        send();
    }

    public final void transferAmount(int amount) {
        open((byte) 44);
        sendInt(amount);
        send();
    }

    public final void requestConfirm(int landId, byte type) {
        // Confirm calls this with LandView.currentLandId and the type the question came with.
        open((byte) 43);
        sendInt(landId);
        sendByte(type);
        send();
    }

    public final void requestReset(int landId) {
        // Carries the land id only.
        open((byte) 42);
        sendInt(landId);
        send();
    }

    public final void requestSell(int landId, int itemId) {
        open((byte) 41);
        sendInt(landId);
        sendShort(itemId);
        send();
    }

    public static void cinitclone() {
        // Runs from the static block, so recipes is non-null before the first access.
        recipes = new Vector();
    }

    public static void clears() {
        instance = null;
        recipes = null;
    }
}
