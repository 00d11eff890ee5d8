package game2;

import game2.main.GameCore;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The painter of the UI chrome: frames, panels, list windows, highlights and the soft-key command
 * bar at the bottom of the canvas. The three command slots sit at GameCore.commandBars (left,
 * centre, right); updateCommands runs the command whose soft key or slot was used this frame.
 */
public final class UiPainter {
    /**
     * Plain 0xRRGGBB values, as Graphics.setColor takes them, with no alpha byte.
     */
    private static final int FILL = 0xFFF7DE;
    private static final int BORDER = 0x6B3A12;
    private static final int LIGHT = 0xE8C47A;
    private static final int BAR = 0x3A2208;
    private static final int HIGHLIGHT = 0xF2B84B;

    /** False hides the command bar. */
    public boolean visible = true;

    public UiPainter() {
    }

    /**
     * Runs the command of the soft key pressed this frame (left soft key, the fire key, right soft
     * key), or of the slot of the command bar released this frame. Null commands are skipped.
     */
    public final void updateCommands(MenuItem left, MenuItem center, MenuItem right) {
        MenuItem chosen = null;
        // The order sets priority: left key, then right, then fire, then a tap. At most one
        // command runs per frame, and clearing the state consumes the press.
        if (GameCore.keyStates[12] && left != null) {
            GameCore.keyStates[12] = false;
            chosen = left;
        } else if (GameCore.keyStates[13] && right != null) {
            GameCore.keyStates[13] = false;
            chosen = right;
        } else if (GameCore.keyStates[14] && center != null) {
            GameCore.keyStates[14] = false;
            // Key 5 is cleared too, so neither state stays set for code reading them later.
            GameCore.keyStates[5] = false;
            chosen = center;
        } else if (GameCore.pointerReleased && this.visible) {
            MenuItem[] items = new MenuItem[] { left, center, right };
            // Integer division: at a width of 241 each slot is 80 wide and the last pixel column
            // belongs to none.
            int slotWidth = GameCore.screenWidth / 3;
            for (int i = 0; i < 3; i++) {
                // The bar's top edge is screenHeight. A null slot is never tested, so a tap there
                // runs nothing and stays unconsumed.
                if (items[i] != null && GameCore.hitTest(i * slotWidth, GameCore.screenHeight, slotWidth, GameCore.footerHeight)) {
                    GameCore.pointerReleased = false;
                    chosen = items[i];
                    break;
                }
            }
        }
        if (chosen != null) {
            run(chosen);
        }
    }

    /**
     * Runs a command. A callback chosen in the message box closes the box first, as the Yes of
     * GameCore.showConfirm and the prices of showPriceChoice do; a command id still goes to the box.
     */
    public static void run(MenuItem command) {
        // The box is closed before activate, so a dialog the callback opens is not the one closed.
        // Items carrying only an id leave the box open.
        if (GameCore.currentDialog == GameCore.messageDialog && command.callback != null) {
            GameCore.closeDialog();
        }
        command.activate();
    }

    /** The bar behind the commands, across the bottom of the canvas. */
    public final void drawCommandBar(Graphics g) {
        if (!this.visible) {
            return;
        }
        g.setColor(BAR);
        // screenHeight is the top of the footer band, which runs footerHeight further down.
        g.fillRect(0, GameCore.screenHeight, GameCore.screenWidth, GameCore.footerHeight);
        g.setColor(LIGHT);
        g.drawLine(0, GameCore.screenHeight, GameCore.screenWidth, GameCore.screenHeight);
    }

    /** The bar and the labels of the three commands at their slots. */
    public final void drawCommands(Graphics g, MenuItem left, MenuItem center, MenuItem right) {
        // With all three slots empty even the bar is skipped.
        if (!this.visible || (left == null && center == null && right == null)) {
            return;
        }
        drawCommandBar(g);
        MenuItem[] items = new MenuItem[] { left, center, right };
        for (int i = 0; i < 3; i++) {
            if (items[i] != null && items[i].label != null) {
                Point slot = GameCore.commandBars[i];
                // The label is centred in the footer: with footerHeight 20 and a line height of 12
                // it starts 4 below slot.y. slot.z is the anchor.
                GameCore.font.drawString(g, items[i].label, slot.x, slot.y + (GameCore.footerHeight - GameCore.font.getLineHeight()) / 2, slot.z);
            }
        }
    }

