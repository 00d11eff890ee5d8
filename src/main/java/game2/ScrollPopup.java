/*
 * Centred popup with a title box, the player's sprite, and a scrollable list of menu items, driven
 * by keys and the pointer. update reads input each tick. Keys move the selection with wrap-around.
 * A press inside the list starts a drag that scrolls the list and picks rows, and the release
 * selects, arms a delayed select, or just ends the drag. onUpdate runs the delayed select and
 * eases scrollOffset toward scrollPos, and paint draws the rows shifted by scrollOffset. The
 * static tile sheet is loaded at class initialisation and dropped by clears.
 */
package game2;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game2.main.GameCore;

public final class ScrollPopup extends EmptyPanel
{
  /**
   * Popup top-left corner in screen coordinates, fixed in the constructor from the screen size.
   */
  private int originX;
  private int originY;
  private int width;
  private int height;
  /**
   * List box position relative to the popup origin; paint translates to the origin before using
   * it.
   */
  private int listX;
  private int listY;
  private int listWidth;
  private int listHeight;
  /**
   * Row pitch in pixels; row i is drawn 10 scaled pixels plus i rows down in the list content.
   */
  private int rowHeight;
  public static TileSet tileSheet;
  private Vector items;
  /**
   * scrollPos at the last drag step; each dragged tick adds half the pointer movement to it.
   */
  private int scrollStart;
  /**
   * Pointer Y sampled on even ticks while dragging; the release compares against it to measure a
   * flick.
   */
  private int touchY;
  /**
   * Ticks left before a delayed select fires; 0 means none is pending.
   */
  private int closeTimer;
  /**
   * Pointer Y from the previous tick, giving the per-tick drag delta.
   */
  private int lastY;
  private int flingVelocity;
  /**
   * Target scroll position that scrollOffset chases in onUpdate.
   */
  private int scrollPos;
  /**
   * Scroll amount that paint applies to the rows.
   */
  private int scrollOffset;
  /**
   * Carries the low 4 bits of the easing step so that fractional movement builds up across ticks.
   */
  private int velocityAccum;
  private int velocityDelta;
  private boolean dragging;
  /**
   * Set when a press lands while a fling is running, which keeps the highlight from being shown
   * again during that touch.
   */
  private boolean tapped;
  private long dragStartTick;
  /**
   * Counts update calls; all drag and tap timing is measured in these ticks.
   */
  private long tickCount;
  /**
   * Tick of the last touchY sample; set to -1 after a release inside the popup.
   */
  private long lastTapTime;
  private int selectedIndex;

  static
  {
    Static.regClass(42);

    cinitclone();
  }

