/*
 * Tracks a selected index in a grid of cells, plus a scroll offset for it, from GameCore's key and
 * pointer state. configure must run first: it sets the grid size and scroll limits, and zeroes the
 * static scroll values. update runs once per tick. Arrow keys step the index with wrap-around,
 * while a press inside the area starts a drag that moves the shared static targetX/targetY and
 * anchorX/anchorY, picks the cell under the pointer early in the press, and may set a fling
 * velocity on release. computeTarget recentres the scroll on the selected cell whenever no drag is
 * in progress.
 */
package game2;

import game2.main.GameCore;

public final class GridCursor
{
  public int totalCells;
  public int totalRows;
  public int maxScrollX;
  private int areaWidth;
  private int viewWidth;
  public int viewHeight;
  private int columns;
  private int rows;
  private int cellWidth;
  private int cellHeight;
  public int originY;
  public int originX;
  private int itemCount;
  public int prevX;
  public int prevY;
  public int maxScrollY;
  /**
   * These scroll offsets are static, so every GridCursor instance shares them; configure and
   * clears both zero them.
   */
  public static int anchorX;
  public static int targetX;
  public static int anchorY;
  public static int targetY;
  private int selectedIndex;
  public boolean active = false;
  private long dragStartTime;
  private long tickCount = 0L;
  private boolean moved;
  private int dragStartX = 0;
  private int dragStartY = 0;
  public int velocityX;
  public int velocityY;
  private int touchStartX;
  private int touchStartY;
  private int pauseTicks;
  public boolean dragging = false;
  private long touchTimeX = 0L;
  private long touchTimeY = 0L;
  private int prevTouchY;
  private int prevTouchX;

  static
  {
    Static.regClass(76);
    cinitclone();
  }

  /**
   * Rows and columns use integer division, so a partial cell is dropped: areaHeight 250 with
   * cellHeight 60 gives 4 rows.
   */
  public final void configure(int originY, int originX, int cellWidth, int cellHeight, int areaWidth, int areaHeight, int viewHeight, int viewWidth, int itemCount)
  {
    this.originY = originY;
    this.originX = originX;
    this.rows = (areaHeight / cellHeight);
    this.columns = (areaWidth / cellWidth);
    this.itemCount = itemCount;
    this.cellWidth = cellWidth;
    this.cellHeight = cellHeight;
    this.areaWidth = areaWidth;
    this.viewWidth = viewWidth;
    this.viewHeight = viewHeight;
    this.selectedIndex = 0;
    GridCursor.targetX = 0;
    GridCursor.anchorX = 0;
    // The limit for targetX is areaHeight minus viewWidth, floored at 0 when the content fits,
    // e.g. 300 - 200 = 100.
    this.maxScrollX = (areaHeight - this.viewWidth);
    if (this.maxScrollX < 0)
      this.maxScrollX = 0;
    GridCursor.targetY = 0;
    GridCursor.anchorY = 0;
    this.maxScrollY = (areaWidth - this.viewHeight);
    if (this.maxScrollY < 0)
      this.maxScrollY = 0;
    this.active = true;
    // Resetting the tick clock restarts the timing used to tell taps, holds and flings apart.
    this.tickCount = 0L;
  }

  /**
   * Stores the index without a range check and recentres on it through computeTarget, which does
   * nothing while a drag is in progress.
   */
  public final void setSelectedIndex(int selectedIndex)
  {
    this.selectedIndex = selectedIndex;
    computeTarget();
  }

