/*
 * Scrollable history popup that lists one icon and one label per row inside a panel centered on
 * screen. The constructor sizes the panel from the widest label and derives maxScroll. update,
 * called each frame, turns pointer drags, fling releases and the keys at indices 2 and 8 into a
 * targetScroll, then eases scrollPos toward it. paint draws the rows offset by scrollPos inside a
 * clip. Drags and flings can carry scrollPos past 0 or maxScroll by up to half the panel height,
 * after which the target snaps back to the nearest edge.
 */
package game2;

import game2.main.GameCore;

import javax.microedition.lcdui.Graphics;

public final class HistoryPanel extends Scale {
  private short[] icons;
  private String[] labels;
  private int panelWidth;
  private int panelHeight;
  private int rowHeight;
  private int targetScroll;
  private int scrollPos;
  private int scrollVel;
  private int scrollDelta;
  private int maxScroll;
  private int startScroll = 0;
  private boolean dragging = false;
  private int flingSpeed;
  private int frameCounter;
  private int dragStartFrame;
  private int dragStartPos;

  public HistoryPanel(short[] icons, String[] labels) {
    this.icons = icons;
    this.labels = labels;
    this.rightCommand = new MenuItem(Strings.historyTitle, null);
    this.panelHeight = 150 * Scale.factor;
    this.panelWidth = 200 * Scale.factor;
    // The width ends up as the widest label plus a 40*factor margin, found by the loop below; with
    // no labels it stays 0.
    this.panelWidth = 0;

    for(int i = 0; i < labels.length; ++i) {
      int w;
      if ((w = GameCore.textRenderer.stringWidth(labels[i]) + 40 * Scale.factor) > this.panelWidth) {
        this.panelWidth = w;
      }
    }

    this.rowHeight = Scale.lineHeight + 5 * Scale.factor;
    // The scroll range is the total row height minus the visible height inside the 5*factor top
    // and bottom insets. For example, factor 1, rowHeight 20 and 10 icons give 200 - 140 = 60.
    // When fewer rows exist than fit, the range is clamped to 0.
    this.maxScroll = icons.length * this.rowHeight - (this.panelHeight - 10 * Scale.factor);
    if (this.maxScroll < 0) {
      this.maxScroll = 0;
    }

  }

  /**
   * The right command (its item has no callback, so its id 0 is routed here) closes the panel.
   */
  public final void handleCommand(int id, int arg) {
    GameCore.closeDialog();
  }

