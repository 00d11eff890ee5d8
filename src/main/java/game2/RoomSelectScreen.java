package game2;

import game2.main.GameCore;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The rooms of the game picked in LevelSelectScreen. open is called by the game's packet handler
 * with the game's index and its table screen; the rooms come in packet 6 of LobbyMessageHandler,
 * and picking one asks the server for its tables. One shared instance.
 */
public final class RoomSelectScreen extends GameScreen {
    public static RoomSelectScreen instance;
    /**
     * The index of the game whose rooms are listed; 0 is the card table.
     */
    public static int phase;
    /**
     * The game's name, drawn on its table.
     */
    public static String roomName;
    private Vector slots = new Vector();
    private int selectedIndex;

    static {
        Static.regClass(51);
        cinitclone();
    }

    public static void cinitclone() {
        phase = 0;
        roomName = "";
    }

    public RoomSelectScreen() {
        this.centerCommand = new MenuItem(Strings.selectText, 0, this);
        this.rightCommand = new MenuItem(Strings.backLabel, 1, this);
    }

    public static RoomSelectScreen getInstance() {
        if (instance == null) {
            instance = new RoomSelectScreen();
        }
        return instance;
    }

    /**
     * Makes table the screen that LobbyMessageHandler fills when a table is joined, and shows the
     * (still empty) room list of game type.
     */
    public static void open(int type, GameScreen2 table) {
        phase = type;
        roomName = Strings.gameNames[type];
        LobbyMessageHandler.room = table;
        getInstance().slots.removeAllElements();
        getInstance().show();
    }

    /**
     * Each entry is an ItemEntry2: kind is the room, amount how many play in it.
     */
    public final void setSlots(Vector slots) {
        this.slots = slots;
    }

    /**
     * Up and down move the selection, which stays inside the list.
     */
    public final void update() {
        if (this.slots.size() > 0) {
            if (GameCore.isKeyPressed(2)) {
                this.selectedIndex--;
            } else if (GameCore.isKeyPressed(8)) {
                this.selectedIndex++;
            }
            if (this.selectedIndex >= this.slots.size()) {
                this.selectedIndex = this.slots.size() - 1;
            }
            if (this.selectedIndex < 0) {
                this.selectedIndex = 0;
            }
        }
        super.update();
    }

    /**
     * 0 asks for the tables of the selected room, 1 goes back to the game picker.
     */
    public final void onCommand(int id) {
        if (id == 0 && this.slots.size() > 0) {
            PacketSender.getInstance().sendByteCommand(((ItemEntry2) this.slots.elementAt(this.selectedIndex)).kind);
        } else if (id == 1) {
            hide();
        }
    }

    /**
     * Takes the player off the current table, back to the room's tables.
     */
    public final void leave() {
        GameScreen2.current.onCommand(0);
    }

    public final void layout() {
    }

    /**
     * Back to the game picker.
     */
    public final void hide() {
        GameCore.closeAll();
        ActionSender.getInstance().sendCommand(9);
    }

    public final void paint(Graphics g) {
        // The diamond seller (wapviphack2) joins a table from here: state 1.
        wapviphack1.st = 1;
        GameCore.resetGraphics(g);
        GameCore.background.paintOverlay(g);
        GameCore.smallFont.drawString(g, roomName, GameCore.centerX, Scale.lineHeight, 2);
        int top = 3 * Scale.lineHeight;
        for (int i = 0; i < this.slots.size(); i++) {
            ItemEntry2 slot = (ItemEntry2) this.slots.elementAt(i);
            int y = top + i * Scale.lineHeight;
            if (i == this.selectedIndex) {
                g.setColor(0xFFFFFF);
                g.drawRect(GameCore.centerX - 50, y - 1, 100, Scale.lineHeight);
            }
            GameCore.smallFont.drawString(g, new StringBuffer("Phòng ").append(slot.kind).append(" (").append(slot.amount).append(")").toString(), GameCore.centerX, y, 2);
        }
        super.paint(g);
    }

    public static void clears() {
        instance = null;
        phase = 0;
        roomName = null;
    }
}