  public final void update()
  {
    this.tickCount += 1L;
    this.moved = false;
    // arrow keys move the selection through the grid, wrapping at both ends
    if (GameCore.keyStates[8])
    {
      // Stepping a row past the end wraps to index 0, not to the same column: with 10 items and 4
      // columns, index 8 + 4 = 12 becomes 0.
      this.selectedIndex += this.columns;
      if (this.selectedIndex >= this.itemCount)
        this.selectedIndex = 0;
    }
    else if (GameCore.keyStates[2])
    {
      this.selectedIndex -= this.columns;
      if (this.selectedIndex < 0)
        this.selectedIndex = (this.itemCount - 1);
    }
    else if (GameCore.keyStates[6])
    {
      this.selectedIndex += 1;
      if (this.selectedIndex >= this.itemCount)
        this.selectedIndex = 0;
    }
    else if (GameCore.keyStates[4])
    {
      this.selectedIndex -= 1;
      if (this.selectedIndex < 0)
        this.selectedIndex = (this.itemCount - 1);
    }
    // The four key flags are cleared after use, so one set flag gives exactly one step.
    if ((GameCore.keyStates[4]) || (GameCore.keyStates[6]) || (GameCore.keyStates[8]) || (GameCore.keyStates[2]))
    {
      this.moved = true;
      GameCore.currentScreen.setScroll(this.selectedIndex, false);
      GameCore.keyStates[4] = false;
      GameCore.keyStates[6] = false;
      GameCore.keyStates[8] = false;
      GameCore.keyStates[2] = false;
    }
    if (this.moved)
      computeTarget();
    // While a popup or dialog is open, only keys are handled and pointer input is left untouched.
    if ((GameCore.popup != null) || (GameCore.currentDialog != null))
      return;
    // After a short tap, pointer input is ignored for 5 ticks; the last tick confirms the
    // selection with setScroll(..., true), except on ItemGridMenu.
    if (this.pauseTicks > 0)
    {
      this.pauseTicks -= 1;
      if (this.pauseTicks == 0)
        if (GameCore.currentScreen != ItemGridMenu.instance)
          GameCore.currentScreen.setScroll(this.selectedIndex, true);
      return;
    }
    // Only a press inside the rectangle from originY, originX, areaWidth and viewWidth starts a
    // drag; the press is consumed and the drag baseline comes from the current anchor.
    if ((GameCore.pointerPressed) && (GameCore.hitTest(this.originY, this.originX, this.areaWidth, this.viewWidth)))
    {
      this.prevTouchX = GameCore.pointerX;
      this.prevTouchY = GameCore.pointerY;
      GameCore.pointerPressed = false;
      this.dragStartTime = this.tickCount;
      this.dragStartX = GridCursor.anchorX;
      this.dragStartY = GridCursor.anchorY;
      this.dragging = true;
      this.velocityX = 0;
      this.velocityY = 0;
    }
    if (this.dragging)
    {
      long elapsed = this.tickCount - this.dragStartTime;
      // Deltas are previous minus current position, so moving the pointer up or left gives a
      // positive delta and a larger scroll value.
      int deltaX = this.prevTouchX - GameCore.pointerX;
      this.prevTouchX = GameCore.pointerX;
      int deltaY = this.prevTouchY - GameCore.pointerY;
      this.prevTouchY = GameCore.pointerY;
      if (GameCore.pointerDragged)
      {
        // On even ticks the pointer position and time are sampled; the release code measures the
        // fling from this sample.
        if (this.tickCount % 2L == 0L)
        {
          this.touchStartX = GameCore.pointerX;
          this.touchStartY = GameCore.pointerY;
          this.touchTimeX = this.tickCount;
          this.touchTimeY = this.tickCount;
        }
        this.velocityX = 0;
        this.velocityY = 0;
        // Strictly inside the scroll range, the scroll follows the per-tick pointer delta. At 0 or
        // at the limit it is the fixed baseline plus half of getDragX(). Nothing clamps it here,
        // so it can leave 0..maxScrollX.
        if ((GridCursor.targetX > 0) && (GridCursor.targetX < this.maxScrollX))
        {
          GridCursor.targetX = (this.dragStartX + deltaX);
          this.dragStartX = GridCursor.targetX;
        }
        else
        {
          GridCursor.targetX = (this.dragStartX + GameCore.getDragX() / 2);
        }
        if ((GridCursor.targetY > 0) && (GridCursor.targetY < this.maxScrollY))
        {
          GridCursor.targetY = (this.dragStartY + deltaY);
          this.dragStartY = GridCursor.targetY;
        }
        else
        {
          GridCursor.targetY = (this.dragStartY + GameCore.getDragY() / 2);
        }
        // Anchor and target are kept equal for the whole drag.
        GridCursor.anchorX = GridCursor.targetX;
        GridCursor.anchorY = GridCursor.targetY;
        // For the first 20 ticks of a press, the selection follows the cell under the pointer,
        // clamped to 0 .. itemCount-1.
        if (elapsed < 20L)
        {
          // Example: targetX 60, pointerY 100, originX 40 and cellHeight 40 give row 3; with
          // column 1 and 4 columns the index is 13.
          int row = (GridCursor.targetX + GameCore.pointerY - this.originX) / this.cellHeight;
          int column = (GridCursor.targetY + GameCore.pointerX - this.originY) / this.cellWidth;
          this.selectedIndex = (row * this.columns + column);
          if (this.selectedIndex < 0)
            this.selectedIndex = 0;
          if (this.selectedIndex >= this.itemCount)
            this.selectedIndex = (this.itemCount - 1);
          GameCore.currentScreen.setScroll(this.selectedIndex, false);
        }
        // Movement under ten touch slops counts as a tap, and the highlight shows only at elapsed
        // ticks 4 to 7; larger movement hides it.
        if ((GameUtil2.abs(GameCore.getDragX()) < 10 * Scale.touchSlop) && (GameUtil2.abs(GameCore.getDragY()) < 10 * Scale.touchSlop))
        {
          if ((elapsed > 3L) && (elapsed < 8L))
            GameCore.currentScreen.setHighlightHidden(false);
        }
        else
          GameCore.currentScreen.setHighlightHidden(true);
      }
      if (GameCore.pointerReleased)
      {
        this.dragging = false;
        // fling speed from the distance covered since the last sampled position
        int ticksX = (int)(this.tickCount - this.touchTimeX);
        int distanceX = this.touchStartX - GameCore.pointerX;
        int distanceY = this.touchStartY - GameCore.pointerY;
        // A fling needs more than 40 pixels since the sample, a sample 1 to 19 ticks old, and a
        // scroll strictly inside its range; 90 pixels over 3 ticks gives 90 / 3 * 10 = 300.
        if ((GameUtil2.abs(distanceX) > 40) && (ticksX > 0) && (ticksX < 20) && (GridCursor.targetX > 0) && (GridCursor.targetX < this.maxScrollX))
          this.velocityX = (distanceX / ticksX * 10);
        int ticksY = (int)(this.tickCount - this.touchTimeY);
        if ((GameUtil2.abs(distanceY) > 40) && (ticksY > 0) && (ticksY < 20) && (GridCursor.targetY > 0) && (GridCursor.targetY < this.maxScrollY))
          this.velocityY = (distanceY / ticksY * 10);
        this.touchTimeY = -1L;
        this.touchTimeX = -1L;
        // A tap released within 4 ticks starts the 5-tick pause; a longer tap confirms at once and
        // hides the highlight, except on ItemGridMenu.
        if ((GameUtil2.abs(GameCore.getDragX()) < 10 * Scale.touchSlop) && (GameUtil2.abs(GameCore.getDragY()) < 10 * Scale.touchSlop))
          if (elapsed <= 4L)
          {
            this.pauseTicks = 5;
            GameCore.currentScreen.setHighlightHidden(false);
          }
          else
          {
            GameCore.currentScreen.setScroll(this.selectedIndex, true);
            if (GameCore.currentScreen != ItemGridMenu.instance)
              GameCore.currentScreen.setHighlightHidden(true);
          }
        GameCore.pointerReleased = false;
      }
    }
  }

