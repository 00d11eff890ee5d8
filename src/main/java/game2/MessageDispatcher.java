/*
 * Dispatches server packets to the farm game's state. Each one is decoded by its numeric type from
 * the packet's input stream and applied to GameData, LandView, the player in GameMidlet and the
 * dialogs in GameCore. Every case reads its fields in the exact order the server writes them, so a
 * skipped or extra read shifts every later field of that packet. Scene, plot and animal bodies are
 * decoded by the private helpers at the bottom, and handle() calls them. isBusy() gates several
 * updates on the current map id.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.io.IOException;
import java.util.Vector;

public final class MessageDispatcher extends PacketSender2 implements EventHandler {

    /**
     * Shared static handle to the dispatcher; clears() sets it back to null.
     */
    public static MessageDispatcher instance;

    static {
        // Runs once when the class loads: the class is registered under the id 120, then the empty
        // cinitclone() hook is called.
        Static.regClass(120);
        cinitclone();
    }

    /**
     * Decodes one packet by its type, and any exception (short stream, negative array size, bad
     * index or cast) is caught and printed at the end. A body that breaks partway therefore keeps
     * whatever state its case had already changed. Types not listed here are ignored.
     */
    @Override
    public void handle(DataPacket packet) {
        try {
            switch (packet.type) {
                case 51: {
                    // A signed byte, so a count above 127 comes out negative and the array
                    // allocation throws. For example, a count of 3 is followed by 12 bytes of
                    // pairs and then the two ints.
                    byte count = packet.getInput().readByte();
                    short[] firstValues = new short[count];
                    short[] secondValues = new short[count];
                    // Each entry on the wire is two shorts, and both must be read to keep the
                    // stream aligned for the two ints that follow.
                    for (int i = 0; i < count; i++) {
                        firstValues[i] = packet.getInput().readShort();
                        secondValues[i] = packet.getInput().readShort();
                    }

                    int first = packet.getInput().readInt();
                    int second = packet.getInput().readInt();
                    GameData.setLayout(count, secondValues, first, second);
                    break;
                }
                case 54: {
                    short first = packet.getInput().readShort();
                    short second = packet.getInput().readShort();
                    // Unsigned, so a chunk holds 0 to 65535 bytes, read one at a time.
                    int length = packet.getInput().readUnsignedShort();
                    byte[] chunk = new byte[length];

                    for (int i = 0; i < chunk.length; i++) {
                        chunk[i] = packet.getInput().readByte();
                    }

                    GameData.putChunk(first, second, chunk);
                    break;
                }
                case 55: {
                    // The rest of the packet is the whole body; available() sizes the buffer to
                    // what remains.
                    byte[] config = new byte[packet.getInput().available()];
                    packet.getInput().read(config);
                    GameData.loadConfig(config);
                    break;
                }
                case 56: {
                    // Same pattern as type 55: all remaining bytes, handed to GameData.loadData.
                    byte[] data = new byte[packet.getInput().available()];
                    packet.getInput().read(data);
                    GameData.loadData(data);
                    break;
                }
                case 60: {
                    // Item ids in this first list are signed bytes, so the ids above 100 that are
                    // split off range from 101 to 127.
                    byte itemCount = packet.getInput().readByte();
                    Vector items = new Vector();
                    Vector highIdItems = new Vector();

                    int i;
                    for (i = 0; i < itemCount; i++) {
                        ItemEntry3 item = new ItemEntry3();
                        item.itemId = packet.getInput().readByte();
                        item.itemCount = packet.getInput().readShort();
                        if (item.itemId > 100) {
                            highIdItems.addElement(item);
                        } else {
                            items.addElement(item);
                        }
                    }

                    // The second list uses the same byte id and short count layout, but every
                    // entry is kept.
                    byte bagCount = packet.getInput().readByte();
                    Vector bagItems = new Vector();

                    for (i = 0; i < bagCount; i++) {
                        ItemEntry3 item = new ItemEntry3();
                        item.itemId = packet.getInput().readByte();
                        item.itemCount = packet.getInput().readShort();
                        bagItems.addElement(item);
                    }

                    // Slot 0 of currencies is set directly here, without going through setMoney as
                    // type 75 does.
                    GameMidlet.player.currencies[0] = packet.getInput().readInt();
                    GameMidlet.player.level = packet.getInput().readByte();
                    GameMidlet.player.levelStage = packet.getInput().readByte();
                    // Building and decor entries differ from the earlier lists: their ids are
                    // shorts, not bytes.
                    byte buildingCount = packet.getInput().readByte();
                    Vector buildingItems = new Vector();

                    for (i = 0; i < buildingCount; i++) {
                        ItemEntry3 item = new ItemEntry3();
                        item.itemId = packet.getInput().readShort();
                        item.itemCount = packet.getInput().readShort();
                        buildingItems.addElement(item);
                    }

                    byte decorCount = packet.getInput().readByte();
                    Vector decorItems = new Vector();

                    for (int j = 0; j < decorCount; j++) {
                        ItemEntry3 item = new ItemEntry3();
                        item.itemId = packet.getInput().readShort();
                        item.itemCount = packet.getInput().readShort();
                        decorItems.addElement(item);
                    }

                    byte inventoryMode = packet.getInput().readByte();
                    // An int between the mode and the flag is read and dropped to keep the stream
                    // aligned.
                    packet.getInput().readInt();
                    boolean inventoryFlag = packet.getInput().readBoolean();
                    LandView.getInstance().loadState(items, bagItems, buildingItems, decorItems, inventoryMode, inventoryFlag);
                    // A full reset runs only when GameData.loadState is 0 and the player is on a
                    // map other than 24, 53 or 25. The reset sends command 25, reloads the images
                    // and reopens the player's own land with false as its second argument.
                    if (GameData.loadState == 0 && isBusy() && GameMap.mapId != 25) {
                        GameData.reset();
                        CommandSender.getInstance().sendCommand(25, 0);
                        LandView.loadImages();
                        LandView.getInstance().reloadLand(
                            GameMidlet.player.id, false);
                    }
                    break;
                }
                case 61:
                    // The land asked for is here (a friend's, visited from the list): its waiting
                    // box closes.
                    GameCore.hideLoading();
                    handleSceneSetup(packet);
                    break;
                case 62: {
                    // Item id is a short and its count a byte here; type 71 sends the same thing
                    // without a count.
                    ItemEntry3 item = new ItemEntry3();
                    item.itemId = packet.getInput().readShort();
                    item.itemCount = packet.getInput().readByte();
                    int price = packet.getInput().readInt();
                    byte slot = packet.getInput().readByte();
                    LandView.getInstance().addItem(item, price, slot);
                    break;
                }
                case 63: {
                    // Both ints and the short are passed straight to LandView.onItemSold in the
                    // order read.
                    int first = packet.getInput().readInt();
                    int second = packet.getInput().readInt();
                    short value = packet.getInput().readShort();
                    LandView.getInstance().onItemSold(first, second, value);
                    break;
                }
                case 64: {
                    // A harvest's answer: the farm helpers that asked for it wait no more.
                    Flags.pendingCollect = Flags.actionPending = false;
                    // The leading int is read and discarded.
                    packet.getInput().readInt();
                    byte plot = packet.getInput().readByte();
                    byte state = packet.getInput().readByte();
                    LandView.getInstance().harvestPlot(plot, state);
                    break;
                }
                case 65: {
                    // An item used: the answer SyncTask, AutoTendTask and Smart Auto's care wait for.
                    Flags.pendingCrops = Flags.pending = Flags.cropWait = false;
                    // The first byte is skipped; only the item id matters.
                    packet.getInput().readByte();
                    short itemId = packet.getInput().readShort();
                    SpriteDef itemDef = LandView.findItemDef(itemId);
                    // The stock count drops only when the id has an item definition and an entry
                    // exists in placedItems. An entry with count 1 reaches 0 and is removed from
                    // the vector.
                    if (itemDef != null) {
                        ItemEntry3 placed = ItemEntry3.findById(
                            LandView.placedItems, itemId);
                        if (placed != null) {
                            placed.itemCount--;
                            if (placed.itemCount <= 0) {
                                LandView.placedItems.removeElement(placed);
                            }
                        }
                    }
                    break;
                }
                case 66: {
                    // A seed sown: RetryTask's answer.
                    Flags.retryPending = false;
                    byte slot = packet.getInput().readByte();
                    short itemId = packet.getInput().readShort();
                    LandView.getInstance().plantCrop(slot, itemId);
                    break;
                }
                case 67:
                    // The getInstance() result is not used. The int after it is read and dropped
                    // before the friend list is shown.
                    LandView.getInstance();
                    packet.getInput().readInt();
                    LandView.showFriends();
                    break;
                case 69: {
                    LandView.getInstance();
                    // The notice text is read and passed to LandView.showLandOptions.
                    String notice = packet.getInput().readUTF();
                    LandView.showLandOptions(notice);
                    break;
                }
                case 70: {
                    // The two ints, the kind byte and the message go to LandView.onOpenLand in
                    // wire order.
                    int first = packet.getInput().readInt();
                    int second = packet.getInput().readInt();
                    byte kind = packet.getInput().readByte();
                    String message = packet.getInput().readUTF();
                    LandView.getInstance().onOpenLand(first, second, kind, message);
                    break;
                }
                case 71: {
                    ItemEntry3 item = new ItemEntry3();
                    // The id is a byte and no count is sent, so the entry keeps the count
                    // ItemEntry3 starts with.
                    item.itemId = packet.getInput().readByte();
                    int price = packet.getInput().readInt();
                    byte slot = packet.getInput().readByte();
                    LandView.getInstance().addItem(item, price, slot);
                    break;
                }
                case 72: {
                    byte plot = packet.getInput().readByte();
                    String message = packet.getInput().readUTF();
                    // The plot byte and the server's message go to LandView.confirmAction.
                    LandView.getInstance().confirmAction(plot, message);
                    break;
                }
                case 73: {
                    // An unused leading int precedes the plot and the sale value.
                    packet.getInput().readInt();
                    byte plot = packet.getInput().readByte();
                    int value = packet.getInput().readInt();
                    LandView.getInstance().onAnimalSold(plot, value);
                    break;
                }
                case 74: {
                    byte plot = packet.getInput().readByte();
                    short itemId = packet.getInput().readShort();
                    // The plot and the product's short item id go to LandView.collectProduct.
                    LandView.getInstance().collectProduct(plot, itemId);
                    break;
                }
                case 75: {
                    int coins = packet.getInput().readInt();
                    int secondCurrency = packet.getInput().readInt();
                    // Coins go through setMoney, while slot 1 of currencies is written directly.
                    GameMidlet.player.setMoney(coins);
                    GameMidlet.player.currencies[1] = secondCurrency;
                    String message = packet.getInput().readUTF();
                    // The trailing text is handed to wapviphack1.check.
                    wapviphack1.check(message);
                    break;
                }
                case 76:
                    // Controller reads the rest of this body itself.
                    Controller.handleListPacket(packet);
                    break;
                case 77:
                    // Like type 76, the whole packet is passed on; Controller decodes it.
                    Controller.handleUpdatePacket(packet);
                    break;
                case 78: {
                    // A plot's update answers the watering of SyncTask and AutoTaskRunner, wherever
                    // the player is.
                    Flags.pendingUnits = Flags.syncPending = false;
                    if (isBusy()) {
                        return;
                    }

                    byte plotIndex = packet.getInput().readByte();
                    // The plot is looked up by index in LandView.plots. An index out of range or
                    // an element of another type throws, and the catch below absorbs it.
                    ConstructionMarker marker = (ConstructionMarker) LandView.plots.elementAt(plotIndex);
                    marker.cropId = packet.getInput().readByte();
                    // The remaining plot fields are decoded by applyUnitUpdate, so its read order
                    // must match what the server sends after the crop byte.
                    applyUnitUpdate(marker, packet);
                    LandView.getInstance().refreshPlot(plotIndex);
                    break;
                }
                case 79: {
                    // An animal's update is kept in the hub too (no map), where AutoTendTask reads
                    // the tonic it answers.
                    if (isBusy() && GameMap.mapId != -1) {
                        return;
                    }

                    byte fieldIndex = packet.getInput().readByte();
                    byte cropType = packet.getInput().readByte();
                    // A type of -1 means no entity at that index, and no further fields are read.
                    if (cropType == -1) {
                        return;
                    }

                    Crop crop = LandView.findEntity(fieldIndex);
                    crop.typeId = cropType;
                    // The entity's remaining fields are decoded by applyEntityUpdate, which
                    // expects the stream right after the type byte.
                    applyEntityUpdate(crop, packet);
                    LandView.getInstance().updateAnimals();
                    break;
                }
                case 80: {
                    // A first byte of 0 means the server refused; the rest of the body is then
                    // only a message.
                    boolean declined = packet.getInput().readByte() == 0;
                    if (declined) {
                        String message = packet.getInput().readUTF();
                        Vector options = new Vector();
                        // The refusal menu offers paying with coins (action 3) or gems (action 4),
                        // with LandView.instance as the handler, plus a back item.
                        options.addElement(new MenuItem(Strings.labelCoins, 3, LandView.instance));
                        options.addElement(new MenuItem(Strings.labelGems, 4, LandView.instance));
                        options.addElement(GameCore.backItem);
                        GameCore.showMenu(message, options);
                    } else {
                        byte currency = packet.getInput().readByte();
                        short cost = packet.getInput().readShort();
                        // The cost is shown as a negative floating number at the player's
                        // position.
                        GameCore.showFloatingNumber(-cost, GameMidlet.player.posX, GameMidlet.player.posY, -1);
                        // A currency byte of 0 charges slot 0; any other value charges slot 2.
                        if (currency == 0) {
                            GameMidlet.player.currencies[0] -= cost;
                        } else {
                            GameMidlet.player.currencies[2] -= cost;
                        }

                        GameCore.hudState = 1;
                        // Paid: the price box closes.
                        GameCore.closeDialog();
                        // The land is reloaded with true, and forceReload is also set on LandView.
                        LandView.getInstance().reloadLand(
                            GameMidlet.player.id, true);
                        LandView.forceReload = true;
                    }
                    break;
                }
                case 81: {
                    // Same layout as type 80; the refusal menu uses actions 5 and 6, and a success
                    // does not close the dialog.
                    boolean declined = packet.getInput().readByte() == 0;
                    if (declined) {
                        String message = packet.getInput().readUTF();
                        Vector options = new Vector();
                        options.addElement(new MenuItem(Strings.labelCoins, 5, LandView.instance));
                        options.addElement(new MenuItem(Strings.labelGems, 6, LandView.instance));
                        options.addElement(GameCore.backItem);
                        GameCore.showMenu(message, options);
                    } else {
                        byte currency = packet.getInput().readByte();
                        short cost = packet.getInput().readShort();
                        GameCore.showFloatingNumber(-cost, GameMidlet.player.posX, GameMidlet.player.posY, -1);
                        // Currency byte 0 takes slot 0 and anything else slot 2, as in type 80.
                        if (currency == 0) {
                            GameMidlet.player.currencies[0] -= cost;
                        } else {
                            GameMidlet.player.currencies[2] -= cost;
                        }

                        GameCore.hudState = 1;
                        LandView.getInstance().reloadLand(
                            GameMidlet.player.id, true);
                        LandView.forceReload = true;
                    }
                    break;
                }
                case 82: {
                    short frameId = packet.getInput().readShort();
                    // The length is read as a signed short, so a value above 32767 is negative and
                    // the allocation throws.
                    int length = packet.getInput().readShort();
                    byte[] imageData = new byte[length];
                    packet.getInput().read(imageData);
                    Frame frame = new Frame(GameUtil2.createImage(imageData));
                    // Frames are cached under the decimal text of their id; frame 17 is stored as
                    // "17".
                    GameData.frameCache.put(new StringBuffer().append(frameId).toString(), frame);
                    break;
                }
                case 83: {
                    // Nothing else follows unless the flag is true.
                    boolean upgraded = packet.getInput().readBoolean();
                    if (upgraded) {
                        short tileSize = packet.getInput().readShort();
                        // The new short becomes the city state's type id and its level goes up by
                        // one.
                        LandView.cityState.typeId = tileSize;
                        LandView.cityState.level++;
                    }
                    break;
                }
                case 84: {
                    boolean declined = packet.getInput().readByte() == 0;
                    if (declined) {
                        String message = packet.getInput().readUTF();
                        // On refusal a confirm box opens with action 7 for LandView.instance.
                        GameCore.showConfirm(message, 7, LandView.instance);
                    } else {
                        int cost = packet.getInput().readInt();
                        int minutes = packet.getInput().readShort();
                        GameMidlet.player.currencies[0] -= cost;
                        // The timer is kept in seconds: 5 minutes becomes 300. lastTick records
                        // when the countdown started.
                        LandView.cityState.timeLeft = minutes * 60;
                        LandView.cityState.lastTick = System.currentTimeMillis();
                        GameCore.showFloatingNumber(-cost, GameMidlet.player.posX, GameMidlet.player.posY, -1);
                    }
                    break;
                }
                case 85: {
                    short first = packet.getInput().readShort();
                    short second = packet.getInput().readShort();
                    // The two shorts are handed to LandView.collectReward.
                    LandView.getInstance().collectReward(first, second);
                    break;
                }
                case 86: {
                    boolean declined = packet.getInput().readByte() == 0;
                    if (declined) {
                        String message = packet.getInput().readUTF();
                        // On refusal a confirm box opens with action 8.
                        GameCore.showConfirm(message, 8, LandView.instance);
                    } else {
                        int cost = packet.getInput().readInt();
                        LandView.cityState.typeId = packet.getInput().readShort();
                        GameCore.showFloatingNumber(-cost, GameMidlet.player.posX, GameMidlet.player.posY, -1);
                        // Gems are charged through setGems from the current slot 2, the timer is
                        // cleared and the level rises.
                        GameMidlet.player.setGems(GameMidlet.player.currencies[2] - cost);
                        LandView.cityState.timeLeft = 0;
                        LandView.cityState.level++;
                    }
                    break;
                }
                case 90: {
                    boolean declined = packet.getInput().readByte() == 0;
                    if (declined) {
                        // Refusal menu with actions 9 and 10.
                        String message = packet.getInput().readUTF();
                        Vector options = new Vector();
                        options.addElement(new MenuItem(Strings.labelCoins, 9, LandView.instance));
                        options.addElement(new MenuItem(Strings.labelGems, 10, LandView.instance));
                        options.addElement(GameCore.backItem);
                        GameCore.showMenu(message, options);
                    } else {
                        byte currency = packet.getInput().readByte();
                        int cost = packet.getInput().readInt();
                        byte plotIndex = packet.getInput().readByte();
                        // Here a currency byte of 1 charges slot 0 and any other value slot 2, the
                        // reverse coding of types 80 and 81.
                        if (currency == 1) {
                            GameMidlet.player.currencies[0] -= cost;
                        } else {
                            GameMidlet.player.currencies[2] -= cost;
                        }

                        String message = packet.getInput().readUTF();
                        GameCore.showMessage(message);
                        ConstructionMarker marker = (ConstructionMarker) LandView.plots.elementAt(plotIndex);
                        // The plot's soil type rises by one. The scene is then rebuilt from
                        // LandView's current plots, entities and counters, so the change is drawn.
                        marker.soilType++;
                        LandView.getInstance().loadScene(
                            LandView.currentLandId, LandView.plots,
                            LandView.entities, LandView.extraRows,
                            LandView.extraColumns, LandView.pendingCount,
                            LandView.pendingMailCount);
                    }
                    break;
                }
                case 91: {
                    short pending = packet.getInput().readShort();
                    // -1 means nothing is pending. No minutes field follows it, and the count is
                    // zeroed.
                    if (pending == -1) {
                        LandView.pendingCount = 0;
                    } else {
                        // Minutes are stored as seconds: pending 2 with 10 minutes sets
                        // pendingCount to 2 and pendingMailCount to 600.
                        short minutes = packet.getInput().readShort();
                        LandView.pendingCount = pending;
                        LandView.pendingMailCount = minutes * 60;
                    }

                    GameCore.refresh();
                    break;
                }
                case 92: {
                    // The recipe is looked up from pendingCount, so this must happen before the
                    // count is zeroed at the end of the case.
                    PackedData recipe = GameData.getRecipe(LandView.pendingCount);
                    SpriteDef spriteDef = LandView.findItemDef(recipe.level);
                    ItemEntry3 stored = LandView.findRewardItem(recipe.level);
                    // If the recipe's item is already in storage its count rises by one; otherwise
                    // a new entry with count 1 is added to storageItems.
                    if (stored != null) {
                        stored.itemCount++;
                    } else {
                        stored = new ItemEntry3();
                        stored.itemId = recipe.level;
                        stored.itemCount = 1;
                        LandView.storageItems.addElement(stored);
                    }

                    // A floating marker with value 0 and the item's sprite appears at LandView's
                    // hint position.
                    GameCore.showFloatingNumber(
                        0, LandView.hintX, LandView.hintY, spriteDef.spriteId);
                    LandView.pendingCount = 0;
                    break;
                }
                case 93: {
                    boolean declined = packet.getInput().readByte() == 0;
                    if (declined) {
                        String message = packet.getInput().readUTF();
                        // On refusal a confirm box opens with action 11.
                        GameCore.showConfirm(message, 11, LandView.instance);
                    } else {
                        // On success the cost always comes out of slot 2 and pendingMailCount is
                        // cleared.
                        int cost = packet.getInput().readInt();
                        GameMidlet.player.currencies[2] -= cost;
                        LandView.pendingMailCount = 0;
                    }
                    break;
                }
                case 94: {
                    boolean declined = packet.getInput().readByte() == 0;
                    if (declined) {
                        String message = packet.getInput().readUTF();
                        Vector options = new Vector();
                        // Refusal menu with actions 13 and 14.
                        options.addElement(new MenuItem(Strings.labelCoins, 13, LandView.instance));
                        options.addElement(new MenuItem(Strings.labelGems, 14, LandView.instance));
                        options.addElement(GameCore.backItem);

                        GameCore.showMenu(message, options);
                    } else {
                        byte currency = packet.getInput().readByte();
                        int cost = packet.getInput().readInt();
                        // Currency byte 1 charges slot 0 and any other value slot 2, as in type
                        // 90.
                        if (currency == 1) {
                            GameMidlet.player.currencies[0] -= cost;
                        } else {
                            GameMidlet.player.currencies[2] -= cost;
                        }

                        // An int after the cost is read and dropped. spareCounterA is raised
                        // before the message is read and the scene is rebuilt.
                        packet.getInput().readInt();
                        LandView.spareCounterA++;
                        String message = packet.getInput().readUTF();
                        GameCore.showMessage(message);
                        LandView.getInstance().loadScene(
                            LandView.currentLandId, LandView.plots,
                            LandView.entities, LandView.extraRows,
                            LandView.extraColumns, LandView.pendingCount,
                            LandView.pendingMailCount);
                    }
                }
            }
        } catch (Exception exception) {
            // The catch covers every case, so a failed packet only prints a stack trace and the
            // next packet is handled normally.
            exception.printStackTrace();
        }

    }

    // Plot and field updates are ignored unless the game is in state 24 or 53.
    private static boolean isBusy() {
        // Returns true on any map except 24 and 53. Callers use it to skip or limit updates when
        // the player is away from those maps.
        return (GameMap.mapId != 24 &&
            GameMap.mapId != 53);
    }

    /**
     * Reads a plot's fields after its crop byte: a short, two bytes and three booleans, in that
     * order. Each level-type field is passed to LandView.applyLevelChange with its old and new
     * values before being overwritten, so that call can compare them.
     */
    private static void applyUnitUpdate(
        ConstructionMarker marker, DataPacket packet
    ) throws IOException {
        short buildingId = packet.getInput().readShort();
        LandView.applyLevelChange(marker.growTime, buildingId, marker, null);
        marker.growTime = buildingId;
        // The elapsed counter is reset to the new grow time in seconds: 4 gives 240.
        marker.elapsed = marker.growTime * 60;
        byte progress = packet.getInput().readByte();
        LandView.applyLevelChange(marker.moisture, progress, marker, null);
        marker.moisture = progress;
        marker.harvested = packet.getInput().readByte();
        marker.needsWater = packet.getInput().readBoolean();
        boolean upgradable = packet.getInput().readBoolean();
        int iconOffset = -1;
        // An icon flies only when a flag goes from true to false. The weeds icon is at offset 0 of
        // the sheet.
        if (!upgradable && marker.hasWeeds) {
            iconOffset = 0;
        }

        marker.hasWeeds = upgradable;
        boolean selected = packet.getInput().readBoolean();
        if (!selected && marker.hasPests) {
            // The pests icon sits 9 scaled pixels down the sheet; if both flags clear in one
            // update, this offset wins. With a scale factor of 2 the offset is 18.
            iconOffset = 9 * Scale.factor;
        }
        marker.hasPests = selected;
        if (iconOffset >= 0) {
            // The fly-out starts 11 pixels right of the tile's left edge. It uses a 13 by 9 cell,
            // scaled by Scale.factor, from wgTiles.
            GameCore.flyImage(
                0,
                marker.tileX * GameMap.tileSize + 11,
                marker.tileY * GameMap.tileSize, GameUtil2.subImage(
                    0, iconOffset, 13 * Scale.factor, 9 * Scale.factor,
                    LandView.wgTiles.sheet), -1);
        }

    }

    /**
     * Reads an entity's fields after its type byte: an int, three bytes and three booleans. The
     * stage goes through LandView.applyLevelChange with the old and new values before crop.level
     * changes.
     */
    private static void applyEntityUpdate(
        Crop crop, DataPacket packet
    ) throws IOException {
        crop.elapsedMinutes = packet.getInput().readInt();
        byte stage = packet.getInput().readByte();
        LandView.applyLevelChange(crop.level, stage, null, crop);
        crop.level = stage;
        // The byte between stage and yield count is the tonic's progress (AutoTendTask).
        crop.progress = packet.getInput().readByte();
        crop.waitTicks = packet.getInput().readByte();
        crop.reversed = packet.getInput().readBoolean();
        boolean firstFlag = packet.getInput().readBoolean();
        boolean secondFlag = packet.getInput().readBoolean();
        int iconOffset = -1;
        // As with plots, an icon flies only when a need flag goes from set to clear. The second
        // flag's offset, 13 scaled pixels, overrides the first.
        if (!firstFlag && crop.needs[0]) {
            iconOffset = 0;
        }

        if (!secondFlag && crop.needs[1]) {
            iconOffset = 13 * Scale.factor;
        }

        if (iconOffset >= 0) {
            // The cell is 9 by 13 scaled pixels from iBTiles, drawn at the entity's position
            // raised by its offsetY.
            GameCore.flyImage(
                0, crop.posX, crop.posY - crop.offsetY, GameUtil2.subImage(
                    0, iconOffset, 9 * Scale.factor, 13 * Scale.factor,
                    LandView.iBTiles.sheet), -1);
        }

        // The need flags are stored only after the comparison above, which needs their old values.
        crop.needs[0] = firstFlag;
        crop.needs[1] = secondFlag;
    }

    /**
     * Builds a full scene. It reads the land id, the plots and the entities, then the city state
     * and one soil byte per plot, and finally an optional pending item, before passing all of it
     * to LandView.loadScene. The two loops over plotCount must agree, since the soil bytes come
     * after the city fields.
     */
    private static void handleSceneSetup(
        DataPacket packet
    ) throws IOException {
        int landId = packet.getInput().readInt();
        Vector plotList = new Vector();
        Vector cropList = new Vector();
        byte plotCount = 0;
        // A land id of -1 sends no plot or entity lists; plotCount stays 0, so the later soil loop
        // reads nothing.
        if (landId != -1) {
            plotCount = packet.getInput().readByte();

            for (int i = 0; i < plotCount; i++) {
                ConstructionMarker marker = new ConstructionMarker();
                marker.cropId = packet.getInput().readByte();
                // A crop byte of -1 marks an empty plot with no further fields. Any other value is
                // followed by the full plot update.
                if (marker.cropId == -1) {
                    plotList.addElement(marker);
                } else {
                    applyUnitUpdate(marker, packet);
                    plotList.addElement(marker);
                }
            }

            byte cropCount = packet.getInput().readByte();
            // Entity counters and LandView's entity list are cleared unless the scene is the
            // player's own land while already on map 24.
            if (GameMap.mapId != 24
                || GameMidlet.player.id != landId) {
                MapObject.instanceCount = 0;
                Pet.activeCount = 0;
                LayoutRoom.instanceCount = 0;
                LandView.entities.removeAllElements();
            }

            for (int i = 0; i < cropCount; i++) {
                Crop crop = null;
                byte cropType = packet.getInput().readByte();
                int size = LandView.entities.size();
                // Existing entities are reused by index only on map 24 when the list is non-empty
                // and its size equals the new count. Otherwise each entity is built by the state
                // of its ItemInfo.
                if (GameMap.mapId != 24 || size == 0
                    || size != cropCount) {
                    ItemInfo info = GameData.getItemInfo(cropType);
                    if (cropType != -1) {
                        // Only states 1 to 4 map to a class; any other state leaves crop null, and
                        // that entity is not decoded or added.
                        switch (info.state) {
                            case 1:
                                crop = new LayoutRoom(i, cropType);
                                break;
                            case 2:
                                crop = new MapObject(i, cropType);
                                break;
                            case 3:
                                crop = new Pet(i, cropType);
                                break;
                            case 4:
                                crop = new Creature(i, cropType);
                        }
                    }
                } else {
                    LandView.findEntity(i);
                    crop = (Crop) LandView.entities.elementAt(i);
                }

                // Type -1 entries carry no further bytes and are left out of the list, so cropList
                // can be shorter than cropCount.
                if (cropType != -1 && crop != null) {
                    crop.typeId = cropType;
                    applyEntityUpdate(crop, packet);
                    cropList.addElement(crop);
                }
            }
        }

        byte sceneFlag = packet.getInput().readByte();
        byte sceneMode = packet.getInput().readByte();
        LandView.cityState = new CreatureSprite();
        LandView.cityState.level = packet.getInput().readShort();
        LandView.cityState.typeId = packet.getInput().readShort();
        LandView.cityState.spriteId = packet.getInput().readShort();
        LandView.cityState.bubbleCount = packet.getInput().readShort();
        // Two shorts between the bubble count and the timer are read and dropped.
        packet.getInput().readShort();
        packet.getInput().readShort();
        int minutes = packet.getInput().readShort();
        // The city timer is stored in seconds and starts counting from now.
        LandView.cityState.timeLeft = minutes * 60;
        LandView.cityState.lastTick = System.currentTimeMillis();

        for (int i = 0; i < plotCount; i++) {
            ConstructionMarker marker = (ConstructionMarker) plotList.elementAt(
                i);
            marker.soilType = packet.getInput().readByte();
        }

        short pendingItem = 0;
        int pendingTime = 0;
        // The pending item and its minutes are optional trailing fields. When no bytes remain,
        // both stay 0.
        if (packet.getInput().available() > 0) {
            pendingItem = packet.getInput().readShort();
            int pendingMinutes = packet.getInput().readShort();
            pendingTime = pendingMinutes * 60;
        }

        LandView.getInstance().loadScene(
            landId, plotList, cropList, sceneFlag, sceneMode, pendingItem, pendingTime);
    }

    /**
     * Empty hook, called once from the static initializer.
     */
    public static void cinitclone() {}

    /**
     * Drops the shared instance by setting it to null.
     */
    public static void clears() {
        instance = null;
    }
}
