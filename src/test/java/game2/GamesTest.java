package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

import org.junit.Test;

/**
 * The games and fishing: the room picker and its tables on the stand-in server, the table
 * handlers fed the packets they parse, and the rules the tables rest on.
 */
public class GamesTest {
    /**
     * Polls for up to 10 seconds and compares the screen by identity.
     */
    private static boolean shown(final Object screen) {
        return Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == screen;
            }
        }, 10000);
    }

    /**
     * getDeclaredField only looks in the object's own class, so a field declared in a superclass
     * is not found.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }


    /** Logs in once per test JVM, so the local player has its id. */
    static synchronized void loggedIn() {
        // An id of 0 or below counts as not logged in. The method is synchronized so two callers
        // cannot log in at once.
        if (GameMidlet.player == null || GameMidlet.player.id <= 0) {
            Emulator.login("an", "123456");
        }
    }

    /** The utility menu's "Phòng game" (ModeSwitchAction 1): the game rooms' icons. */
    static void openGameRooms() {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                new ModeSwitchAction((byte) 1).run2();
            }
        });
    }

    /** Picks the game rooms' icon index, as their centre command does. */
    static void pickGame(int index) throws Exception {
        // The picker's selection is private: it is set by reflection, and then the centre command
        // (0, 0) acts on it.
        java.lang.reflect.Field selected = LevelSelectScreen.class.getDeclaredField("selectedIndex");
        selected.setAccessible(true);
        selected.setInt(LevelSelectScreen.getInstance(), index);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                LevelSelectScreen.getInstance().handleCommand(0, 0);
            }
        });
    }

    /** A payload: Byte, Short, Integer, Boolean, String (UTF) and byte[] values in wire order. */
    private static byte[] bytes(Object... values) {
        // DataOutputStream writes big-endian: a Short takes 2 bytes, an Integer 4, and a String
        // goes as writeUTF, with a 2-byte length first.
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(b);
        try {
            for (int i = 0; i < values.length; i++) {
                Object v = values[i];
                if (v instanceof Byte) {
                    out.writeByte(((Byte) v).byteValue());
                } else if (v instanceof Short) {
                    out.writeShort(((Short) v).shortValue());
                } else if (v instanceof Integer) {
                    out.writeInt(((Integer) v).intValue());
                } else if (v instanceof Boolean) {
                    out.writeBoolean(((Boolean) v).booleanValue());
                } else if (v instanceof String) {
                    out.writeUTF((String) v);
                } else {
                    // A byte[] is written raw, with no length in front. Any type not listed above
                    // fails here with a ClassCastException.
                    out.write((byte[]) v);
                }
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
        return b.toByteArray();
    }

    /** Hands the handler one packet on the event thread, as the network reader does. */
    private static void feed(final EventHandler handler, final int type, Object... values) {
        // The payload is built on the calling thread. The assertions right after each feed count
        // on the handler having run by the time feed returns.
        final byte[] payload = bytes(values);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                handler.handle(new DataPacket((byte) type, payload));
            }
        });
    }

    private static Byte b(int v) {
        // Narrowed to a byte, so values above 127 wrap around: b(200) is -56.
        return new Byte((byte) v);
    }

    private static Short s(int v) {
        return new Short((short) v);
    }

    /** Table bytes of the tables these tests sit at (GameScreen2.isSeat). */
    private static final Byte ROOM = b(1);
    private static final Byte TABLE = b(2);
    private static final int OTHER = 77;

    /**
     * The lobby handler takes the game's subcommand (61) and then the table joined (8): the local
     * player at seat 0, the player OTHER at seat 1 (owner when otherOwns), the rest empty.
     */
    private static void sitAtTable(int subcommand, int seats, boolean otherOwns) {
        loggedIn();
        // The round at the last table is over.
        GameScreen2.finished = false;
        GameScreen2.ended = false;
        feed(LobbyMessageHandler.instance, 61, b(subcommand));
        Vector v = new Vector();
        v.add(ROOM);
        v.add(TABLE);
        // The owner's id comes first, then the seats in order.
        v.add(new Integer(otherOwns ? OTHER : GameMidlet.player.id));
        v.add(new Integer(0));
        int[] ids = { GameMidlet.player.id, OTHER };
        // Only the first two seats get players; seats 2 and up are sent empty.
        for (int i = 0; i < seats; i++) {
            if (i < ids.length) {
                v.add(new Integer(ids[i]));
                v.add(i == 0 ? "an" : "binh");
                v.add(new Integer(5000));
                v.add(b(0));
                v.add(new Integer(0));
                v.add(Boolean.FALSE);
                v.add(s(i));
            } else {
                // An empty seat is just the id -1, with none of the other fields.
                v.add(new Integer(-1));
            }
        }
        feed(LobbyMessageHandler.instance, 8, v.toArray());
    }

    /** The bubble's text, its wrapped lines joined by spaces. */
    private static String bubbleText(Player2 p) {
        if (p.bubble == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < p.bubble.lines.length; i++) {
            sb.append(i > 0 ? " " : "").append(p.bubble.lines[i]);
        }
        return sb.toString();
    }

    @Test
    public void roomPickerReachesATableOnTheServer() throws Exception {
        loggedIn();
        // The utility menu's "Phòng game" entry.
        openGameRooms();
        assertTrue(shown(LevelSelectScreen.getInstance()));
        // Its "Top" offers the rankings; the one chosen is listed, and closed, the picker is back.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                LevelSelectScreen.getInstance().leftCommand.activate();
            }
        });
        WorldJobsTest.choose("Top Cao Thủ");
        assertTrue(ItemsSocialTest.list("Top Cao Thủ", "(an|binh)\\|Hạng 1: \\d+ xu thắng;(an|binh)\\|Hạng 2: \\d+ xu thắng;"));
        // Its window lies where the list is, whatever the picker's icons left: its title band.
        javax.microedition.lcdui.Image picture = SocialWorldTest.paint(FriendList.instance, 0);
        assertEquals(0x6B3A12, SocialWorldTest.pixel(picture, ScrollList.getInstance().originX + 10, ScrollList.getInstance().originY + 4));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                FriendList.getInstance().rightCommand.activate();
            }
        });
        assertTrue(shown(LevelSelectScreen.getInstance()));
        // The first game (the shedding card game) asks for the lobby and then for its rooms.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                LevelSelectScreen.getInstance().handleCommand(0, 0);
            }
        });
        assertTrue(shown(RoomSelectScreen.getInstance()));
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                try {
                    // Any reflection failure counts as "not yet", so the wait simply runs on until
                    // the timeout.
                    return ((Vector) field(RoomSelectScreen.getInstance(), "slots")).size() == 3;
                } catch (Exception e) {
                    return false;
                }
            }
        }, 5000));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                RoomSelectScreen.getInstance().onCommand(0);
            }
        });
        assertTrue(shown(ChoiceScreen.getInstance()));
        // The lobby offers six choices; the one at index 1 is taken next.
        assertEquals(6, ChoiceScreen.getInstance().items.size());
        Emulator.onEventThread(new Runnable() {
            public void run() {
                ChoiceScreen.getInstance().handleCommand(1, 0);
            }
        });
        assertTrue(shown(CardTableScreen.getInstance()));
        // The local player must sit at the index the table records as its own.
        assertEquals(GameMidlet.player.id, ((Player2) GameScreen2.players.elementAt(GameScreen2.localIndex)).id);
    }

    @Test
    public void tableLayerSeatsChatsReadiesAndLosesPlayers() {
        sitAtTable(3, 4, false);
        assertTrue(shown(CardTableScreen.getInstance()));
        assertEquals(GameMidlet.player.id, GameScreen2.ownerId);
        // A third player sits down at seat 2, speaks, gets ready and leaves, naming the new owner.
        feed(LobbyMessageHandler.instance, 12, b(2), new Integer(78), "chi", new Integer(900), b(0), new Integer(0), s(2));
        assertEquals(78, ((Player2) GameScreen2.players.elementAt(2)).id);
        feed(LobbyMessageHandler.instance, 9, ROOM, TABLE, new Integer(78), "xin chao");
        assertEquals("xin chao", bubbleText(GameScreen2.findPlayer(78)));
        // A line for another table shows nothing.
        feed(LobbyMessageHandler.instance, 9, b(5), TABLE, new Integer(OTHER), "khac ban");
        assertEquals(null, bubbleText(GameScreen2.findPlayer(OTHER)));
        feed(LobbyMessageHandler.instance, 16, new Integer(78), Boolean.TRUE);
        assertTrue(GameScreen2.findPlayer(78).ready);
        feed(LobbyMessageHandler.instance, 14, new Integer(78), new Integer(OTHER));
        // The seat stays in the vector with id -1, so the indexes of the other seats do not shift.
        assertEquals(-1, ((Player2) GameScreen2.players.elementAt(2)).id);
        assertEquals(OTHER, GameScreen2.ownerId);
    }

    /**
     * Deals the local player's hand (packet 20, which the lobby handler hands on to the card
     * table's handler); the other player opens the round.
     */
    private static void deal(byte[] hand) {
        feed(LobbyMessageHandler.instance, 20, ROOM, TABLE, b(20), hand, new Integer(OTHER));
    }

    /**
     * Arrow keys (the emulated device's key codes) of the card table: left, right, and up to take
     * or let go of a card. The number keys would start a chat line at a table.
     */
    private static final int UP = -1;
    private static final int LEFT = -3;
    private static final int RIGHT = -4;

    /** Presses the keys, then runs the play command (GameScreen2.leaveMenu, id 4). */
    private static void selectAndPlay(int... keys) {
        for (int i = 0; i < keys.length; i++) {
            Emulator.press(keys[i]);
        }
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameScreen2.leaveMenu.activate();
            }
        });
    }

    @Test
    public void cardTablePlayMustBeatTheLastPlay() throws Exception {
        sitAtTable(3, 4, false);
        assertTrue(shown(CardTableScreen.getInstance()));
        // A card's rank is its index / 4; the hand is sorted and the cursor starts on index 8.
        deal(new byte[] { 0, 4, 8, 9, 16, 20, 24, 25, 28, 32, 36, 40, 44 });
        assertEquals(13, ((Vector) field(CardTableScreen.getInstance(), "handCards")).size());
        // selectedIndex holds the id of the player on turn.
        assertEquals(OTHER, CardTableScreen.getInstance().selectedIndex);
        // The other player plays a pair, and the turn passes to the local player.
        feed(LobbyMessageHandler.instance, 21, ROOM, TABLE, new Integer(OTHER), b(2), new byte[] { 21, 22 },
                new Integer(GameMidlet.player.id));
        assertEquals(2, ((Vector) field(CardTableScreen.getInstance(), "playedCards")).size());
        Player2 me = GameScreen2.findPlayer(GameMidlet.player.id);
        // A single card does not beat a pair: nothing is sent and the turn stays.
        selectAndPlay(UP);
        assertEquals(Strings.invalidPlayMessage, bubbleText(me));
        assertEquals(GameMidlet.player.id, CardTableScreen.getInstance().selectedIndex);
        // Nor does a lower pair (8, 9 against 21, 22).
        me.bubble = null;
        selectAndPlay(RIGHT, UP);
        assertEquals(Strings.invalidPlayMessage, bubbleText(me));
        assertEquals(GameMidlet.player.id, CardTableScreen.getInstance().selectedIndex);
        // The higher pair 24, 25 does: it is sent and the turn is over.
        selectAndPlay(UP, LEFT, UP, RIGHT, RIGHT, RIGHT, RIGHT, UP, RIGHT, UP);
        // Once the play is sent, no one is on turn locally and the play command is gone.
        assertEquals(-1, CardTableScreen.getInstance().selectedIndex);
        assertEquals(null, CardTableScreen.getInstance().rightCommand);
    }

    /** The states RummyTable gave the hand's tiles: 0 ungrouped, 4 to 6 the hand's groups. */
    private static int[] tileStates() throws Exception {
        MovingSprite[] tiles = (MovingSprite[]) field(RummyTable.getInstance(), "handTiles");
        // Only the first nine tiles are read, the size of each hand dealt here.
        int[] states = new int[9];
        for (int i = 0; i < states.length; i++) {
            states[i] = tiles[i].state;
        }
        return states;
    }

    private static void dealRummy(byte[] hand) {
        // The deck count, the hand, the player on turn and the one whose seat gets the star.
        feed(LobbyMessageHandler.instance, 20, ROOM, TABLE, b(30), hand, new Integer(GameMidlet.player.id),
                new Integer(GameMidlet.player.id));
    }

    @Test
    public void rummyGroupsTheDealtHandIntoMelds() throws Exception {
        sitAtTable(7, 4, false);
        assertTrue(shown(RummyTable.getInstance()));
        // Three melds: a run of one suit (ranks 0 to 2), a set of rank 3, a run of ranks 8 to 10.
        dealRummy(new byte[] { 0, 4, 8, 13, 14, 15, 33, 37, 41 });
        assertTrue(GameScreen2.finished);
        assertEquals(GameMidlet.player.id, RummyTable.getInstance().selectedIndex);
        // The states follow the sorted hand: 0 4 8 | 13 14 15 | 33 37 41.
        assertEquals("[4, 4, 4, 5, 5, 5, 6, 6, 6]", java.util.Arrays.toString(tileStates()));
        // Windows of three sorted tiles are tried from the left: 12 goes with the set of rank 3, 15
        // joins that set, and 33 and 50 stay alone.
        dealRummy(new byte[] { 50, 33, 15, 14, 13, 12, 8, 4, 0 });
        // Sorted, the hand is 0 4 8 | 12 13 14 15 | 33 50, so one meld can hold four tiles.
        assertEquals("[4, 4, 4, 5, 5, 5, 5, 0, 0]", java.util.Arrays.toString(tileStates()));
        // Mixed suits make no run.
        dealRummy(new byte[] { 0, 5, 10, 20, 24, 29, 40, 44, 51 });
        assertEquals("[0, 0, 0, 0, 0, 0, 0, 0, 0]", java.util.Arrays.toString(tileStates()));
    }

    @Test
    public void bettingBoardTakesTheRoundAndItsAnswers() {
        sitAtTable(22, 5, true);
        assertTrue(shown(PickScreen.getInstance()));
        feed(LobbyMessageHandler.instance, 100, ROOM, TABLE, b(10));
        assertTrue(GameScreen2.finished);
        feed(LobbyMessageHandler.instance, 21, ROOM, TABLE, b(1), new byte[] { 1, 2, 3, 4, 5, 6 });
        // Row 1 takes the six values in order, so its last slot holds 6.
        assertEquals(6, PickScreen.instance.slotScores[1][5]);
        int before = GameMidlet.player.getScore();
        // One int per seat. The local player sits at seat 0 and gains 30.
        feed(LobbyMessageHandler.instance, 51, ROOM, TABLE, new Integer(30), new Integer(-30), new Integer(0),
                new Integer(0), new Integer(0));
        assertTrue(GameScreen2.waiting);
        assertEquals(before + 30, GameMidlet.player.getScore());
    }

    /** Board with one move only: 34 to 33 makes 1, 1, 1 down column 1. */
    private static final byte[][] ONE_MOVE = { { 0, 4, 1, 5, 5, 2, 4, 3 }, { 2, 5, 3, 0, 4, 1, 0, 4 },
            { 2, 1, 3, 2, 5, 5, 3, 0 }, { 3, 1, 4, 2, 4, 2, 1, 4 }, { 4, 0, 1, 5, 0, 2, 0, 5 },
            { 1, 4, 5, 5, 1, 3, 0, 2 }, { 5, 2, 0, 4, 4, 5, 3, 4 }, { 1, 0, 0, 2, 2, 0, 4, 4 } };
    /** Board where no swap makes three in a row. */
    private static final byte[][] NO_MOVE = { { 0, 5, 0, 4, 5, 7, 7, 1 }, { 7, 2, 4, 7, 3, 2, 4, 6 },
            { 0, 7, 6, 3, 7, 0, 7, 1 }, { 2, 6, 4, 0, 2, 6, 4, 2 }, { 1, 5, 1, 3, 6, 1, 1, 5 },
            { 2, 4, 6, 4, 0, 3, 6, 2 }, { 5, 1, 0, 4, 0, 2, 1, 4 }, { 5, 1, 3, 5, 1, 7, 6, 0 } };

    private static byte[] flat(byte[][] board) {
        byte[] cells = new byte[64];
        for (int i = 0; i < 64; i++) {
            // Row-major: cell i is row i / 8, column i % 8, so 34 is row 4, column 2.
            cells[i] = board[i / 8][i % 8];
        }
        return cells;
    }

    @Test
    public void matchThreeDuelGivesTheBoardOnlyWhenAMoveExists() throws Exception {
        sitAtTable(21, 2, false);
        assertTrue(shown(KnightBoardScreen.getInstance()));
        // The first player, seconds per turn, the board, and each seat's HP and MP with their maxima.
        feed(LobbyMessageHandler.instance, 20, ROOM, TABLE, new Integer(GameMidlet.player.id), s(30), flat(NO_MOVE),
                s(100), s(100), s(0), s(50), s(100), s(100), s(0), s(50));
        assertTrue(GameScreen2.finished);
        // Without a move the turn is handed back (24) and the board is not taken.
        Vector sent = recordSends(PacketSender.getInstance());
        feed(LobbyMessageHandler.instance, 24, ROOM, TABLE, new Integer(GameMidlet.player.id));
        assertEquals(null, KnightBoardScreen.getInstance().centerCommand);
        assertEquals(new Byte((byte) 24), ((Object[]) sent.elementAt(0))[0]);
        // With one, the local player gets the board.
        feed(LobbyMessageHandler.instance, 65, ROOM, TABLE, new Integer(GameMidlet.player.id), flat(ONE_MOVE));
        feed(LobbyMessageHandler.instance, 24, ROOM, TABLE, new Integer(GameMidlet.player.id));
        assertEquals(Strings.nextLabel, KnightBoardScreen.getInstance().centerCommand.label);
        // The second turn sends nothing; the one packet is still the 24 from the first.
        assertEquals(1, sent.size());
    }

    private static Actor[][] actors(byte[][] board) {
        Actor[][] grid = new Actor[8][8];
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                // Each cell is 16 pixels wide and high, placed by column and row.
                grid[row][col] = new Actor(col * 16, row * 16, board[row][col]);
            }
        }
        return grid;
    }

    @Test
    public void hintFinderFindsTheOnlyMove() {
        Emulator.start();
        HintFinder hint = new HintFinder(actors(ONE_MOVE));
        // Cell 34 holds 1 and cell 33 holds 0. Rows 2 and 3 of column 1 also hold 1, so the swap
        // makes three 1s in column 1.
        assertEquals(34, hint.getHintFrom());
        assertEquals(33, hint.getHintTo());
        assertEquals(-1, new HintFinder(actors(NO_MOVE)).getHintTo());
        // The same move mirrored into a row: 1, 1 in row 2 and a 1 below the gap's right end.
        byte[][] row = new byte[8][];
        for (int r = 0; r < 8; r++) {
            row[r] = new byte[8];
            for (int c = 0; c < 8; c++) {
                // A transpose: the column move of ONE_MOVE becomes a row move.
                row[r][c] = ONE_MOVE[c][r];
            }
        }
        hint = new HintFinder(actors(row));
        // A transposed index is mapped back by swapping row and column: 20 gives 20 / 8 + 20 % 8 *
        // 8 = 34.
        assertEquals(34, hint.getHintFrom() / 8 + hint.getHintFrom() % 8 * 8);
        assertEquals(33, hint.getHintTo() / 8 + hint.getHintTo() % 8 * 8);
    }

    @Test
    public void petRaceRunsOnTheServerAndShowsItsHistory() {
        loggedIn();
        // The utility menu's "Đua thú" entry.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                new ModeSwitchAction((byte) 2).run2();
            }
        });
        assertTrue(shown(BattleScreen.getInstance()));
        assertEquals(6, BattleScreen.getInstance().creatures.length);
        // The total is the last int: 100 + 5 = 105.
        feed(PacketHandler2.instance, 10, b(1), "Thắng", b(0), new Integer(3), new Integer(100), new Integer(5),
                new Integer(105));
        assertEquals(105, BattleScreen.getInstance().result.total);
        // A count of 2, then one short and one line for each round.
        feed(PacketHandler2.instance, 8, b(2), s(1), "Vòng 1", s(2), "Vòng 2");
        assertTrue(GameCore.currentDialog instanceof HistoryPanel);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.currentDialog.rightCommand.activate();
            }
        });
        assertEquals(null, GameCore.currentDialog);
    }

    /**
     * Records what sender hands to the network from now on (type and payload of each packet),
     * still passing it on.
     */
    private static Vector recordSends(PacketSender2 sender) throws Exception {
        final java.lang.reflect.Field f = PacketSender2.class.getDeclaredField("transport");
        f.setAccessible(true);
        final EventHandler network = (EventHandler) f.get(sender);
        final Vector sent = new Vector();
        f.set(sender, new EventHandler() {
            public void handle(DataPacket packet) {
                // The payload is taken as bytes at the moment it is sent, so later changes to the
                // packet do not alter what was recorded.
                sent.addElement(new Object[] { new Byte(packet.type), packet.toBytes() });
                network.handle(packet);
            }
        });
        return sent;
    }

    @Test
    public void transferMenuSendsTheChosenAmountAfterAsking() throws Exception {
        loggedIn();
        openGameRooms();
        assertTrue(shown(LevelSelectScreen.getInstance()));
        // The fifth icon is the transfer.
        pickGame(4);
        assertTrue(GameCore.currentDialog == TransferAmountMenu.getInstance());
        // One press right changes the amount before it is confirmed.
        Emulator.press(-4);
        Vector sent = recordSends(Client.getInstance());
        Emulator.onEventThread(new Runnable() {
            public void run() {
                TransferAmountMenu.getInstance().centerCommand.activate();
            }
        });
        // Nothing goes out until the confirmation is answered.
        assertEquals(0, sent.size());
        // Yes of the confirmation.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.messageDialog.centerCommand.activate();
            }
        });
        assertEquals(1, sent.size());
        Object[] packet = (Object[]) sent.elementAt(0);
        assertEquals(new Byte((byte) 44), packet[0]);
        // The four payload bytes the chosen amount goes out as.
        assertEquals("[0, 0, 3, -24]", java.util.Arrays.toString((byte[]) packet[1]));
        // The stand-in's answer (the purse, -5) shows its line in a box: it is waited for and
        // closed, so that it does not come up later over the next test's screen.
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                try {
                    return GameCore.currentDialog == GameCore.messageDialog
                            && ((String) field(GameCore.messageDialog, "title")).indexOf(" xu") != -1;
                } catch (Exception e) {
                    return false;
                }
            }
        }, 5000));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.closeAll();
            }
        });
    }

    /**
     * From the city hub (handler 8) into a map (handler 9): the fishing place's map 13. (Then
     * toFishingZone goes on into the fishing zone 14, where the fishing screen shows the world.)
     */
    private static void toMap() {
        loggedIn();
        // The hub command is only sent when the hub is not already shown.
        if (GameCore.currentScreen != BoardScreen.instance) {
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    ActionSender.getInstance().sendCommand(8);
                }
            });
            assertTrue(shown(BoardScreen.instance));
        }
        // The hub's fishing place, "Khu câu cá".
        BoardScreen.instance.selectedIndex = 4;
        Emulator.onEventThread(new Runnable() {
            public void run() {
                ActionSender.getInstance().sendCommand(9);
            }
        });
        assertTrue(shown(Inventory.instance));
    }

    private static void toFishingZone() {
        toMap();
        Emulator.onEventThread(new Runnable() {
            public void run() {
                CommandSender.getInstance().sendCommand(14, -1);
            }
        });
        // The spot's screen is made by the program as it arrives: asked for here before that, a
        // second one could be made beside it.
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen instanceof KeyEntryScreen;
            }
        }, 10000));
    }

    /** Casts with a tap beside the player: the server allows it and the line is taken up. */
    private static Whip cast() {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // A tap 30 pixels to the right of the player, on the same row.
                KeyEntryScreen.getInstance().onTap(GameMidlet.player.posX + 30, GameMidlet.player.posY);
            }
        });
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                Whip w = KeyEntryScreen.findSession(GameMidlet.player.id);
                return w != null && w.owner == GameMidlet.player;
            }
        }, 5000));
        return KeyEntryScreen.findSession(GameMidlet.player.id);
    }

    /** Waits for the bite: the local line is attacked and the key hints are shown. */
    private static void awaitBite() {
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                Whip w = KeyEntryScreen.findSession(GameMidlet.player.id);
                // Unlike cast, this does not check the owner; the session is looked up by the
                // local player's id.
                return w != null && w.isAttacking && !w.isHeld;
            }
        }, 15000));
    }

    /** Arrow key of each direction code the fishing screen records (1 left, 2 up, 3 right, 4 down). */
    private static final int[] ARROWS = { LEFT, UP, RIGHT, -2 };
    /** The stand-in's key hint colours, by direction code - 1. */
    private static final int[] HINT_COLOURS = { 0xC82828, 0x28A028, 0x2828C8, 0xC8A014 };

    /** The direction codes the shown key hints ask for, read from their colour. */
    private static int[] hintedCodes() throws Exception {
        // The hints are made one by one on the network thread: wait until the last is there.
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                try {
                    Object[] made = (Object[]) field(KeyEntryScreen.getInstance(), "frames");
                    // The array is there before its images are; waiting for the last element means
                    // all of them are filled.
                    return made != null && made.length > 0 && made[made.length - 1] != null;
                } catch (Exception e) {
                    return false;
                }
            }
        }, 5000));
        javax.microedition.lcdui.Image[] hints = (javax.microedition.lcdui.Image[]) field(KeyEntryScreen.getInstance(), "frames");
        int[] codes = new int[hints.length];
        for (int i = 0; i < hints.length; i++) {
            int[] pixel = new int[1];
            // Only the top-left pixel of each hint is read; its colour gives the direction.
            hints[i].getRGB(pixel, 0, 1, 0, 0, 1, 1);
            for (int c = 0; c < HINT_COLOURS.length; c++) {
                if ((pixel[0] & 0xFFFFFF) == HINT_COLOURS[c]) {
                    // A hint whose colour matches none of the four keeps code 0.
                    codes[i] = c + 1;
                }
            }
        }
        return codes;
    }

    /** The types of the packets recorded, in order. */
    private static String types(Vector sent) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < sent.size(); i++) {
            // Each Byte prints as a signed decimal number.
            sb.append(i > 0 ? " " : "").append(((Object[]) sent.elementAt(i))[0]);
        }
        return sb.toString();
    }

    @Test
    public void fishingCatchesOnlyWithTheHintedKeys() throws Exception {
        toFishingZone();
        cast();
        // The fishing pose: 2, or 13 while the line is cast out.
        assertTrue(GameMidlet.player.kind == 2 || GameMidlet.player.kind == 13);
        awaitBite();
        Vector sent = recordSends(CommandSender.getInstance());
        // Wrong keys (each one direction off): the keys go out (84), the fish gets away, the spot
        // is left (85) and the line is taken up again (82).
        int[] codes = hintedCodes();
        for (int i = 0; i < codes.length; i++) {
            // Each key is one direction past the hint: code 1 (left) gives ARROWS[1], up, and code
            // 4 gives ARROWS[0], left.
            Emulator.press(ARROWS[codes[i] % 4]);
        }
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return sent.size() >= 3;
            }
        }, 5000));
        // The order tells a miss from a catch: a miss leaves the spot (85) before taking the line
        // up (82).
        assertEquals("84 85 82", types(sent));
        // The hinted keys catch the next fish: the catch takes the line up at once (82), before
        // the spot is left.
        awaitBite();
        sent.removeAllElements();
        codes = hintedCodes();
        for (int i = 0; i < codes.length; i++) {
            Emulator.press(ARROWS[codes[i] - 1]);
        }
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return sent.size() >= 3;
            }
        }, 5000));
        // Only the first three types are compared; later packets may follow them.
        assertEquals("84 82 85", types(sent).substring(0, 8));
        byte[] keys = (byte[]) ((Object[]) sent.elementAt(0))[1];
        // The keys packet is a count followed by one direction code per hint, in the order they
        // were shown.
        assertEquals(codes.length, keys[0]);
        for (int i = 0; i < codes.length; i++) {
            assertEquals(codes[i], keys[i + 1]);
        }
    }

    private static boolean httpStarted;

    /**
     * The HTTP stand-in on a free port, reached as an HTTP proxy: the client's fishing answer
     * host (wapviphack1.afish) is asked through it.
     */
    private static synchronized void httpStub() throws Exception {
        if (!httpStarted) {
            java.net.ServerSocket probe = new java.net.ServerSocket(0);
            int port = probe.getLocalPort();
            probe.close();
            httpstub.HttpStub.main(new String[] { String.valueOf(port) });
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
            httpStarted = true;
        }
    }

    @Test
    public void autoFishAnswersTheKeysFromTheAnswerService() throws Exception {
        httpStub();
        toFishingZone();
        // The map menu's "Bật Auto Fish".
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // true switches Auto Fish on; the finally block switches it off again.
                new RemoteValueLoader(true).run2();
            }
        });
        try {
            final Vector sent = recordSends(CommandSender.getInstance());
            cast();
            // No key is pressed: the loader asks the answer service for each hint and plays the
            // answers, which catch the fish (the catch takes the line up again before leaving).
            assertTrue(Emulator.waitFor(new Emulator.Condition() {
                public boolean holds() {
                    return types(sent).indexOf("84 82 85") != -1;
                }
            }, 20000));
        } finally {
            // Switched off even when the wait fails, so bites in later tests wait for the player's
            // keys.
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    new RemoteValueLoader(false).run2();
                }
            });
        }
    }

    @Test
    public void luckyWheelSpinsAndShowsThePrizes() throws Exception {
        toMap();
        final WheelScreen wheel = WheelScreen.getInstance();
        // What the spin menu (RotateSettingMenu) opens for the wheel ticket (item 8) an holds.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                // 8 is the wheel ticket's item; the current screen is given so there is a screen
                // to come back to.
                wheel.start(GameCore.currentScreen, (short) 8);
            }
        });
        assertTrue(shown(wheel));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                wheel.centerCommand.activate();
            }
        });
        // Recording starts after the wheel is shown, so element 0 is the spin request.
        Vector sent = recordSends(Client.getInstance());
        // Fire spins: the request goes out, the stand-in answers with three prizes.
        GameCore.mainScreen.pressKey(-5);
        try {
            assertTrue(Emulator.waitFor(new Emulator.Condition() {
                public boolean holds() {
                    return Strings.bonusLabel.equals(wheel.centerCommand.label);
                }
            }, 5000));
        } finally {
            GameCore.mainScreen.releaseKey(-5);
        }
        // 50 is the type the spin request goes out as.
        assertEquals(new Byte((byte) 50), ((Object[]) sent.elementAt(0))[0]);
        assertEquals(3, ((Vector) field(wheel, "results")).size());
    }
}
