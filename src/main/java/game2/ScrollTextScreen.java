/*
 * Shows a titled, scrollable text box in a centered panel: setContent parses a marked-up body into
 * wrapped lines and image placements, update turns pointer drags, flings and up/down keys into a
 * scroll position, and paint draws the part of that content that is in view. The body is split on
 * µ into alternating text and image specs. Text is split further on ¶ (hex-colored rules), Ę
 * (small-font text up to the next newline) and ę plus one digit (a position offset up to the next
 * newline). Layout moves a running lineY down by lineH per wrapped line, and the final lineY sizes
 * the box and the scroll range. Scroll state lives in static fields, so it is shared by every
 * instance until clears resets it.
 */
package game2;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import game2.main.GameCore;

public final class ScrollTextScreen extends Scale {
    public static ScrollTextScreen instance;

    /**
     * CycleCounter entries whose posY is an absolute content y; their text keeps any ¶ or Ę
     * prefix, which paint uses to pick how to draw them.
     */
    private Vector lines = new Vector(); // laid-out text lines
    /**
     * Rect entries as read back in paint: x is the imageTable key, y a column of 0, 1 or 2, width
     * the top y, height the rType passed to drawImage as anchor, index the image height.
     */
    private Vector images = new Vector(); // embedded image placements

    private Hashtable imageTable;
    private String title = "";
    private String body = "";
    /**
     * Layout cursor; setContent restarts it at 0 and -10, so the first line lands at lineH - 10.
     */
    private int lineX = 5, lineY = 5;
    private static int lineH;
    private byte action;

    /**
     * scrollPos is the drawn offset, scrollTarget is where easing heads, and scrollVel carries
     * leftover sixteenths of a pixel between frames.
     */
    private static int scrollTarget, scrollPos, scrollVel;
    private static int scrollDelta;
    private static int maxScroll, bounce;
    private int maxLineWidth = 0;

    private long lastTick;

    public static ScrollTextScreen getInstance() {
        if (instance == null) {
            return instance = new ScrollTextScreen();
        }
        return instance;
    }

    /**
     * Command ids match the two MenuItems: 0 is the close item, 1 the confirm item that setContent
     * adds only when the action is not -1.
     */
    public final void handleCommand(int cmd, int id) {
        switch (cmd) {
            case 0: {
                System.out.println("aaaaaaaaaaaaaaaaaaaaaa");

                // Emptying the content and nulling instance makes the next getInstance build a
                // fresh screen.
                lines.removeAllElements();
                images.removeAllElements();
                imageTable.clear();
                GameCore.overlay = null;
                GameCore.closeDialog();
                instance = null;

            }
            break;
            // Sends the stored action byte and leaves the screen open.
            case 1: ActionSender.getInstance().send(action);
        }

    }

    /**
     * The close item uses id 0, so it reaches the close branch of handleCommand; lineH replaces
     * the default of 14 set in the static block.
     */
    public ScrollTextScreen() {
        computeBounds();
        leftCommand = new MenuItem(Strings.close, 0);
        lineH = Scale.fontHeight;
    }

    private int dragStart = 0;
    private boolean dragging = false;

    private int flingSpeed, frameCount, dragFrame, dragPos, indent;
    private int titleHeight = 30, boxX, boxY, boxWidth, boxHeight;

    /**
     * Full screen less a 20 px margin, and less the footer in height; setContent may shrink both
     * afterwards.
     */
    private void computeBounds() {
        boxWidth = GameCore.screenWidth - 20;
        boxHeight = GameCore.screenHeight - GameCore.footerHeight - 20;
    }

    /**
     * Bounds are reset first because setContent shrinks the box to fit its content; without this,
     * the text would be rewrapped to the previous, narrower width.
     */
    public final void refresh() {
        computeBounds();

        setContent(imageTable, title, body, action);
    }

    /**
     * Text after each Ę up to the next newline is laid out in the small font, the rest in the
     * normal font; e.g. "aĘbc\nd" gives "a" normal, "bc" small, then "d" normal on the next pass.
     */
    private void addParagraphs(String lines) {
        int len;
        int TnewLine;
        while ((len = lines.indexOf("Ę")) != -1) {
            addSegments(lines.substring(0, len), "");
            lines = lines.substring(len + 1);
            if ((TnewLine = lines.indexOf("\n")) == -1) {
                addSegments(lines, "Ę");
                return;
            }
            addSegments(lines.substring(0, TnewLine), "Ę");
            lines = lines.substring(TnewLine + 1);
        }
        addSegments(lines, "");
    }

