package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Two-level list. Each group row shows labels[slot][row][0]; an expanded group also lists its
 * entries 1..n-1 beneath it. Every table is indexed by AvatarScreen's slotValues[4].
 */
public final class MenuListScreen extends GameScreen {
    public static MenuListScreen instance;
    public int selectedIndex;
    private Image pointerImage;
    private boolean expanded = false;
    private static int scrollOffset;
    private static int scrollY;
    private static int scrollMomentum;
    private static int scrollAccel;
    private static int maxScroll;
    private static int listHeight;
    private static int listX;
    private static int listY;
    private int menuIndex = 0;
    private long lastTapTime;
    private int scrollVelocity;
    private boolean dragging;
    private int dragStartScroll;
    private long frameCounter;
    private long touchStartFrame;
    private int dragStartY;

    public static MenuListScreen getInstance() {
        if (instance == null) {
            instance = new MenuListScreen();
        }

        return instance;
    }

    public final void show() {
        super.show();
        resetScroll();
        // Restart the source search from the first key.
        menuIndex = 0;

        if (leftCommand == null) {
            loadMenu();
        }

        clampScroll();
    }

    public MenuListScreen() {
        // The pointer image has to be loaded while the pack is open, so release comes after.
        PackedResources.load(Strings.packName);
        pointerImage = PackedResources.loadImage("tp");
        PackedResources.release();
        this.loadMenu();
        GameUtil2.loadStrings();
    }

    /**
     * Command 0 selects or expands, 1 loads the next source, and 2 closes. A negative arg is used
     * for taps.
     */
    public final void handleCommand(int command, int arg) {
        switch (command) {
            case 0:
                // A chosen entry (scrollPos above 0) confirms. Otherwise the first press expands
                // and the second collapses.
                if (expanded && scrollPos > 0) {
                    GameCore.showMessage(Strings.selectMessage);
                    Session.getInstance().lastActivity = System.currentTimeMillis();
                    Session.getInstance().begin();
                    return;
                } else {
                    if (!expanded) {
                        expanded = true;
                        resetScroll();
                        // The +1 skips index 0, which is the group title, so only a real entry can
                        // be picked.
                        scrollPos = 1 + GameUtil2.randomInt(
                                GameMidlet.labels[AvatarScreen.getInstance().slotValues[4]][selectedIndex].length - 1);
                        clampScroll();
                        return;
                    }

                    expanded = false;
                    return;
                }
            case 1:
                MenuListScreen self = this;

                // Find the first source that resolves, then parse it into menu groups
                String s;
                // Tries keys from menuIndex on and stops at the first that resolves. When none are
                // left, it shows the done status and starts over at 0.
                while (true) {
                    GameCore.showMessage(Strings.backMessage);
                    if (self.menuIndex >= GameMidlet.keys[AvatarScreen
                            .getInstance().slotValues[4]].length) {
                        GameCore.showStatus(Strings.doneMessage);
                        self.menuIndex = 0;
                        return;
                    }

                    if ((s = GameMidlet.resolveText(
                            GameMidlet.keys[AvatarScreen.getInstance().slotValues[4]][self.menuIndex]))
                            != null) {
                        self.menuIndex++;
                        break;
                    }

                    self.menuIndex++;
                }

                // Text before the first "*" is dropped, so each table gets groups.length - 1
                // groups. For example, "x*A*B" yields 2.
                String[] groups = GameCore.textUtil.split(s, "*");
                GameMidlet.values[AvatarScreen.getInstance().slotValues[4]] = new int[groups.length
                        - 1][];
                GameMidlet.subLabels[AvatarScreen
                        .getInstance().slotValues[4]] = new String[groups.length - 1][];
                GameMidlet.labels[AvatarScreen.getInstance().slotValues[4]] = new String[groups.length
                        - 1][];

                for (int groupIndex = 1; groupIndex < groups.length; groupIndex++) {
                    // Line 0 is the title and the last line is skipped. Five lines give labels of
                    // length 4 (title plus 3 entries) and 3 subLabels and values.
                    String[] lines = GameCore.textUtil.split(groups[groupIndex],
                            "\n");
                    GameMidlet.labels[AvatarScreen.getInstance().slotValues[4]][groupIndex
                            - 1] = new String[lines.length
                            - 1];
                    GameMidlet.subLabels[AvatarScreen.getInstance().slotValues[4]][groupIndex
                            - 1] = new String[lines.length - 2];
                    GameMidlet.values[AvatarScreen.getInstance().slotValues[4]][groupIndex
                            - 1] = new int[lines.length - 2];
                    GameMidlet.labels[AvatarScreen.getInstance().slotValues[4]][groupIndex
                            - 1][0] = lines[0];

                    // Each entry line is "label:subLabel:value" followed by one trailing character
                    for (int lineIndex = 1; lineIndex < lines.length - 1; lineIndex++) {
                        String[] parts = GameCore.textUtil.split(lines[lineIndex], ":");
                        GameMidlet.labels[AvatarScreen
                                .getInstance().slotValues[4]][groupIndex - 1][lineIndex] = parts[0];
                        GameMidlet.subLabels[AvatarScreen.getInstance().slotValues[4]][groupIndex - 1][lineIndex
                                - 1] = parts[1];
                        // Drops the field's last character, so "120" followed by one trailing
                        // character parses as 120.
                        parts[2] = parts[2].substring(0, parts[2].length() - 1);
                        GameMidlet.values[AvatarScreen.getInstance().slotValues[4]][groupIndex - 1][lineIndex
                                - 1] = Integer.parseInt(parts[2]);
                    }
                }

                self.expanded = false;
                self.selectedIndex = 0;
                self.scrollPos = 0;
                // Reload only after every table has been rebuilt.
                Globals.reload();
                GameCore.refresh();
                self.resetScroll();
                return;
            // Close resets the selection. The fall-through to default only returns.
            case 2:
                expanded = false;
                selectedIndex = 0;
                scrollPos = 0;
                Session.getInstance().enter();
            default:
                return;
        }
    }

