/*
 * Reads rummy-table packets handed on by the lobby handler and forwards each decoded payload to
 * the RummyTable screen. init sets up a four-player table, keeps LobbyMessageHandler as the
 * Controller's handler, opens room-select mode 1 and chains this instance as the lobby's next, so
 * only types the lobby does not handle arrive here. Every packet begins with two table bytes, and
 * when isSeat rejects them the packet is ignored. Read errors are printed and the packet dropped.
 */
package game2;

import game2.main.GameCore;

import java.util.Vector;

public final class TableMessageHandler extends PacketSender2 implements EventHandler {
    private static TableMessageHandler instance;

    static {
        // Registers the class under index 3.
        Static.regClass(3);
        // Creates and assigns the singleton instance immediately upon class loading.
        cinitclone();
    }

    public static void cinitclone() {
        // Instantiates the handler for a table session.
        instance = new TableMessageHandler();
    }

    /**
     * Needs LobbyMessageHandler.instance to exist, since it writes that instance's next field.
     */
    public static void init() {
        // Initializes the game state for joining a card table/room.
        GameScreen2.maxPlayers = 4;
        Controller.getInstance().currentHandler = LobbyMessageHandler.instance;
        RoomSelectScreen.open(1, RummyTable.getInstance());
        // Chains this handler as the next in line to receive the subsequent lobby messages.
        LobbyMessageHandler.instance.next = instance;
    }

