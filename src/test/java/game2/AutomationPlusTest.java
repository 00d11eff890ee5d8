package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The automations reached from Menu Vip, the map menus, the NPC menu, the match-three table and
 * the wheel, each started from its menu entry the way the program runs it. What the client sends
 * is read at its senders (their transport is swapped for a recorder, so nothing needs a server).
 */
public class AutomationPlusTest {
    /** Packets the client sent: type and payload. */
    static final Vector sent = new Vector();

    static final class Packet {
        final byte type;
        final java.io.DataInputStream in;

        Packet(DataPacket p) {
            type = p.type;
            in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(p.toBytes()));
        }
    }

    @BeforeClass
    public static void startAndRecord() throws Exception {
        Emulator.start();
        // The player id the login reply gives.
        GameMidlet.player.id = 1001;
        EventHandler recorder = new EventHandler() {
            public void handle(DataPacket packet) {
                sent.addElement(new Packet(packet));
            }
        };
        java.lang.reflect.Field transport = PacketSender2.class.getDeclaredField("transport");
        transport.setAccessible(true);
        Object[] senders = {ActionSender.getInstance(), CommandSender.getInstance(), PacketSender.getInstance(), Client.getInstance()};
        for (int i = 0; i < senders.length; i++) {
            transport.set(senders[i], recorder);
        }
    }

    /** Chooses the entry of the shown list whose label starts with label, as the list does. */
    static void choose(final String label) throws Exception {
        java.lang.reflect.Field f = ScrollList2.class.getDeclaredField("items");
        f.setAccessible(true);
        Vector items = (Vector) f.get(ScrollList2.getInstance());
        choose(items, label);
    }

    static void choose(Vector items, String label) {
        for (int i = 0; items != null && i < items.size(); i++) {
            final MenuItem item = (MenuItem) items.elementAt(i);
            if (item.label != null && item.label.startsWith(label)) {
                Emulator.onEventThread(new Runnable() {
                    public void run() {
                        item.activate();
                    }
                });
                return;
            }
        }
        throw new AssertionError("no entry " + label + " in " + labels(items));
    }

    static String labels(Vector items) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; items != null && i < items.size(); i++) {
            sb.append('[').append(((MenuItem) items.elementAt(i)).label).append(']');
        }
        return sb.toString();
    }

    /** The menu of the map screen's Menu key (LandView.handleCommand 7) in map mapId. */
    static Vector mapMenu(int mapId) {
        GameMap.mapId = mapId;
        Vector items = new Vector();
        MenuBuilder2.addItems(items);
        return items;
    }

    /** Types text into the shown input box and confirms it. */
    static void answerBox(final String text) {
        assertTrue(GameCore.currentDialog == GameCore.messageBox);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.messageBox.panel.setText(text);
                GameCore.messageBox.centerCommand.activate();
            }
        });
    }

    static String message() throws Exception {
        java.lang.reflect.Field f = MessageDialog.class.getDeclaredField("title");
        f.setAccessible(true);
        return (String) f.get(GameCore.messageDialog);
    }

    /** Waits for a packet of the type sent after index from; null when none comes. */
    static Packet await(final int type, final int from, long millis) {
        final Packet[] found = new Packet[1];
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                for (int i = from; i < sent.size(); i++) {
                    if (((Packet) sent.elementAt(i)).type == (byte) type) {
                        found[0] = (Packet) sent.elementAt(i);
                        return true;
                    }
                }
                return false;
            }
        }, millis);
        return found[0];
    }

    /** Hands a frame to the client's packet dispatch, as its reader thread does. */
    static void server(int type, byte[] payload) {
        Controller.getInstance().handle(new DataPacket((byte) type, payload));
    }

    /** A frame of the map's handler. */
    static void map(int type, byte[] payload) {
        PacketHandler.install();
        server(type, payload);
    }

    /** A player record (51) as the map handler reads it. */
    static byte[] player(int id, String name) throws java.io.IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
        out.writeInt(id);
        out.writeUTF(name);
        out.writeByte(0);
        out.writeShort(100);
        out.writeShort(100);
        out.writeByte(0);
        out.writeByte(0);
        out.writeShort(4);
        out.writeShort(-1);
        return bytes.toByteArray();
    }

    /** A chat line (55): who says what. */
    static byte[] chat(int id, String text) throws java.io.IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
        out.writeInt(id);
        out.writeUTF(text);
        return bytes.toByteArray();
    }

    private static httpstub.HttpStub http;

    /** The HTTP stand-ins, on a free port that the JVM's proxy setting points every host at. */
    static synchronized httpstub.HttpStub http() throws java.io.IOException {
        if (http == null) {
            http = new httpstub.HttpStub();
            com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", http);
            server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        }
        return http;
    }

    /** The text of the next chat line the client sends after index from, or null. */
    static String said(int from) throws java.io.IOException {
        Packet p = await(55, from, 5000);
        return p == null ? null : p.in.readUTF();
    }

    @Test
    public void fakeCoinsFromMenuVip() throws Exception {
        choose(mapMenu(0), "Menu Vip");
        choose("CDSHT");
        choose("Hack xu ảo");
        answerBox("123456");
        assertEquals(123456, GameMidlet.player.currencies[0]);
        assertTrue(message(), message().indexOf("123456") != -1);
    }

    @Test
    public void witchQuizStartsTheGameAndAnswersItsQuestion() throws Exception {
        choose(mapMenu(58), "Bật Trả Lời Phù Thủy");
        try {
            int from = sent.size();
            map(51, player(2000000301, "bac.thay.phu.thuy"));
            map(55, chat(2000000301, "Trò chơi bắt đầu!"));
            Packet option = await(123, from, 3000);
            assertTrue("the game was not joined", option != null);
            assertEquals(4, option.in.readShort());
            from = sent.size();
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    GameCore.messageBox.showWithAction("Câu 1: Con gì kêu meo meo?", new sukien(0), 3);
                }
            });
            Packet answer = await(116, from, 3000);
            assertTrue("the question was not answered", answer != null);
            assertEquals(6, answer.in.readByte());
            assertEquals(0, answer.in.readByte());
            assertEquals("Con mèo", answer.in.readUTF());
            assertTrue(GameCore.currentDialog != GameCore.messageBox);
        } finally {
            wapviphack1.autoPT = false;
        }
    }

    @Test
    public void quizTeacherIsAnsweredFromTheQuizService() throws Exception {
        http();
        GameMap.mapId = 6;
        map(51, player(2000000302, "co.giao.tieng.anh"));
        int from = sent.size();
        map(55, chat(2000000302, "apple - nghĩa là gì?"));
        assertEquals("qua tao", said(from));
    }

    /** An 8x8 board of tile kinds, one string of digits a row. */
    static Actor[][] board(String[] rows) {
        Actor[][] tiles = new Actor[8][8];
        for (int row = 0; row < 8; row++) {
            for (int col = 0; col < 8; col++) {
                tiles[row][col] = new Actor(col, row, rows[row].charAt(col) - '0');
            }
        }
        return tiles;
    }

    @Test
    public void hintFinderPrefersARowMoveToAColumnMove() {
        // A column move (the 4 at row 2 swaps with the 0 below it, under two 0s) and a row move (the
        // 5 under the gap of 3 _ 3 moves up): the row patterns are scanned first and win.
        HintFinder both = new HintFinder(board(new String[] {"03530303", "05252525", "41414141", "03030303", "25252525", "41414141", "03030303", "25252525"}));
        assertEquals(2, both.getHintFrom());
        assertEquals(10, both.getHintTo());
    }

    @Test
    public void quizTeacherLearnsTheAnswerShesGiven() throws Exception {
        http();
        GameMap.mapId = 6;
        map(51, player(2000000303, "co.giao.tieng.anh"));
        int from = sent.size();
        map(55, chat(2000000303, "window - nghĩa là gì?"));
        assertEquals("?", said(from));
        from = sent.size();
        map(55, chat(2000000303, "Đáp án đúng là: Cửa Sổ"));
        assertEquals("so", said(from));
        from = sent.size();
        map(55, chat(2000000303, "window - nghĩa là gì?"));
        assertEquals("so", said(from));
    }

    @Test
    public void witchQuizSendsUnknownQuestionsToTheCollector() throws Exception {
        httpstub.HttpStub stub = http();
        wapviphack1.autoPT = true;
        try {
            int from = sent.size();
            final String question = "Câu 2: Ai đã xây tháp Rùa?";
            Emulator.onEventThread(new Runnable() {
                public void run() {
                    GameCore.messageBox.showWithAction(question, new sukien(0), 3);
                }
            });
            Packet answer = await(116, from, 3000);
            assertTrue(answer != null);
            answer.in.skipBytes(2);
            assertEquals(" ", answer.in.readUTF());
            java.lang.reflect.Field f = httpstub.HttpStub.class.getDeclaredField("collector");
            f.setAccessible(true);
            Object collector = f.get(stub);
            f = collector.getClass().getDeclaredField("questions");
            f.setAccessible(true);
            assertTrue(f.get(collector).toString(), ((Vector) f.get(collector)).contains(autoav.cvTelex(question)));
        } finally {
            wapviphack1.autoPT = false;
        }
    }

    @Test
    public void autoJewelAsksTheJewelNpcUntilStopped() throws Exception {
        // The id of map 23's jewel NPC, which SettingsSync takes from the map's NPC records.
        AutoAction.counter = 2000000123;
        choose(mapMenu(23), FarmStrings.autoJewelStrings[0]);
        choose("Lựa Chọn");
        int from = sent.size();
        choose(text.shopItemNames[9]);
        Packet ask = await(65, from, 3000);
        assertTrue("nothing asked", ask != null);
        assertEquals(2000000123, ask.in.readInt());
        assertEquals(0, ask.in.readInt());
        assertEquals(7, ask.in.readByte());
        // Choosing Auto Jewel again while it runs asks whether to stop.
        choose(mapMenu(23), FarmStrings.autoJewelStrings[0]);
        choose("Lựa Chọn");
        assertEquals(FarmStrings.autoJewelStrings[11], GameCore.messageDialog.centerCommand.label);
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.messageDialog.centerCommand.activate();
            }
        });
        assertTrue(!AutoAction.running);
    }

    @Test
    public void npcRecordsOfTheMapUpdateTheSavedNpcIds() throws Exception {
        // A saved NPC whose id has changed since: its record in the map brings the new id.
        ScoreBoard.savedScores = "2000000001|than.tai";
        ScoreBoard.parseScores();
        try {
            map(51, player(2000000777, "than.tai"));
            assertEquals("2000000777|than.tai", ScoreBoard.savedScores);
        } finally {
            ScoreBoard.clears();
            Globals.deleteRecord(FarmStrings.npcStrings[0]);
        }
    }

    @Test
    public void eventHuntHopsMapsUntilTheBossIsThere() throws Exception {
        // 200 ms between maps, as its settings form saves it.
        NpcEventSearch.transferDelay = 200;
        choose(mapMenu(1), "Menu NPC");
        GameMap.actors.removeAllElements();
        int from = sent.size();
        choose("Bật săn NPC Event");
        try {
            assertTrue(await(50, from, 2000) != null);
            from = sent.size();
            assertTrue("one map a turn", await(50, from, 2000) != null);
            map(51, player(2000000900, "loky"));
            // The search stops, then says so.
            assertTrue(Emulator.waitFor(new Emulator.Condition() {
                public boolean holds() {
                    try {
                        return !NpcEventSearch.searching && "Đã tìm thấy Boss. Boss đang ở đây !".equals(message());
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }, 2000));
        } finally {
            NpcEventSearch.searching = false;
        }
    }

    @Test
    public void randomHuntJumpsToTheNpcMaps() throws Exception {
        choose(mapMenu(1), "Menu NPC");
        int from = sent.size();
        choose("Bật săn NPC ngẫu nhiên");
        try {
            // Every 1.5 s each NPC map is drawn with a chance of 1 in 16.
            Packet jump = await(50, from, 25000);
            assertTrue("no jump", jump != null);
            int map = jump.in.readByte();
            assertTrue(String.valueOf(map), "5 7 8 15 14 3 1 2 13".indexOf(String.valueOf(map)) != -1);
        } finally {
            NpcSearcher.running = true;
        }
    }

    @Test
    public void wheelRunSpinsToTheAngleTyped() throws Exception {
        // The wheel NPC picked from the saved NPC list.
        new RankEntryAction(2000000555).run2();
        // The wheel item of the inventory grid: its spin entry.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                ItemGridMenu.getInstance().load(new String[] {"Đồ"}, new Vector[] {new Vector()}, null);
                ItemGridMenu.getInstance().show();
                new SpinMenuAction((short) 7).run2();
            }
        });
        choose("Quay một góc");
        answerBox("1");
        int from = sent.size();
        answerBox("30");
        // The box stays up until it is closed (its left soft key), then the wheel takes the keys.
        Emulator.onEventThread(new Runnable() {
            public void run() {
                GameCore.messageBox.leftCommand.activate();
            }
        });
        try {
            Packet spin = await(50, from, 8000);
            assertTrue("no spin", spin != null);
            assertEquals(7, spin.in.readInt());
            assertEquals(30, spin.in.readShort());
        } finally {
            SequenceRunner.stopRequested = true;
            GameCore.mainScreen.releaseKey(-5);
        }
    }

    /** Bytes written by w. */
    interface Writer {
        void write(java.io.DataOutputStream out) throws java.io.IOException;
    }

    static byte[] bytes(Writer w) throws java.io.IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        w.write(new java.io.DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    /** Seated at a match-three table for two (lobby 61/21, then the table 8), its screen shown. */
    static KnightBoardScreen knightTable() throws Exception {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                LobbyMessageHandler.init();
            }
        });
        server(61, new byte[] {21});
        server(8, bytes(new Writer() {
            public void write(java.io.DataOutputStream out) throws java.io.IOException {
                out.writeByte(2);
                out.writeByte(1);
                out.writeInt(1);
                out.writeInt(GameMidlet.player.id);
                int[] ids = {GameMidlet.player.id, 77};
                for (int i = 0; i < 2; i++) {
                    out.writeInt(ids[i]);
                    out.writeUTF(i == 0 ? "an" : "binh");
                    out.writeInt(1000);
                    out.writeByte(0);
                    out.writeInt(0);
                    out.writeBoolean(true);
                    out.writeShort(i);
                }
            }
        }));
        assertTrue(Emulator.waitFor(new Emulator.Condition() {
            public boolean holds() {
                return GameCore.currentScreen == KnightBoardScreen.instance2;
            }
        }, 3000));
        return KnightBoardScreen.instance2;
    }

    /** The table's own menu (its left soft key, command 0). */
    static void tableMenu(final KnightBoardScreen table) {
        Emulator.onEventThread(new Runnable() {
            public void run() {
                table.handleCommand(0, 0);
            }
        });
    }

    @Test
    public void autoDiamondPlaysTheHintedSwapOnItsTurn() throws Exception {
        KnightBoardScreen table = knightTable();
        tableMenu(table);
        choose(FarmStrings.autoMenuStrings[1]);
        assertTrue(MenuAction3.active);
        try {
            int from = sent.size();
            // The round starts on the local player's turn with one move on the board (and the
            // seats' HP and MP).
            server(20, bytes(new Writer() {
                public void write(java.io.DataOutputStream out) throws java.io.IOException {
                    out.writeByte(2);
                    out.writeByte(1);
                    out.writeInt(GameMidlet.player.id);
                    out.writeShort(30);
                    String[] rows = {"03030303", "05252525", "41414141", "03030303", "25252525", "41414141", "03030303", "25252525"};
                    for (int row = 0; row < 8; row++) {
                        for (int col = 0; col < 8; col++) {
                            out.writeByte(rows[row].charAt(col) - '0');
                        }
                    }
                    for (int seat = 0; seat < 2; seat++) {
                        out.writeShort(100);
                        out.writeShort(100);
                        out.writeShort(0);
                        out.writeShort(100);
                    }
                }
            }));
            Packet swap = await(21, from, 10000);
            assertTrue("no move played", swap != null);
            // After the table's two bytes: the cell moved to, then the cell moved from.
            swap.in.skipBytes(2);
            assertEquals(16, swap.in.readByte());
            assertEquals(24, swap.in.readByte());
        } finally {
            MenuAction3.active = false;
        }
    }

    @Test
    public void autoSellRejoinsATableFromTheRoomList() throws Exception {
        KnightBoardScreen table = knightTable();
        tableMenu(table);
        choose(text.autoSellLabels[0]);
        choose("Bật Auto");
        try {
            int from = sent.size();
            // Back at the room list, the seller joins a table and turns the auto player on.
            server(61, new byte[] {21});
            assertTrue("no quick join", await(28, from, 8000) != null);
            assertTrue(Emulator.waitFor(new Emulator.Condition() {
                public boolean holds() {
                    return MenuAction3.active;
                }
            }, 5000));
        } finally {
            wapviphack1.autobkc = false;
            MenuAction3.active = false;
        }
    }
}
