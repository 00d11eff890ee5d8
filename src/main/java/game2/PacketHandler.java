/*
 * Routes incoming server packets by type to the inventory, the map, screens and menus, reading
 * each packet's fields in wire order from its input stream. install creates one shared instance
 * and makes it the Controller's current handler. All reads sit inside one try block, so a short or
 * malformed packet prints a stack trace and stops only that packet's handling. Unlisted types are
 * ignored. readPlayer decodes the player record carried by type 51.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.io.IOException;
import java.util.Vector;

public final class PacketHandler extends PacketSender2 implements EventHandler {
    public static PacketHandler instance;

    static {
        Static.regClass(140);
        cinitclone();
    }

    /**
     * Only the first call creates the instance. Every call sets it as the Controller's handler, so
     * calling again restores it after another handler took over.
     */
    public static void install() {
        if (instance == null) {
            instance = new PacketHandler();
        }

        Controller.getInstance().currentHandler = instance;
    }

    public final void handle(DataPacket packet) {
        try {
            switch (packet.type) {
                case -69:
                    GameCore.showConfirm(Strings.noticeText, new OpenScreenAction());
                    break;
                case -68:
                    byte countSlot = packet.getInput().readByte();
                    int countValue = packet.getInput().readInt();
                    Inventory.getInstance();
                    Inventory.setCount(countSlot, countValue);
                    break;
                case 50:
                    // Java evaluates arguments left to right, so the byte, byte, short and short
                    // are read in wire order.
                    Inventory.getInstance().enterMap(packet.getInput().readByte(), packet.getInput().readByte(), packet.getInput().readShort(), packet.getInput().readShort());
                    break;
                case 51:
                    Inventory.getInstance();
                    Inventory.addPlayer(readPlayer(packet));
                    break;
                case 53:
                    int removedId = packet.getInput().readInt();
                    Inventory.getInstance();
                    Inventory.removeItem(removedId);
                    break;
                case 54:
                    Controller.handleTurn(packet);
                    break;
                case 55:
                    Controller.handleResult(packet);
                    break;
                case 57:
                    int slotId = packet.getInput().readInt();
                    byte slotState = packet.getInput().readByte();
                    Inventory.getInstance();
                    Inventory.updateSlot(slotId, slotState);
                    break;
                case 58:
                    int id = packet.getInput().readInt();
                    int kind = packet.getInput().readInt();
                    short color = packet.getInput().readShort();
                    String name = "";
                    // A colour of -1 marks a named item, and a UTF name follows; otherwise the
                    // name stays empty.
                    if (color == -1) {
                        name = packet.getInput().readUTF();
                    }

                    int extra = packet.getInput().readInt();
                    byte state = packet.getInput().readByte();
                    Inventory.getInstance().addItem(id, kind, color, name, extra, state);
                    break;
                case 59:
                    int itemId = packet.getInput().readInt();
                    int itemKind = packet.getInput().readInt();
                    short itemColor = packet.getInput().readShort();
                    String itemName = "";
                    short itemExtra = 0;
                    // For type 59 the colour chooses between a name and a short extra value; only
                    // one of them is on the wire.
                    if (itemColor == -1) {
                        itemName = packet.getInput().readUTF();
                    } else {
                        itemExtra = packet.getInput().readShort();
                    }

                    Inventory.getInstance().addItem(itemId, itemKind, itemColor, itemName, itemExtra);
                    break;
                case 60:
                    byte itemCount = packet.getInput().readByte();
                    // A negative count byte makes the array allocation throw, which the catch
                    // below absorbs.
                    int[] itemValues = new int[itemCount];

                    for (int i = 0; i < itemCount; ++i) {
                        itemValues[i] = packet.getInput().readByte();
                    }

                    Inventory.getInstance().setItems(itemValues);
                    // With no break, type 60 falls into the empty cases and leaves through their
                    // break.
                    GameCore.refresh();
                case 61:
                case 62:
                case 63:
                case 64:
                case 65:
                case 66:
                case 67:
                case 68:
                case 69:
                case 71:
                case 72:
                case 73:
                case 74:
                case 75:
                case 76:
                case 77:
                case 79:
                case 80:
                case 81:
                case 83:
                case 89:
                case 90:
                default:
                    break;
                case 78:
                    // A lucky wheel's prizes (WheelScreen.onSlotResult): the spinning player, the
                    // delay of its floating texts, then count prizes of kind 1 (item id, name), 2
                    // (coins), 3 (experience) or 4 (gems).
                    int spinnerId = packet.getInput().readInt();
                    short prizeDelay = packet.getInput().readShort();
                    Vector prizes = new Vector();
                    // The count byte is read once as the loop start, so a count of zero or less
                    // gives an empty prize list.
                    for (int i = packet.getInput().readByte(); i > 0; --i) {
                        MapObjectData prize = new MapObjectData();
                        prize.kind = packet.getInput().readByte();
                        if (prize.kind == 1) {
                            prize.itemId = packet.getInput().readShort();
                            prize.name = packet.getInput().readUTF();
                        } else if (prize.kind == 2) {
                            prize.count = packet.getInput().readInt();
                        } else if (prize.kind == 3) {
                            prize.width = packet.getInput().readInt();
                        } else {
                            // Every kind other than 1 to 3 reads one int into height, so kind 4
                            // and any unknown kind are handled the same way.
                            prize.height = packet.getInput().readInt();
                        }
                        prizes.addElement(prize);
                    }
                    WheelScreen.getInstance().onSlotResult(spinnerId, prizeDelay, prizes);
                    break;
                case 82:
                    int joinedId = packet.getInput().readInt();
                    KeyEntryScreen.getInstance().addPlayer(joinedId);
                    break;
                case 84:
                    int resultId = packet.getInput().readInt();
                    short resultValue = packet.getInput().readShort();
                    KeyEntryScreen.getInstance().onResult(resultId, resultValue);
                    break;
                case 85:
                    int leftId = packet.getInput().readInt();
                    KeyEntryScreen.getInstance().removePlayer(leftId);
                    break;
                case 86:
                    boolean loginOk = packet.getInput().readBoolean();
                    String loginMessage = "";
                    if (!loginOk) {
                        // Only a failed login carries a message; a successful one leaves it empty.
                        loginMessage = packet.getInput().readUTF();
                    }

                    KeyEntryScreen.getInstance().onLoginResult(loginOk, loginMessage);
                    break;
                case 87:
                    int whipTargetId = packet.getInput().readInt();
                    byte whipMode = packet.getInput().readByte();
                    KeyEntryScreen.getInstance();
                    byte modeCopy = whipMode;
                    int targetCopy = whipTargetId;
                    Player2 target;
                    // Only an actor found on the map with kind 2 or 13 gets a whip. Otherwise the
                    // packet has already been fully read and has no effect.
                    if ((target = GameMap.findActor(whipTargetId)) != null && (target.kind == 2 || target.kind == 13)) {
                        Whip whip = new Whip();
                        Inventory.effects.addElement(whip);
                        whip.attachTo(target);
                        whip.advance();
                        // The last segment starts to the right of the target: 70 plus 35 for each
                        // scale step above 1, plus a random offset. For example, factor 2 and posX
                        // 100 give 205 plus the offset.
                        whip.segments[whip.segmentCount - 1].x = target.posX + 70 + (Scale.factor - 1) * 35 + GameUtil2.randomInt(25);
                        whip.segments[whip.segmentCount - 1].y = target.posY;
                        whip.state = 1;
                        whip.attackTimer = -1;
                        whip.aimAt(1);
                        // Mode 2 sets the whip attacking, and mode 3 also sets it held at speed 2;
                        // any other mode keeps the defaults.
                        if (modeCopy == 2) {
                            whip.isAttacking = true;
                        } else if (modeCopy == 3) {
                            whip.isAttacking = true;
                            whip.isHeld = true;
                            whip.speed = 2;
                        }
                    }
                    break;
                case 88:
                    int panelPlayerId = packet.getInput().readInt();
                    byte panelType = packet.getInput().readByte();
                    byte panelLevel = packet.getInput().readByte();
                    int panelValue = packet.getInput().readInt();
                    short panelItem = packet.getInput().readShort();
                    KeyEntryScreen screen = KeyEntryScreen.getInstance();
                    short itemCopy = panelItem;
                    int valueCopy = panelValue;
                    byte levelCopy = panelLevel;
                    byte typeCopy = panelType;
                    int playerIdCopy = panelPlayerId;
                    KeyEntryScreen screenCopy = screen;
                    Player2 found;
                    // When the player is not on the map, the friend list is searched. The loop
                    // does not stop early, so the last matching entry wins.
                    if ((found = GameMap.findActor(panelPlayerId)) == null && FriendList.entries != null) {
                        for (int j = 0; j < FriendList.entries.size(); ++j) {
                            Player2 entry;
                            if ((entry = (Player2) FriendList.entries.elementAt(j)).id == panelPlayerId) {
                                found = entry;
                            }
                        }
                    }

                    Player2 shown;
                    // With no player found, no panel opens, but the screen is still refreshed.
                    if ((shown = found) != null) {
                        Vector panels;
                        (panels = new Vector()).addElement(new InfoPanel2(shown, panelType, panelLevel, panelValue, panelItem));
                        // Opens a single info tab whose item vector slot is null, with the info
                        // panel as its only page.
                        ItemGridMenu.getInstance().load(new String[]{Strings.infoTabTitle}, new Vector[1], panels);
                        ItemGridMenu.getInstance().show();
                    }

                    GameCore.refresh();
                    break;
                case 91:
                    int roundId = packet.getInput().readInt();
                    short roundParam = packet.getInput().readShort();
                    short roundOption = packet.getInput().readShort();
                    // The block count is a byte, and each block is a short length followed by that
                    // many bytes.
                    byte[][] roundData = new byte[packet.getInput().readByte()][];

                    for (int i = 0; i < roundData.length; ++i) {
                        roundData[i] = new byte[packet.getInput().readShort()];
                        packet.getInput().read(roundData[i]);
                    }

                    KeyEntryScreen.getInstance().onRoundStart(roundId, roundParam, roundOption, roundData);
                    break;
                case 92:
                    Inventory.gameStarted = packet.getInput().readBoolean();
                    if (Inventory.gameStarted) {
                        // The session id is on the wire only when the started flag is true.
                        GameData.sessionId = packet.getInput().readShort();
                    }
                    break;
                case 93:
                    int updateId = packet.getInput().readInt();
                    int updateValue = packet.getInput().readInt();
                    Inventory.getInstance().updateCount(updateId, updateValue);
                    break;
                case 107: {
                    // Another player's emotion (Inventory.trigger): the player's id and the
                    // emotion's number, shown over the player as over the local one.
                    Player2 feeling = GameMap.findActor(packet.getInput().readInt());
                    // The emotion number is read only to move past it in the stream. An unknown id
                    // passes null to showEmotion.
                    packet.getInput().readByte();
                    Inventory.showEmotion(feeling);
                    break;
                }
                case 116: {
                    // A question to answer in the message box (the witch of map 58): its id, kind
                    // and text. The typed answer goes back with the id and kind (AnswerAction),
                    // or the witch-quiz automation answers it (MessageBox.showWithAction).
                    byte questionId = packet.getInput().readByte();
                    byte questionKind = packet.getInput().readByte();
                    GameCore.messageBox.showWithAction(packet.getInput().readUTF(), new AnswerAction(questionId, questionKind), InputboxConstants.INPUTBOX_TEXT);
                    break;
                }
                case 70: {
                    // An invitation to the scene a player is in: its id and name, the scene, the
                    // text (answered by SwitchSceneAction from the conversation with it).
                    int inviterId = packet.getInput().readInt();
                    String inviter = packet.getInput().readUTF();
                    byte scene = packet.getInput().readByte();
                    ChatManager.getInstance().invite(inviterId, inviter, scene, packet.getInput().readUTF());
                    break;
                }
                case 101: {
                    // An NPC's menu, the answer to calling it (ActionSender.sendRequest or
                    // sendCode with its id): int NPC id, byte slot, byte n, n UTF options.
                    int npcId = packet.getInput().readInt();
                    byte npcSlot = packet.getInput().readByte();
                    String[] options = new String[packet.getInput().readByte()];
                    for (int i = 0; i < options.length; ++i) {
                        options[i] = packet.getInput().readUTF();
                    }
                    new GameFlow().showMenu(npcId, npcSlot, options);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the fields in wire order, and both positions start at their start values. The record
     * is: int id, UTF name, byte n, n shorts (item ids worn), short x, short y, byte kind, byte
     * slowness, short speed, short seat.
     */
    public static Player2 readPlayer(DataPacket packet) throws IOException {
        Player2 player;
        (player = new Player2()).id = packet.getInput().readInt();
        player.setName(packet.getInput().readUTF());
        byte recordCount = packet.getInput().readByte();

        for (int i = 0; i < recordCount; ++i) {
            // Each worn item id is wrapped in a Record and added in wire order.
            player.addItem(new Record(packet.getInput().readShort()));
        }

        player.startX = packet.getInput().readShort();
        player.posX = player.startX;
        player.startY = packet.getInput().readShort();
        player.posY = player.startY;
        player.kind = packet.getInput().readByte();
        // Stores 100 minus the slowness byte; for example, 30 becomes 70.
        player.percent = (byte) (100 - packet.getInput().readByte());
        // The short is narrowed to a byte, so values above 127 wrap around.
        player.speed = (byte) packet.getInput().readShort();
        player.seat = packet.getInput().readShort();
        return player;
    }

    public static void cinitclone() {
    }

    /**
     * After this, the next install creates a new instance.
     */
    public static void clears() {
        instance = null;
    }
}