    @Override
    public final void handle(DataPacket packet) {
        try {
            // Skips the packet unless its two leading bytes match the current table.
            if (!GameScreen2.isSeat(packet.getInput().readByte(),
                    packet.getInput().readByte())) {
                return;
            }
            // Both table bytes are consumed before the switch, so each branch reads from the byte
            // after them; unlisted types are dropped by the default branch.
            switch (packet.type) {
                case 49:
                    int matchAmt = packet.getInput().readInt();
                    int jodiAmt = packet.getInput().readInt();

                    // Update local screen
                    RummyTable.getInstance().onSeatChanged(matchAmt, jodiAmt);
                    break;

                case 67:
                    // Type 67: a flag says whether a discard card byte follows; without it
                    // discardId stays -1.
                    boolean hasDiscard = packet.getInput().readBoolean();
                    byte discardId = -1;
                    if (hasDiscard) {
                        discardId = packet.getInput().readByte();
                    }

                    GameCore.refresh();
                    RummyTable.getInstance().onTurnStart(hasDiscard, discardId);
                    break;
                // Type 65: draw id and two flags, then, only when valid, four ints followed by
                // card bytes. When not valid, the 12-slot array keeps Java's default zeros rather
                // than -1.
                case 65:
                    int drawId = packet.getInput().readInt();
                    boolean valid = packet.getInput().readBoolean();
                    boolean secondFlag = packet.getInput().readBoolean();

                    int[] meldValues = new int[4];
                    int[] arrayByte = new int[12];
                    if (valid) {
                        for (int i = 0; i < 4; i++) {
                            meldValues[i] = packet.getInput().readInt();
                        }

                        // Initialize array with -1 (Empty slot indicator)
                        for (int i = 0; i < 12; i++) {
                            arrayByte[i] = -1;
                        }

                        // Store the read byte directly into the array
                        int k = 0;
                        // Each remaining byte fills the next of the 12 slots; a thirteenth byte
                        // throws, and the catch below drops the packet.
                        while (packet.getInput().available() > 0) {
                            arrayByte[k] =
                                    packet.getInput().readByte();
                            k++;
                        }
                    }

                    GameCore.refresh();
                    RummyTable.getInstance().onMeldResult(valid, arrayByte, secondFlag, drawId);
                    break;

                case 68:
                    byte stockId = packet.getInput().readByte();
                    GameCore.refresh();
                    RummyTable.getInstance().onAddResult(stockId);
                    break;
                case 20:
                    // Type 20: the deck byte, exactly 9 card bytes each wrapped in a MovingSprite,
                    // then two ints; ready flags are cleared before the round starts.
                    byte deckId = packet.getInput().readByte();
                    // Reads 9 card bytes
                    Vector allCards = new Vector();
                    for (int i = 0; i < 9; i++) {
                        byte cardIds = packet.getInput().readByte();
                        allCards.addElement(new MovingSprite(cardIds));
                    }

                    int actualCards = packet.getInput().readInt();
                    int matchPot = packet.getInput().readInt();

                    // Update screen and begin the game
                    GameCore.refresh();
                    GameScreen2.clearReady();
                    RummyTable.getInstance().startRound(deckId, allCards, actualCards, matchPot);
                    break;

                case 21:
                    int playerId = packet.getInput().readInt();
                    int balAmt = packet.getInput().readInt();
                    byte action = packet.getInput().readByte();
                    // The check below works because byte -1 widens to int 0xFFFFFFFF; for any
                    // other action the extra byte is read, and otherwise cardId2 stays 0.
                    byte cardId2 = 0;
                    // A second card byte follows unless the action is -1
                    if (action != 0xFFFFFFFF) {
                        cardId2 = packet.getInput().readByte();
                    }

                    GameCore.refresh();
                    RummyTable.getInstance().onTurnTaken(playerId, balAmt, action, cardId2);
                    break;

                // Type 62 restores a table: status, user, time and stock, then four rows of up to
                // three bytes, then the remaining bytes for the 4x4 grid. Both grids start at -1.
                case 62:
                    byte turn_status = packet.getInput().readByte();
                    int user_id = packet.getInput().readInt();
                    int timeLeft = packet.getInput().readInt();
                    int stockTotal = packet.getInput().readInt();

                    int[][] array = new int[4][4];
                    int userCount = 0;
                    int currentPointerr = 0;
                    int[][] playerDracu = new int[4][3];
                    for (int i = 0; i < 4; i++) {

                        for (int j = 0; j < 4; j++) {
                            array[i][j] = -1;
                            if (j < 3) {
                                playerDracu[i][j] = -1;
                            }
                        }
                    }

                    // Up to 3 bytes per row; -2 or -1 ends the row early
                    for (int i = 0; i < 4; i++) {
                        // A full row of three bytes has no terminator, so the next byte starts the
                        // next row; bytes 5, 7, -1 give the row [5, 7, -1].
                        for (int j = 0; j < 3; j++) {
                            byte dracuId = packet.getInput().readByte();
                            if (dracuId == (byte) -2 || dracuId == (byte) -1) {
                                break;
                            } else {
                                playerDracu[i][j] = dracuId;
                            }
                        }
                    }
                    // Remaining bytes fill the rows of 'array'; -1 moves to the next row
                    while (packet.getInput().available() > 0) {
                        byte tmpPtr = packet.getInput().readByte();
                        // Only rows 0 to 2 advance on -1; in row 3 a -1 is stored as a value. The
                        // column stops at 3, so extra bytes overwrite the last cell.
                        if (currentPointerr < 3 && tmpPtr == (byte) -1) {
                            currentPointerr++;
                            userCount = 0;
                            continue;
                        }
                        array[currentPointerr][userCount] = tmpPtr;
                        if (userCount < 3) {
                            userCount++;
                        }
                    }

                    // Update local screen
                    RummyTable.getInstance().restoreTable(turn_status, user_id, timeLeft, array, playerDracu, stockTotal);

                    break;

                case 63:
                    byte playerIndex = packet.getInput().readByte();

                    GameCore.refresh();
                    RummyTable.getInstance().beginDiscard(playerIndex);
                    break;

                // Type 64: drawer id, then a flag saying a drawn-card byte follows, then the
                // assigned card; drawnCardId stays 0 when not from the discard.
                case 64:
                    int drawerId = packet.getInput().readInt();
                    boolean fromDiscard = packet.getInput().readBoolean();
                    byte drawnCardId = 0;
                    if (fromDiscard) {
                        drawnCardId = packet.getInput().readByte();
                    }
                    byte assignedCard = packet.getInput().readByte();

                    GameCore.refresh();
                    RummyTable.getInstance().onCardTaken(fromDiscard, drawnCardId, drawerId, assignedCard);
                    break;

                // Type 70: one int is read and discarded before the table resumes.
                case 70:
                    packet.getInput().readInt();
                    RummyTable.getInstance().onResume();
                    break;

                // Type 51: two sets of four ints, then card bytes for a 4x11 grid; only the second
                // set and the grid reach onScores.
                case 51:
                    int[] userBalance = new int[4];
                    for (int i = 0; i < 4; i++) {
                        userBalance[i] = packet.getInput().readInt();
                    }

                    int[] userMatchBalance = new int[4];
                    for (int i = 0; i < 4; i++) {
                        userMatchBalance[i] = packet.getInput().readInt();
                    }
                    int x = 0, y = 0;
                    int[][] array1 = new int[4][11];

                    // Initialize array with -1 (Empty slot indicator)
                    for (int i = 0; i < 4; i++) {
                        for (int j = 0; j < 11; j++) {
                            array1[i][j] = -1;
                        }
                    }

                    // A -1 moves to the next row (capped at row 3, where it only resets the
                    // column); bytes 3, 8, -1, 12 give row 0 [3, 8, ...] and row 1 [12, ...].
                    // Column 10 is overwritten once a row is full.
                    while (packet.getInput().available() > 0) {
                        byte temp = packet.getInput().readByte();
                        if (temp == (byte) -1) {
                            if (x < 3) {
                                x++; // Increment player row
                            }
                            y = 0; // Reset to first card position
                            continue;
                        }
                        // Store the read byte directly into the array
                        array1[x][y] = temp;
                        if (y < 10) {
                            y++;
                        }

                    }
                    GameCore.refresh();
                    RummyTable.getInstance().onScores(userMatchBalance, array1);
                    break;

                // Type 69: the player id and four ints are read, and only the id is passed on.
                case 69:
                    int leavingPlayerId = packet.getInput().readInt();
                    int[] removalValues = new int[4];
                    for (int i = 0; i < 4; i++) {
                        removalValues[i] = packet.getInput().readInt();
                    }
                    RummyTable.getInstance().onWinner(leavingPlayerId);
                    break;

                // Unlisted types are ignored once their table bytes have been read.
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * After this, init would chain a null next into the lobby handler until cinitclone runs again.
     */
    public static void clears() {
        // Clears the singleton instance for this handler.
        instance = null;
    }
}