    /**
     * Commands exist only when selectLabel is set. Select is added only in session state 0 and the
     * middle command only in mode 0.
     */
    public final void loadMenu() {
        if (Strings.selectLabel != null) {
            if (GameCore.sessionState == 0) {
                leftCommand = new MenuItem(Strings.selectLabel, 0);
            }

            if (GameMidlet.mode == 0) {
                centerCommand = new MenuItem(Strings.backLabel, 1);
            }

            rightCommand = new MenuItem(Strings.closeLabel, 2);
        }
    }

    public final void resetScroll() {
        if (GameCore.sessionState > 0) {
            this.hidden = true;
        }

        // Width is capped at 176 before scaling.
        int width = 176;
        if (176 > GameCore.screenWidth) {
            width = GameCore.screenWidth;
        }

        ScrollList.getInstance().setup(Strings.titleText, width * Scale.factor,
                rowHeight * 6, 1);
        listX = ScrollList.getInstance().originX + 4;
        listY = ScrollList.getInstance().originY + ScrollList.cursorKey + Scale.margin;
        listHeight = ScrollList.getInstance().width
                - (ScrollList.cursorKey + (Scale.margin << 1));
        // Content height minus viewport, never below 0. For example, 10 groups, an expanded group
        // of 4 and rowHeight 20 give 280 - listHeight.
        maxScroll = GameMidlet.labels[AvatarScreen.getInstance().slotValues[4]].length * rowHeight
                + (expanded
                ? GameMidlet.labels[AvatarScreen.getInstance().slotValues[4]][selectedIndex].length * rowHeight
                : 0)
                - listHeight;
        scrollOffset = 0;
        scrollY = 0;

        if (maxScroll < 0) {
            maxScroll = 0;
        }
    }

    /**
     * A fling moves the list by velocity/10 per frame. Out of range it decays by a quarter each
     * frame and can overshoot at most half a list height at either end.
     */
    public final void layout() {
        if (scrollVelocity != 0) {
            if (scrollY < 0 || scrollY > maxScroll) {
                scrollVelocity -= scrollVelocity / 4;
                scrollY += scrollVelocity / 20;
                if (scrollVelocity / 10 <= 1) {
                    scrollVelocity = 0;
                }
            }

            if (scrollY < 0) {
                if (scrollY < -listHeight / 2) {
                    scrollY = -listHeight / 2;
                    scrollOffset = 0;
                    scrollVelocity = 0;
                }
            } else if (scrollY > maxScroll) {
                if (scrollY > maxScroll + listHeight / 2) {
                    scrollY = maxScroll + listHeight / 2;
                    scrollOffset = maxScroll;
                    scrollVelocity = 0;
                }
            } else {
                scrollY += scrollVelocity / 10;
            }

            scrollOffset = scrollY;
            scrollVelocity -= scrollVelocity / 10;
            if (scrollVelocity / 10 == 0) {
                scrollVelocity = 0;
            }
        } else if (scrollY < 0) {
            scrollOffset = 0;
        } else if (scrollY > maxScroll) {
            scrollOffset = maxScroll;
        }

        // Ease the drawn position toward the target offset
        if (scrollY != scrollOffset) {
            // The shift binds after the subtraction, so the step is the difference times 4.
            // Momentum keeps the low 4 bits as a remainder; a gap of 8 moves 2 pixels per frame.
            scrollAccel = scrollOffset - scrollY << 2;
            scrollMomentum += scrollAccel;
            scrollY += scrollMomentum >> 4;
            scrollMomentum &= 15;
        }

        GameCore.background.update();
    }

