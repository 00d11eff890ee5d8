/*
 * Shows a centred modal list of Panel items as the game's overlay, each with a one- or two-line
 * text label on its left. open sizes and places the panels and picks a selection, and update moves
 * that selection with the up and down keys, wrapping at both ends. selectItem keeps one panel
 * selected and copies its command into rightCommand. onKey passes keys to the selected panel, and
 * paint draws the frame, the labels and the panels. getInstance creates one shared instance lazily
 * and clears drops it.
 */
package game2;

import game2.main.GameCore;

import javax.microedition.lcdui.Graphics;

public final class ChoiceMenu extends Scale {

    public static ChoiceMenu instance;

    static {
        Static.regClass(92);
        cinitclone();
    }

    public static ChoiceMenu getInstance() {
        if (instance == null) {
            instance = new ChoiceMenu();
        }
        return instance;
    }

    public static void cinitclone() {}

    public static void clears() {
        instance = null;
    }

    /**
     * Panel width grows by 88 per scale level: 200 at level 0 and 288 at level 1.
     */
    private int width = 200 + GameCore.scaleLevel * 88;
    private int height;
    private int left;
    private int top;
    private int labelWidth;
    private Panel[] items;
    private String[][] options;
    private int selected;
    private String title;

    public final void handleCommand(int actionId, int actionArg) {
        switch (actionId) {
            case 0:
                // Id 0 is the close command that open installs, so clearing the overlay removes
                // this menu; every other id goes to the screen underneath.
                GameCore.overlay = null;
                break;
            default:
                GameCore.currentScreen.handleCommand(actionId, actionArg);
                break;
        }
    }

    public ChoiceMenu() {
        // left is computed once, from the width at construction; for example, a 240 px screen at
        // level 0 gives (240 - 200) / 2 = 20.
        left = (GameCore.screenWidth - width) / 2;
    }

    public final void open(Panel[] items, String title, String[][] options, MenuItem rightCommand) {
        // The close command uses id 0, which handleCommand treats as dismissing the overlay.
        leftCommand = new MenuItem(Strings.closeLabel, 0);
        this.centerCommand = rightCommand;
        this.title = title;
        this.items = items;
        this.options = options;
        // Each item takes twice the first item's height, so every row is laid out as if all items
        // shared that height.
        this.height = GameScreen.lastY + Scale.titleHeight + Scale.lineHeight + (items[0].height << 1) * items.length + GameCore.scaleLevel * 12;
        this.top = (GameCore.screenHeight - GameCore.footerHeight - this.height) / 2;
        for (int i = 0; i < items.length; i++) {
            // Items are right-aligned and narrowed by the first option label's width, leaving room
            // for text on their left; at level 0 with a 50 px label this gives 200 - 40 - 50 = 110
            // wide, placed at left + 200 - 110 - 10 = left + 80.
            items[i].width = this.width - 40 * (GameCore.scaleLevel + 1) - GameCore.font.stringWidth(this.options[0][0]);
            items[i].x = this.left + this.width - items[i].width - 10 * (GameCore.scaleLevel + 1);
            // Rows sit two item heights apart, starting below the title and one text line.
            items[i].y = this.top + ScrollList.cursorKey + Scale.titleHeight + Scale.lineHeight + (items[0].height * i << 1);
        }
        // The title tab is the title width plus 20 per scale factor, and never less than 50 plus
        // that padding.
        labelWidth = GameCore.font.stringWidth(title) + 20 * Scale.factor;
        if (labelWidth < 50 + 20 * Scale.factor) {
            labelWidth = 50 + 20 * Scale.factor;
        }
        // selected is kept between opens and is reset only when the new list is too short for it.
        if (selected >= items.length) {
            selected = 0;
        }
        // This runs after items is assigned, so rightCommand matches the selection as soon as the
        // menu opens.
        selectItem();
    }

    public final void update() {
        for (int i = 0; i < items.length; i++) {
            items[i].update();
        }
        //Key handler (keypad codes: 2 = up, 8 = down)
        boolean changed = false;
        if (GameCore.isKeyPressed(2)) {
            selected--;
            // Up from the first item wraps to the last; down from the last wraps to the first.
            if (selected < 0) {
                selected = items.length - 1;
            }
            changed = true;
        } else if (GameCore.isKeyPressed(8)) {
            selected++;
            if (selected > items.length - 1) {
                selected = 0;
            }
            changed = true;
        }
        // The selection is rebuilt only on a change, so rightCommand is not reassigned every
        // frame.
        if (changed) {
            selectItem();
        }
        super.update();
    }

    private void selectItem() {
        for (int i = 0; i < items.length; i++) {
            items[i].setSelected(false);
        }
        items[selected].setSelected(true);
        // The right soft command follows the highlighted panel.
        rightCommand = items[selected].getCommand();
    }

    public final void onKey(int action) {
        for (int i = 0; i < items.length; i++) {
            // Keys reach only selected panels, and the base class handles the key afterwards.
            if (items[i].isSelected()) {
                items[i].handleKey(action);
            }
        }
        super.onKey(action);
    }

    public final void paint(Graphics gfx) {
        GameCore.resetGraphics(gfx);
        GameCore.ui.drawPanel(gfx, this.left, this.top, this.height, this.width, 0, 0, ScrollList.getInstance().itemWidth, labelWidth, ScrollList.cursorKey, 1, 1, ScrollList.getInstance().itemAlpha, ScrollList.getInstance().itemHeights, this.title);
        for (int i = 0; i < items.length; i++) {
            // The clip is reset for each row, inset by 4 per scale factor, because a panel's paint
            // may change it.
            gfx.setClip(this.left + 4 * Scale.factor, this.top, this.width - 8 * Scale.factor, this.height);
            // The label would start its own width plus 5 px left of the panel, but it is clamped
            // so it never starts right of the panel's inner left edge plus 5.
            int ox = items[i].x - GameCore.font.stringWidth(options[i][0]) - 5;
            if (ox > left + 4 * Scale.factor + 5) {
                ox = left + 4 * Scale.factor + 5;
            }
            int lines = 2;
            // When the second option string is empty, only one line is drawn.
            if (options[i][1].equals("")) {
                lines = 1;
            }
            for (int j = 0; j < lines; j++) {
                // Lines are centred vertically on the panel; with lineHeight 16, panel height 20
                // and two lines, they are drawn at 6 px above the panel's y and 10 px below it.
                GameCore.font.drawString(gfx, options[i][j], ox, items[i].y + items[i].height / 2 - Scale.lineHeight * lines / 2 + Scale.lineHeight * j, 0);
            }
            items[i].paint(gfx);
        }
        super.paint(gfx);
    }
}