    /**
     * Each ę must be followed by exactly one digit, which Integer.parseInt reads as the offset for
     * the text after it up to the next newline; e.g. "abę2cd\nef" gives "ab" offset 0, "cd" offset
     * 2, "ef" offset 0.
     */
    private void addSegments(String lines, String someText) {
        while (true) {
            // An empty piece adds no line, so blank stretches take no vertical space.
            if (lines.equals("")) return;
            int len;

            if ((len = lines.indexOf("ę")) != -1) {
                String aLine = lines.substring(0, len);
                if (!aLine.equals("")) addLine(aLine, someText, 0);

                int directive = Integer.parseInt(lines.substring(len + 1, len + 2));
                String rest = lines.substring(len + 2, lines.length());

                int t;
                if ((t = rest.indexOf("\n")) == -1) {
                    addLine(rest, someText, directive);
                    return;
                }
                addLine(rest.substring(0, t), someText, directive);
                lines = rest.substring(t + 1);
            } else {
                break;
            }
        }
        addLine(lines, someText, 0);
    }

    private void addLine(String line, String someText, int anInt) {
        String[] substring;
        int isTem = 0;
        if (someText.equals("Ę")) {
            isTem = 1;
            // Both fonts wrap to boxWidth - 30 - 8 * factor, but every wrapped piece still
            // advances lineY by the same lineH.
            substring = GameCore.smallFont.wrapText(line, boxWidth - 30 - 8 * Scale.factor);
        } else {
            substring = GameCore.textFont.wrapText(line, boxWidth - 30 - 8 * Scale.factor);
        }

        for (int i1 = 0; i1 < substring.length; i1++) {
            int ghci_width;
            if (isTem == 1) {
                ghci_width = GameCore.smallFont.stringWidth(substring[i1]);
            } else {
                ghci_width = GameCore.textFont.stringWidth(substring[i1]);
            }

            // Widest line is measured without its prefix; setContent later uses it to narrow the
            // box.
            if (ghci_width > maxLineWidth) {
                maxLineWidth = ghci_width;
            }

            // lineY is incremented before use, so each line sits lineH below the previous one.
            CycleCounter endIndexCP = new CycleCounter(lineX, lineY += lineH, someText + substring[i1]);
            endIndexCP.offset = anInt;
            lines.addElement(endIndexCP);
        }
    }

