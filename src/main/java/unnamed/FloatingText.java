/*
 * Holds a short-lived label that MainCanvas keeps in its texts vector, either plain text or a
 * signed number with an image or icon. Each update call first counts down a start delay, then ages
 * the label and shifts its y. The draw method renders the label at its position multiplied by
 * Metrics.scale, except in Match or a paused or finished Session2, where the scale is 1. The first
 * constructor builds a text-only label whose font comes from paletteId. The second builds a number
 * label.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.MainCanvas;

/**
 * Small floating label drawn over the map. Waits for its delay, moves, then removes itself
 * from MainCanvas.texts after 40 ticks.
 */
public final class FloatingText {
    private short iconId;
    private short spriteId;
    private int delay;
    private int x;
    private int y;
    private int age;
    private String text;
    private Image image;
    private byte velocity;
    private byte fontType;
    private boolean useAltFont;

    /**
     * The ignoreCamera argument becomes the start delay in ticks. paletteId picks the font in
     * draw: 0 gives smallFont and any other value gives normalFont. No image or icon is set, so
     * only the text is drawn.
     */
    public FloatingText(final int x, final int y, final String text, final int flags, final int paletteId, final int ignoreCamera) {
        this.text = "";
        this.useAltFont = false;
        this.fontType = -1;
        this.iconId = -1;
        this.spriteId = -1;
        this.delay = ignoreCamera;
        this.velocity = -1;
        this.x = x;
        this.y = y;
        this.text = text;
        this.age = 0;
        this.useAltFont = true;
        this.fontType = (byte)paletteId;
        this.spriteId = (this.iconId = -1);
    }

    /**
     * @param paletteSelector Icon drawn with UnitData.drawIcon when no image is given.
     */
    public FloatingText(final int x, final int y, final int value, final int gridSnap, final Image image, final int useCameraOffset, final int paletteSelector, final int drawCameraOffset) {
        this.text = "";
        this.useAltFont = false;
        this.fontType = -1;
        this.iconId = -1;
        this.spriteId = -1;
        // useCameraOffset becomes the start delay in ticks, which update counts down before the
        // label appears or moves.
        this.delay = useCameraOffset;
        this.velocity = -1;
        this.x = x;
        this.y = y;
        // Positive values get a leading plus, negative values keep their own minus sign from the
        // int conversion, and zero gives empty text. For example, 5 gives "+5" and -3 gives "-3".
        if (value > 0) {
            this.text = "+";
        }
        this.text = String.valueOf(this.text) + value;
        if (value == 0) {
            this.text = "";
        }
        this.image = image;
        this.useAltFont = false;
        this.fontType = -1;
        this.iconId = (short)paletteSelector;
        this.spriteId = -1;
    }

    /**
     * Delay ticks are used up without aging the label. Only after the delay reaches 0 does each
     * call add one to age.
     */
    public final void update() {
        if (this.delay > 0) {
            --this.delay;
            return;
        }
        ++this.age;
        // Removal happens on the call where age reaches 41. The movement below still runs in that
        // same call.
        if (this.age > 40) {
            this.image = null;
            MainCanvas.texts.removeElement(this);
        }
        if (this.age < 3) {
            // With velocity -1, y grows by 2 on aged ticks 1 and 2 and then falls by 1 on each
            // later tick. For example, y 100 becomes 102, then 104, then 103.
            this.y += -2 * this.velocity;
        }
        else {
            this.y += this.velocity;
        }
    }

    public final void draw(final Graphics graphics) {
        // In Match the Graphics is put back to the canvas origin and clip before this text, even
        // while the text is still delayed.
        if (MainCanvas.state == Match.instance) {
            MainCanvas.resetGraphics(graphics);
        }
        if (this.delay > 0) {
            return;
        }
        // Positions are kept unscaled and multiplied here. With a scale of 2, x 40 is drawn at 80,
        // but in Match or a stopped Session2 it stays at 40.
        int mult = Metrics.scale;
        if ((MainCanvas.state == Session2.active && (Session2.paused || Session2.finished)) || MainCanvas.state == Match.instance) {
            mult = 1;
        }
        // Labels from the first constructor use smallFont or normalFont according to fontType. All
        // other labels use MainCanvas.selectedSlot.
        TextRenderer font = MainCanvas.selectedSlot;
        if (this.useAltFont) {
            if (this.fontType == 0) {
                font = MainCanvas.smallFont;
            }
            else {
                font = MainCanvas.normalFont;
            }
        }
        font.drawString(graphics, this.text, this.x * mult, this.y * mult, 2);
        // An icon or frame sits 5 units above the text. An image is drawn only when useAltFont is
        // false, which holds for labels from the second constructor. Anchor 33 puts the image's
        // bottom centre at the point.
        if (this.image == null) {
            if (this.iconId != -1) {
                UnitData.drawIcon(graphics, this.iconId, this.x * mult, (this.y - 5) * mult, 33);
            }
            else if (this.spriteId != -1) {
                FrameLoader.drawFrame(graphics, this.spriteId, this.x * mult, (this.y - 5) * mult, 33);
            }
        }
        else if (!this.useAltFont) {
            graphics.drawImage(this.image, this.x * mult, this.y * mult, 33);
        }
    }
}