    /** Shows the command bar again and lays out its slots. */
    public final void reset() {
        this.visible = true;
        layout();
    }

    /** Puts the three command slots at the left, centre and right of the bar. */
    public final void layout() {
        int y = GameCore.canvasHeight - GameCore.footerHeight;
        // Anchors 0, 2 and 1 mean left, centre and right in these font calls, and the side slots
        // sit 4 pixels in from the edges.
        GameCore.commandBars[0] = new Point(4, y, 0);
        GameCore.commandBars[1] = new Point(GameCore.centerX, y, 2);
        GameCore.commandBars[2] = new Point(GameCore.screenWidth - 4, y, 1);
    }

    /** A plain fill over the whole canvas. */
    public final void drawBackground(Graphics g) {
        g.setColor(FILL);
        // Uses canvasHeight, so the footer area is filled as well.
        g.fillRect(0, 0, GameCore.screenWidth, GameCore.canvasHeight);
    }

    /** The logo of SplashScreen2 centred on x, y, once it is loaded. */
    public final void drawLogo(Graphics g, int x, int y) {
        if (SplashScreen2.logoImage != null) {
            g.drawImage(SplashScreen2.logoImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /** A framed box; style 1 draws it as the selected cell. */
    public final void drawFrame(Graphics g, int x, int y, int w, int h, int style) {
        g.setColor(style == 1 ? HIGHLIGHT : FILL);
        g.fillRect(x, y, w, h);
        g.setColor(BORDER);
        // MIDP drawRect covers w+1 by h+1 pixels, hence w - 1. The light rect sits one pixel
        // inside it.
        g.drawRect(x, y, w - 1, h - 1);
        g.setColor(LIGHT);
        g.drawRect(x + 1, y + 1, w - 3, h - 3);
    }

    /** A filled panel with a single border. */
    public final void drawPanel(Graphics g, int x, int y, int w, int h) {
        g.setColor(FILL);
        g.fillRect(x, y, w, h);
        g.setColor(BORDER);
        g.drawRect(x, y, w - 1, h - 1);
    }

    /** A panel in the given fill and border colours; style 1 adds an inner border. */
    public final void drawPanel(Graphics g, int x, int y, int w, int h, int fill, int border, int style) {
        g.setColor(fill);
        g.fillRect(x, y, w, h);
        g.setColor(border);
        g.drawRect(x, y, w - 1, h - 1);
        if (style == 1) {
            // The inner border sits 2 pixels in, leaving a one-pixel gap of fill.
            g.drawRect(x + 2, y + 2, w - 5, h - 5);
        }
    }

    /**
     * A window with a title band of headerHeight at its top. With more than one item the band is
     * split into itemCount tabs of itemWidth from the left, the selected one lit; otherwise the
     * title is centred in it. Its callers give the height before the width. The window is in
     * screen coordinates, whatever the screen drawn under it left (the room picker's icons).
     */
    public final void drawPanel(Graphics g, int x, int y, int h, int w, int selected, int first, int itemWidth, int titleWidth, int headerHeight, int itemCount, int visibleCount, int[] alphas, int[] heights, String title) {
        GameCore.resetGraphics(g);
        drawFrame(g, x, y, w, h, 0);
        g.setColor(BORDER);
        g.fillRect(x + 2, y + 2, w - 4, headerHeight - 2);
        if (itemCount > 1 && itemWidth > 0) {
            // Tabs stop at visibleCount or at the last item. With first 3, itemCount 5 and
            // visibleCount 4, only 2 are drawn. Each leaves a 2-pixel gap.
            for (int i = 0; i < visibleCount && first + i < itemCount; i++) {
                int tabX = x + 3 + i * itemWidth;
                g.setColor(first + i == selected ? HIGHLIGHT : LIGHT);
                g.fillRect(tabX, y + 3, itemWidth - 2, headerHeight - 4);
            }
        } else if (title != null) {
            GameCore.titleText.drawString(g, title, x + w / 2, y + (headerHeight - GameCore.titleText.getLineHeight()) / 2 + 1, 2);
        }
    }

    /** A sunken box, drawn behind lists that sit on the level-select screen. */
    public final void drawInset(Graphics g, int x, int y, int w, int h) {
        g.setColor(LIGHT);
        g.fillRect(x, y, w, h);
        g.setColor(BORDER);
        // Only the top and left edges are dark, which gives the sunken look.
        g.drawLine(x, y, x + w - 1, y);
        g.drawLine(x, y, x, y + h - 1);
    }

    /** The bar behind the selected row of a list. */
    public final void drawHighlight(Graphics g, int x, int y, int w, int h) {
        g.setColor(HIGHLIGHT);
        g.fillRect(x, y, w, h);
        g.setColor(BORDER);
        g.drawRect(x, y, w - 1, h - 1);
    }

    /** The highlight of a row that starts at the left edge. */
    public final void drawRowHighlight(Graphics g, int y, int w, int h) {
        drawHighlight(g, 0, y, w, h);
    }

    /** Text of a list row in the panel colours. */
    public final void drawItemText(Graphics g, String text, int x, int y, int anchor) {
        GameCore.font.drawString(g, text, x, y, anchor);
    }

    /**
     * Left and right arrows around a choice of width w starting at x; a lit arrow (value 1) is
     * drawn in the highlight colour.
     */
    public final void drawArrows(Graphics g, int x, int y, int w, int leftLit, int rightLit) {
        int size = 4 * Scale.factor;
        // Any value above 0 lights an arrow, not only 1.
        g.setColor(leftLit > 0 ? HIGHLIGHT : BORDER);
        // Each arrow points outward from the choice. At factor 2 its size is 8, so it is 8 wide
        // and 16 tall.
        g.fillTriangle(x, y, x + size, y - size, x + size, y + size);
        g.setColor(rightLit > 0 ? HIGHLIGHT : BORDER);
        g.fillTriangle(x + w, y, x + w - size, y - size, x + w - size, y + size);
    }

    /** A header band at the top of the screen: the title left, two value lines right. */
    public final void drawHeader(Graphics g, String title, String first, String second) {
        int lineHeight = GameCore.font.getLineHeight();
        // Two lines plus 6: a 12-pixel line gives a 30-pixel band.
        int height = lineHeight * 2 + 6;
        g.setColor(BAR);
        g.fillRect(0, 0, GameCore.screenWidth, height);
        GameCore.titleText.drawString(g, title, 4, (height - lineHeight) / 2, 0);
        GameCore.titleText.drawString(g, first, GameCore.screenWidth - 4, 2, 1);
        GameCore.titleText.drawString(g, second, GameCore.screenWidth - 4, 4 + lineHeight, 1);
    }

    /**
     * The quantity box under the selected grid cell: its text on top, then a minus and a plus
     * button with the count between them; a button pressed within the last frames (timer above 0)
     * is lit. The box and its buttons stand where ItemGridMenu.update reads their taps, in screen
     * coordinates, from the grid's left edge gridX.
     */
    public final void drawQuantityPanel(Graphics g, int selectedIndex, int columns, int cellSize, int width, int height, int gridX, int quantity, String text, int leftTimer, int rightTimer) {
        int translateX = g.getTranslateX();
        int translateY = g.getTranslateY();
        int clipX = g.getClipX(), clipY = g.getClipY(), clipWidth = g.getClipWidth(), clipHeight = g.getClipHeight();
        // Translate first, because setClip takes translated coordinates. The box must land in
        // screen coordinates where the taps are read.
        g.translate(-translateX, -translateY);
        g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);
        int i = (selectedIndex % columns) * cellSize;
        // A box that would start left of -5 is moved to start at exactly -5.
        if (i + cellSize / 2 - width / 2 + gridX + 5 < 0) {
            i = -cellSize / 2 + width / 2 - gridX - 5;
        } else if (i + cellSize / 2 - width / 2 + width > GameCore.screenWidth) {
            i = GameCore.screenWidth - width - cellSize / 2 + width / 2;
        }
        int x = i + gridX + cellSize / 2 - width / 2;
        // The box opens one row below the selected cell: with index 7 and 3 columns it opens at
        // row 3 times cellSize below gridY.
        int y = ((selectedIndex / columns) + 1) * cellSize + ItemGridMenu.gridY + ScrollList.cursorKey + Scale.margin;
        drawFrame(g, x, y, width, height, 0);
        GameCore.font.drawString(g, text, x + width / 2, y + Scale.margin, 2);
        int rowStep = (height - (Scale.margin << 1)) / 4;
        // The centres of the two tap areas: the minus one at buttonX, the plus one 35 * (scaleLevel + 1) right.
        int hitWidth = 20 + 20 * Scale.factor;
        int minusX = x + width / 2 - 35 * (GameCore.scaleLevel + 1) / 2 - 2 - 10 - 10 * Scale.factor + hitWidth / 2;
        // The plus button is 35 * (scaleLevel + 1) right of the minus: 70 at scaleLevel 1. The
        // count is drawn midway between them.
        int plusX = minusX + 35 * (GameCore.scaleLevel + 1);
        int centreY = y + Scale.margin + 8 + rowStep / 2 + rowStep + Scale.gap / 2 - 5;
        int button = GameCore.font.getLineHeight() + 4;
        drawFrame(g, minusX - button / 2, centreY - button / 2, button, button, leftTimer > 0 ? 1 : 0);
        drawFrame(g, plusX - button / 2, centreY - button / 2, button, button, rightTimer > 0 ? 1 : 0);
        int textY = centreY - GameCore.font.getLineHeight() / 2;
        GameCore.font.drawString(g, "-", minusX, textY, 2);
        GameCore.font.drawString(g, "+", plusX, textY, 2);
        GameCore.font.drawString(g, String.valueOf(quantity), (minusX + plusX) / 2, textY, 2);
        // Translation is restored before the clip, since the saved clip was read in the caller's
        // translated coordinates.
        g.translate(translateX, translateY);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /** A card face: rank and suit of the sprite index, at its current position. */
    public final void draw(Graphics g, MovingSprite card) {
        drawCard(g, card, FILL, true);
    }

    /** A card face lit as selected. */
    public final void drawSelected(Graphics g, MovingSprite card) {
        drawCard(g, card, HIGHLIGHT, true);
    }

    /** A whole card face, the top one of a fan (the last card of a hand or of a play). */
    public final void drawShadow(Graphics g, MovingSprite card) {
        drawCard(g, card, FILL, true);
    }

    /** A card face, or its back when flipped. */
    public final void drawFlipped(Graphics g, MovingSprite card, boolean flipped) {
        // The back is filled with BORDER and carries no rank or suit.
        drawCard(g, card, flipped ? BORDER : FILL, !flipped);
    }

    private static void drawCard(Graphics g, MovingSprite card, int fill, boolean face) {
        // 26 by 32 scaled, centred on the current position: 52 by 64 at factor 2.
        int w = 26 * Scale.factor;
        int h = 32 * Scale.factor;
        int x = card.currentX - w / 2;
        int y = card.currentY - h / 2;
        g.setColor(fill);
        g.fillRoundRect(x, y, w, h, 6, 6);
        g.setColor(BAR);
        g.drawRoundRect(x, y, w - 1, h - 1, 6, 6);
        // A negative index draws a blank face.
        if (face && card.index >= 0) {
            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
            // Columns 0 and 1 draw in black, the others in red.
            g.setColor(card.column < 2 ? 0 : 0xC00000);
            // The rank shows row + 1, so row 0 shows "1".
            g.drawString(String.valueOf(card.row + 1), x + 3, y + 2, Graphics.LEFT | Graphics.TOP);
            // The column picks one letter, so a column outside 0 to 3 throws
            // StringIndexOutOfBoundsException.
            g.drawString("" + "SCDH".charAt(card.column), x + w - 3, y + h - 2, Graphics.RIGHT | Graphics.BOTTOM);
        }
    }
}
