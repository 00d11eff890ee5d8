package game2;

import game2.main.GameCore;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One-line text input field. Keys are typed in with handleKey: on a keypad, keys 2 to 9 cycle
 * through their letters while pressed again within a short time, 0 gives a space; a full keyboard
 * types its characters directly. In mode 1 only digits are taken. The field's command (getCommand)
 * deletes the character before the caret while the field is the focused one.
 */
public final class Panel {
    private static final String[] KEY_LETTERS = { " 0", ".,?!1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };
    /** Frames after which a pending keypad letter is taken. */
    private static final int TAP_TICKS = 15;

    private static Panel current;

    public int x;
    public int y;
    public int width;
    public int height;
    /** Draws the highlight frame while the field is selected. */
    public boolean enabled = true;
    public boolean bordered = true;
    private StringBuffer text = new StringBuffer();
    /** 0 for any text, 1 for digits only. */
    private int mode;
    private int caret;
    private boolean focused;
    private boolean selected;
    private boolean visible = true;
    private int tick;
    private int tapKey = -1;
    private int tapIndex;
    private int tapTick;
    private MenuItem command;

    static {
        Static.regClass(22);
        cinitclone();
    }

    public static void cinitclone() {
        current = null;
    }

    public static void clears() {
        current = null;
    }

    /**
     * Whether the panel is the field that has the focus.
     */
    public static boolean isActive(Panel panel) {
        return panel == current;
    }

    public Panel() {
        this.width = 100 * Scale.factor;
        layout();
    }

    public final void layout() {
        this.height = Scale.lineHeight + 4;
        if (this.caret > this.text.length()) {
            this.caret = this.text.length();
        }
    }

    public final String getText() {
        return this.text.toString();
    }

    public final void setText(String value) {
        this.text = new StringBuffer(value);
        this.caret = this.text.length();
        this.tapKey = -1;
    }

    public final void setValue(int mode) {
        this.mode = mode;
    }

    /**
     * Moves the caret to the given position, kept inside the text.
     */
    public final void setIndex(int index) {
        if (index < 0) {
            index = 0;
        }
        if (index > this.text.length()) {
            index = this.text.length();
        }
        this.caret = index;
        this.tapKey = -1;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setFocused(boolean focused) {
        this.focused = focused;
        this.tapKey = -1;
        if (focused) {
            current = this;
        } else if (current == this) {
            current = null;
        }
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
        setFocused(selected);
    }

    public final boolean isSelected() {
        return this.selected;
    }

    /**
     * Whether there is text the field's command can delete.
     */
    public final boolean hasSelection() {
        return this.text.length() > 0;
    }

    public final MenuItem getCommand() {
        if (this.command == null) {
            this.command = new MenuItem(Strings.deleteLabel, new GuardedAction(this));
        }
        return this.command;
    }

    /**
     * Removes the character before the caret.
     */
    public final void refresh() {
        this.tapKey = -1;
        if (this.caret > 0) {
            this.text.deleteCharAt(this.caret - 1);
            this.caret--;
        }
    }

    public final void handleKey(int keyCode) {
        // 8 is backspace on a keyboard, -8 the clear key of many phones.
        if (keyCode == 8 || keyCode == -8) {
            refresh();
            return;
        }
        if (keyCode >= '0' && keyCode <= '9') {
            // The field takes the digit: keys 2, 4, 6 and 8 don't act as arrows too this frame.
            GameCore.keyStates[keyCode - '0'] = false;
            if (this.mode == 1) {
                insert((char) keyCode);
                return;
            }
            int key = keyCode - '0';
            String letters = KEY_LETTERS[key];
            if (key == this.tapKey && this.tick - this.tapTick <= TAP_TICKS) {
                // Same key again in time: the last letter is replaced by the next one.
                this.tapIndex = (this.tapIndex + 1) % letters.length();
                this.text.setCharAt(this.caret - 1, letters.charAt(this.tapIndex));
            } else {
                this.tapIndex = 0;
                insert(letters.charAt(0));
                this.tapKey = key;
            }
            this.tapTick = this.tick;
            return;
        }
        if (keyCode >= 32 && this.mode != 1) {
            insert((char) keyCode);
        }
    }

    private void insert(char c) {
        this.tapKey = -1;
        this.text.insert(this.caret, c);
        this.caret++;
    }

    public final void update() {
        this.tick++;
        if (this.tapKey != -1 && this.tick - this.tapTick > TAP_TICKS) {
            this.tapKey = -1;
        }
    }

    public final void paint(Graphics g) {
        if (!this.visible) {
            return;
        }
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        if (this.bordered) {
            g.setColor(0xFFFFFF);
            g.fillRect(this.x, this.y, this.width, this.height);
            g.setColor(this.selected && this.enabled ? 0xFF9900 : 0x808080);
            g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
        }
        g.clipRect(this.x + 2, this.y, this.width - 4, this.height);
        String value = this.text.toString();
        // The text moves left once the caret would leave the field.
        int caretX = font.stringWidth(value.substring(0, this.caret));
        int shift = caretX > this.width - 8 ? caretX - (this.width - 8) : 0;
        int textY = this.y + (this.height - font.getHeight()) / 2;
        g.setFont(font);
        g.setColor(0x000000);
        g.drawString(value, this.x + 3 - shift, textY, Graphics.TOP | Graphics.LEFT);
        if (this.focused && this.tick / 4 % 2 == 0) {
            g.drawLine(this.x + 3 - shift + caretX, textY, this.x + 3 - shift + caretX, textY + font.getHeight() - 1);
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }
}