  public final void update() {
    ++this.frameCounter;
    boolean hasKeyScroll = false;
    int dragX;
    int elapsed;
    int distance;
    // A press inside the panel starts a drag once, remembering the scroll position it starts from
    // and cancelling any fling.
    if (GameCore.pointerPressed && GameCore.hitTest((GameCore.screenWidth - this.panelWidth) / 2, (GameCore.screenHeight - this.panelHeight) / 2, this.panelWidth, this.panelHeight) && !this.dragging) {
      this.startScroll = this.scrollPos;
      this.dragging = true;
      this.flingSpeed = 0;
    }

    if (this.dragging) {
      dragX = GameCore.getDragY();
      if (GameCore.pointerDragged) {
        // Every third global frame the pointer position and the local frame are sampled, so the
        // release below measures speed over the last few frames only.
        if (GameCore.frameCount % 3 == 0) {
          this.dragStartPos = GameCore.pointerY;
          this.dragStartFrame = this.frameCounter;
        }

        this.targetScroll = this.startScroll + dragX;
        this.flingSpeed = 0;
        // Beyond either end the drag moves the content by only half the pointer offset, giving a
        // rubber-band feel.
        if (this.targetScroll < 0 || this.targetScroll > this.maxScroll) {
          this.targetScroll = this.startScroll + dragX / 2;
        }

        this.scrollPos = this.targetScroll;
      }

      if (GameCore.pointerReleased) {
        this.dragging = false;
        elapsed = this.frameCounter - this.dragStartFrame;
        // A fling needs a move of over 40 pixels since the last sample, 1 to 9 frames elapsed, and
        // a target strictly inside the range. For example, 60 pixels over 3 frames gives 60/3*10 =
        // 200.
        if (GameUtil2.abs(distance = this.dragStartPos - GameCore.pointerY) > 40 && elapsed > 0 && elapsed < 10 && this.targetScroll > 0 && this.targetScroll < this.maxScroll) {
          this.flingSpeed = distance / elapsed * 10;
        }

        this.dragStartFrame = -1;
        if (Math.abs(dragX) < 10) {
          this.targetScroll = this.startScroll + dragX;
        }
      }
    }

    // Keys step one line per frame and, unlike drags, are clamped to 0..maxScroll.
    if (GameCore.keys[2]) {
      this.targetScroll -= Scale.lineHeight;
      hasKeyScroll = true;
    } else if (GameCore.keys[8]) {
      hasKeyScroll = true;
      this.targetScroll += Scale.lineHeight;
    }

    if (hasKeyScroll) {
      if (this.targetScroll < 0) {
        this.targetScroll = 0;
      }

      if (this.targetScroll > this.maxScroll) {
        this.targetScroll = this.maxScroll;
      }
    }

    if (this.flingSpeed != 0) {
      // Past an edge the fling loses a quarter of its speed per frame and moves only speed/20, so
      // it slows quickly.
      if (this.scrollPos < 0 || this.scrollPos > this.maxScroll) {
        this.flingSpeed -= this.flingSpeed / 4;
        this.scrollPos += this.flingSpeed / 20;
        if (this.flingSpeed / 10 <= 1) {
          this.flingSpeed = 0;
        }
      }

      if (this.scrollPos < 0) {
        // Overscroll is capped at half the panel height; reaching the cap stops the fling and sets
        // the target back to the edge.
        if (this.scrollPos < -this.panelHeight / 2) {
          this.scrollPos = -this.panelHeight / 2;
          this.targetScroll = 0;
          this.flingSpeed = 0;
        }
      } else if (this.scrollPos > this.maxScroll) {
        if (this.scrollPos > this.maxScroll + this.panelHeight / 2) {
          this.scrollPos = this.maxScroll + this.panelHeight / 2;
          this.targetScroll = this.maxScroll;
          this.flingSpeed = 0;
        }
      } else {
        this.scrollPos += this.flingSpeed / 10;
      }

      // The target tracks the flung position, and the speed decays by a tenth per frame, so speed
      // 200 moves 20 pixels and becomes 180. The fling stops once the speed falls below 10.
      this.targetScroll = this.scrollPos;
      this.flingSpeed -= this.flingSpeed / 10;
      if (this.flingSpeed / 10 == 0) {
        this.flingSpeed = 0;
      }
    } else {
      // With no fling, an overscrolled position gets its edge as target, so the easing below pulls
      // it back.
      if (this.scrollPos < 0) {
        this.targetScroll = 0;
      } else if (this.scrollPos > this.maxScroll) {
        this.targetScroll = this.maxScroll;
      }

    }

    // ease the scroll position toward the target in 1/16 steps
    if (this.scrollPos != this.targetScroll) {
      // The shift by 2 makes each frame cover about a quarter of the gap, while the low 4 bits
      // carry the remainder. For example, a gap of 40 adds 160, moves 10 and keeps 0.
      this.scrollDelta = this.targetScroll - this.scrollPos << 2;
      this.scrollVel += this.scrollDelta;
      this.scrollPos += this.scrollVel >> 4;
      this.scrollVel &= 15;
    }

    super.update();
  }

  public final void paint(Graphics g) {
    GameCore.ui.drawPanel(g, (GameCore.screenWidth - this.panelWidth) / 2, (GameCore.screenHeight - this.panelHeight) / 2 - (ScrollList.cursorKey + 3 * Scale.factor), this.panelHeight + (ScrollList.cursorKey + 3 * Scale.factor), this.panelWidth, 0, 0, ScrollList.getInstance().itemWidth, ScrollList.getInstance().panelWidth, ScrollList.cursorKey, 1, 1, ScrollList.getInstance().itemAlpha, ScrollList.getInstance().itemHeights, "L\u1ecbch s\u1eed");
    GameCore.resetGraphics(g);
    g.translate((GameCore.screenWidth - this.panelWidth) / 2, (GameCore.screenHeight - this.panelHeight) / 2);
    // The clip hides rows scrolled into the 5*factor insets; translating by -scrollPos then moves
    // all rows together.
    g.setClip(0, 5 * Scale.factor, this.panelWidth, this.panelHeight - 10 * Scale.factor);
    g.translate(0, -this.scrollPos);

    // Labels are read by icon index, so labels must be at least as long as icons. Each row centers
    // its icon at 15*factor + i*rowHeight and starts its text half a line above that y.
    for(int i = 0; i < this.icons.length; ++i) {
      Globals.drawIcon(g, this.icons[i], 15 * Scale.factor, 15 * Scale.factor + i * this.rowHeight, 3);
      GameCore.textRenderer.drawString(g, this.labels[i], 35 * Scale.factor, 15 * Scale.factor + i * this.rowHeight - Scale.lineHeight / 2, 0);
    }

    super.paint(g);
  }
}