    public final void setContent(Hashtable imageLibrary, String header, String body, byte clickAction) {
        frameCount = 0;
        this.rightCommand = null;
        // The confirm item exists only when there is an action to send.
        if (clickAction != -1) rightCommand = new MenuItem(Strings.confirm, 1);
        this.action = clickAction;

        maxLineWidth = 0;
        // Title height follows the header width with a floor: factor 1 and a header 40 wide give
        // 60, raised to 70.
        titleHeight = GameCore.textFont.stringWidth(header) + 20 * Scale.factor;

        if (titleHeight < 50 + 20 * Scale.factor) {
            titleHeight = 50 + 20 * Scale.factor;
        }

        imageTable = imageLibrary;
        this.title = header;
        this.body = body;

        lines.removeAllElements();
        images.removeAllElements();

        // first flips on every µ, so odd segments are text and even ones are "key,rType,replace"
        // image specs; "Hi\nµ3,17,0µmore" gives text "Hi\n", image 3 in column 1, then "more" laid
        // out at the end.
        boolean first = false;
        lineX = 0;
        lineY = -10;
        int ti;
        String body2 = body;
        while ((ti = body2.indexOf("µ")) != -1) {
            String s = body2.substring(0, ti);
            body2 = body2.substring(ti + 1, body2.length());

            if (first) {
                int index = s.indexOf(",");
                String substring = s.substring(0, index);
                s = s.substring(index + 1, s.length());

                int id = s.indexOf(",");
                int rType = Integer.parseInt(s.substring(0, id));
                boolean replace = Integer.parseInt(s.substring(id + 1, s.length())) != 0;

                // The key has to be in imageTable, because the image's width and height are read
                // next.
                Image image = (Image) imageTable.get(new StringBuffer(String.valueOf(substring)).toString());
                int barTYPE = 0;
                // Only 17 and 24 choose columns 1 and 2; paint multiplies the column by half the
                // inner width to get x.
                if (rType == 17) {
                    barTYPE = 1;
                } else if (rType == 24) {
                    barTYPE = 2;
                }

                Rect part2 = new Rect(Integer.parseInt(substring), barTYPE, lineY + lineH + 5, rType);

                image.getWidth();

                part2.index = image.getHeight();

                // The new image shares the previous image's row with bottoms aligned: previous top
                // 100 height 40, new height 60 moves the previous one to 120 and gives top 100;
                // new height 30 gives top 110. A previous image must exist.
                if (replace) {
                    Rect slot = (Rect) images.elementAt(images.size() - 1);
                    int str_dif = ((Image) imageTable.get(new StringBuffer(String.valueOf(slot.x)).toString())).getHeight();

                    if (image.getHeight() > str_dif) {
                        slot.width = slot.width +
                                (image.getHeight() - str_dif);
                    }
                    part2.width = slot.width + str_dif - image.getHeight();
                }

                // Text resumes below the image: top 100 and height 60 give lineY 150, so the next
                // line lands at 150 + lineH.
                lineY = part2.width + image.getHeight() - 10;
                images.addElement(part2);
                s = "";
            }
            first = !first;

            int stringAfterIndexInt;
            while (true) {
                // A part before ¶ that parses as hex becomes a "¶hex" rule line, and lineY is
                // pulled back half a line so the rule takes half the usual spacing; other parts
                // are laid out as text.
                if ((stringAfterIndexInt = s.indexOf("¶")) != -1) {
                    String significantHexValue = s.substring(0, stringAfterIndexInt);
                    s = s.substring(stringAfterIndexInt + 1, s.length());
                    try {
                        Integer.parseInt(significantHexValue, 16);
                        addParagraphs("¶" + significantHexValue);
                        lineY -= lineH / 2;
                        continue;
                    } catch (Exception e) {
                        addParagraphs(significantHexValue);
                        continue;
                    }
                }
                if (!s.equals("")) {
                    // The segment's last character is dropped, e.g. the newline in "Hi\n".
                    addParagraphs(s.substring(0, s.length() - 1));
                }
                // Only when no µ remains but body2 still contains ¶ is body2 taken into this loop,
                // so its rules are handled here and the call below gets an empty string.
                if (body2.indexOf("µ") != -1 || body2.indexOf("¶") == -1) {
                    break;
                }
                s = body2;
                body2 = "";
            }
        }
        // Trailing text after the last µ keeps its last character.
        addParagraphs(body2);

        indent = 9 * Scale.factor;

        if (maxLineWidth < 140 * Scale.factor) {
            maxLineWidth = 140 * Scale.factor;
        }
        if (maxLineWidth >= 120 && maxLineWidth < boxWidth - 30) {
            boxWidth = maxLineWidth + 20 * Scale.factor;
            indent = 10 * Scale.factor;
        }

        // Box shrinks to the content when it fits: lineY 100, lineH 14, boxHeight 300 gives 138 <
        // 270, so boxHeight becomes 158.
        if (lineY + 10 + (lineH << 1) < boxHeight - 30) {
            boxHeight = lineY + 10 + (lineH << 1) + 20;
        }

        if (boxHeight < 80 * Scale.factor + Hud.reservedHeight) {
            boxHeight = 80 * Scale.factor + Hud.reservedHeight;
        }

        // Content height less the visible area under the title bar: boxHeight 300, cursorKey 30,
        // margin 5, lineH 14 leave 232, so lineY 400 gives 168.
        maxScroll = lineY - (boxHeight - ScrollList.cursorKey - 2 * Scale.margin - (lineH << 1));

        if (maxScroll < 0) {
            maxScroll = 0;
        }
        scrollTarget = 0;
        scrollPos = 0;
        // Centers the box in the screen area above the footer.
        boxX = (GameCore.screenWidth - boxWidth) / 2;
        boxY = (GameCore.screenHeight - GameCore.footerHeight - boxHeight) / 2;

        lastTick = System.currentTimeMillis();
    }

