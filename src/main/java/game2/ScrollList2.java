/*
 * Drives a single shared popup that lists menu items either as a horizontal strip of icons
 * (showPopup) or as vertical text rows (showList). Each show method sizes and places the panel,
 * resets onDismiss and itemIcons, and installs itself as GameCore.popup, so callers must set those
 * statics after showing. update turns keys and touches into focus moves, drag scrolling, flings,
 * selection or dismissal. onUpdate eases the slide-in offset and the scroll position each tick,
 * and paint draws whichever mode is active. Choosing an item clears the popup first and then runs
 * the item's handler, callback, or routed action.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import game2.main.GameCore;

// Scrollable popup/menu list with focus navigation and selection callbacks.
public final class ScrollList2 extends EmptyPanel {
    /**
     * Created lazily by getInstance and dropped by clears, which makes the next getInstance build
     * a fresh one.
     */
    private static ScrollList2 instance;
    private Vector items;      // menu items list
    private int focusIndex;    // currently highlighted row
    public int x, y;          // popup position
    public int width, height; // popup bounds
    private int baseY;         // eased toward y each update
    public int itemHeight;   // row height (icon width in popup mode)
    public static TileSet titleFont;
    /**
     * True for the icon strip, false for the text list; it switches both paint and the drag and
     * hit axis in update.
     */
    private boolean popupMode = false;
    // scrolling
    private int scrollTarget;
    private int scrollOffset;
    /**
     * Keeps only the low 4 bits between ticks as a sub-step remainder of the easing.
     */
    private int scrollVelocity;
    private int scrollDelta;
    private int maxScroll;
    /**
     * Slide-in offset applied in paint; show methods start it at screenHeight and onUpdate halves
     * it to 0.
     */
    private int yOffset;
    // number of items
    private int itemCount = 0;
    public static Callback onDismiss;
    public static short[] itemIcons; // per-row icon item IDs (-1 = none)
    // fling/gesture
    private int flingSpeed;
    /**
     * Visible extent along the scroll axis: panel width in popup mode, panel height in list mode.
     * It limits overscroll and centres the focused row.
     */
    private int contentSize;
    // drag state
    private int pressOffset = 0;
    /**
     * pointerY sampled every third frame while dragging, used for fling velocity on release.
     */
    private int pressValue;
    private boolean touchActive = false;
    /**
     * Press time in 10 ms units, so a holdTime of 10 is 100 ms.
     */
    private long touchStartTime;
    /**
     * Counts update calls; lastSampleTime is measured in these ticks and set to -1 after release.
     */
    private long tickCount;
    private long lastSampleTime;

    static {
        Static.regClass(142);
        cinitclone();
    }

    public static ScrollList2 getInstance() {
        // Stores and returns the new instance in one step so later calls reuse it.
        if (instance == null) return instance = new ScrollList2();
        return instance;
    }
    public ScrollList2() { initCommands(); }

    public final void handleCommand(int id, int param) {
        switch (id) {
            // Command 0 is the left select command and 1 is the right back command from
            // initCommands; back dismisses and runs onDismiss.
            case 0: activateFocused(); break;
            case 1:
                popupMode = false;
                GameCore.popup = null;
                if (onDismiss != null) onDismiss.run2();
                break;
        }
    }

    public final void initCommands() {
        // The left select command is created only in layoutMode 0; showList also nulls it when
        // layoutMode is above 0.
        if (GameCore.layoutMode == 0) leftCommand = new MenuItem(Strings.selectLabel, 0);
        rightCommand = new MenuItem(Strings.backLabel, 1);
    }

    // Show a popup menu anchored at a given X position.
    public final void showPopup(Vector items, int anchorX, int itemWidth, int entryHeight) {
        if (items.size() == 0) return;
        if (GameCore.layoutMode > 0) hidden = true;
        itemCount = items.size();
        yOffset = GameCore.screenHeight;
        popupMode = true;
        // Width is one itemWidth per item plus both margins and 4, e.g. 4 items at 30 with margin
        // 3 give 130, then capped at screenWidth.
        width = itemCount * itemWidth + (Scale.margin << 1) + 4;
        if (width > GameCore.screenWidth) width = GameCore.screenWidth;
        // Centred on anchorX and clamped to 0 on the left; the right edge is bounded only by the
        // width cap.
        x = anchorX - width / 2;
        height = entryHeight + (Scale.margin << 1) + 4;
        if (x < 0) x = 0;
        y = GameCore.canvasHeight - GameCore.footerHeight - height - (Scale.margin << 1);
        baseY = y;
        itemHeight = entryHeight;
        this.items = items;
        // Unlike showList, focus is kept from the last show when it is still in range.
        clampFocus();
        // Rows are laid out at entryHeight spacing, so overflow is the items' total minus the
        // inner width, e.g. 4*30 - (130 - 10) = 0 means no scrolling.
        maxScroll = itemCount * itemHeight - (width - (Scale.margin << 1) - 4);
        if (maxScroll < 0) maxScroll = 0;
        contentSize = width;
        onDismiss = null;
        itemIcons = null;
        GameCore.popup = this;
    }

    private void clampFocus() {
        if (focusIndex < 0) focusIndex = 0;
        // Any out-of-range focus, including one past the end, goes back to the first row; e.g.
        // focus 5 with 3 items becomes 0.
        if (focusIndex >= itemCount) focusIndex = 0;
    }

    public final void showList(Vector menuItems, int anchorSide) {
        if (menuItems.size() == 0) return;
        if (GameCore.layoutMode > 0) hidden = true;
        itemHeight = GameScreen.rowHeight;
        itemIcons = null;
        yOffset = GameCore.screenHeight;
        items = menuItems;
        itemCount = items.size();
        height = 0;
        width = 0;
        for (int row = 0; row < itemCount; row++) {
            MenuItem item = (MenuItem) items.elementAt(row);
            // Each row needs its label width plus 20; the panel takes the widest.
            int itemW = GameCore.fontMetrics.stringWidth(item.label) + 20;
            if (itemW > width) width = itemW;
            height += itemHeight;
        }
        // Width is kept between a third of GameCore.screenWidth and GameCore.screenWidth - 4.
        if (width < GameCore.screenWidth / 3) width = GameCore.screenWidth / 3;
        if (width > GameCore.screenWidth - 4) width = GameCore.screenWidth - 4;
        height += 4;
        if (anchorSide == 0) {
            // The left inset doubles to 4 when layoutMode is not 0.
            x = 2 * (GameCore.layoutMode != 0 ? 2 : 1);
        } else if (anchorSide == 1) {
            x = GameCore.screenWidth - width - 2;
        } else {
            x = (GameCore.screenWidth >> 1) - (width >> 1);
        }

        // Cap visible rows to 5
        if (itemCount > 5) height = GameScreen.rowHeight * 5 + 4;
        // The bottom edge sits above the footer and margin; later lines adjust for the level
        // select screen, short screens and other layouts.
        y = GameCore.screenHeight - height - Scale.margin - GameCore.footerHeight;
        if (LevelSelectScreen.isActive) y = GameCore.canvasHeight - GameCore.footerHeight - height - 5;
        if (GameCore.screenHeight < 200) y += 10;
        // Starts one row above the bottom of the screen; onUpdate replaces it with y.
        baseY = GameCore.screenHeight - itemHeight;
        if (GameCore.layoutMode > 0) {
            y = GameCore.canvasHeight - height - Scale.margin - 3;
            if (GameCore.layoutMode == 1) y -= 7;
            leftCommand = null;
        }
        popupMode = false;
        focusIndex = 0;
        // Only rows beyond the first 5 scroll, e.g. 8 rows of 20 give maxScroll 60.
        maxScroll = (itemCount - 5) * itemHeight;
        if (maxScroll < 0) maxScroll = 0;
        scrollTarget = 0;
        scrollOffset = 0;
        if (GameCore.needsRefresh) GameCore.refresh();
        onDismiss = null;
        contentSize = height;
        GameCore.popup = this;
    }

    // Fire callback for focused item
    private void activateFocused() {
        // The popup is cleared before the item's action runs, so an action that opens another
        // popup through showPopup or showList keeps its own popup installed.
        popupMode = false;
        GameCore.popup = null;
        MenuItem item = (MenuItem) items.elementAt(focusIndex);
        if (item.handler != null) {
            item.handler.onCommand(item.handlerArg);
        } else if (item.callback != null) {
            item.callback.run2();
        } else {
            // With no handler and no callback, the item's two arguments go to the shared action
            // router.
            GameCore.actionRouter.route(item.handlerArg, item.selectArg);
        }
    }

    public final void paint(Graphics g) {
        // Shifts everything down by the slide-in offset while it eases to 0.
        g.translate(0, yOffset);
        if (popupMode) {
            // Popup mode: horizontal row of icons with the focused item's text above
            Graphics g2 = g;
            ScrollList2 panel = this;
            GameCore.resetGraphics(g2);
            GameCore.ui.drawPanel(g2, panel.x, panel.y, panel.width, panel.height);
            int textOffset = panel.y + Scale.margin + 2;
            g2.translate(panel.x + Scale.margin + 2, textOffset);
            g2.setClip(0, 0, panel.width - (Scale.margin << 1) - 4, panel.itemHeight);
            g2.translate(-panel.scrollOffset, 0);
            // Only icons that can show are painted: with scrollOffset 45, itemHeight 30 and width
            // 130, rows 1 to 6 are drawn, capped at itemCount.
            int firstVisibleItem = panel.scrollOffset / panel.itemHeight;
            if (firstVisibleItem < 0) firstVisibleItem = 0;
            int lastVisibleItem = firstVisibleItem + panel.width / panel.itemHeight + 2;
            if (lastVisibleItem > panel.itemCount) lastVisibleItem = panel.itemCount;
            // The focus frame is drawn under the icons and is skipped while hidden is set by a
            // long drag.
            if (!panel.hidden)
                ScrollList.drawFrame(
                        g2,
                        panel.focusIndex * panel.itemHeight,
                        0,
                        panel.itemHeight,
                        panel.itemHeight
                );
            for (int row = firstVisibleItem; row < lastVisibleItem; row++)
                ((MenuItem) panel.items.elementAt(row)).paint(
                        g2,
                        row * panel.itemHeight + panel.itemHeight / 2,
                        panel.itemHeight / 2
                );
            if (panel.focusIndex >= 0 && panel.focusIndex < panel.items.size()) {
                MenuItem item = (MenuItem) panel.items.elementAt(panel.focusIndex);
                // The clip is widened so the label, drawn above the strip at negative y, is not
                // cut off by the strip clip.
                g2.setClip(panel.scrollOffset - 50, -100, panel.scrollOffset + GameCore.screenWidth + 100, panel.height + 200);
                int focusedTextY = panel.focusIndex * panel.itemHeight + panel.itemHeight / 2;

                // Keep the text inside the screen when the row is wider than it
                if (panel.itemCount * panel.itemHeight + (Scale.margin << 1) + 10 > GameCore.screenWidth) {
                    // Half the label width is used because the label is centred on focusedTextY
                    // and is kept from 15 pixels before the right edge to the left edge.
                    int textWidth = GameCore.itemDrawer.stringWidth(item.label) / 2;

                    if (focusedTextY - textWidth < panel.scrollOffset) {
                        focusedTextY = panel.scrollOffset + textWidth;
                    } else if (focusedTextY + textWidth > GameCore.screenWidth + panel.scrollOffset - 15) {
                        focusedTextY = GameCore.screenWidth + panel.scrollOffset - textWidth - 15;
                    }
                }

                GameCore.itemDrawer.drawString(g2, item.label,
                        focusedTextY,
                        -Scale.gap - Scale.margin - 6 - (Scale.factor == 2 ? 15 : 0),
                        2);
            }

            GameCore.resetGraphics(g2);
        } else {
            // List mode: vertical rows with focus highlight
            Graphics g2 = g;
            ScrollList2 panel = this;
            if (panel.itemCount != 0) {
                // Undoes all current translation, including the slide-in offset, so the list draws
                // at absolute coordinates.
                g2.translate(-g2.getTranslateX(), -g2.getTranslateY());
                Graphics g3 = g2;
                ScrollList2 panel2 = panel;
                GameCore.resetGraphics(g3);
                if (LevelSelectScreen.isActive) {
                    GameCore.ui.drawInset(g3, panel2.x - 2, panel2.baseY - 7, panel2.width + 4, panel2.height + 15);
                } else {
                    GameCore.ui.drawPanel(g3, panel2.x - 2, panel2.baseY - 7, panel2.width + 4, panel2.height + 15);
                }

                g3.setClip(panel2.x, panel2.baseY, panel2.width, panel2.height);
                g3.translate(panel2.x + 3, panel2.baseY + 1);
                g3.translate(0, -panel2.scrollOffset);
                // Vertically centres text in each row.
                int textYOffset = (panel2.itemHeight - Scale.fontHeight) / 2;

                for (int i = 0; i < panel2.itemCount; i++) {
                    g3.setColor(0);
                    if (!panel2.hidden && i == panel2.focusIndex) {
                        if (LevelSelectScreen.isActive) {
                            g3.setColor(35217);
                            g3.fillRect(0, i * panel2.itemHeight, panel2.width - 6, panel2.itemHeight);
                        } else {
                            GameCore.ui.drawRowHighlight(g3, i * panel2.itemHeight, panel2.width - 6, panel2.itemHeight);
                        }
                    }

                    short itemType = 0;
                    if (itemIcons != null && i < itemIcons.length && itemIcons[i] != -1
                            && Globals.getIcon(itemIcons[i]) != null) {
                        // Text starts 5 pixels past the icon's width, or at 5 when the row has no
                        // icon.
                        itemType = Globals.getIcon(itemIcons[i]).width;
                        Globals.drawIcon(g3, itemIcons[i], 3, i * panel2.itemHeight + textYOffset + 1, 0);
                    }

                    if (LevelSelectScreen.isActive) {
                        GameCore.itemDrawer.drawString(g3, ((MenuItem) panel2.items.elementAt(i)).label, itemType + 5, i * panel2.itemHeight + textYOffset, 0);
                    } else {
                        GameCore.ui.drawItemText(g3, ((MenuItem) panel2.items.elementAt(i)).label, itemType + 5, i * panel2.itemHeight + textYOffset, 0);
                    }
                }
            }
        }

        super.paint(g);
    }

    public final void onUpdate() {
        // Animate y offset back to 0 (slide-in effect)
        if (yOffset != 0) yOffset += -yOffset >> 1;
        if (yOffset == -1) yOffset = 0;

        ScrollList2 obj = this;

        // Fling scroll
        if (obj.flingSpeed != 0) {
            // Past either end the fling loses a quarter per tick and moves at half rate, giving a
            // dragging resistance.
            if (obj.scrollOffset < 0 || obj.scrollOffset > obj.maxScroll) {
                obj.flingSpeed -= obj.flingSpeed / 4;
                obj.scrollOffset += obj.flingSpeed / 20;
                if (obj.flingSpeed / 10 <= 1) obj.flingSpeed = 0;
            }
            if (obj.scrollOffset < 0) {
                // Overscroll is capped at half contentSize past either end, where the fling stops
                // and the target returns to the edge.
                if (obj.scrollOffset < -obj.contentSize / 2) {
                    obj.scrollOffset = -obj.contentSize / 2;
                    obj.scrollTarget = 0;
                    obj.flingSpeed = 0;
                }
            } else if (obj.scrollOffset > obj.maxScroll) {
                if (obj.scrollOffset > obj.maxScroll + obj.contentSize / 2) {
                    obj.scrollOffset = obj.maxScroll + obj.contentSize / 2;
                    obj.scrollTarget = obj.maxScroll;
                    obj.flingSpeed = 0;
                }
            } else {
                obj.scrollOffset += obj.flingSpeed / 10;
            }
            obj.scrollTarget = obj.scrollOffset;
            obj.flingSpeed -= obj.flingSpeed / 10;
            if (obj.flingSpeed / 10 == 0) obj.flingSpeed = 0;
        } else if (obj.scrollOffset < 0) {
            obj.scrollTarget = 0;
        } else if (obj.scrollOffset > obj.maxScroll) {
            obj.scrollTarget = obj.maxScroll;
        }

        // Smooth scroll toward target
        if (obj.scrollOffset != obj.scrollTarget) {
            // Velocity gains four times the gap and the offset moves velocity / 16, about a
            // quarter of the gap per tick: target 100 from 0 moves 25, then 18 with remainder 12.
            obj.scrollDelta = obj.scrollTarget - obj.scrollOffset << 2;
            obj.scrollVelocity += obj.scrollDelta;
            obj.scrollOffset += obj.scrollVelocity >> 4;
            obj.scrollVelocity &= 0xf;
        }

        // Ease baseY toward y, then snap it there
        if (obj.baseY > obj.y) {
            int dy = obj.baseY - obj.y >> 2;
            if (dy <= 0) dy = 1;
            obj.baseY -= dy;
        }
        obj.baseY = obj.y;
    }

    public final void update() {
        super.update();
        ScrollList2 panel = this;
        boolean focusChanged = false;
        tickCount++;

        // Keys 2 and 4 move focus back and keys 8 and 6 move it forward, wrapping at either end,
        // and any key move shows the highlight again.
        if (GameCore.isKeyPressed(2) || GameCore.isKeyPressed(4)) {
            focusChanged = true;
            focusIndex--;
            if (focusIndex < 0) focusIndex = itemCount - 1;
            panel.hidden = false;
        } else if (GameCore.isKeyPressed(8) || GameCore.isKeyPressed(6)) {
            focusChanged = true;
            focusIndex++;
            if (focusIndex > itemCount - 1) focusIndex = 0;
            panel.hidden = false;
        }

        // The hit box matches the panel frame drawn in paint; consuming pointerPressed stops
        // screens under the popup from also handling it.
        if (GameCore.pointerPressed && GameCore.hitTest(panel.x - 2, panel.baseY - 7, panel.width + 4, panel.height + 15)) {
            GameCore.pointerPressed = false;
            pressOffset = scrollOffset;
            touchStartTime = System.currentTimeMillis() / 10L;
            touchActive = true;
        }

        if (touchActive) {
            // Drag distance along the scroll axis: vertical for the list, horizontal for the
            // strip.
            int pressX = GameCore.getDragY();
            if (popupMode) pressX = GameCore.getDragX();

            long holdTime = System.currentTimeMillis() / 10L - touchStartTime;
            if (GameCore.pointerDragged) {
                if (GameCore.frameCount % 3 == 0) {
                    pressValue = GameCore.pointerY;
                    lastSampleTime = tickCount;
                }

                flingSpeed = 0;
                // A short drag moves focus to the row under the pointer, e.g. (scrollTarget 40 +
                // pointerY 130 - baseY 100) / 20 = row 3.
                if (Math.abs(pressX) < 20 * Scale.factor) {
                    int listY = panel.baseY;
                    int idx = (panel.scrollTarget + GameCore.pointerY - listY) / panel.itemHeight;
                    if (popupMode) {
                        listY = panel.x;
                        idx = (panel.scrollTarget + GameCore.pointerX - listY) / panel.itemHeight;
                    }

                    focusIndex = Math.min(idx, itemCount - 1);
                    clampFocus();
                }

                // Past the drag threshold the highlight hides so a scroll does not select; holding
                // between 100 and 200 ms shows it again.
                if (GameUtil2.abs(pressX) >= 20 * Scale.factor) {
                    panel.hidden = true;
                } else if (holdTime > 10L && holdTime < 20L) {
                    panel.hidden = false;
                }

                panel.scrollTarget = pressOffset + pressX;
                // Outside the scroll range only a third of the drag applies, e.g. pressOffset 0
                // and drag -30 give -10.
                if (panel.scrollTarget < 0 || panel.scrollTarget > maxScroll)
                    panel.scrollTarget = pressOffset + pressX / 3;
                panel.scrollOffset = panel.scrollTarget;
            }

            if (GameCore.pointerReleased && GameCore.hitTest(panel.x - 2, panel.baseY - 7, panel.width + 4, panel.height + 15)) {
                int dt = (int) (tickCount - lastSampleTime);
                int vel = pressValue - GameCore.pointerY;
                // A fling needs a movement over 40 pixels since a sample taken less than 10 ticks
                // ago, and a target strictly inside the range; e.g. 60 over 2 ticks gives speed
                // 300.
                if (GameUtil2.abs(vel) > 40 && dt > 0 && dt < 10 && scrollTarget > 0 && scrollTarget < maxScroll) {
                    flingSpeed = vel / dt * 10;
                }
                lastSampleTime = -1L;
                if (Math.abs(pressX) < 20 * Scale.factor) {
                    // A quick tap of up to 100 ms restores the highlight so it can select even
                    // after keys hid nothing.
                    if (holdTime <= 10L) panel.hidden = false;
                    if (!panel.hidden) {
                        int listY = panel.baseY;
                        int idx = (panel.scrollTarget + GameCore.pointerY - listY) / panel.itemHeight;
                        if (popupMode) {
                            listY = panel.x;
                            idx = (panel.scrollTarget + GameCore.pointerX - listY) / panel.itemHeight;
                        }

                        focusIndex = Math.min(idx, itemCount - 1);
                        clampFocus();
                        activateFocused();
                    }
                }
                touchActive = false;
                GameCore.pointerReleased = false;
            }
        }

        // A release not inside an active touch dismisses the popup and runs onDismiss; a release
        // outside after a touch only ends that touch.
        if (GameCore.pointerReleased) {
            if (!touchActive) {
                popupMode = false;
                GameCore.popup = null;
                if (onDismiss != null) onDismiss.run2();
            }
            touchActive = false;
            GameCore.pointerReleased = false;
        }

        if (focusChanged) {
            // Centers the focused row. Example: focus 5, itemHeight 24, contentSize 100 gives 120 -
            // 50 + 12 = 82, then clamped to 0..maxScroll.
            scrollTarget = focusIndex * itemHeight - contentSize / 2 + itemHeight / 2;
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            } else if (scrollTarget < 0) {
                scrollTarget = 0;
            }
        }
    }

    /**
     * No static state needs setting at class load.
     */
    public static void cinitclone() { }

    /**
     * Resets every static so the next getInstance builds a new instance with no dismiss callback,
     * icons or title font.
     */
    public static void clears() { instance = null; titleFont = null; onDismiss = null; itemIcons = null; }

} // end class ScrollList2
