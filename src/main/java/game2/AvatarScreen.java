/*
 * Settings panel that slides up over the screen that was current when it opened, listing up to
 * five toggle rows and keeping their values in the record "avatarShowName". show() builds the
 * layout, remembers the underlying screen and loads the stored values. update() turns keys and
 * taps into selection moves and value changes. The back command saves, returns to the remembered
 * screen and applies the sound setting. Row 2 is special: it edits avatarType, a level from 0 to
 * 100 in steps of 10 that is passed to SoundPlayer.setVolume divided by 10.
 */
package game2;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import game2.main.GameCore;

public final class AvatarScreen extends GameScreen {
    /**
     * Singleton created lazily by getInstance and dropped by clears.
     */
    public static AvatarScreen instance;
    private int frame = 0;
    private int selectedIndex = 0;
    /**
     * Number of rows; it sizes slotUnlocked and slotValues and bounds every row loop.
     */
    private int slotCount = 5;
    /**
     * Rows marked false are not drawn, add nothing to the list height and are skipped by
     * moveSelection.
     */
    private boolean[] slotUnlocked = new boolean[this.slotCount];
    /**
     * Per-row toggle value, 0 or 1 after loading; it also selects which of Strings.optionLabels[i]
     * is shown as the value text.
     */
    public int[] slotValues = new int[this.slotCount];
    /**
     * Level from 0 to 100 in steps of 10, edited through row 2 and saved as the first record byte.
     */
    public int avatarType = 0;
    /**
     * Vertical shift of the panel in pixels; it starts at the screen height and layout halves it
     * toward 0, giving the slide-in.
     */
    private int slideOffset;
    private int slotSpacing;
    /**
     * Screen that was current before this one; it keeps being laid out and painted underneath and
     * is shown again on back.
     */
    private GameScreen subScreen;
    public static boolean needsReload;
    /**
     * Set from row 3, but only while GameCore.extraOptionEnabled is true.
     */
    public static boolean hasExtraFlag;

    public static AvatarScreen getInstance() {
        if (instance == null) {
            instance = new AvatarScreen();
        }
        return instance;
    }

    /**
     * loadSlots unlocks rows only while GameCore.currentScreen is not this screen, so it runs
     * first. The previous screen is captured before super.show(), and loadAvatar then refills
     * slotValues from storage.
     */
    public final void show() {
        loadSlots();
        this.subScreen = GameCore.currentScreen;
        super.show();
        loadAvatar();
    }

    /**
     * Command 0 is the back item created in loadSlots: save, show the remembered screen again,
     * then run a SoundToggleAction with row 0's value.
     */
    public final void handleCommand(int commandCode, int action) {
        switch (commandCode) {
            case 0:
                this.saveAvatar(this.avatarType);
                this.subScreen.show();
                new SoundToggleAction((byte) this.slotValues[0]).run2();
                break;
        }
    }

    /**
     * The list height is the header (ScrollList.cursorKey) plus two margins plus one rowHeight per
     * row already unlocked when the call starts; rows unlocked further down count only from the
     * next call.
     */
    public final void loadSlots() {
        leftCommand = new MenuItem(Strings.backLabel, 0);
        this.slotSpacing = GameScreen.rowHeight;
        this.slideOffset = GameCore.screenHeight;
        int totalHeight = ScrollList.cursorKey + (Scale.margin << 1);

        if (this.slotUnlocked != null) {
            for (int i = 0; i < this.slotUnlocked.length; i++) {
                if (this.slotUnlocked[i]) {
                    totalHeight += this.slotSpacing;
                }
            }

            // Box width is 176, or the screen width if that is narrower, times Scale.factor; a
            // 240-pixel screen keeps 176 and a 128-pixel one gives 128.
            int listHeight = 176;
            if (GameCore.screenWidth < 176) {
                listHeight = GameCore.screenWidth;
            }

            ScrollList.getInstance().setup(Strings.settingsTitle, listHeight * Scale.factor, totalHeight, 1);

            // Only when opened from another screen: rows 0 to 2 are unlocked, row 3 too if the
            // extra option is on, row 4 stays locked, and all values go back to 0 so loadAvatar
            // starts from defaults.
            if (GameCore.currentScreen != this) {
                for (int i = 0; i < 3; i++) {
                    this.slotUnlocked[i] = true;
                }

                if (GameCore.extraOptionEnabled) {
                    this.slotUnlocked[3] = true;
                }

                this.slotValues = new int[this.slotCount];
            }
        }
    }

