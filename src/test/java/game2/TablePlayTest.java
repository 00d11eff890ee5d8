package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Play at the game rooms' tables, the pet race, the transfer and the wheel ticket against the
 * stand-in server: the program logged in as an, and binh as a plain client of the server (Wire)
 * at the same table. Each round is started, played and ended through the program's own keys and
 * commands; binh answers from what the server sends it.
 */
public class TablePlayTest {
    private static final int UP = -1;
    private static final int LEFT = -3;
    private static final int FIRE = -5;

    private Wire binh;

    @BeforeClass
    public static void startProgram() {
        Emulator.start();
    }

    @After
    public void leave() throws Exception {
        if (binh != null) {
            binh.close();
            binh = null;
        }
        if (GameCore.currentScreen instanceof GameScreen2 || GameCore.currentScreen == BattleScreen.instance) {
            // Out of the rooms or the race, back to the city.
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    GameCore.closeAll();
                    PacketSender2 sender = ActionSender.getInstance();
                    sender.open((byte) -96);
                    sender.send();
                }
            });
            assertTrue(holds(new Emulator.Condition() {
                public boolean holds() {
                    return GameCore.currentScreen == BoardScreen.instance;
                }
            }));
        }
    }

    private static boolean holds(Emulator.Condition condition) {
        return Emulator.waitFor(condition, 15000);
    }

    private static boolean shown(final Object screen) {
        return holds(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == screen;
            }
        });
    }

    private static void activate(final MenuItem command) {
        assertNotNull(command);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                command.activate();
            }
        });
    }

    /** The text of the message box on top. */
    private static String dialogText() {
        try {
            return GameCore.currentDialog == GameCore.messageDialog ? (String) field(GameCore.messageDialog, "title") : "";
        } catch (Exception e) {
            return "";
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * From the city through the utility menu's "Phòng game", the game's icon, room 0 and table 0:
     * the table's screen.
     */
    private static void toTable(int game, Object table) throws Exception {
        GamesTest.loggedIn();
        GamesTest.openGameRooms();
        assertTrue(shown(LevelSelectScreen.getInstance()));
        GamesTest.pickGame(game);
        assertTrue(shown(RoomSelectScreen.getInstance()));
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                try {
                    return ((Vector) field(RoomSelectScreen.getInstance(), "slots")).size() == 3;
                } catch (Exception e) {
                    return false;
                }
            }
        }));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                RoomSelectScreen.getInstance().onCommand(0);
            }
        });
        assertTrue(shown(ChoiceScreen.getInstance()));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                ChoiceScreen.getInstance().handleCommand(1, 0);
            }
        });
        assertTrue(shown(table));
    }

    private static boolean seated(final int id) {
        return holds(new Emulator.Condition() {
            public boolean holds() {
                return GameScreen2.findPlayer(id) != null;
            }
        });
    }

    /** binh sits down at an's table and says it is ready; an's table shows it. */
    private Wire binhReady(int game) throws Exception {
        binh = new Wire("binh");
        binh.join(game);
        assertTrue(seated(binh.playerId));
        binh.send(16, (byte) 0, (byte) 0, Boolean.TRUE);
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                return GameScreen2.findPlayer(binh.playerId).ready;
            }
        }));
        return binh;
    }

    /** The owner's start command (GameScreen2's chat menu item, command 2). */
    private static void start() throws Exception {
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                return GameScreen2.current.centerCommand != null
                        && GameScreen2.current.centerCommand.handlerArg == 2;
            }
        }));
        activate(GameScreen2.current.centerCommand);
    }

    /**
     * Going from a map to the game rooms leaves the map: binh, in the same map, sees an go (53),
     * and the map's news no longer reaches an's lobby handlers, which read none of it.
     */
    @Test
    public void goingToTheRoomsLeavesTheMap() throws Exception {
        GamesTest.loggedIn();
        binh = new Wire("binh");
        binh.send(50, (byte) 13, (byte) 0);
        binh.next(50);
        // an: from the city hub to its fishing place, map 13.
        assertTrue(shown(BoardScreen.instance));
        BoardScreen.instance.selectedIndex = 4;
        Emulator.onEventThread(new Runnable() {
            public void run() {
                ActionSender.getInstance().sendCommand(9);
            }
        });
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                return Inventory.instance != null && GameCore.currentScreen == Inventory.instance;
            }
        }));
        // binh's own record comes first, then the newcomer's.
        while (binh.next(51).readInt() != GameMidlet.player.id) {
        }
        // The utility menu's "Phòng game".
        GamesTest.openGameRooms();
        assertTrue(shown(LevelSelectScreen.getInstance()));
        assertEquals(GameMidlet.player.id, binh.next(53).readInt());
    }

    @Test
    public void theOtherPlayerSeesReadyAndLeaving() throws Exception {
        toTable(0, CardTableScreen.getInstance());
        binhReady(0);
        // binh's table sees the owner's own flag come back too.
        assertTrue(binh.next(16).readInt() == binh.playerId);
        // binh leaves: an sees the seat free and still owns the table.
        binh.send(15, (byte) 0, (byte) 0);
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                return GameScreen2.findPlayer(binh.playerId) == null;
            }
        }));
        assertEquals(GameMidlet.player.id, GameScreen2.ownerId);
        // binh sits down again, and an leaves through the table menu's last entry (5): binh
        // sees who left and that it owns the table now.
        binh.join(0);
        assertTrue(seated(binh.playerId));
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.actionRouter.route(5, 0);
            }
        });
        DataInputStream left = binh.next(14);
        assertEquals(GameMidlet.player.id, left.readInt());
        assertEquals(binh.playerId, left.readInt());
        assertTrue(shown(ChoiceScreen.getInstance()));
    }

    /** The seat's money (the chips the tables play with) as the program holds it. */
    private static int chips(int id) {
        return GameScreen2.findPlayer(id).getMoney();
    }

    @Test
    public void cardRoundIsPlayedToItsWinnerAndPaid() throws Exception {
        toTable(0, CardTableScreen.getInstance());
        binhReady(0);
        final int me = GameMidlet.player.id;
        final int before = chips(me);
        start();
        DataInputStream deal = binh.table(20);
        deal.readByte();
        final Vector<Integer> hand = new Vector<Integer>();
        for (int i = 0; i < 13; i++) {
            hand.addElement((int) deal.readByte());
        }
        int turn = deal.readInt();
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                try {
                    return ((Vector) field(CardTableScreen.getInstance(), "handCards")).size() == 13;
                } catch (Exception e) {
                    return false;
                }
            }
        }));
        // The first opener lets its turn timer run out (an's program passes for it when the time
        // is up), and the other player opens. Whoever opens a trick plays its lowest card. binh
        // beats an's card once with its highest; otherwise the other player passes (an with its
        // own pass command), and the trick starts over with the last player until that player's
        // hand is out.
        boolean timedOut = false;
        boolean open = true;
        boolean beaten = false;
        boolean anPassed = false;
        int lastCard = -1;
        int winner;
        while (true) {
            if (turn == binh.playerId) {
                if (!timedOut) {
                    binh.send(49, (byte) 0, (byte) 0);
                } else if (open || !beaten && java.util.Collections.max(hand) > lastCard) {
                    int card = open ? java.util.Collections.min(hand) : java.util.Collections.max(hand);
                    beaten |= !open;
                    binh.send(21, (byte) 0, (byte) 0, (byte) 1, new byte[] { (byte) card });
                    hand.removeElement(new Integer(card));
                } else {
                    binh.send(49, (byte) 0, (byte) 0);
                }
            } else {
                assertTrue(holds(new Emulator.Condition() {
                    public boolean holds() {
                        return CardTableScreen.getInstance().selectedIndex == me
                                && CardTableScreen.getInstance().rightCommand != null;
                    }
                }));
                if (!timedOut) {
                    Emulator.onEventThread(new Runnable() {
                        public void run() {
                            GameScreen2.startTime = System.currentTimeMillis() - 1;
                        }
                    });
                } else if (open) {
                    // The lowest card is the first of the sorted hand.
                    while (CardTableScreen.getInstance().cursor != 0) {
                        Emulator.press(LEFT);
                    }
                    Emulator.press(UP);
                    // The command that plays the picked cards reads so.
                    assertEquals("Đánh", GameScreen2.leaveMenu.label);
                    activate(GameScreen2.leaveMenu);
                } else {
                    // The right soft key, which passes and says so, then yes in the box.
                    assertEquals("Bỏ lượt", CardTableScreen.getInstance().rightCommand.label);
                    activate(CardTableScreen.getInstance().rightCommand);
                    assertEquals("Bạn có chắc không?", dialogText());
                    activate(GameCore.messageDialog.centerCommand);
                    anPassed = true;
                }
            }
            DataInputStream f = binh.table(21, 49);
            if (binh.lastType == 21) {
                int player = f.readInt();
                byte[] cards = new byte[f.readByte()];
                f.readFully(cards);
                lastCard = cards[0];
                turn = f.readInt();
                open = false;
                if (turn == -1) {
                    winner = player;
                    break;
                }
            } else {
                int passed = f.readInt();
                turn = f.readInt();
                open = f.readBoolean();
                if (!timedOut) {
                    timedOut = true;
                    assertTrue("the other player opens", open && turn != passed);
                }
                // The pass keeps an at the table.
                assertTrue(GameCore.currentScreen == CardTableScreen.getInstance());
            }
        }
        assertTrue(anPassed);
        // The loser shows its cards and pays a stake, two for a full hand.
        DataInputStream shown = binh.table(50);
        assertEquals(winner == me ? binh.playerId : me, shown.readInt());
        final int change = (shown.readByte() == 13 ? 2000 : 1000) * (winner == me ? 1 : -1);
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                return chips(me) == before + change;
            }
        }));
        // Then the table's state takes both back to their seats.
        binh.next(8);
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                return !GameScreen2.finished;
            }
        }));
    }

    /** The screen's field, for the tables whose state has no accessor. */
    private static int[] tileIndexes() throws Exception {
        MovingSprite[] tiles = (MovingSprite[]) field(RummyTable.getInstance(), "handTiles");
        int[] indexes = new int[tiles.length];
        for (int i = 0; i < tiles.length; i++) {
            indexes[i] = tiles[i].index;
        }
        return indexes;
    }

    private static int tileCount() throws Exception {
        int n = 0;
        int[] indexes = tileIndexes();
        for (int i = 0; i < indexes.length; i++) {
            if (indexes[i] != -1) {
                n++;
            }
        }
        return n;
    }

    private static void waitTiles(final int count) throws Exception {
        assertTrue("tiles " + java.util.Arrays.toString(tileIndexes()) + " animating " + field(RummyTable.getInstance(), "animating"), holds(new Emulator.Condition() {
            public boolean holds() {
                try {
                    return tileCount() == count && !(Boolean) field(RummyTable.getInstance(), "discardAnimating");
                } catch (Exception e) {
                    return false;
                }
            }
        }));
    }

    private static MovingSprite cursorTile() throws Exception {
        return ((MovingSprite[]) field(RummyTable.getInstance(), "handTiles"))[RummyTable.getInstance().cursor];
    }

    /** an selects its tile of the card: the cursor is moved onto it, then key 2 picks it. */
    private static void pick(int card) throws Exception {
        for (int i = 0; i < 20 && cursorTile().index != card; i++) {
            Emulator.press(LEFT);
        }
        // Key 2 steps the tile up to picked; once picked, a further press keeps it picked.
        for (int i = 0; i < 4 && ((int[]) field(RummyTable.getInstance(), "meldLocked"))[RummyTable.getInstance().cursor] != 0; i++) {
            Emulator.press(UP);
        }
        assertEquals(card, cursorTile().index);
    }

    /** Two of an's cards that make a run or a set with the card (rank card / 4, suit card % 4). */
    private static int[] meldFor(int card, int[] tiles) {
        for (int i = 0; i < tiles.length; i++) {
            for (int j = i + 1; j < tiles.length; j++) {
                int a = tiles[i];
                int b = tiles[j];
                boolean set = a / 4 == card / 4 && b / 4 == card / 4;
                boolean run = a % 4 == card % 4 && b % 4 == card % 4
                        && Math.max(card, Math.max(a, b)) / 4 - Math.min(card, Math.min(a, b)) / 4 == 2;
                if (a != -1 && b != -1 && (set || run)) {
                    return new int[] {a, b};
                }
            }
        }
        return null;
    }

    /**
     * an discards the tile under the cursor: picked with key 2 twice, then the centre key, which
     * the discard step gives the discard command (GameScreen2.leaveMenu, 4).
     */
    private static void discard() throws Exception {
        // The cards of an eaten meld (states 1 to 3) stay in the hand: the cursor steps off them.
        for (int i = 0; i < 10 && cursorTile().state > 0 && cursorTile().state < 4; i++) {
            Emulator.press(LEFT);
        }
        pick(cursorTile().index);
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                return RummyTable.getInstance().centerCommand == GameScreen2.leaveMenu;
            }
        }));
        Emulator.press(FIRE);
    }

    @Test
    public void rummyRoundGoesRoundToTheScores() throws Exception {
        toTable(1, RummyTable.getInstance());
        binhReady(1);
        // A deal in which no card of binh's makes a meld with an's is played out and dealt again.
        boolean ate = false;
        for (int deal = 0; !ate && deal < 5; deal++) {
            if (deal > 0) {
                binh.next(8);
                binh.send(16, (byte) 0, (byte) 0, Boolean.TRUE);
                assertTrue(holds(new Emulator.Condition() {
                    public boolean holds() {
                        return !GameScreen2.finished && GameScreen2.findPlayer(binh.playerId).ready;
                    }
                }));
            }
            start();
            ate = rummyRound(GameMidlet.player.id);
        }
        assertTrue("no card of binh's made a meld with an's", ate);
        // Leaving (the table menu's last entry) asks first while the round's end is shown; yes
        // leaves and closes the box.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.actionRouter.route(5, 0);
            }
        });
        if (GameCore.currentDialog == GameCore.messageDialog) {
            activate(GameCore.messageDialog.centerCommand);
        }
        assertTrue(shown(ChoiceScreen.getInstance()));
        assertNull(GameCore.currentDialog);
    }

    @Test
    public void rummyTapPicksATileAndTheTurnsTimeDiscardsOnce() throws Exception {
        toTable(1, RummyTable.getInstance());
        binhReady(1);
        start();
        binh.table(20);
        waitTiles(10);
        final RummyTable table = RummyTable.getInstance();
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                try {
                    return !(Boolean) field(table, "animating");
                } catch (Exception e) {
                    return false;
                }
            }
        }));
        // A tap (no drag) on the fourth tile of the hand row picks it; a second tap puts it back.
        int left = (Integer) field(table, "boardLeft") - GameScreen2.panelWidth / 2;
        int spacing = (Integer) field(table, "tileSpacing");
        int x = left + 3 * spacing + spacing / 2;
        int y = ((Point) field(table, "boardOrigin")).y - 20;
        int[] picked = (int[]) field(table, "meldLocked");
        Emulator.tap(x, y);
        assertEquals(3, table.cursor);
        assertEquals(0, picked[3]);
        Emulator.tap(x, y);
        assertEquals(-1, picked[3]);
        // Left alone, the turn's time runs out while the server is slow to answer (its world
        // busy): the table discards its highest free tile and the discard step's command goes with
        // it, so the discard is not sent again on every frame until the answer.
        Object world = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().equals("gameserver.Connection")) {
                world = field(t, "world");
            }
        }
        synchronized (world) {
            assertTrue(Emulator.waitFor(new Emulator.Condition() {
                public boolean holds() {
                    return table.centerCommand != GameScreen2.leaveMenu;
                }
            }, 40000));
        }
        DataInputStream discarded = binh.table(21);
        assertEquals(binh.playerId, discarded.readInt());
        assertEquals(GameMidlet.player.id, discarded.readInt());
        waitTiles(9);
    }

    /**
     * A rummy deal played to its scores: an on its keys and commands, binh on the wire; an eats
     * one of binh's discards when a card of binh's makes a meld with two of an's. Whether an ate.
     */
    private boolean rummyRound(final int me) throws Exception {
        DataInputStream deal = binh.table(20);
        deal.readByte();
        Vector<Integer> hand = new Vector<Integer>();
        for (int i = 0; i < 9; i++) {
            hand.addElement((int) deal.readByte());
        }
        assertEquals(me, deal.readInt());
        // The owner draws a tenth card and opens by discarding.
        waitTiles(10);
        // binh's row: an eaten card leaves it short, and binh then takes one more turn at the end.
        int binhRow = 0;
        int[] eatWith = null;
        boolean ate = false;
        for (int round = 0; round < 4; round++) {
            // The hand: 10 cards, less any laid on the fourth turn.
            int held = tileCount();
            discard();
            DataInputStream discarded = binh.table(21);
            assertEquals(binh.playerId, discarded.readInt());
            assertEquals(me, discarded.readInt());
            waitTiles(held - 1);
            int next;
            do {
                // binh draws and discards what it drew, or, while an has not eaten, a card that
                // makes a meld with two of an's; on its fourth discard it first lays three of its
                // cards (the stand-in leaves the rules of a meld to the client).
                binh.send(63, (byte) 0, (byte) 0);
                int out = binh.table(63).readByte();
                if (!ate && round < 3) {
                    int[] anTiles = tileIndexes();
                    eatWith = meldFor(out, anTiles);
                    for (int i = 0; eatWith == null && i < hand.size(); i++) {
                        eatWith = meldFor(hand.elementAt(i), anTiles);
                        if (eatWith != null) {
                            int drawn = out;
                            out = hand.elementAt(i);
                            hand.setElementAt(drawn, i);
                        }
                    }
                }
                if (binhRow == 3) {
                    binh.send(65, (byte) 0, (byte) 0, new byte[] {hand.elementAt(0).byteValue(), hand.elementAt(1).byteValue(), hand.elementAt(2).byteValue()});
                    assertTrue(binh.table(65).readInt() == binh.playerId);
                }
                binh.send(11, (byte) 0, (byte) 0, new Integer(out));
                binhRow++;
                next = binh.table(21).readInt();
                // Once an's row holds four the turn passes over an while binh's row is short.
                assertEquals(round == 3 && binhRow < 4 ? binh.playerId : me, next);
            } while (next == binh.playerId);
            if (round == 3) {
                break;
            }
            // an's turn: eating binh's discard with no meld is refused by the table's own rule;
            // then an eats it with the two cards found, or draws from the deck (the pass command).
            assertTrue(holds(new Emulator.Condition() {
                public boolean holds() {
                    return RummyTable.getInstance().centerCommand != null
                            && RummyTable.getInstance().centerCommand.handlerArg == 30;
                }
            }));
            if (round == 0) {
                // The centre eats the discard, the right key draws.
                assertEquals("Ăn", RummyTable.getInstance().centerCommand.label);
                assertEquals("Bốc bài", RummyTable.getInstance().rightCommand.label);
                activate(RummyTable.getInstance().centerCommand);
                assertEquals(Strings.tooFewSelectedMsg, dialogText());
                GameCore.closeAll();
            }
            if (eatWith != null && !ate) {
                pick(eatWith[0]);
                pick(eatWith[1]);
                activate(RummyTable.getInstance().centerCommand);
                DataInputStream eaten = binh.table(64);
                assertEquals(binh.playerId, eaten.readInt());
                assertTrue(eaten.readBoolean());
                ate = true;
                binhRow--;
            } else {
                activate(RummyTable.getInstance().rightCommand);
            }
            waitTiles(held);
            if (round == 2) {
                // The fourth turn lays the melds first (the claim command).
                assertTrue(holds(new Emulator.Condition() {
                    public boolean holds() {
                        return RummyTable.getInstance().centerCommand != null
                                && RummyTable.getInstance().centerCommand.handlerArg == 32;
                    }
                }));
                assertEquals("Hạ bài", RummyTable.getInstance().centerCommand.label);
                activate(RummyTable.getInstance().centerCommand);
                // The melds laid (an's eaten one among them) leave the hand before the discard.
                DataInputStream laid = binh.table(65);
                assertEquals(me, laid.readInt());
                assertTrue(laid.readBoolean());
                laid.skipBytes(17);
                while (laid.available() > 0) {
                    held -= laid.readByte() == -1 ? 0 : 1;
                }
                waitTiles(held);
            }
        }
        // After the fourth discards the round is scored (the seats' chips first): an's table
        // offers the start again.
        DataInputStream scores = binh.table(51);
        int[] chips = new int[4];
        for (int s = 0; s < 4; s++) {
            chips[s] = scores.readInt();
        }
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                return RummyTable.getInstance().centerCommand == GameScreen2.startMenu;
            }
        }));
        // an's seat shows, as its points, the chips after the round.
        final int after = chips[GameScreen2.indexOfPlayer(me)];
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                return GameScreen2.findPlayer(me).getScore() == after;
            }
        }));
        return ate;
    }

    @Test
    public void duelOfAutoDiamondWinsOnHpAndIsPaid() throws Exception {
        toTable(2, KnightBoardScreen.getInstance());
        binhReady(2);
        // The table menu (left soft key): its entry 4, which opens the chat box, reads so.
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                return KnightBoardScreen.getInstance().leftCommand != null && GameCore.currentDialog == null;
            }
        }));
        Emulator.press(-6);
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.popup == ScrollList2.getInstance();
            }
        }));
        Vector entries = (Vector) field(ScrollList2.getInstance(), "items");
        MenuItem chat = (MenuItem) entries.elementAt(entries.size() - 2);
        assertEquals(4, chat.handlerArg);
        assertEquals("Chat", chat.label);
        GameCore.closeAll();
        final int me = GameMidlet.player.id;
        final int before = chips(me);
        // Auto Diamond plays an's turns: the HintFinder's swap.
        new MenuAction3(1).run2();
        try {
            start();
            DataInputStream round = binh.table(20);
            assertEquals(me, round.readInt());
            // binh gives up each of its turns (49), an's swaps clear lines until binh has no HP.
            boolean checked = false;
            while (true) {
                DataInputStream f = binh.table(24, 49, 64);
                if (binh.lastType == 49) {
                    break;
                }
                if (binh.lastType == 64) {
                    // The first clear: the refilled cells take the kinds it names, and binh's
                    // bar heads for the HP it names.
                    if (!checked) {
                        f.skipBytes(f.readByte());
                        final byte[] spawned = new byte[2 * f.readByte()];
                        f.readFully(spawned);
                        f.readByte();
                        f.readShort();
                        final int hp = f.readShort();
                        assertTrue(holds(new Emulator.Condition() {
                            public boolean holds() {
                                try {
                                    Actor[][] tiles = (Actor[][]) field(KnightBoardScreen.getInstance(), "tiles");
                                    for (int i = 0; i < spawned.length; i += 2) {
                                        if (tiles[spawned[i] / 8][spawned[i] % 8].speed != spawned[i + 1]) {
                                            return false;
                                        }
                                    }
                                    Player2 seat = GameScreen2.findPlayer(binh.playerId);
                                    return seat.hp + seat.hpDelta == hp;
                                } catch (Exception e) {
                                    return false;
                                }
                            }
                        }));
                        checked = true;
                    }
                    continue;
                }
                if (f.readInt() == binh.playerId) {
                    binh.send(49, (byte) 0, (byte) 0);
                }
            }
            // The result lines show in their box as soon as the round ends, while the board still
            // shows it (Auto Diamond resets the table after a pause); the centre key closes the
            // box, and the reset does not bring it back.
            assertTrue(holds(new Emulator.Condition() {
                public boolean holds() {
                    return GameCore.currentDialog == InfoScreen.getInstance() && GameScreen2.finished;
                }
            }));
            assertTrue(holds(new Emulator.Condition() {
                public boolean holds() {
                    return chips(me) == before + 1000;
                }
            }));
            Emulator.press(FIRE);
            assertTrue(holds(new Emulator.Condition() {
                public boolean holds() {
                    return !GameScreen2.finished;
                }
            }));
            assertNull(GameCore.currentDialog);
            // Leaving a table of two (the table menu's last entry) ends with a box whose yes
            // closes it.
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    GameCore.actionRouter.route(5, 0);
                }
            });
            assertTrue(GameCore.currentDialog == GameCore.messageDialog);
            activate(GameCore.messageDialog.centerCommand);
            assertNull(GameCore.currentDialog);
            assertTrue(shown(ChoiceScreen.getInstance()));
        } finally {
            new MenuAction3(2).run2();
        }
    }

    @Test
    public void bettingBoardTakesAnsMarksAndSettles() throws Exception {
        // binh holds the bank: it sits first. an sits, says it is ready with its own command.
        GamesTest.loggedIn();
        binh = new Wire("binh");
        binh.join(3);
        toTable(3, PickScreen.getInstance());
        assertEquals(binh.playerId, GameScreen2.ownerId);
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                return GameScreen2.current.centerCommand != null;
            }
        }));
        activate(GameScreen2.current.centerCommand);
        DataInputStream ready = binh.next(16);
        assertEquals(GameMidlet.player.id, ready.readInt());
        assertTrue(ready.readBoolean());
        binh.send(20, (byte) 0, (byte) 0);
        binh.table(100);
        // Two marks on the first cell, then "Xong" sends them.
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                return GameScreen2.current.centerCommand == GameScreen2.leaveMenu;
            }
        }));
        activate(GameScreen2.leaveMenu);
        activate(GameScreen2.leaveMenu);
        activate(GameScreen2.current.rightCommand);
        DataInputStream marks = binh.table(21);
        int seat = marks.readByte();
        assertEquals(2, marks.readByte());
        DataInputStream dice = binh.table(37);
        int hits = 0;
        for (int i = 0; i < 3; i++) {
            hits += dice.readByte() == 0 ? 1 : 0;
        }
        final int won = hits > 0 ? 2 * 1000 * hits : -2 * 1000;
        final int score = GameMidlet.player.getScore();
        DataInputStream answers = binh.table(51);
        for (int i = 0; i < seat; i++) {
            answers.readInt();
        }
        assertEquals(won, answers.readInt());
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                return GameScreen2.waiting && GameMidlet.player.getScore() == score + won;
            }
        }));
    }

    @Test
    public void transferMovesXuToTheTablesAndRefusesTooMuch() throws Exception {
        GamesTest.loggedIn();
        GamesTest.openGameRooms();
        assertTrue(shown(LevelSelectScreen.getInstance()));
        // 10,000 xu: the answer shows the xu left and the chips now.
        transfer(2);
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                return dialogText().startsWith("Đã chuyển 10000 xu");
            }
        }));
        String done = dialogText();
        final int coins = GameMidlet.player.getMoney();
        final int chips = Integer.parseInt(done.substring(done.indexOf(": ") + 2, done.lastIndexOf(" xu")));
        GameCore.closeAll();
        // 10,000,000 xu: more than an has.
        transfer(8);
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                return dialogText().indexOf("Không đủ") != -1;
            }
        }));
        assertEquals(coins, GameMidlet.player.getMoney());
        GameCore.closeAll();
        // The chips are an's money at a table.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                LevelSelectScreen.getInstance().handleCommand(1, 0);
            }
        });
        assertTrue(shown(BoardScreen.instance));
        toTable(0, CardTableScreen.getInstance());
        assertEquals(chips, chips(GameMidlet.player.id));
    }

    /** The transfer's cell (TransferAmountMenu: amounts in a 3x3 grid) chosen with the arrows. */
    private static void transfer(int cell) throws Exception {
        GamesTest.pickGame(4);
        assertTrue(GameCore.currentDialog == TransferAmountMenu.getInstance());
        java.lang.reflect.Field chosen = TransferAmountMenu.class.getDeclaredField("selected");
        chosen.setAccessible(true);
        chosen.setInt(TransferAmountMenu.getInstance(), 0);
        for (int i = 0; i < cell / 3; i++) {
            Emulator.press(-2);
        }
        for (int i = 0; i < cell % 3; i++) {
            Emulator.press(-4);
        }
        activate(TransferAmountMenu.getInstance().centerCommand);
        activate(GameCore.messageDialog.centerCommand);
    }

    @Test
    public void petRaceTakesABetAndRunsToItsResult() throws Exception {
        GamesTest.loggedIn();
        // Bets stay open for two seconds in this test.
        java.lang.reflect.Field bet = Class.forName("gameserver.PetRace").getDeclaredField("betSeconds");
        bet.setAccessible(true);
        bet.setInt(null, 3);
        // The utility menu's "Đua thú": the waiting box goes once the race answers.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                new ModeSwitchAction((byte) 2).run2();
            }
        });
        assertTrue(shown(BattleScreen.getInstance()));
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentDialog == null && BattleScreen.getInstance().showDamage;
            }
        }));
        // The race's menu has the automation that bets on the runners.
        activate(BattleScreen.getInstance().leftCommand);
        java.lang.reflect.Field f = ScrollList2.class.getDeclaredField("items");
        f.setAccessible(true);
        assertEquals("Auto đua Pet", ((MenuItem) ((Vector) f.get(ScrollList2.getInstance())).elementAt(0)).label);
        GameCore.closeAll();
        // A bet of 1000 on the selected runner: the box closes with the answer.
        final int coins = GameMidlet.player.getMoney();
        activate(BattleScreen.getInstance().centerCommand);
        GameCore.messageBox.panel.setText("1000");
        activate(GameCore.messageBox.centerCommand);
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentDialog == null
                        && BattleScreen.getInstance().creatures[BattleScreen.getInstance().selectedIndex].damageText == 1000;
            }
        }));
        assertEquals(coins - 1000, GameMidlet.player.getMoney());
        // The race runs and its result comes: a win pays three times the stake.
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return BattleScreen.getInstance().result != null;
            }
        }, 30000));
        BattleResult result = BattleScreen.getInstance().result;
        assertEquals(coins - 1000 + result.reward, result.total);
        assertEquals(result.kind == 1 ? 3000 : 0, result.reward);
        bet.setInt(null, 25);
    }

    @Test
    public void wheelTicketIsUsedUpBySpinning() throws Exception {
        GamesTest.loggedIn();
        final WheelScreen wheel = WheelScreen.getInstance();
        spin(wheel, new Emulator.Condition() {
            public boolean holds() {
                return Strings.bonusLabel.equals(wheel.centerCommand.label);
            }
        });
        // Once the wheel stops, its last command takes the prizes and goes back.
        assertTrue(holds(new Emulator.Condition() {
            public boolean holds() {
                return Strings.jackpotLabel.equals(wheel.centerCommand.label);
            }
        }));
        activate(wheel.centerCommand);
        // The one ticket is gone: a second spin with it is refused, and no prize comes.
        spin(wheel, new Emulator.Condition() {
            public boolean holds() {
                return "Bạn không có vé quay!".equals(dialogText());
            }
        });
        assertFalse(Strings.bonusLabel.equals(wheel.centerCommand.label));
        GameCore.closeAll();
    }

    /** What the ticket of the inventory opens (wheel 8), spun with the fire key held until done. */
    private static void spin(final WheelScreen wheel, Emulator.Condition done) {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                wheel.start(BoardScreen.getInstance(), (short) 8);
            }
        });
        assertTrue(shown(wheel));
        activate(wheel.centerCommand);
        GameCore.mainScreen.pressKey(FIRE);
        try {
            // Held until the spin goes out (the waiting box), then let go.
            assertTrue(holds(new Emulator.Condition() {
                public boolean holds() {
                    return GameCore.currentDialog == GameCore.messageDialog;
                }
            }));
        } finally {
            GameCore.mainScreen.releaseKey(FIRE);
        }
        assertTrue(holds(done));
    }

    /**
     * binh: the plain client of the stand-in server (LoginPathTest.WireClient), that also sits at
     * the table and takes the table's frames.
     */
    static final class Wire extends LoginPathTest.WireClient {
        int lastType;

        Wire(String name) throws Exception {
            super(Emulator.port, name, "123456");
        }

        /** The lobby handler, the game, and table 0 of room 0. */
        void join(int game) throws Exception {
            send(-2, (byte) 3);
            next(-2);
            send(61, (byte) game);
            next(61);
            send(8, (byte) 0, (byte) 0, "");
            next(8);
        }

        /** A frame: Byte, Integer, Boolean, String (UTF) and byte[] values in wire order. */
        void send(int type, Object... values) throws java.io.IOException {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(b);
            for (int i = 0; i < values.length; i++) {
                Object v = values[i];
                if (v instanceof Byte) {
                    data.writeByte((Byte) v);
                } else if (v instanceof Integer) {
                    data.writeInt((Integer) v);
                } else if (v instanceof Boolean) {
                    data.writeBoolean((Boolean) v);
                } else if (v instanceof String) {
                    data.writeUTF((String) v);
                } else {
                    data.write((byte[]) v);
                }
            }
            send(type, b.toByteArray());
        }

        /** The next table frame of one of the types, past its room and table bytes. */
        DataInputStream table(int... types) throws Exception {
            DataInputStream f = next(types);
            f.readShort();
            return f;
        }

        /** The payload of the next frame of one of the types; frames of other types are skipped. */
        DataInputStream next(int... types) throws Exception {
            long end = System.currentTimeMillis() + 30000;
            while (System.currentTimeMillis() < end) {
                byte[] frame = frames.poll(100, TimeUnit.MILLISECONDS);
                for (int i = 0; frame != null && i < types.length; i++) {
                    if (frame[0] == (byte) types[i]) {
                        lastType = types[i];
                        return new DataInputStream(new ByteArrayInputStream(frame, 1, frame.length - 1));
                    }
                }
            }
            throw new AssertionError("no frame of type " + java.util.Arrays.toString(types));
        }
    }
}