    public final void update() {
        if (System.currentTimeMillis() - lastTick >= 1000L) {
            lastTick = System.currentTimeMillis();
        }

        frameCount++;
        boolean scrolled = false;

        // Halves bounce toward zero with arithmetic shifts: 5 goes to 2, 1, 0; -5 goes to -3, -2,
        // -1 and sticks there, which the next check clears.
        if (bounce != 0) {
            bounce += -bounce >> 1;
        }
        if (bounce == -1) {
            bounce = 0;
        }
        if (GameCore.pointerPressed) {
            // A drag starts only on a press inside the box, and dragStart records where the
            // content was.
            if (GameCore.hitTest(boxX, boxY, boxWidth, boxHeight) && !dragging) {
                dragStart = scrollPos;
                dragging = true;
                flingSpeed = 0;
            }
        }
        if (dragging) {
            int deltaY = GameCore.getDragY();
            if (GameCore.pointerDragged) {
                // Pointer position is sampled every third global frame to measure fling speed on
                // release.
                if (GameCore.frameCount % 3 == 0) {
                    dragPos = GameCore.pointerY;
                    dragFrame = frameCount;
                }
                scrollTarget = dragStart + deltaY;

                flingSpeed = 0;
                // Past either end the finger moves the content half as far: dragStart 0 and deltaY
                // -30 give -15.
                if (scrollTarget < 0 || scrollTarget > maxScroll) {
                    scrollTarget = dragStart + deltaY / 2;
                }
                // While dragging, the content follows the finger directly without easing.
                scrollPos = scrollTarget;
            }

            if (GameCore.pointerReleased) {
                dragging = false;

                int dragTime = frameCount - dragFrame;

                int howFar = dragPos - GameCore.pointerY;
                if (GameUtil2.abs(howFar) > 40 && dragTime > 0 && dragTime < 10) {
                    if (scrollTarget > 0 && scrollTarget < maxScroll) {
                        // Integer division comes first: howFar 60 over dragTime 3 gives 20 * 10 =
                        // 200; no fling is started when the target is at or past an end.
                        flingSpeed = howFar / dragTime * 10;
                    }
                }
                dragFrame = -1;
                // Drags under 10 px get the full delta back, dropping the halving applied near the
                // ends.
                if (Math.abs(deltaY) < 10) {
                    scrollTarget = dragStart + deltaY;
                }
            }
        }
        if (GameCore.keys[2]) {
            scrolled = true;
            scrollTarget -= 14;
        } else if (GameCore.keys[8]) {
            scrolled = true;
            scrollTarget += 14;
        }
        // Key steps are clamped to the range; drags and flings are not.
        if (scrolled) {
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
        }
        if (flingSpeed != 0) {
            // Past an end the fling loses a quarter of its speed per frame, moves at speed / 20,
            // and stops once speed / 10 is at most 1.
            if (scrollPos < 0 || scrollPos > maxScroll) {
                flingSpeed -= flingSpeed / 4;
                scrollPos += flingSpeed / 20;
                if (flingSpeed / 10 <= 1) {
                    flingSpeed = 0;
                }
            }
            if (scrollPos < 0) {
                // Overshoot is held to half the box height beyond either end.
                if (scrollPos < -boxHeight / 2) {
                    scrollPos = -boxHeight / 2;
                    scrollTarget = 0;
                    flingSpeed = 0;
                }
            } else if (scrollPos > maxScroll) {
                if (scrollPos > maxScroll + boxHeight / 2) {
                    scrollPos = maxScroll + boxHeight / 2;
                    scrollTarget = maxScroll;
                    flingSpeed = 0;
                }
            } else {
                // In range, speed 200 moves 20 px, then decays to 180, 162, and so on.
                scrollPos += flingSpeed / 10;
            }

            // The target tracks the fling so easing does not pull against it.
            scrollTarget = scrollPos;

            flingSpeed -= flingSpeed / 10;

            if (flingSpeed / 10 == 0) {
                flingSpeed = 0;
            }
        } else if (scrollPos < 0) {
            scrollTarget = 0;
        } else if (scrollPos > maxScroll) {
            scrollTarget = maxScroll;
        }

        // ease the drawn position towards the target
        if (scrollPos != scrollTarget) {
            // Minus binds tighter than the shift, so a gap of 20 gives 80, scrollVel 80, a 5 px
            // step, then scrollVel 80 & 15 = 0; each frame covers about a quarter of the gap.
            scrollDelta = scrollTarget - scrollPos << 2;
            scrollVel += scrollDelta;
            scrollPos += scrollVel >> 4;

            // Only the low four bits stay, carrying sub-pixel remainders such as a gap of 15
            // leaving 12.
            scrollVel &= 15;
        }
        super.update();
    }

