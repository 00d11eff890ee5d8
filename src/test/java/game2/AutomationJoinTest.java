package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static game2.AutomationTest.choose;
import static game2.AutomationTest.field;
import static game2.AutomationTest.select;
import static game2.AutomationTest.shownMessage;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The automations joined to the server and to the other players, logged in as "an" from the
 * program's start: the server's texts through the automations' filters, the auto emotion that
 * the others see, Auto Troll's own menu, the event NPC hunt, the wheel automation, the witch's quiz
 * of map 58 and the hub's "Trò chơi", against the stand-in server. The other account, "binh", is
 * a bare client of the wire format (ItemsSocialTest.Player).
 */
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class AutomationJoinTest {
    /** What the program handed to the network for the server. */
    private static final Vector sent = new Vector();

    @BeforeClass
    public static void logIn() throws Exception {
        Emulator.login("an", "123456");
        forgetTheSavedNpcs();
        java.lang.reflect.Field transport = PacketSender2.class.getDeclaredField("transport");
        transport.setAccessible(true);
        PacketSender2[] senders = {ActionSender.getInstance(), CommandSender.getInstance(), Client.getInstance(),
                PacketSender.getInstance()};
        for (int i = 0; i < senders.length; i++) {
            final EventHandler network = (EventHandler) transport.get(senders[i]);
            transport.set(senders[i], (EventHandler) p -> {
                sent.addElement(p);
                network.handle(p);
            });
        }
    }

    @AfterClass
    public static void forgetTheSavedNpcs() {
        Globals.deleteRecord(FarmStrings.npcStrings[0]);
        ScoreBoard.clears();
    }

    // ---- driving the program's own menus ----

    private static boolean holds(Emulator.Condition c) {
        return Emulator.waitFor(c, 10000);
    }

    /** In the park (map 0, the NPC Lễ hội's), reached from the hub's board and the zone list. */
    private static void inPark() throws InterruptedException {
        Emulator.onEventThread(() -> GameCore.closeAll());
        ItemsSocialTest.enterPark();
        if (GameMap.mapId != 0) {
            Emulator.onEventThread(() -> new ZoneSelectAction(0).run2());
        }
        assertTrue(holds(() -> GameMap.mapId == 0 && GameCore.currentScreen == Inventory.instance
                && GameMap.findActor(2000000012) != null));
    }

    private static Vector listItems() {
        return GameCore.popup == ScrollList2.getInstance() ? (Vector) field(ScrollList2.getInstance(), ScrollList2.class, "items") : null;
    }

    /** Types text into the open message box and runs its confirm. */
    private static void answer(final String text) {
        assertTrue(holds(() -> GameCore.currentDialog == GameCore.messageBox));
        Emulator.onEventThread(() -> {
            GameCore.messageBox.panel.setText(text);
            GameCore.messageBox.performCommand(GameCore.messageBox.centerCommand);
        });
    }

    private static boolean shows(final String text) {
        return holds(() -> text.equals(shownMessage()));
    }

    private static void dismiss() {
        Emulator.onEventThread(() -> GameCore.currentDialog = null);
    }

    /** The payload of the first frame of this type sent from the mark on, or null. */
    private static DataInputStream sentSince(int mark, int type) {
        for (int i = mark; i < sent.size(); i++) {
            DataPacket p = (DataPacket) sent.elementAt(i);
            if (p.type == type) {
                return new DataInputStream(new ByteArrayInputStream(p.toBytes()));
            }
        }
        return null;
    }

    /** Waits until an answer (116: id 6, kind 0, the text) was sent from the mark on. */
    private static boolean answered(final int mark, final String text) {
        return holds(() -> {
            for (int i = mark; i < sent.size(); i++) {
                DataPacket p = (DataPacket) sent.elementAt(i);
                try {
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(p.toBytes()));
                    if (p.type == 116 && in.readByte() == 6 && in.readByte() == 0 && text.equals(in.readUTF())) {
                        return true;
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            return false;
        });
    }

    private static DataInputStream awaitSent(final int mark, final int type) {
        assertTrue("type " + type + " sent", holds(() -> sentSince(mark, type) != null));
        return sentSince(mark, type);
    }

    /** Hands a frame to the program's own reader (Controller), as the network would. */
    private static void receive(final int type, final byte[] payload) {
        Emulator.onEventThread(() -> Controller.getInstance().handle(new DataPacket((byte) type, payload)));
    }

    private static byte[] purse(String message) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(GameMidlet.player.currencies[0]);
        out.writeInt(GameMidlet.player.currencies[2]);
        out.writeUTF(message);
        return bytes.toByteArray();
    }

    private static byte[] question(String text) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(6);
        out.writeByte(0);
        out.writeUTF(text);
        return bytes.toByteArray();
    }

    private static Player2 actorNamed(String name) {
        for (int i = 0; i < GameMap.actors.size(); i++) {
            Object o = GameMap.actors.elementAt(i);
            if (o instanceof Player2 && name.equals(((Player2) o).name)) {
                return (Player2) o;
            }
        }
        return null;
    }

    /** binh, a bare client, in an's map and zone. */
    private static ItemsSocialTest.Player binhInTheMap() throws IOException {
        ItemsSocialTest.Player binh = new ItemsSocialTest.Player("binh");
        binh.send(50, new byte[] {(byte) GameMap.mapId, GameMidlet.player.zone});
        assertTrue(holds(() -> actorNamed("binh") != null));
        return binh;
    }

    private static Displayable current() {
        return javax.microedition.lcdui.Display.getDisplay(GameMidlet.midlet).getCurrent();
    }

    // ---- one test per job ----

    @Test
    public void autoEmotionShowsOverThePlayerOnBothScreensUntilStoppedFromTheMenu() throws Exception {
        inPark();
        ItemsSocialTest.Player binh = binhInTheMap();
        try {
            WorldJobsTest.gridChoose("Menu Vip");
            choose("Auto Cảm Xúc");
            Emulator.onEventThread(() -> select(0));
            choose("Bật");
            // binh is told of an's emotion (EmotionTimerB's number, 4).
            DataInputStream emotion = binh.await(107);
            assertEquals(GameMidlet.player.id, emotion.readInt());
            assertEquals(4, emotion.readByte());
            // Over an, a bubble that the park paints.
            assertTrue(holds(() -> GameMidlet.player.bubble != null));
            Emulator.onEventThread(() -> Inventory.getInstance().paint(Image.createImage(GameCore.screenWidth, GameCore.canvasHeight).getGraphics()));
            // binh's emotion and action reach an's screen: a bubble and a state over binh.
            final Player2 seen = actorNamed("binh");
            binh.send(107, new byte[] {2});
            binh.send(106, new byte[] {0, 0, 0, 3});
            assertTrue(holds(() -> seen.bubble != null && seen.moveState == 3));
            WorldJobsTest.gridChoose("Menu Vip");
            choose("Auto Cảm Xúc");
            Emulator.onEventThread(() -> select(0));
            choose("Tắt");
            assertFalse(EmotionTimerB.running);
        } finally {
            EmotionTimerB.running = false;
            binh.close();
        }
    }

    @Test
    public void autoTrollOpensItsOwnMenuWhoseEntriesWork() throws Exception {
        inPark();
        ItemsSocialTest.Player binh = binhInTheMap();
        try {
            WorldJobsTest.gridChoose("Auto Troll");
            assertTrue(holds(() -> listItems() != null));
            Vector items = listItems();
            assertEquals(3, items.size());
            assertEquals("Nhập Code Troll", ((MenuItem) items.elementAt(0)).label);
            // A troll code is played in the zone: binh sees an's new state.
            choose("Nhập Code Troll");
            answer("9");
            assertTrue(shows("Đã dùng mã troll 9."));
            DataInputStream state = binh.await(57);
            assertEquals(GameMidlet.player.id, state.readInt());
            assertEquals(9, state.readByte());
            dismiss();
            // The guide, and back.
            WorldJobsTest.gridChoose("Auto Troll");
            choose("Hướng dẫn");
            assertTrue(holds(() -> current() instanceof Form && "Auto Troll".equals(((Form) current()).getTitle())));
            final OpenSessionAction guide = (OpenSessionAction) ((MenuItem) items.elementAt(2)).callback;
            Emulator.onEventThread(() -> guide.commandAction(null, current()));
            assertTrue(holds(() -> current() == GameCore.mainScreen));
            // A zone by its number; the box closes with the map change.
            WorldJobsTest.gridChoose("Auto Troll");
            choose("Chuyển Khu ID");
            answer("7");
            assertTrue(holds(() -> GameMap.mapId == 7 && GameCore.currentDialog == null));
        } finally {
            binh.close();
        }
    }

    @Test
    public void eventHuntStopsAtTheStandInsBoss() throws Exception {
        inPark();
        // 200 ms between maps, as its settings form saves it.
        NpcEventSearch.transferDelay = 200;
        WorldJobsTest.gridChoose("Menu NPC");
        choose("Bật săn NPC Event");
        try {
            assertTrue(Emulator.waitFor(() -> !NpcEventSearch.searching, 30000));
            assertEquals("Đã tìm thấy Boss. Boss đang ở đây !", shownMessage());
            assertEquals(7, GameMap.mapId);
        } finally {
            NpcEventSearch.searching = false;
            dismiss();
        }
    }

    @Test
    public void hubGamesEntryListsTheGamesOfTheRooms() throws Exception {
        ItemsSocialTest.hubMenu(2);
        assertTrue(ItemsSocialTest.list("Trò chơi", "Tiến lên\\|0 người đang chơi;Phỏm\\|0 người đang chơi;"
                + "Đấu hiệp sĩ\\|0 người đang chơi;Đoán số\\|0 người đang chơi;"));
    }

    @Test
    public void wheelAutomationClosesItsBoxAndSpinsAtTheTypedAngle() throws Exception {
        // The runner's target: the NPC standing by, saved in the NPC list and chosen there.
        inPark();
        assertTrue(holds(() -> Inventory.selectedPlayer != null && Inventory.selectedPlayer.id == 2000000012));
        WorldJobsTest.gridChoose(FarmStrings.npcStrings[6]);
        assertTrue(shows(FarmStrings.npcStrings[2]));
        dismiss();
        WorldJobsTest.gridChoose(FarmStrings.npcStrings[5]);
        choose("NPC Lễ hội");
        assertEquals(2000000012, SequenceRunner.target);
        // The wheel ticket of the inventory, its spin menu, one spin at 30 degrees.
        ItemsSocialTest.hubMenu(6);
        final int[] cell = {-1};
        assertTrue(holds(() -> {
            Vector page = GameCore.currentScreen == ItemGridMenu.instance ? ItemGridMenu.instance.pages[0] : null;
            for (int i = 0; page != null && i < page.size(); i++) {
                if (page.elementAt(i) instanceof RoomSlotWidget) {
                    cell[0] = i;
                }
            }
            return cell[0] != -1;
        }));
        ItemsSocialTest.pick(cell[0]);
        ItemsSocialTest.fire();
        ItemsSocialTest.fire();
        assertTrue(holds(() -> listItems() != null));
        int mark = sent.size();
        choose("Quay một góc");
        answer("1");
        answer("30");
        // The box closes as the wheel shows; the runner holds the key until the angle, the spin
        // goes out and its prizes come back; it takes them at "Đặc biệt" and is done.
        assertTrue(holds(() -> GameCore.currentScreen == WheelScreen.getInstance() && GameCore.currentDialog == null));
        DataInputStream spin = awaitSent(mark, 50);
        assertEquals(8, spin.readInt());
        assertEquals(30, spin.readShort(), 3);
        assertTrue(Emulator.waitFor(() -> !SequenceRunner.active, 20000));
        assertTrue(GameCore.currentScreen == BoardScreen.instance);
    }

    @Test
    public void witchQuizOfMap58AnswersItsQuestionsAndCountsTheRightOnes() throws Exception {
        // Map 58 by its number, from Auto Troll's "Chuyển Khu ID"; the witch stands there.
        inPark();
        WorldJobsTest.gridChoose("Auto Troll");
        choose("Chuyển Khu ID");
        answer("58");
        assertTrue(holds(() -> GameMap.mapId == 58 && actorNamed("bac.thay.phu.thuy") != null));
        int mark = sent.size();
        WorldJobsTest.gridChoose("Bật Trả Lời Phù Thủy");
        try {
            assertTrue(wapviphack1.autoPT);
            dismiss();
            // The witch opens a round; the first question is in /AutoPhuThuy.clazz: its answer
            // goes out, the witch says it is right, and the right answers are counted.
            assertTrue(Emulator.waitFor(() -> wapviphack1.demPT == 1, 15000));
            assertTrue(sentSince(mark, 123) != null);
            assertTrue(answered(mark, "Con mèo"));
            assertEquals("Chúc mừng bạn đã trả lời đúng!", shownMessage());
            // A question not in the records gets a blank answer, and no box.
            dismiss();
            mark = sent.size();
            receive(116, question("Con gì kêu ủn ỉn?"));
            assertTrue(answered(mark, " "));
            assertTrue(GameCore.currentDialog != GameCore.messageBox);
        } finally {
            wapviphack1.autoPT = false;
        }
        // Without the automation the question waits in the box, and the typed answer goes back.
        receive(116, question("Một tuần có mấy ngày?"));
        mark = sent.size();
        answer("7");
        assertTrue(answered(mark, "7"));
        dismiss();
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void rulesTheServersTextsPassTheAutomationsFilters() throws Exception {
        // "Bạn đã hết ..." stops the event automations and is shown.
        wapviphack1.evt[5] = true;
        wapviphack1.evsn[0] = true;
        receive(-5, purse("Bạn đã hết pháo hoa!"));
        assertFalse(wapviphack1.evt[5]);
        assertFalse(wapviphack1.evsn[0]);
        assertEquals("Bạn đã hết pháo hoa!", shownMessage());
        dismiss();
        // The zombie notice: the zombie automation answers with its action.
        wapviphack1.evt[3] = true;
        int mark = sent.size();
        try {
            receive(-5, purse("Bạn đã bị biến thành zombie!"));
            DataInputStream action = awaitSent(mark, 100);
            assertEquals(57, action.readByte());
        } finally {
            wapviphack1.evt[3] = false;
            dismiss();
        }
        // Under the diamond seller an error re-enters (28) and is not shown.
        wapviphack1.autobkc = true;
        mark = sent.size();
        try {
            receive(-5, purse("Có lỗi xảy ra!"));
            awaitSent(mark, 28);
            assertEquals(null, shownMessage());
        } finally {
            wapviphack1.autobkc = false;
        }
    }
}