    /**
     * Record layout: one byte for the level, then one byte per row, six bytes in all. A write or
     * save error is printed, and the flags and volume are still applied from the fields.
     */
    public final void saveAvatar(int type) {
        this.avatarType = type;
        ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
        DataOutputStream dataOutput = new DataOutputStream(byteOutput);

        try {
            dataOutput.writeByte(this.avatarType);

            for (int i = 0; i < this.slotCount; i++) {
                dataOutput.writeByte(this.slotValues[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            GameUtil2.saveRecord("avatarShowName", byteOutput.toByteArray());
            dataOutput.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        applyFlags();
        // Level 0..100 maps to volume 0..10; 70 gives 7.
        SoundPlayer.instance.setVolume(this.avatarType / 10);
    }

    /**
     * With no record, the fields keep what loadSlots left and flags and volume are not reapplied.
     * A read error deletes the record, but the values read so far stay and are applied.
     */
    public final void loadAvatar() {
        loadSlots();
        DataInputStream dataInput = Globals.openRecord("avatarShowName");
        needsReload = false;

        if (dataInput == null) {
            return;
        }

        try {
            this.avatarType = dataInput.readByte();
            this.slotValues = new int[this.slotCount];

            for (int i = 0; i < this.slotCount; i++) {
                this.slotValues[i] = dataInput.readByte();
                // Any stored value above 1 is treated as 0.
                if (this.slotValues[i] > 1) {
                    this.slotValues[i] = 0;
                }
            }

            dataInput.close();
        } catch (Exception e) {
            Globals.deleteRecord("avatarShowName");
        }

        applyFlags();
        SoundPlayer.instance.setVolume(this.avatarType / 10);
    }

    /**
     * Without the extra option, hasExtraFlag keeps its previous value; GameCore.applySettings runs
     * either way.
     */
    private void applyFlags() {
        if (GameCore.extraOptionEnabled) {
            hasExtraFlag = this.slotValues[3] == 1;
        }

        GameCore.applySettings();
    }

    /**
     * Keys 2 and 8 move the selection and keys 4 and 6 change the selected value; only the first
     * matching key is handled per frame.
     */
    public final void update() {
        super.update();

        if (GameCore.isKeyPressed(2)) {
            this.moveSelection(-1);
        } else if (GameCore.isKeyPressed(8)) {
            this.moveSelection(1);
        } else if (GameCore.isKeyPressed(4)) {
            this.adjustValue(-1);
        } else if (GameCore.isKeyPressed(6)) {
            this.adjustValue(1);
        }

        if (GameCore.pointerPressed && GameCore.hitTest(ScrollList.getInstance().originX, ScrollList.getInstance().originY, ScrollList.getInstance().height, ScrollList.getInstance().width)) {
            GameCore.pointerPressed = false;
            if (GameCore.hitTest(ScrollList.getInstance().originX, ScrollList.getInstance().originY, ScrollList.getInstance().height, ScrollList.getInstance().width)) {
                // The row is the tap's distance below the first row's top divided by slotSpacing;
                // a tap above the first row is ignored.
                int index = (GameCore.pointerY - (ScrollList.getInstance().originY + ScrollList.cursorKey + Scale.margin)) / this.slotSpacing;
                if (index < 0) {
                    return;
                }

                // Locked rows are not drawn, so the drawn position is shifted once for each locked
                // slot from it down to 0. With row 3 locked and row 4 unlocked, tapping the fourth
                // drawn row (index 3) gives slot 4.
                for (int i = index; i >= 0; i--) {
                    if (!this.slotUnlocked[i]) {
                        ++index;
                    }
                }

                // Tapping the already selected row flips it (a value of 1 steps down, anything
                // else steps up); a tap on another row only selects it.
                if (index == this.selectedIndex) {
                    if (this.slotValues[this.selectedIndex] == 1) {
                        this.adjustValue(-1);
                    } else {
                        this.adjustValue(1);
                    }
                }

                // A tap below the last row selects the last slot.
                if (index >= this.slotCount) {
                    index = this.slotCount - 1;
                }

                this.selectedIndex = index;
            }
        }
    }

    /**
     * Steps with wrap-around (0 minus 1 gives 4, 4 plus 1 gives 0) until it lands on an unlocked
     * row. After the first step the direction is cut to its sign. The loop ends only on an
     * unlocked row.
     */
    private void moveSelection(int direction) {
        do {
            this.selectedIndex += direction;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.slotCount - 1;
            }

            if (this.selectedIndex >= this.slotCount) {
                this.selectedIndex = 0;
            }

            if (this.slotUnlocked[this.selectedIndex]) {
                break;
            }

            direction /= GameUtil2.abs(direction);
        } while (true);
    }

    /**
     * Row 2 moves the level by 10 per step and wraps: 0 stepped down becomes 100, and 100 stepped
     * up becomes 0. Every other row toggles between 0 and 1 whatever the sign of delta.
     */
    private void adjustValue(int delta) {
        if (this.selectedIndex == 2) {
            this.avatarType += delta * 10;
            if (this.avatarType < 0) {
                this.avatarType = 100;
            }

            if (this.avatarType > 100) {
                this.avatarType = 0;
            }
        } else if (this.slotValues[this.selectedIndex] == 0) {
            this.slotValues[this.selectedIndex] = 1;
        } else {
            this.slotValues[this.selectedIndex] = 0;
        }
    }

    /**
     * Each call adds -offset >> 1, so 320 goes 160, 80, 40, 20, 10, 5, 2, 1, 0. The arithmetic
     * shift rounds toward minus infinity, which takes 1 to 0.
     */
    public final void layout() {
        this.subScreen.layout();
        if (this.slideOffset != 0) {
            this.slideOffset += -this.slideOffset >> 1;
            if (this.slideOffset < 0) {
                this.slideOffset = 0;
            }
        }
    }

    /**
     * The underlying screen's overlay is painted first so this panel lies on top of it.
     */
    public final void paint(Graphics graphics) {
        this.subScreen.paintOverlay(graphics);
        this.paintOverlay(graphics);
        super.paint(graphics);
    }

    public final void paintOverlay(Graphics graphics) {
        // Cancels any translation left by earlier drawing, then shifts down by slideOffset so the
        // whole panel moves as the offset shrinks.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        graphics.translate(0, this.slideOffset);
        ScrollList.getInstance().draw(graphics);
        graphics.translate(GameCore.centerX - 65, ScrollList.getInstance().originY + ScrollList.cursorKey + Scale.margin);
        if (this.frame >= 4) {
            this.frame = 0;
        }

        int offsetY = -Scale.lineHeight / 2 + this.slotSpacing / 2;
        int yPosition = 0;

        for (int i = 0; i < this.slotCount; i++) {
            if (this.slotUnlocked[i]) {
                GameCore.mainFont.drawString(graphics, Strings.optionLabels[i][2], -50 * (Scale.factor - 1), yPosition + offsetY, 0);
                GameCore.mainFont.drawString(graphics, Strings.optionLabels[i][this.slotValues[i]], 52 + 50 * Scale.factor, yPosition + offsetY - 1, 2);
                int highlight = 0;
                // Button width is the value text plus padding that depends on GameCore.scaleLevel
                // and the frame width, with a minimum of 25 * Scale.factor; frame 1 marks the
                // selected row.
                int buttonWidth = GameCore.mainFont.stringWidth(Strings.optionLabels[i][this.slotValues[i]]) + 10 + 15 * (GameCore.scaleLevel + 1) + ScrollList.fontSmall.frameWidth;
                if (buttonWidth < 25 * Scale.factor) {
                    buttonWidth = 25 * Scale.factor;
                }

                if (i == this.selectedIndex) {
                    highlight = 1;
                }

                int buttonY = yPosition + offsetY + Scale.lineHeight / 2 - ScrollList.fontSmall.frameHeight / 2;
                ScrollList.fontSmall.drawFrameAt(highlight, 52 + 50 * Scale.factor - buttonWidth / 2, buttonY, 0, graphics);
                ScrollList.fontSmall.drawFrameAt(highlight, 52 + 50 * Scale.factor + buttonWidth / 2 - ScrollList.fontSmall.frameWidth, buttonY, 2, graphics);
                yPosition += this.slotSpacing;
            }
        }

        // Draws the numeric level at row 2's position. Row 2 is the third drawn row because rows 0
        // to 2 are only ever unlocked together.
        GameCore.mainFont.drawString(graphics, new StringBuffer(String.valueOf(this.avatarType)).toString(), 52 + 50 * Scale.factor, 2 * this.slotSpacing + offsetY, 2);
        ++this.frame;
    }

    static {
        // Registers the class with Static under id 124 and sets the static flags to false.
        Static.regClass(124);
        cinitclone();
    }

    public static void cinitclone() {
            needsReload = false;

            hasExtraFlag = false;
       }

    /**
     * After this, getInstance builds a new instance.
     */
    public static void clears() {
        instance = null;
        needsReload = false;

        hasExtraFlag = false;
    }
}
