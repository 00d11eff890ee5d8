/*
 * A singleton screen listing a room's tables: handleCommand maps command 0 to going back, 1 to
 * joining the highlighted row and 2 to typing a table number, which apply later acts on. update
 * moves scrollPos round the list with wrap-around, and paint lays out lazily before drawing each
 * row under ScrollList's frame.
 */
package game2;

import game2.main.GameCore;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The tables of a room (packet 7 of LobbyMessageHandler). Choosing a table joins it, asking for
 * its password first when it is locked; the right command asks for a table number instead.
 * choiceId is the room, choice the table number typed in.
 */
public final class ChoiceScreen extends GameScreen {
    /**
     * Built on first getInstance, so the commands and items persist between visits.
     */
    private static ChoiceScreen instance;
    public byte choiceId;
    public int choice;
    /** ItemData of each table. */
    public Vector items = new Vector();
    /**
     * Stays 0 until layout runs, which paint uses as its cue to lay out on first draw.
     */
    private int rowHeight;

    public static ChoiceScreen getInstance() {
        if (instance == null) {
            instance = new ChoiceScreen();
        }
        return instance;
    }

    private ChoiceScreen() {
        this.leftCommand = new MenuItem(Strings.backText, 0);
        this.centerCommand = new MenuItem(Strings.selectText, 1);
        this.rightCommand = new MenuItem(Strings.inputPrompt, 2);
    }

    public final void setItems(Vector items) {
        this.items = items;
        // Resetting the cursor keeps it from pointing past the end of a shorter list.
        this.scrollPos = 0;
    }

    public final void handleCommand(int id, int arg) {
        switch (id) {
            case 0:
                RoomSelectScreen.getInstance().show();
                break;
            case 1:
                // Guards an empty list, where scrollPos 0 has no row.
                if (this.scrollPos < this.items.size()) {
                    ItemData item = (ItemData) this.items.elementAt(this.scrollPos);
                    if (item.locked) {
                        GameCore.messageBox.showWithAction(Strings.passwordPrompt, new SelectItemAction2(this), 0);
                    } else {
                        // An unlocked table is joined with an empty password.
                        PacketSender.getInstance().sendByteByteString(this.choiceId, item.kind, "");
                    }
                }
                break;
            case 2:
                // Uses mode 1 of the message box, where the locked-table prompt uses 0.
                GameCore.messageBox.showWithAction(Strings.inputPrompt, new ParseIntAction(this), 1);
                break;
            default:
                break;
        }
    }

    /**
     * Joins the table numbered choice, asking for the password first when it is locked.
     */
    public final void apply() {
        // Only a locked table with the typed number asks for a password; a number with no matching
        // row is still sent below.
        for (int i = 0; i < this.items.size(); i++) {
            ItemData item = (ItemData) this.items.elementAt(i);
            if (item.kind == this.choice && item.locked) {
                GameCore.messageBox.showWithAction(Strings.passwordPrompt, new ConfirmSelectAction2(this), 0);
                return;
            }
        }
        // The cast keeps the low 8 bits, so a typed 300 is sent as 44.
        PacketSender.getInstance().sendByteByteString(this.choiceId, (byte) this.choice, "");
    }

    public final void layout() {
        this.rowHeight = Scale.lineHeight + 4 * Scale.factor;
        ScrollList.getInstance().setup(Strings.selectText, GameCore.screenWidth - 20, GameCore.screenHeight - GameCore.footerHeight - 20, 1);
    }

    public final void update() {
        if (this.items.size() > 0) {
            if (GameCore.isKeyPressed(2)) {
                // Adding size first keeps the left side non-negative: with 5 rows, pos 0 becomes
                // (0 + 5 - 1) % 5 = 4.
                this.scrollPos = (this.scrollPos + this.items.size() - 1) % this.items.size();
            } else if (GameCore.isKeyPressed(8)) {
                // With 5 rows, pos 4 wraps to 0.
                this.scrollPos = (this.scrollPos + 1) % this.items.size();
            }
        }
        super.update();
    }

    public final void paint(Graphics g) {
        if (this.rowHeight == 0) {
            layout();
        }
        g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);
        ScrollList.getInstance().draw(g);
        // Rows start below the list's origin, offset by cursorKey and the margin.
        int top = ScrollList.getInstance().originY + ScrollList.cursorKey + Scale.margin;
        for (int i = 0; i < this.items.size(); i++) {
            ItemData item = (ItemData) this.items.elementAt(i);
            int rowY = top + i * this.rowHeight;
            if (i == this.scrollPos) {
                // The highlight spans from x 15 to 15 short of the right edge.
                ScrollList.fillBox(15, rowY, GameCore.screenWidth - 30, this.rowHeight, 15530985, g);
            }
            // A row reads like "3. name *", the star marking a locked table.
            String text = new StringBuffer().append(item.kind).append(". ").append(item.label).append(item.locked ? " *" : "").toString();
            // Centres the text vertically in its row.
            GameCore.font.drawString(g, text, 20, rowY + this.rowHeight / 2 - Scale.fontHeight / 2, 0);
        }
        super.paint(g);
    }
}