  public static void cinitclone()
  {
    try
    {
      // Frames are 20 scaled pixels square and stacked in one column, as TileSet reads each frame
      // by row. A failed load only prints the trace and leaves tileSheet null.
      ScrollPopup.tileSheet = new TileSet(Image.createImage(new StringBuffer(String.valueOf(Strings.resourcePath())).append("/race/popup/tile0.png").toString()), 20 * Scale.factor, 20 * Scale.factor);
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }

  public ScrollPopup()
  {
 this.items = new Vector();
 this.scrollStart = 0;
 this.dragging = false;
 this.tapped = false;
 
    this.width = (200 * Scale.factor);
    this.height = (190 * Scale.factor);
    // For example, with factor 1 on a 240x320 screen, the origin is ((240-200)/2, (320-190)/2) =
    // (20, 65).
    this.originX = ((GameCore.screenWidth - this.width) / 2);
    this.originY = ((GameCore.screenHeight - this.height) / 2);
    this.listY = (70 * Scale.factor);
    this.listWidth = (120 * Scale.factor);
    this.listX = (this.width - this.listWidth - 12 * Scale.factor);
    this.rowHeight = (30 * Scale.factor);
    // With factor 1, listHeight is 3 * 30 + 20 = 110: three rows plus 10 pixels of padding above
    // and below.
    this.listHeight = (this.rowHeight * 3 + 20 * Scale.factor);

    // Ids 0 and 1 come back through onCommand: 0 selects the current row, 1 closes the popup.
    this.leftCommand = new MenuItem(Strings.confirm, 0, this);
    this.rightCommand = new MenuItem(Strings.back, 1, this);
  }

  public final void onCommand(int index)
  {
    switch (index)
    {
    case 0:
      selectCurrent();
      break;
    case 1:
      // Clearing GameCore.popup closes the popup without selecting anything.
      GameCore.popup = null;
    }
  }

  /**
   * Per-tick animation. It counts down a pending select, applies any fling to scrollOffset, then
   * eases scrollOffset toward scrollPos.
   */
  public final void onUpdate()
  {
    // update sets this to 5 on a short tap, so the select runs five ticks after the release.
    if (this.closeTimer > 0)
    {
      this.closeTimer -= 1;
      if (this.closeTimer == 0)
      {
        selectCurrent();
      }
    }

    if (this.flingVelocity != 0)
    {
      if ((this.scrollOffset < 0) || (this.scrollOffset > 0))
      {
        // Velocity loses a quarter each tick; for example, 400 becomes 300 and moves the offset by
        // 300 / 20 = 15.
        this.flingVelocity -= this.flingVelocity / 4;
        this.scrollOffset += this.flingVelocity / 20;
        if (this.flingVelocity / 10 <= 1) {
          this.flingVelocity = 0;
        }
      }
      if (this.scrollOffset < 0)
      {
        if (this.scrollOffset < -this.listHeight / 2)
        {
          this.scrollOffset = (-this.listHeight / 2);
          this.scrollPos = 0;
          this.flingVelocity = 0;
        }
      }
      else if (this.scrollOffset > 0)
      {
        if (this.scrollOffset < 0 + this.listHeight / 2)
        {
          this.scrollOffset = (0 + this.listHeight / 2);
          this.scrollPos = 0;
          this.flingVelocity = 0;
        }
      }
      else {
        this.scrollOffset += this.flingVelocity / 10;
      }
      this.scrollPos = this.scrollOffset;

      // Another tenth is removed each tick; once the magnitude is below 10, velocity / 10 is 0 and
      // the fling ends.
      this.flingVelocity -= this.flingVelocity / 10;
      if (this.flingVelocity / 10 == 0)
        this.flingVelocity = 0;
    }
    else
    {
      if (this.scrollOffset < 0)
      {
        this.scrollPos = 0;
      }
      else if (this.scrollOffset > 0)
      {
        this.scrollPos = 0;
      }
    }

    // ease scrollOffset toward scrollPos
    if (this.scrollOffset != this.scrollPos)
    {
      // Each step is four times the gap, kept in units of 1/16. For example, a gap of 10 gives 40,
      // which moves 40 >> 4 = 2 pixels and keeps 40 & 15 = 8 for the next tick.
      this.velocityDelta = (this.scrollPos - this.scrollOffset << 2);
      this.velocityAccum += this.velocityDelta;

      this.scrollOffset += (this.velocityAccum >> 4);

      this.velocityAccum &= 15;
    }
  }

  public final void update()
  {
    super.update();
    this.tickCount += 1L;

 int moved = 0;
	// Key code 2 decrements and key code 8 increments the selection, both wrapping; for example,
	// with 4 items, decrementing from 0 gives 3.
	if (GameCore.isKeyPressed(2)) {
		selectedIndex--;
		if (this.selectedIndex < 0) {
			this.selectedIndex = this.items.size() - 1;
		}
		moved = 1;
	}
	else if (GameCore.isKeyPressed(8)) {
		this.selectedIndex++;
		if (this.selectedIndex >= this.items.size()) {
			this.selectedIndex = 0;
		}
		moved = 1;
	}
	
    // A press starts a drag only inside the list box. Clearing pointerPressed there consumes the
    // press.
    if (GameCore.pointerPressed)
    {
      this.lastY = GameCore.pressY;
      this.tapped = false;
      if (GameCore.hitTest(this.originX + this.listX, this.originY + this.listY, this.listWidth, this.listHeight))
      {
        if (this.flingVelocity != 0) {
          this.tapped = true;
        }
        GameCore.pointerPressed = false;
        this.scrollStart = this.scrollPos;

        this.dragStartTick = this.tickCount;

        this.dragging = true;
      }

    }

    if (this.dragging)
    {
      // lastY minus the current Y, so a positive delta means the pointer moved up since the last
      // tick.
      int delta = this.lastY - GameCore.pointerY;

      this.lastY = GameCore.pointerY;

      long dragDuration = this.tickCount - this.dragStartTick;
      if (GameCore.pointerDragged)
      {
        // Sampling only on even ticks makes touchY lag the pointer by up to one tick, and the
        // release measures the flick over that span.
        if (this.tickCount % 2L == 0L)
        {
          this.touchY = GameCore.pointerY;

          this.lastTapTime = this.tickCount;
        }
        this.flingVelocity = 0;
        // Small per-tick movement counts as hovering and selects the row under the pointer,
        // (scrollPos + pointerY - top) / rowHeight. For example, top 145, pointerY 200, scrollPos
        // 0 and rowHeight 30 give row 1.
        if (Math.abs(delta) < 10 * Scale.factor)
        {
          int top = this.originY + this.listY + 10 * Scale.factor;

          int rowHeight = this.rowHeight;

          int i = (this.scrollPos + GameCore.pointerY - top) / rowHeight;
          if ((i >= 0) && (i < this.items.size()))
          {
            this.selectedIndex = i;
          }
        }

        // A total drag of 10 scaled pixels or more hides the highlight. Otherwise, a press held 4
        // to 7 ticks over a valid row shows it again, unless the press stopped a fling.
        if (GameUtil2.abs(GameCore.getDragY()) >= 10 * Scale.factor) {
          super.hidden = true;
        } else if ((dragDuration > 3L) && (dragDuration < 8L))
        {
          int top = this.originY + this.listY + 10 * Scale.factor;

          int rowHeight = this.rowHeight;

          int i = (this.scrollPos + GameCore.pointerY - top) / rowHeight;
          if ((i >= 0) && (i < this.items.size()) && (!this.tapped)) {
            super.hidden = false;
          }
        }
        if ((this.scrollPos < 0) || (this.scrollPos > 0))
        {
          // The list moves by half the pointer movement; for example, a 20-pixel upward drag
          // scrolls by 10.
          this.scrollPos = (this.scrollStart + delta / 2);

          this.scrollStart = this.scrollPos;
        }
        else
        {
          this.scrollPos = (this.scrollStart + delta / 2);

          this.scrollStart = this.scrollPos;
        }

        // While dragging, the displayed offset follows scrollPos directly, so onUpdate's easing
        // has no gap to close.
        this.scrollOffset = this.scrollPos;
      }

      // A release ends the drag; only a release inside the popup can fling or select. A release
      // outside while not dragging closes the popup instead.
      if ((GameCore.pointerReleased) && (GameCore.hitTest(this.originX, this.originY, this.width, this.height)))
      {
        this.tapped = false;

        int duration = (int)(this.tickCount - this.lastTapTime);

        int speed = 0;
        if ((GameUtil2.abs((speed = this.touchY - GameCore.pointerY)) > 40) && (duration < 10))
        {
          if ((this.scrollPos > 0) && (this.scrollPos < 0))
          {
            this.flingVelocity = (speed / duration * 10);
          }
        }

        this.lastTapTime = -1L;
        // A release with little last-tick movement is a tap. A press of 4 ticks or less shows the
        // highlight and arms a select in 5 ticks. A longer press selects at once, unless dragging
        // has hidden the highlight.
        if (Math.abs(delta) < 10 * Scale.factor)
        {
          if (dragDuration <= 4L)
          {
            super.hidden = false;

            this.closeTimer = 5;
          }
          else if (!super.hidden) {
            selectCurrent();
          }
        }
        this.dragging = false;
        GameCore.pointerReleased = false;
      }
      else if (GameCore.pointerReleased)
      {
        // A release outside the popup still ends the drag, but selects nothing.
        this.dragging = false;
        GameCore.pointerReleased = false;
      }

    }
    else if ((GameCore.pointerReleased) && (!GameCore.hitTest(this.originX, this.originY, this.width, this.height)))
    {
      GameCore.pointerReleased = false;

      GameCore.popup = null;
    }

    if (moved != 0)
    {
      // Aims to centre the selected row, index * rowHeight - listHeight / 2 + rowHeight / 2; for
      // example, index 3 with rows of 30 and a list of 110 gives 90 - 55 + 15 = 50.
      this.scrollPos = (this.selectedIndex * this.rowHeight - this.listHeight / 2 + this.rowHeight / 2);
      if (this.scrollPos > 0)
      {
        this.scrollPos = 0;
        return;
      }

   if (this.scrollPos < 0)
      {
        this.scrollPos = 0;
        return;
      }
    }
  }

  private void selectCurrent()
  {
    if (((byte[]) null)[this.selectedIndex] == 0)
      GameCore.popup = null;
    else {
      GameCore.closeAll();
    }
    ((MenuItem)this.items.elementAt(this.selectedIndex)).activate();
  }

  public final void paint(Graphics g)
  {
    GameCore.resetGraphics(g);

    // The frame is drawn in screen coordinates before the translate; everything after this uses
    // popup-relative coordinates.
    GameCore.ui.drawFrame(g, this.originX, this.originY, this.width, this.height, 0);

    g.translate(this.originX, this.originY);
    g.setColor(695195);
    // Two stacked fills form the title box. The inner one is inset 3 scaled pixels on every side,
    // leaving a border of the outer colour.
    g.fillRect(12 * Scale.factor, 12 * Scale.factor, this.width - 24 * Scale.factor, 50 * Scale.factor);
    g.setColor(12648440);
    g.fillRect(15 * Scale.factor, 15 * Scale.factor, this.width - 30 * Scale.factor, 44 * Scale.factor);

    for (int i = 0; i < ((Object[]) null).length; i++)
    {
      GameCore.titleFont.drawString(g, null, 20 * Scale.factor, 12 * Scale.factor + 25 * Scale.factor - ((Object[]) null).length * Scale.lineHeight / 2 + i * Scale.lineHeight, 0);
    }

    Player2 player = GameMap.findActor(0);

    GameCore.textFont.drawString(g, null, this.listX / 2, this.listY + this.listHeight / 2 - Scale.fontHeight - 20 * Scale.factor, 2);

    // The player sprite is centred at listX / 2, in the space to the left of the list.
    player.paintSprite(g, this.listX / 2, this.listY + this.listHeight / 2 + player.baseOffset, true);

    // The list border is built from tile frames: corners 0, 2, 5 and 7, top and bottom edges 1 and
    // 6, and side edges 3 and 4. A solid fill then covers the interior.
    tileSheet.drawFrameAt(0, this.listX, this.listY, 0, g);
    tileSheet.drawFrameAt(2, this.listX + this.listWidth - tileSheet.frameWidth, this.listY, 0, g);
    tileSheet.drawFrameAt(5, this.listX, this.listY + this.listHeight - tileSheet.frameHeight, 0, g);
    tileSheet.drawFrameAt(7, this.listX + this.listWidth - tileSheet.frameWidth, this.listY + this.listHeight - tileSheet.frameHeight, 0, g);

    for (int i = 0; i < (this.listWidth - (tileSheet.frameWidth << 1)) / tileSheet.frameWidth; i++)
    {
      tileSheet.drawFrameAt(1, this.listX + (i + 1) * tileSheet.frameWidth, this.listY, 0, g);

      tileSheet.drawFrameAt(6, this.listX + (i + 1) * tileSheet.frameWidth, this.listY + this.listHeight - tileSheet.frameHeight, 0, g);
    }

    tileSheet.drawFrameAt(1, this.listX + this.listWidth - (tileSheet.frameWidth << 1), this.listY, 0, g);

    tileSheet.drawFrameAt(6, this.listX + this.listWidth - (tileSheet.frameWidth << 1), this.listY + this.listHeight - tileSheet.frameHeight, 0, g);

    // Only whole tiles fit between the corners, so one more edge tile is drawn flush against the
    // far corner. For example, height 110 with 20-pixel tiles gives (110-40)/20 = 3 tiles at 20,
    // 40 and 60, and the extra tile at 70 covers the gap up to 90.
    for (int i = 0; i < (this.listHeight - (tileSheet.frameHeight << 1)) / tileSheet.frameHeight; i++)
    {
      tileSheet.drawFrameAt(3, this.listX, this.listY + (i + 1) * tileSheet.frameHeight, 0, g);

      tileSheet.drawFrameAt(4, this.listX + this.listWidth - tileSheet.frameWidth, this.listY + (i + 1) * tileSheet.frameHeight, 0, g);
    }

    tileSheet.drawFrameAt(3, this.listX, this.listY + this.listHeight - (tileSheet.frameHeight << 1), 0, g);

    tileSheet.drawFrameAt(4, this.listX + this.listWidth - tileSheet.frameWidth, this.listY + this.listHeight - (tileSheet.frameHeight << 1), 0, g);

    g.setColor(4441283);

    g.fillRect(this.listX + tileSheet.frameWidth, this.listY + tileSheet.frameHeight, this.listWidth - (tileSheet.frameWidth << 1), this.listHeight - (tileSheet.frameHeight << 1));

    // From here, drawing is relative to the list box, clipped to it, and shifted up by
    // scrollOffset, so rows scrolled out of the box are cut off.
    g.translate(this.listX, this.listY);
    g.setClip(0, 0, this.listWidth, this.listHeight);
    g.translate(0, -this.scrollOffset);
    for (int i = 0; i < this.items.size(); i++)
    {
      MenuItem menuItem = (MenuItem)this.items.elementAt(i);

      // The highlight is drawn only for the selected row, and only while super.hidden is false.
      if ((i == this.selectedIndex) && (!super.hidden))
      {
        g.setColor(10543802);
        g.fillRect(4 * Scale.factor, 10 * Scale.factor + i * this.rowHeight, this.listWidth - 8 * Scale.factor, this.rowHeight);
      }

      GameCore.textFont.drawString(g, menuItem.label, 10 * Scale.factor, 10 * Scale.factor + i * this.rowHeight + this.rowHeight / 2 - Scale.fontHeight / 2, 0);
    }

    // super.paint is called with the list translation and clip still in place.
    super.paint(g);
  }

  public static void clears()
  {
    // paint reads tileSheet, so cinitclone must run again before the next paint.
    ScrollPopup.tileSheet = null;
  }
}