    public final void paint(Graphics canvas) {
        GameCore.resetGraphics(canvas);

        GameCore.ui.drawPanel(canvas, boxX, boxY, boxHeight, boxWidth, 0, 0,

                ScrollList.getInstance().itemWidth,

                titleHeight, ScrollList.cursorKey, 1, 1, ScrollList.getInstance().itemAlpha, ScrollList.getInstance().itemHeights, title);

        // Clips to the panel interior below the title bar.
        canvas.setClip(boxX + 4, boxY + ScrollList.cursorKey + 4 * Scale.factor, boxWidth - 8, boxHeight - ScrollList.cursorKey - 8 * Scale.factor);

        // Content coordinates start at the box origin plus indent, shifted up by scrollPos.
        canvas.translate(boxX + indent, boxY + ScrollList.cursorKey);
        canvas.translate(0, -scrollPos);

        canvas.setColor(0);

        for (int i = 0; i < lines.size(); i++) {
            CycleCounter line;
            // Only lines within the visible band are drawn.
            if ((line = (CycleCounter) lines.elementAt(i)).posY > scrollPos - 10 && line.posY < scrollPos + boxHeight) {
                if (line.text.length() > 2 && line.text.substring(0, 1).equals("¶")) {
                    int color = Integer.parseInt(line.text.substring(1, line.text.length()), 16);
                    // A rule is 1 px high and spans the screen width less posX on each side.
                    ScrollList.fillBox(line.posX, line.posY, GameCore.screenWidth - (line.posX << 1), 1, color, canvas);

                } else {
                    int realX = line.posX;
                    // Offset 2 shifts to the middle of the text column and 1 to its right edge;
                    // the offset is also passed to drawString.
                    if (line.offset == 2) {
                        realX += (boxWidth - 30) / 2 + 4;
                    }
                    else if (line.offset == 1){
                        realX += boxWidth - 30 + 10;
                    }

                    if (line.text.length() > 2 && line.text.substring(0, 1).equals("Ę")) {

                        GameCore.smallFont.drawString(canvas, line.text.substring(1, line.text.length()), realX, line.posY, line.offset);
                    } else if (line.text.length() > 1 && line.text.substring(0, 1).equals("0")) { //draw box
                        canvas.setColor(8654855);

                        int width = GameCore.labelFont.stringWidth(new StringBuffer(String.valueOf(line.text.substring(1))).append("").toString()) + 20;

                        canvas.fillRect(realX - width / 2, (line.posY + Scale.lineHeight / 2 - Scale.fontHeight / 2) - 1, width, GameCore.labelFont.getLineHeight());

                        GameCore.labelFont.drawString(canvas, new StringBuffer(String.valueOf(line.text.substring(1))).append("").toString(), realX, (line.posY + Scale.lineHeight / 2) - Scale.fontHeight / 2, line.offset);

                    } else {
                        GameCore.textFont.drawString(canvas, line.text, realX, line.posY, line.offset);
                    }
                }
            }

        }


        for (int i = 0; i < images.size(); i++) {
            Rect aRect;
            // Images overlapping the visible band are drawn at column times half the inner width,
            // top width, with rType as anchor.
            if ((aRect = (Rect) images.elementAt(i)).width + aRect.index > scrollPos && aRect.width < scrollPos + boxHeight) {
                canvas.drawImage((Image) imageTable.get(new StringBuffer(String.valueOf(aRect.x)).toString()), aRect.y * ((boxWidth - (indent << 1)) / 2), aRect.width, aRect.height);
            }
        }

        super.paint(canvas);
    }

    /**
     * Resets the shared static scroll state; lineH stays 0 until the next constructor sets it from
     * the font height.
     */
    public static void clears() {
        instance = null;
        scrollTarget = 0;
        scrollPos = 0;
        scrollVel = 0;
        scrollDelta = 0;
        maxScroll = 0;
        bounce = 0;
        lineH = 0;
    }

    static {
        Static.regClass(28);
        cinitclone();
    }

    public static void cinitclone() {
        // Default line height, replaced by the constructor.
        lineH = 14;
    }

}