    /**
     * Wraps around at both ends.
     */
    private void setSelectedIndex(int index) {
        this.selectedIndex = index;
        if (this.selectedIndex >= GameMidlet.labels[AvatarScreen
                .getInstance().slotValues[4]].length) {
            this.selectedIndex = 0;
        }

        if (this.selectedIndex < 0) {
            this.selectedIndex = GameMidlet.labels[AvatarScreen.getInstance().slotValues[4]].length
                    - 1;
        }
    }

    /**
     * Entry positions run from 1 to length-1. Stepping past either end returns to 0 and, with
     * reset, collapses the group.
     */
    public final void setScroll(int pos, boolean reset) {
        this.scrollPos = pos;
        if (this.scrollPos >= GameMidlet.labels[AvatarScreen
                .getInstance().slotValues[4]][selectedIndex].length
                || this.scrollPos <= 0) {
            this.scrollPos = 0;
            if (reset) {
                expanded = false;
                resetScroll();
            }
        }
    }

    public final void update() {
        ++frameCounter;
        boolean moved = false;

        if (GameCore.isKeyPressed(8)) {
            moved = true;
            if (!expanded) {
                this.setSelectedIndex(selectedIndex + 1);
            } else {
                this.setScroll(scrollPos + 1, true);
            }
        } else if (GameCore.isKeyPressed(2)) {
            moved = true;
            if (!expanded) {
                this.setSelectedIndex(selectedIndex - 1);
            } else {
                this.setScroll(scrollPos - 1, true);
            }
        }

        // A press inside the list starts a drag and consumes the press.
        if (GameCore.pointerPressed && GameCore.hitTest(listX, listY,
                ScrollList.getInstance().height, listHeight)) {
            GameCore.pointerPressed = false;
            dragStartScroll = scrollY;
            dragging = true;
            // Time is kept in 10 ms units, so elapsed values of 10 to 20 mean 100 to 200 ms.
            lastTapTime = System.currentTimeMillis() / 10L;
        }

        if (dragging) {
            long elapsed = System.currentTimeMillis() / 10L - lastTapTime;
            int pointerDelta = GameCore.getDragY();

            if (GameCore.pointerDragged) {
                // The fling start point is re-sampled every third frame.
                if (GameCore.frameCount % 3 == 0) {
                    dragStartY = GameCore.pointerY;
                    touchStartFrame = frameCounter;
                }

                scrollVelocity = 0;
                int row = (scrollOffset + GameCore.pointerY - listY) / rowHeight;

                if (expanded) {
                    scrollPos = row - selectedIndex;
                } else if (row >= 0
                        && row < GameMidlet.labels[AvatarScreen.getInstance().slotValues[4]].length) {
                    selectedIndex = row;
                }

                // Moving 20*scale pixels or more turns the gesture into a scroll, which hides the
                // highlight and blocks tap selection.
                if (GameUtil2.abs(pointerDelta) >= 20 * Scale.factor) {
                    this.hidden = true;
                } else if (elapsed > 10L && elapsed < 20L) {
                    this.hidden = false;
                }

                scrollOffset = dragStartScroll + pointerDelta;
                if (scrollOffset < 0 || scrollOffset > maxScroll) {
                    // Past either bound the list follows the finger at half rate.
                    scrollOffset = dragStartScroll + pointerDelta / 2;
                }

                scrollY = scrollOffset;
            }

            if (GameCore.pointerReleased && GameCore.hitTest(listX, listY,
                    ScrollList.getInstance().height, listHeight)) {
                int frames = (int) (frameCounter - touchStartFrame);
                int delta;

                // A fling needs more than 40 pixels in under 10 frames while in range. For
                // example, 60 pixels over 3 frames gives velocity 200.
                if (GameUtil2.abs(delta = dragStartY - GameCore.pointerY) > 40
                        && frames > 0 && frames < 10 && scrollOffset > 0 && scrollOffset < maxScroll) {
                    scrollVelocity = delta / frames * 10;
                }

                touchStartFrame = -1L;

                if (Math.abs(pointerDelta) < 20 * Scale.factor) {
                    if (elapsed <= 10L) {
                        this.hidden = false;
                    }

                    if (!this.hidden) {
                        // The row is in content coordinates, including the expanded entries.
                        int targetRow = (scrollOffset + GameCore.pointerY - listY) / rowHeight;

                        // With group 2 expanded and 4 labels, rows 3 to 5 are entries and row 6
                        // maps back to group 3.
                        if (expanded) {
                            if (targetRow - selectedIndex > 0
                                    && targetRow - selectedIndex < GameMidlet.labels[AvatarScreen
                                    .getInstance().slotValues[4]][selectedIndex].length) {
                                scrollPos = targetRow - selectedIndex;
                                this.handleCommand(0, -1);
                            } else {
                                if (targetRow - selectedIndex <= 0) {
                                    expanded = false;
                                    scrollPos = 0;
                                    selectedIndex = targetRow;
                                    moved = true;
                                } else if (targetRow >= GameMidlet.labels[AvatarScreen
                                        .getInstance().slotValues[4]][selectedIndex].length
                                        - selectedIndex
                                        && targetRow
                                        < GameMidlet.labels[AvatarScreen.getInstance().slotValues[4]][selectedIndex].length
                                        - 1
                                        + GameMidlet.labels[AvatarScreen
                                        .getInstance().slotValues[4]].length) {
                                    // Row below the expanded sub-entries
                                    expanded = false;
                                    scrollPos = 0;
                                    selectedIndex = targetRow
                                            - GameMidlet.labels[AvatarScreen
                                            .getInstance().slotValues[4]][selectedIndex].length
                                            + 1;
                                    moved = true;
                                }
                            }
                        } else if (targetRow >= 0
                                && targetRow < GameMidlet.labels[AvatarScreen.getInstance().slotValues[4]].length) {
                            selectedIndex = targetRow;
                            this.handleCommand(0, -1);
                        }
                    }
                }
            }
        }

        // Any release ends the drag, even one outside the list.
        if (GameCore.pointerReleased) {
            dragging = false;
        }

        if (moved) {
            clampScroll();
        }

        super.update();
    }

