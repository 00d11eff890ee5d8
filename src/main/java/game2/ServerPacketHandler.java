package game2;

import java.util.Vector;

/**
 * Handler of the house (MapScreen) replies, installed by 'get handler' 11 and by the house screen
 * before its own requests. Types it does not know are ignored.
 */
public final class ServerPacketHandler extends PacketSender2 implements EventHandler {
    private static ServerPacketHandler instance;

    static {
        Static.regClass(96);
        cinitclone();
    }

    public static void cinitclone() {
        instance = new ServerPacketHandler();
    }

    public static void register() {
        Controller.getInstance().currentHandler = instance;
    }

    /**
     * Any read failure drops the rest of the packet; what was already applied stays.
     */
    public final void handle(DataPacket packet) {
        try {
            MapScreen screen = MapScreen.getInstance();
            switch (packet.type) {
                case -72: {
                    // The house: map type, level id, column count, the tiles, the placed items
                    // (id, tile x, tile y, transform) and the players inside.
                    byte mapType = packet.getInput().readByte();
                    int levelId = packet.getInput().readInt();
                    byte columns = packet.getInput().readByte();
                    short[] tiles = new short[packet.getInput().readShort()];
                    for (int i = 0; i < tiles.length; i++) {
                        tiles[i] = packet.getInput().readShort();
                    }
                    Vector items = new Vector();
                    byte itemCount = packet.getInput().readByte();
                    for (int i = 0; i < itemCount; i++) {
                        items.addElement(readItem(packet));
                    }
                    Vector players = new Vector();
                    byte playerCount = packet.getInput().readByte();
                    for (int i = 0; i < playerCount; i++) {
                        players.addElement(PacketHandler.readPlayer(packet));
                    }
                    // The house replaces the map: what stood there is dropped, the collision
                    // grid is sized for the house's tiles (loadLevel fills it) and the local
                    // player stands in it.
                    GameMap.reset();
                    GameMap.collision = new short[tiles.length];
                    GameMap.addActor(game2.main.GameMidlet.player);
                    screen.loadLevel(mapType, levelId, tiles, columns, items, players);
                    // The box that said where the player was going (ShowStatusAction) goes with
                    // the arrival, as the world's and the farm's do.
                    game2.main.GameCore.closeDialog();
                    break;
                }
                case -73: {
                    // The tile sheet: solid tile limit, then the PNG bytes to the end.
                    short limit = packet.getInput().readShort();
                    byte[] image = new byte[packet.getInput().available()];
                    packet.getInput().read(image);
                    screen.saveTileMap(image, limit);
                    break;
                }
                case -43: {
                    byte count = packet.getInput().readByte();
                    NamedValue[] templates = new NamedValue[count];
                    for (int i = 0; i < count; i++) {
                        templates[i] = new NamedValue();
                        templates[i].label = packet.getInput().readUTF();
                        templates[i].from = packet.getInput().readShort();
                        templates[i].to = packet.getInput().readShort();
                    }
                    screen.setTemplates(templates);
                    break;
                }
                case -74:
                    screen.addPlacedItem(readItem(packet));
                    break;
                case -66: {
                    // A decoration sold (the answer to ShopPacketSender.sendSellHouseItem): short
                    // id, tile x, tile y; removeItem takes the tile coordinates as they are.
                    short soldId = packet.getInput().readShort();
                    screen.removeItem(new SpriteItem(0, packet.getInput().readByte(), packet.getInput().readByte(), 0, soldId));
                    break;
                }
                case -65: {
                    // Result of a mode change: 0 asks to confirm, otherwise the message is shown.
                    short confirmed = packet.getInput().readShort();
                    screen.onConfirm(confirmed, packet.getInput().readUTF());
                    break;
                }
                case -67: {
                    boolean confirmed = packet.getInput().readBoolean();
                    screen.onAnswer(confirmed, packet.getInput().readUTF());
                    break;
                }
                case -18: {
                    // 0 with the zone and tile map id of the house, or 1 with each friend's id
                    // and zone.
                    byte result = packet.getInput().readByte();
                    Vector groups = new Vector();
                    if (result == 0) {
                        // The house is shown from here on (over the world screen until -72 comes),
                        // the camera following the local player.
                        Camera.getInstance().target = game2.main.GameMidlet.player;
                        byte zone = packet.getInput().readByte();
                        short tileMapId = packet.getInput().readShort();
                        screen.onNetworkResult(0, zone, tileMapId, groups);
                        break;
                    }
                    byte count = packet.getInput().readByte();
                    for (int i = 0; i < count; i++) {
                        Player2 player = new Player2();
                        player.id = packet.getInput().readInt();
                        player.zone = packet.getInput().readByte();
                        groups.addElement(player);
                    }
                    screen.onNetworkResult(result, 0, (short) 0, groups);
                    break;
                }
                case -80: {
                    // Active and reserve unit ids, then the slot count and limit.
                    Vector active = new Vector();
                    byte activeCount = packet.getInput().readByte();
                    for (int i = 0; i < activeCount; i++) {
                        active.addElement(new Record(packet.getInput().readShort()));
                    }
                    Vector reserve = new Vector();
                    byte reserveCount = packet.getInput().readByte();
                    for (int i = 0; i < reserveCount; i++) {
                        reserve.addElement(new Record(packet.getInput().readShort()));
                    }
                    int slotCount = packet.getInput().readInt();
                    screen.openUnitLists(active, reserve, slotCount, packet.getInput().readByte());
                    break;
                }
                case -84: {
                    // A list of places to connect to: kind, title, then per entry its text, id,
                    // port, name, host, size and slot.
                    byte kind = packet.getInput().readByte();
                    String title = packet.getInput().readUTF();
                    byte count = packet.getInput().readByte();
                    String[] texts = new String[count];
                    short[] ids = new short[count];
                    short[] ports = new short[count];
                    String[] names = new String[count];
                    String[] hosts = new String[count];
                    int[] sizes = new int[count];
                    short[] slots = new short[count];
                    for (int i = 0; i < count; i++) {
                        texts[i] = packet.getInput().readUTF();
                        ids[i] = packet.getInput().readShort();
                        ports[i] = packet.getInput().readShort();
                        names[i] = packet.getInput().readUTF();
                        hosts[i] = packet.getInput().readUTF();
                        sizes[i] = packet.getInput().readInt();
                        slots[i] = packet.getInput().readShort();
                    }
                    screen.openBuildQueue(kind, title, texts, ids, ports, names, hosts, sizes, slots);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One placed item: short id, tile x, tile y (24-pixel tiles) and its transform byte.
     */
    private static SpriteItem readItem(DataPacket packet) throws java.io.IOException {
        short itemId = packet.getInput().readShort();
        int x = packet.getInput().readByte() * 24;
        int y = packet.getInput().readByte() * 24;
        SpriteItem item = new SpriteItem(0, x, y, 0, itemId);
        item.direction = packet.getInput().readByte();
        return item;
    }

    public static void clears() {
        instance = null;
    }
}
