package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

/**
 * The listener NetworkClient hands every frame to. The login reply (-1), the 'get handler'
 * reply (-2) and the answers that come under any handler (the lists 76 and 77, the screens 103,
 * the purse -5, private chat -6) are handled here; every other type goes to currentHandler, the
 * handler that the last 'get handler' step installed (LobbyMessageHandler, MessageDispatcher,
 * MessageDispatcher2, PacketHandler, PacketHandler2 or ServerPacketHandler).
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
        // The property must be present, because trim on a null value throws. The addresses must be
        // separated by single spaces.
        String[] servers = GameUtil.split(GameMidlet.midlet.getAppProperty("Game-Servers").trim(), " ");
        int slot = AvatarScreen.getInstance().slotValues[4];
        // With three servers, slot 5 falls back to servers[0].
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
        // The join is skipped on the reader thread itself, which would otherwise wait out the full
        // second on itself.
        if (reader != null && reader != Thread.currentThread()) {
            try {
                reader.join(1000L);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Dispatch order is the flag hook, then the types handled here, then currentHandler. With no
     * handler installed, the packet is dropped.
     */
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
                        // The game state is reset before the hub handler is asked for, so its
                        // reply finds the state already cleared.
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
                case 113: {
                    // The sound of a channel turned on (ActionSender.enableSound): the channel id,
                    // then the MIDI bytes to the end. SoundPlayer keeps it under that id and plays it.
                    byte channel = packet.getInput().readByte();
                    byte[] sound = new byte[packet.getInput().available()];
                    packet.getInput().read(sound);
                    SoundPlayer.instance.addSound(sound, channel);
                    return;
                }
                case 76:
                    // The lists (friends, mail, rankings) and their rows come under any handler.
                    handleListPacket(packet);
                    return;
                case 77:
                    handleUpdatePacket(packet);
                    return;
                case 103:
                    handleScreenPacket(packet);
                    return;
                case -5:
                    // The purse: xu, lượng, and a message to show (empty: none). The server's
                    // texts and notices pass the automations' filters (wapviphack1), which show
                    // them.
                    GameMidlet.player.setMoney(packet.getInput().readInt());
                    GameMidlet.player.setGems(packet.getInput().readInt());
                    String message = packet.getInput().readUTF();
                    GameCore.hideLoading();
                    // An empty message skips the filters entirely.
                    if (!message.equals("")) {
                        wapviphack1.mCheck(message);
                        wapviphack1.check(message);
                    }
                    return;
                case -6:
                    // A private chat line: the sender's id and name, the text.
                    ChatManager.getInstance().receive(packet.getInput().readInt(), packet.getInput().readUTF(),
                            packet.getInput().readUTF());
                    return;
                case 78:
                    // The lucky wheel's prizes, which the map's handler (PacketHandler) reads: the
                    // wheel ticket of the inventory (ItemActionTask) opens the wheel at the city hub
                    // too, whose handler has no 78 of its own. Elsewhere 78 is the handler's.
                    if (GameCore.currentScreen instanceof WheelScreen && this.currentHandler != PacketHandler.instance) {
                        // The packet goes to a new PacketHandler, not to PacketHandler.instance.
                        new PacketHandler().handle(packet);
                        return;
                    }
                // A 78 that is not on the wheel screen, or that already has PacketHandler as the
                // handler, falls through to here.
                case 88:
                    // A player's info card (CommandSender.openScreen), which the map's handler
                    // (PacketHandler) reads in a map. The hub's handler has none: there the card
                    // asked for is the player's own (the hub menu's "Thông tin"), shown the same
                    // way, or a friend's (the friend list's options), read as in a map.
                    if (packet.type == 88 && this.currentHandler != PacketHandler.instance) {
                        java.io.DataInputStream in = packet.getInput();
                        // The mark lets reset rewind the four id bytes, so PacketHandler reads the
                        // card from its start.
                        in.mark(4);
                        if (in.readInt() == GameMidlet.player.id) {
                            Vector panels = new Vector();
                            // After the id, the card holds a byte, a byte, an int and a short, in
                            // that order.
                            panels.addElement(new InfoPanel2(GameMidlet.player, in.readByte(), in.readByte(), in.readInt(), in.readShort()));
                            ItemGridMenu.getInstance().load(new String[] {Strings.infoTabTitle}, new Vector[1], panels);
                            ItemGridMenu.getInstance().show();
                        } else {
                            in.reset();
                            new PacketHandler().handle(packet);
                        }
                        return;
                    }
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
        // An id not in the map is ignored. Its fields are read first anyway.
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
        // The chat block (bchat): a line holding a blocked word or the name of a blocked player
        // is dropped.
        if (player != null && wapviphack1.getInstance().blchat(player.name + ": " + text)) {
            return;
        }
        if (player != null) {
            player.enqueueMessage(100, text, (byte) 1);
            // The automations that listen to what NPCs say: the quiz teacher and the witch.
            autoav.answerQuiz(player.name, text);
            wapviphack1.lpt(player.name, text);
            // Chat mimic (taigame0dnhai): the lines of the chosen nick are said again.
            ChatFilter.filter(player.name, text);
        }
    }

    /**
     * A list reply: UTF cache key, then the list payload FriendList parses. The payload is kept
     * in the list cache under that key.
     */
    public static void handleListPacket(DataPacket packet) throws java.io.IOException {
        String key = packet.getInput().readUTF();
        // The key is read first, so data holds only the list payload that gets cached.
        byte[] data = new byte[packet.getInput().available()];
        packet.getInput().read(data);
        FriendList.cache.put(key, data);
        GameCore.hideLoading();
        FriendList.getInstance().parseEntries(data, key);
    }

    /**
     * The answer to ActionSender.openScreen (103): the screen id, then for the top-up list (15)
     * its entries (label, token, path: UrlConfig), shown in ListScreen; for an item screen (14 the
     * inventory, 22 the shop) its title and item ids, shown in the item grid. A shop cell buys
     * (ShopBuyAction); an inventory cell puts the item on, or uses an item of category 50 and up
     * (ItemActionTask), and the right command sells the selected one (BuildListAction).
     */
    public static void handleScreenPacket(DataPacket packet) throws java.io.IOException {
        byte screen = packet.getInput().readByte();
        GameCore.hideLoading();
        if (screen == 15) {
            Vector entries = new Vector();
            // The count is a signed byte, so a count above 127 reads negative and yields no
            // entries.
            for (int n = packet.getInput().readByte(), i = 0; i < n; i++) {
                UrlConfig entry = new UrlConfig();
                entry.host = packet.getInput().readUTF();
                entry.token = packet.getInput().readUTF();
                entry.path = packet.getInput().readUTF();
                entries.addElement(entry);
            }
            // Over the item grid (the shop's "can't pay" box), the grid closes first: the grid
            // shown again would take the list as the screen under it, and each lays out the other.
            if (GameCore.currentScreen == ItemGridMenu.getInstance()) {
                ItemGridMenu.getInstance().hide();
            }
            ListScreen.getInstance().open(GameCore.currentScreen);
            ListScreen.getInstance().setItems(entries);
            return;
        }
        String title = packet.getInput().readUTF();
        Inventory inventory = Inventory.getInstance();
        // The item screen always shows the player's own items.
        Inventory.selected = GameMidlet.player;
        inventory.itemScreen = screen;
        Vector records = new Vector();
        Vector cells = new Vector();
        for (int n = packet.getInput().readByte(), i = 0; i < n; i++) {
            Record record = new Record(packet.getInput().readShort());
            records.addElement(record);
            Drawable2 item = Globals.getItem(record.id);
            // The cells skip what BuildListAction skips, so a cell's index is its row there.
            if (item != null && item.alignX != 30 && item.alignX != 40) {
                if (screen != 22 && Globals.isRestricted(item.alignX)) {
                    // An item that is not worn nor sold (category 50 and up) is used by its action
                    // level, its category (ItemActionTask: 100 is the lucky wheel's ticket); in the
                    // inventory it has no slot (-1).
                    cells.addElement(new RoomSlotWidget(inventory, Strings.selectText, new ItemActionTask(inventory,
                            item, record.id, item.alignX, Globals.itemName(item), -1, 1), item, record.id, cells.size(), -1));
                    continue;
                }
                Callback action = screen == 22 ? (Callback) new ShopBuyAction(item) : new UseItemAction2(inventory, item);
                cells.addElement(new ItemInfoAction(inventory, Strings.selectText, action, item, (byte) cells.size()));
            }
        }
        ItemGridMenu grid = ItemGridMenu.getInstance();
        // A reply that arrives while the grid is already open only reloads it.
        if (GameCore.currentScreen != grid) {
            grid.show();
        }
        ItemGridMenu.showHeader = true;
        grid.load(new String[] {title}, new Vector[] {cells}, null);
        // The shop (22) gets no sell command.
        if (screen != 22) {
            grid.setPageCursor(new MenuItem(Strings.sell, new BuildListAction(inventory, records, 0, 0)), 0);
        }
    }

    /**
     * One row of the loaded friend list changes its status: int user id, UTF status text.
     */
    public static void handleUpdatePacket(DataPacket packet) throws java.io.IOException {
        int userId = packet.getInput().readInt();
        String status = packet.getInput().readUTF();
        // With no list loaded, the update is ignored.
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
        // The next getInstance builds a fresh controller with no handler and no connection.
        instance = null;
    }
}