    private void clampScroll() {
        // Centres the current row. For example, row 5, rowHeight 20 and listHeight 100 give 60
        // before clamping.
        scrollOffset = (selectedIndex + (expanded ? scrollPos : 0)) * rowHeight
                - listHeight / 2 + rowHeight / 2;
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }

        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
        }
    }

    public final void paint(Graphics graphics) {
        GameCore.background.paintBack(graphics);
        GameCore.background.paintFront(graphics);
        GameCore.resetGraphics(graphics);
        ScrollList.getInstance().draw(graphics);
        GameCore.labelPainter.drawString(graphics,
                new StringBuffer(String.valueOf(Strings.scoreLabel)).append(", ")
                        .append(Session.getInstance().account.getText()).toString(),
                ScrollList.getInstance().originX + ScrollList.getInstance().height / 2,
                ScrollList.getInstance().originY - Scale.fontHeight, 2);
        graphics.translate(listX, listY);
        // The clip height matches listHeight, so rows scrolled outside the list are not drawn.
        graphics.setClip(0, 0, ScrollList.getInstance().height - 9,
                ScrollList.getInstance().width
                        - (ScrollList.cursorKey + (Scale.margin << 1)));
        graphics.translate(0, -scrollY);

        if (!this.hidden) {
            GameCore.ui.drawHighlight(graphics, 2 * Scale.factor,
                    selectedIndex * rowHeight + (expanded ? scrollPos * rowHeight : 0),
                    ScrollList.getInstance().height - 8 - 4 * Scale.factor, rowHeight);
        }

        int y = (rowHeight - Scale.lineHeight) / 2;

        for (int row = 0; row < GameMidlet.labels[AvatarScreen.getInstance().slotValues[4]].length; row++) {
            GameCore.textUtil.drawString(graphics,
                    GameMidlet.labels[AvatarScreen.getInstance().slotValues[4]][row][0], 24 * Scale.factor, y, 0);
            ScrollList.fontLarge.drawFrame(0, 14 * Scale.factor,
                    y + Scale.lineHeight / 2, 5, 3, graphics);
            y += rowHeight;

            // Entries are drawn inline under their group, matching the row mapping used for taps.
            if (expanded && selectedIndex == row) {
                for (int col = 1; col < GameMidlet.labels[AvatarScreen.getInstance().slotValues[4]][row].length; col++) {
                    GameCore.textUtil.drawString(graphics,
                            GameMidlet.labels[AvatarScreen.getInstance().slotValues[4]][row][col],
                            36 * Scale.factor, y, 0);
                    wapviphack1.getInstance().paint(graphics);
                    graphics.drawImage(pointerImage, 24 * Scale.factor,
                            y + Scale.lineHeight / 2, 3);
                    y += rowHeight;
                }
            }
        }

        super.paint(graphics);
    }

    public static void cinitclone() {
    }

    /**
     * Clearing instance makes the next getInstance build a fresh screen.
     */
    public static void clears() {
        instance = null;
        scrollOffset = 0;
        scrollY = 0;
        scrollMomentum = 0;
        scrollAccel = 0;
        maxScroll = 0;
        listHeight = 0;
        listX = 0;
        listY = 0;
    }

    static {
        Static.regClass(154);
        cinitclone();
    }
}