  /**
   * Centres the selected row within viewWidth as row * cellHeight - viewWidth / 2 + cellHeight /
   * 2, clamped to 0..maxScrollX. Index 9 with 4 columns, cellHeight 40 and viewWidth 200 gives 80
   * - 100 + 20 = 0.
   */
  private void computeTarget()
  {
    if (!GameCore.pointerDragged)
    {
      GridCursor.targetX = (this.selectedIndex / this.columns * this.cellHeight - this.viewWidth / 2 + this.cellHeight / 2);
      if (GridCursor.targetX < 0)
        GridCursor.targetX = 0;
      if (GridCursor.targetX > this.maxScrollX)
        GridCursor.targetX = this.maxScrollX;
      // The anchor jumps to the target only for row 0 or rows past rows - 1; otherwise it keeps
      // its old value.
      if ((this.selectedIndex / this.columns > this.rows - 1) || (this.selectedIndex / this.columns == 0))
        GridCursor.anchorX = GridCursor.targetX;
      GridCursor.targetY = (this.selectedIndex % this.columns * this.cellWidth - this.viewHeight / 2 + this.cellWidth / 2);
      if (GridCursor.targetY < 0)
        GridCursor.targetY = 0;
      if (GridCursor.targetY > this.maxScrollY)
        GridCursor.targetY = this.maxScrollY;
      // For a non-negative index the remainder is at most columns - 1, so only column 0 makes
      // anchorY jump to targetY.
      if ((this.selectedIndex % this.columns > this.columns - 1) || (this.selectedIndex % this.columns == 0))
        GridCursor.anchorY = GridCursor.targetY;
    }
  }

  public static void cinitclone()
  {
  }

  public static void clears()
  {
    GridCursor.targetX = GridCursor.anchorX = GridCursor.targetY = GridCursor.anchorY = 0;
  }
}
