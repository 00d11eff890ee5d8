/*
 * Reads lobby and room packets by type and turns their bytes into slot entries, item lists and
 * player lists, which it hands to the room, choice and table screens. The static block builds the
 * single instance when the class loads. init makes it the Controller's current handler. Packet
 * types it does not list go to `next`, which TableMessageHandler.init or sub-code 22 of type 61
 * sets. The static `room` screen must be in place before types 8 and 12 arrive, and clears() nulls
 * both statics.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

public final class LobbyMessageHandler extends PacketSender2 implements EventHandler {
    public static LobbyMessageHandler instance;
    public static GameScreen2 room;
    /**
     * Gets every packet whose type is not matched below; the default branch calls it without a
     * check, so it must be set before such packets arrive, or the exception is printed and the
     * packet dropped.
     */
    public EventHandler next;

    static {
        // Registers the class under index 123.
        Static.regClass(123);
        // Creates the instance immediately upon class loading.
        cinitclone();
    }

    public static void cinitclone() {
        // Instantiates the static instance of the handler.
        instance = new LobbyMessageHandler();
    }

    public static void init() {
        // Sets this handler as the default listener for incoming network packets.
        Controller.getInstance().currentHandler = instance;
    }

    /**
     * Fields are read from the packet's input strictly in wire order, so each branch must consume
     * bytes exactly as sent. Any exception while reading or updating screens is printed and the
     * rest of the packet dropped, and whatever was already applied stays in place.
     */
    @Override
    public final void handle(DataPacket packet) {
        try {
            switch (packet.type) {
                // Type 6: each slot entry takes four bytes, so 8 remaining bytes give two
                // ItemEntry2 objects; the loop stops only when no input is left.
                case 6:
                    Vector slots = new Vector();
                    while (packet.getInput().available() > 0) {
                        // Reads kind, flags, one skipped byte and amount
                        ItemEntry2 entry = new ItemEntry2();
                        entry.kind = packet.getInput().readByte();
                        entry.flags = packet.getInput().readByte();
                        packet.getInput().readByte();
                        entry.amount = packet.getInput().readByte();
                        slots.addElement(entry);
                    }
                    // Passes the entries to the room select screen and triggers a screen redraw
                    RoomSelectScreen.getInstance().setSlots(slots);
                    RoomSelectScreen.getInstance().update();
                    GameCore.refresh();
                    break;

                case 7:
                    Vector item = new Vector();
                    // Type 7: the first byte is the slot the choice cursor starts on; each item
                    // after it takes 7 bytes (kind, packed byte, flag byte and a 4-byte count).
                    byte lastSlot = packet.getInput().readByte();
                    while (packet.getInput().available() > 0) {
                        // Parses item type, level (from packed byte),slot and state
                        ItemData itemdata = new ItemData();
                        itemdata.kind = packet.getInput().readByte();
                        // The packed unsigned byte holds level in the low four bits and slot in
                        // the high four, so 0x35 (53) gives level 5 and slot 3, each in the range
                        // 0 to 15.
                        int val = packet.getInput().readUnsignedByte();
                        itemdata.level = (byte) (val % 16); // Extract lower 4 bits (Level)
                        itemdata.slot = (byte) (val / 16);
                        // Bit 0 marks the item locked and bit 1 visible; higher bits are ignored,
                        // so a flag byte of 3 sets both.
                        int flags = packet.getInput().readUnsignedByte();
                        itemdata.locked = (flags & 0x01) != 0;
                        itemdata.visible = (flags & 0x02) != 0;

                        itemdata.count = packet.getInput().readInt();

                        // The display label is the formatted count followed by the suffix string.
                        itemdata.label = new StringBuffer(String.valueOf(GameCore.formatValue(itemdata.count)))
                            .append(Strings.getSuffix()).toString();
                        item.addElement(itemdata);

                    }
                    // Updates the selection cursor and refreshes the list.
                    ChoiceScreen.getInstance().choiceId = lastSlot;
                    ChoiceScreen.getInstance().setItems(item);
                    ChoiceScreen.getInstance().update();
                    ChoiceScreen.getInstance().show();
                    GameCore.refresh();
                    break;

                // Type 8 is a full room snapshot: max players and stake as bytes, round and host
                // ids as ints, then one record per seat until the input ends.
                case 8:
                    // Sets the data state to 0 while the room data is read.
                    GameCore.dataState = 0;
                    // Reads basic room session variables.
                    byte maxPlayers2 = packet.getInput().readByte();
                    byte stake = packet.getInput().readByte();
                    int roundId = packet.getInput().readInt();
                    int hostId = packet.getInput().readInt();

                    Vector allPlayers = new Vector();
                    while (packet.getInput().available() > 0) {
                        // Reads each player's id, name, money, items, rating, active flag and seat.
                        Player2 player = new Player2();
                        player.id = packet.getInput().readInt();
                        // An id of -1 marks an empty seat: no more bytes are read for it, and it
                        // joins the list with an empty name.
                        if (player.id != -1) {
                            // The local player's entry updates the shared local player object.
                            if (player.id ==
                                GameMidlet.player.id) {
                                // Swapping in the shared local object makes the setters below
                                // update the local player directly.
                                player = GameMidlet.player;
                            }
                            player.setName(packet.getInput().readUTF());
                            player.setMoney(packet.getInput().readInt());
                            // Item records are read for every player to keep the stream aligned,
                            // but they are only added to other players, so this branch adds none
                            // to the local player.
                            byte skinCount = packet.getInput().readByte();
                            for (int i = 0; i < skinCount; i++) {
                                Record record = new Record(packet.getInput().readShort());
                                if (player.id != GameMidlet.player.id) {
                                    player.addItem(record);
                                }
                            }
                            int points = packet.getInput().readInt();
                            player.setScore(points);
                            player.ready = packet.getInput().readBoolean();
                            player.setScore(points);
                            player.setMoney(player.getMoney());
                            player.seat = packet.getInput().readShort();

                        } else {
                            player.setName("");
                        }

                        allPlayers.addElement(player);
                    }

                    // Passes the room data and player list to the room screen.
                    room.start(maxPlayers2, stake, roundId, hostId, allPlayers);

                    CardTableScreen.getInstance().firstTurnEnabled = true;
                    GameScreen2.ended = false;
                    Player2 players = null;
                    int size = allPlayers.size();
                    // After start, the host's entry is marked ready whatever flag it sent, and the
                    // local player's money is copied from its entry.
                    for (int i = 0; i < size; i++) {
                        players = (Player2) allPlayers.elementAt(i);
                        if (players.id == hostId) {
                            players.ready = true;
                        }
                        if (players.id ==
                            GameMidlet.player.id) {
                            GameMidlet.player
                                .setMoney(players.getMoney());
                        }
                    }

                    room.refreshSeats();
                    room.show();
                    CardTableScreen.getInstance();
                    CardTableScreen.endGame();
                    GameCore.refresh();
                    // dataState returns to 1 only after the room is started, redrawn and the
                    // table's game ended; an exception earlier in this branch leaves it at 0.
                    GameCore.dataState = 1;
                    break;

                // Type 9: a chat bubble for a user; the table bytes are always consumed, but the
                // bubble shows only when isSeat matches them.
                case 9:
                    byte maxPlayers = packet.getInput().readByte();
                    byte stakeLevel = packet.getInput().readByte();
                    int userId = packet.getInput().readInt();
                    String message = packet.getInput().readUTF();
                    if (GameScreen2.isSeat(maxPlayers, stakeLevel)) {
                        GameScreen2.showBubble(userId, message);
                    }
                    break;

                // Type 11: any open dialog is closed first; for the matching table, a leaving
                // local player gets a confirm dialog and any other leaving player is removed from
                // the current screen.
                case 11:
                    byte leaveMax = packet.getInput().readByte();
                    byte leaveStake = packet.getInput().readByte();
                    int leavingId = packet.getInput().readInt();
                    GameCore.currentDialog = null;
                    if (GameScreen2.isSeat(leaveMax, leaveStake)) {
                        if (leavingId == GameMidlet.player.id) {
                            GameCore
                                .showConfirm(Strings.confirmText, new ConfirmAction());
                        } else {
                            GameScreen2.current.removePlayer(leavingId);
                        }
                    }
                    break;

                // Type 12: one joining player for the target seat, laid out like a type 8 record
                // but without the ready flag; score is zeroed before setScore, and ready is forced
                // false.
                case 12:
                    Player2 joiningPlayer = new Player2();
                    byte targetseat = packet.getInput().readByte();
                    joiningPlayer.id = packet.getInput().readInt();
                    joiningPlayer.setName(packet.getInput().readUTF());
                    joiningPlayer.setMoney(packet.getInput().readInt());
                    byte skinCount = packet.getInput().readByte();
                    for (int i = 0; i < skinCount; i++) {
                        joiningPlayer.addItem(new Record(packet.getInput().readShort()));
                    }
                    joiningPlayer.score = 0;
                    joiningPlayer.setScore(packet.getInput().readInt());

                    joiningPlayer.seat = packet.getInput().readShort();
                    joiningPlayer.ready = false;
                    CardTableScreen.getInstance().firstTurnEnabled = true;
                    joiningPlayer.ready = false;
                    room.setPlayer(targetseat, joiningPlayer);
                    break;

                // Type 14: a departing player and the new owner; in a finished two-player game the
                // leave command runs before the player is removed.
                case 14:
                    int leftId = packet.getInput().readInt();
                    int ownerId = packet.getInput().readInt();
                    if (GameScreen2.finished &&
                        GameScreen2.maxPlayers == 2) {
                        room.onCommand(Strings.leaveCommand);
                    }
                    CardTableScreen.getInstance().firstTurnEnabled = true;
                    GameScreen2.current.removePlayer(leftId);
                    GameScreen2.setOwner(ownerId);
                    break;

                // Type 61: one sub-code byte picks the game handler. Codes 3, 7, 21 and 22 install
                // it, then set the title and send a ping; any other code returns at once with
                // neither.
                case 61:
                    switch (packet.getInput().readByte()) {
                        case 3:
                            ServerPacketHandler2.registerHandlers();
                            break;

                        case 7:
                            TableMessageHandler.init();
                            break;

                        case 21:
                            MiscHandler.init();
                            break;

                        case 22:
                            // Sub-code 22 works like TableMessageHandler.init but for five
                            // players, room-select mode 3 and PickScreen; it creates the
                            // dispatcher only if none exists and chains it as next.
                            GameScreen2.maxPlayers = 5;
                            Controller.getInstance().currentHandler = LobbyMessageHandler.instance;
                            RoomSelectScreen.open(3, PickScreen.getInstance());
                            if (PacketDispatcher.instance == null)
                                PacketDispatcher.instance = new PacketDispatcher();
                            instance.next = PacketDispatcher.instance;
                            break;

                        default:
                            return;
                    }
                    GameCore.mainScreen.setTitle(Strings.appTitle);
                    PacketSender.getInstance().sendPing();
                    return;

                // Type 16: a player's ready flag; the screen refreshes first when it is the local
                // player.
                case 16:
                    int player_id = packet.getInput().readInt();
                    boolean ready = packet.getInput().readBoolean();
                    if (player_id == GameMidlet.player.id) {
                        GameCore.refresh();
                    }
                    GameScreen2.setReady(player_id, ready);
                    break;

                // Type 19: the remaining time for the table named by the two leading bytes; timers
                // for other tables are read and ignored.
                case 19:
                    byte maxPlayers1 = packet.getInput().readByte();
                    byte stakeLevel1 = packet.getInput().readByte();
                    int timer = packet.getInput().readInt();
                    if (GameScreen2.isSeat(maxPlayers1, stakeLevel1)) {
                        GameScreen2.setTimeLeft(timer);
                    }
                    break;

                case 52: // Adjusts a player's money
                    // The two leading bytes are skipped without an isSeat check. With money 500
                    // and diff -120 the player ends at 380, and the local copy is synced when the
                    // id is the local player's; a zero diff or an id not found changes nothing and
                    // shows no bubble, though the text is still read.
                    packet.getInput().readByte();
                    packet.getInput().readByte();
                    int userId2 = packet.getInput().readInt();
                    int diffMoney = packet.getInput().readInt();
                    String text = packet.getInput().readUTF();
                    Player2 player = GameScreen2.findPlayer(userId2);
                    if (diffMoney != 0 && player != null) {
                        player.setMoney(player.getMoney() + diffMoney);
                        if (GameMidlet.player.id == userId2) {
                            GameMidlet.player.setMoney(player.getMoney());
                        }
                        GameScreen2.showBubble(userId2, text);
                        GameScreen2.drawSeatAt(userId2, diffMoney);
                    }
                    break;

                default:
                    next.handle(packet);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * After this, init would install a null handler and TableMessageHandler.init would fail on
     * instance.next until cinitclone runs again.
     */
    public static void clears() {
        // Resets the static references to the handler and active room.
        instance = null;
        room = null;
    }
}
