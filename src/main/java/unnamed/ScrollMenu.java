/*
 * Pops up one shared menu of MenuItems in one of two layouts. showCompact makes a horizontal strip
 * and sets active. showList makes a vertical list of at most five visible rows and clears active.
 * Each frame updateState reads keys and pointer drags into selected and scrollTarget, and
 * updateScroll eases scrollPos toward that target, runs flings and slides the popup into place.
 * drawList then draws with those values. Choosing an item or dismissing the menu clears
 * MainCanvas.activeMenu. Dismissing also runs listener, which both show methods reset to null, so
 * callers must set listener and itemIds after showing.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.MainCanvas;

public final class ScrollMenu extends PopupBase
{
  private static ScrollMenu instance;
  private Vector items;
  private int selected;
  public int originX;
  public int top;
  public int width;
  public int height;
  private int baseY;
  public int itemHeight;
  public static IconSet icons;
  /**
   * True only for the horizontal strip from showCompact. It decides whether drags and hit tests
   * use x or y.
   */
  private boolean active = false;
  private int scrollTarget;
  private int scrollPos;
  /**
   * Not a true velocity. It keeps only the leftover fraction (4 low bits) between easing steps.
   */
  private int scrollVel;
  private int scrollAccel;
  private int maxScroll;
  /**
   * Vertical slide-in offset. It starts at the screen height and is halved toward 0 by
   * updateScroll.
   */
  private int offsetY;
  private int count = 0;
  public static Action listener;
  public static short[] itemIds;
  private int scrollSpeed;
  /**
   * Length of the visible area along the scroll axis: the strip width in compact mode, the list
   * height in list mode.
   */
  private int visibleWidth;
  private int anchorScroll = 0;
  /**
   * Holds the pointerY sampled every third frame while the pointer is down. It is used to measure
   * fling distance on release.
   */
  private int dragStartX;
  private boolean dragging = false;
  /**
   * Drag start time in hundredths of a second, used to tell short taps from long presses.
   */
  private long dragStartTime;
  private long frameCounter;
  private long dragStartFrame;
  
  public static ScrollMenu getInstance()
  {
    if (instance == null) {
      return instance = new ScrollMenu();
    }
    return instance;
  }
  
  public ScrollMenu()
  {
    initPanels();
  }
  
  /**
   * Action 0 comes from leftItem and 1 from rightItem, as set in initPanels.
   */
  public final void handleAction(int actionId, int argument)
  {
    switch (actionId)
    {
    case 0: 
      activateSelected();
      break;
    case 1: 
      active = false;
      MainCanvas.activeMenu = null;
      if (listener != null) {
        listener.perform();
      }
      break;
    }
  }
  
  public final void initPanels()
  {
    if (MainCanvas.layoutMode == 0) {
      leftItem = new MenuItem(Localization.backLabel, 0);
    }
    rightItem = new MenuItem(Localization.cancelLabel, 1);
  }
  
  // Shows the items as a horizontal strip centred on centerX.
  public final void showCompact(Vector items, int centerX, int colWidth, int rowHeight)
  {
    if (items.size() == 0) {
      return;
    }
    if (MainCanvas.layoutMode > 0) {
      redraw = true;
    }
    count = items.size();
    offsetY = MainCanvas.screenHeight;
    active = true;
    // Example: 4 items, colWidth 30, margin 5 gives 120 + 10 + 4 = 134, capped to the screen
    // width. The strip is then centred on centerX and pushed right if it would start left of 0.
    width = (count * colWidth + (margin << 1) + 4);
    if (width > MainCanvas.screenWidth) {
      width = MainCanvas.screenWidth;
    }
    originX = (centerX - width / 2);
    height = (rowHeight + (margin << 1) + 4);
    if (originX < 0) {
      originX = 0;
    }
    top = (MainCanvas.contentBottom - MainCanvas.footerHeight - height - (margin << 1));
    baseY = top;
    itemHeight = rowHeight;
    this.items = items;
    clampSelection();
    // Scrolling uses itemHeight (the row height) as the cell pitch, so cells are square. The inner
    // width subtracts the margins and the 4-pixel border.
    maxScroll = (count * itemHeight - (width - (margin << 1) - 4));
    if (maxScroll < 0) {
      maxScroll = 0;
    }
    visibleWidth = width;
    listener = null;
    itemIds = null;
    MainCanvas.activeMenu = this;
  }
  
  /**
   * Both a negative and a too-large index fall back to the first item.
   */
  private void clampSelection()
  {
    if (selected < 0) {
      selected = 0;
    }
    if (selected >= count) {
      selected = 0;
    }
  }
  
  // Shows the items as a vertical list; align 0 = left, 1 = right, otherwise centred.
  public final void showList(Vector items, int align)
  {
    if (items.size() == 0) {
      return;
    }
    if (MainCanvas.layoutMode > 0) {
      redraw = true;
    }
    itemHeight = BaseScreen2.rowHeight;
    itemIds = null;
    offsetY = MainCanvas.screenHeight;
    this.items = items;
    count = this.items.size();
    height = 0;
    width = 0;
    for (int idx = 0; idx < count; idx++)
    {
      MenuItem item = (MenuItem)this.items.elementAt(idx);
      int textWidth;
      // Each row is 20 wider than its label. The final width is kept between a third of the screen
      // and the screen minus 4.
      if ((textWidth = MainCanvas.fontMetrics.measure(item.label) + 20) > width) {
        width = textWidth;
      }
      height += itemHeight;
    }
    if (width < MainCanvas.screenWidth / 3) {
      width = (MainCanvas.screenWidth / 3);
    }
    if (width > MainCanvas.screenWidth - 4) {
      width = (MainCanvas.screenWidth - 4);
    }
    height += 4;
    if (align == 0) {
      originX = 2 * (MainCanvas.layoutMode != 0 ? 2 : 1);
    } else if (align == 1) {
      originX = (MainCanvas.screenWidth - width - 2);
    } else {
      originX = (MainCanvas.screenWidth >> 1) - (width >> 1);
    }
    // With more than five items the panel shows five rows, and the rest are reached by scrolling.
    if (count > 5) {
      height = (BaseScreen2.rowHeight * 5 + 4);
    }
    top = (MainCanvas.screenHeight - height - BaseScreen.margin - MainCanvas.footerHeight);
    if (MenuScreen.altLayout) {
      top = (MainCanvas.contentBottom - MainCanvas.footerHeight - height - 5);
    }
    if (MainCanvas.screenHeight < 200) {
      top += 10;
    }
    baseY = (MainCanvas.screenHeight - itemHeight);
    if (MainCanvas.layoutMode > 0)
    {
      top = (MainCanvas.contentBottom - height - BaseScreen.margin - 3);
      if (MainCanvas.layoutMode == 1) {
        top -= 7;
      }
      leftItem = null;
    }
    active = false;
    selected = 0;
    // Example: 8 items of height 20 can scroll (8 - 5) * 20 = 60.
    maxScroll = (count - 5) * itemHeight;
    if (maxScroll < 0) {
      maxScroll = 0;
    }
    scrollTarget = 0;
    scrollPos = 0;
    if (MainCanvas.needsRepaint) {
      MainCanvas.repaint();
    }
    listener = null;
    // In list mode the scroll axis is vertical, so the visible span is the panel height.
    visibleWidth = height;
    MainCanvas.activeMenu = this;
  }
  
  /**
   * Closes the menu first, then picks one route in this order: submenu, then action, then the
   * command handler with index and argument.
   */
  private void activateSelected()
  {
    active = false;
    MainCanvas.activeMenu = null;
    MenuItem item;
    if ((item = (MenuItem)items.elementAt(selected)).submenu != null)
    {
      item.submenu.open(item.index);
      return;
    }
    if (item.action != null)
    {
      item.action.perform();
      return;
    }
    MainCanvas.commandHandler.dispatch(item.index, item.argument);
  }
  
  public final void drawList(Graphics graphics)
  {
    // Moves everything down by offsetY so the popup slides up from the bottom as updateScroll
    // shrinks it.
    graphics.translate(0, offsetY);
    if (active)
    {
      Graphics canvas = graphics;
      ScrollMenu menu = this;
      
      MainCanvas.resetGraphics(canvas);
      MainCanvas.renderer.drawPanel(canvas, originX, top, width, height);
      canvas.translate(originX + margin + 2, top + margin + 2);
      canvas.setClip(0, 0, width - (margin << 1) - 4, itemHeight);
      canvas.translate(-scrollPos, 0);
      int firstIndex;
      // Draws only the cells near the view: from the first visible cell to that index plus
      // width/itemHeight + 2, capped at count.
      if ((firstIndex = scrollPos / itemHeight) < 0) {
        firstIndex = 0;
      }
      int lastIndex;
      if ((lastIndex = firstIndex + width / itemHeight + 2) > count) {
        lastIndex = count;
      }
      if (!hideSelection) {
        Draw.drawCell(canvas, selected * itemHeight, 0, itemHeight, itemHeight);
      }
      for (int i = firstIndex; i < lastIndex; i++) {
        ((MenuItem)menu.items.elementAt(i)).draw(canvas, i * menu.itemHeight + menu.itemHeight / 2, menu.itemHeight / 2);
      }
      if ((selected >= 0) && (selected < items.size()))
      {
        MenuItem item = (MenuItem)items.elementAt(selected);
        canvas.setClip(scrollPos - 50, -100, scrollPos + MainCanvas.screenWidth + 100, height + 200);
        int idx = selected * itemHeight + itemHeight / 2;
        // keep the caption of the selected item on screen when the strip is wider than the screen
        if (count * itemHeight + (margin << 1) + 10 > MainCanvas.screenWidth)
        {
          int halfW = MainCanvas.textRenderer.measure(item.label) / 2;
          // Keeps the selected caption's x so its whole width stays between scrollPos and 15 short
          // of the right screen edge.
          if (idx - halfW < scrollPos) {
            idx = scrollPos + halfW;
          } else if (idx + halfW > MainCanvas.screenWidth + scrollPos - 15) {
            idx = MainCanvas.screenWidth + scrollPos - halfW - 15;
          }
        }
        MainCanvas.textRenderer.drawText(canvas, item.label, idx, 
          -iconGap - margin - 6 - (scale == 2 ? 15 : 0), 2);
      }
      MainCanvas.resetGraphics(canvas);
    }
    else
    {
      Graphics canvas = graphics;
      if (count != 0)
      {
        // List mode undoes all earlier translation, including offsetY, so the list is placed by
        // baseY alone.
        canvas.translate(-canvas.getTranslateX(), -canvas.getTranslateY());
        
        Graphics gfx = canvas;
        MainCanvas.resetGraphics(gfx);
        if (MenuScreen.altLayout) {
          MainCanvas.renderer.drawInset(gfx, originX - 2, baseY - 7, width + 4, height + 15);
        } else {
          MainCanvas.renderer.drawPanel(gfx, originX - 2, baseY - 7, width + 4, height + 15);
        }
        gfx.setClip(originX, baseY, width, height);
        gfx.translate(originX + 3, baseY + 1);
        gfx.translate(0, -scrollPos);
        // Centres one line of text vertically in each row.
        int textOffset = (itemHeight - BaseScreen.fontHeight) / 2;
        for (int i = 0; i < count; i++)
        {
          gfx.setColor(0);
          if (!hideSelection) {
            if (i == selected) {
              if (MenuScreen.altLayout)
              {
                gfx.setColor(35217);
                gfx.fillRect(0, i * itemHeight, width - 6, itemHeight);
              }
              else
              {
                MainCanvas.renderer.drawBar(gfx, i * itemHeight, width - 6, itemHeight);
              }
            }
          }
          short iconWidth = 0;
          // An icon is drawn only when itemIds has an entry for this row, it is not -1, and
          // FrameLoader finds the icon. The label is shifted right by the icon width.
          if ((itemIds != null) && (i < itemIds.length) && (itemIds[i] != -1) && (FrameLoader.getIcon(itemIds[i]) != null))
          {
            iconWidth = FrameLoader.getIcon(itemIds[i]).width;
            FrameLoader.drawIcon(gfx, itemIds[i], 3, i * itemHeight + textOffset + 1, 0);
          }
          if (MenuScreen.altLayout) {
            MainCanvas.textRenderer.drawText(gfx, ((MenuItem)items.elementAt(i)).label, iconWidth + 5, i * itemHeight + textOffset, 0);
          } else {
            MainCanvas.renderer.drawText(gfx, ((MenuItem)items.elementAt(i)).label, iconWidth + 5, i * itemHeight + textOffset, 0);
          }
        }
      }
    }
    super.drawList(graphics);
  }
  
  public final void updateScroll()
  {
    // Example: 320 goes 160, 80, 40, 20, 10, 5, 2, 1, 0. A -1 would stay at -1, since -1 + (1 >>
    // 1) = -1, so it is set to 0 directly.
    if (offsetY != 0) {
      offsetY += (-offsetY >> 1);
    }
    if (offsetY == -1) {
      offsetY = 0;
    }
    ScrollMenu menu = this;
    if (scrollSpeed != 0)
    {
      // Past either end, the fling is damped an extra quarter per frame, which gives rubber-band
      // resistance.
      if ((scrollPos < 0) || (scrollPos > maxScroll))
      {
        scrollSpeed -= scrollSpeed / 4;
        scrollPos += scrollSpeed / 20;
        if (scrollSpeed / 10 <= 1) {
          scrollSpeed = 0;
        }
      }
      if (scrollPos < 0)
      {
        // Overscroll is capped at half the visible span. After that the fling stops and scrolling
        // settles back to the edge.
        if (scrollPos < -visibleWidth / 2)
        {
          scrollPos = (-visibleWidth / 2);
          scrollTarget = 0;
          scrollSpeed = 0;
        }
      }
      else if (scrollPos > maxScroll)
      {
        if (scrollPos > maxScroll + visibleWidth / 2)
        {
          scrollPos = (maxScroll + visibleWidth / 2);
          scrollTarget = maxScroll;
          scrollSpeed = 0;
        }
      }
      else {
        scrollPos += scrollSpeed / 10;
      }
      scrollTarget = scrollPos;
      // scrollSpeed is in tenths of a pixel per frame and loses a tenth each frame. It stops once
      // it is under 10.
      scrollSpeed -= scrollSpeed / 10;
      if (scrollSpeed / 10 == 0) {
        scrollSpeed = 0;
      }
    }
    else if (scrollPos < 0)
    {
      scrollTarget = 0;
    }
    else if (scrollPos > maxScroll)
    {
      scrollTarget = maxScroll;
    }
    // ease scrollPos towards scrollTarget; scrollVel keeps 4 fractional bits
    if (scrollPos != scrollTarget)
    {
      // Each step moves about a quarter of the remaining distance. Example: 20 away gives accel
      // 80, scrollPos moves 80 >> 4 = 5, and the leftover 0 stays in scrollVel.
      scrollAccel = (menu.scrollTarget - scrollPos << 2);
      menu.scrollVel += menu.scrollAccel;
      scrollPos += menu.scrollVel >> 4;
      scrollVel &= 0xF;
    }
    ScrollMenu self = this;
    if (baseY > top)
    {
      ScrollMenu x = self;int step;
      if ((step = baseY - x.top >> 2) <= 0) {
        step = 1;
      }
      x.baseY -= step;
    }
    self.baseY = self.top;
  }
  
  public final void updateState()
  {
    super.updateState();
    ScrollMenu menu = this;
    frameCounter += 1L;
    boolean kMoved = false;
    // Keys 2/4 move up and 8/6 move down, both wrapping at the ends, and they show the selection
    // again.
    if ((MainCanvas.isKeyDown(2)) || (MainCanvas.isKeyDown(4)))
    {
      kMoved = true;
      menu.selected -= 1;
      if (menu.selected < 0) {
        menu.selected = (menu.count - 1);
      }
      hideSelection = false;
    }
    else if ((MainCanvas.isKeyDown(8)) || (MainCanvas.isKeyDown(6)))
    {
      kMoved = true;
      menu.selected += 1;
      if (menu.selected > menu.count - 1) {
        menu.selected = 0;
      }
      hideSelection = false;
    }
    if (MainCanvas.pointerPressed)
    {
      // A press inside the drawn panel area starts a drag and consumes the press. A press outside
      // leaves dragging off, so the next release dismisses the menu.
      if (MainCanvas.hitTest(menu.originX - 2, menu.baseY - 7, menu.width + 4, menu.height + 15))
      {
        MainCanvas.pointerPressed = false;
        menu.anchorScroll = menu.scrollPos;
        menu.dragStartTime = (System.currentTimeMillis() / 10L);
        menu.dragging = true;
      }
    }
    if (menu.dragging)
    {
      // Drag distance is read on the scroll axis: y for the list, x for the compact strip.
      int dragY = MainCanvas.getDragY();
      if (menu.active) {
        dragY = MainCanvas.getDragX();
      }
      long elapsed = System.currentTimeMillis() / 10L - menu.dragStartTime;
    if (MainCanvas.pointerDown)
    {
      // Sampling every third frame means a fling is measured over the last few frames only, not
      // the whole drag.
      if (MainCanvas.frameTick % 3 == 0)
      {
        menu.dragStartX = MainCanvas.pointerY;
        menu.dragStartFrame = menu.frameCounter;
      }
      menu.scrollSpeed = 0;
      // Under 20 * scale of movement counts as a tap. The item under the pointer becomes selected,
      // taking scrollTarget into account.
      if (Math.abs(dragY) < 20 * BaseScreen.scale)
      {
        int index = (menu.scrollTarget + MainCanvas.pointerY - menu.baseY) / menu.itemHeight;
        if (menu.active) {
          index = (menu.scrollTarget + MainCanvas.pointerX - menu.originX) / menu.itemHeight;
        }
        menu.selected = Math.min(index, menu.count - 1);
        menu.clampSelection();
      }
      if (MathUtil.abs(dragY) >= 20 * BaseScreen.scale) {
        hideSelection = true;
      } else if ((elapsed > 10L) && (elapsed < 20L)) {
        hideSelection = false;
      }
      menu.scrollTarget = (menu.anchorScroll + dragY);
      // Beyond either end only a third of the drag applies. Example: anchor 0 and dragY -30 give
      // -10.
      if ((menu.scrollTarget < 0) || (menu.scrollTarget > menu.maxScroll)) {
        menu.scrollTarget = (menu.anchorScroll + dragY / 3);
      }
      menu.scrollPos = menu.scrollTarget;
    }
    if ((MainCanvas.pointerReleased) && 
      (MainCanvas.hitTest(menu.originX - 2, menu.baseY - 7, menu.width + 4, menu.height + 15)))
    {
      int elapsedFrames = (int)(menu.frameCounter - menu.dragStartFrame);
      int delta;
      // Example: a 60-pixel move over 3 frames gives speed 60/3 * 10 = 200, so 20 pixels per
      // frame. Flings start only from inside the scroll range.
      if ((MathUtil.abs(delta = menu.dragStartX - MainCanvas.pointerY) > 40) && (elapsedFrames < 10) && (menu.scrollTarget > 0) && (menu.scrollTarget < menu.maxScroll)) {
        menu.scrollSpeed = (delta / elapsedFrames * 10);
      }
      menu.dragStartFrame = -1L;
      // A short tap activates the item under the pointer. A tap of at most 10 hundredths of a
      // second makes the selection visible first.
      if (Math.abs(dragY) < 20 * BaseScreen.scale)
      {
        if (elapsed <= 10L) {
          hideSelection = false;
        }
        if (!hideSelection)
        {
          int newSel = (menu.scrollTarget + MainCanvas.pointerY - menu.baseY) / menu.itemHeight;
          if (menu.active) {
            newSel = (menu.scrollTarget + MainCanvas.pointerX - menu.originX) / menu.itemHeight;
          }
          menu.selected = Math.min(newSel, menu.count - 1);
          menu.clampSelection();
          menu.activateSelected();
        }
      }
      MainCanvas.pointerReleased = false;
    }
    }
    // A release that did not follow a press inside the panel dismisses the menu like cancel. In
    // every case it ends the drag and consumes the release.
    if (MainCanvas.pointerReleased)
    {
      if (!menu.dragging)
      {
        menu.active = false;
        MainCanvas.activeMenu = null;
        if (listener != null) {
          listener.perform();
        }
      }
      menu.dragging = false;
      MainCanvas.pointerReleased = false;
    }
    if (kMoved)
    {
      // Keyboard moves centre the selected item. Example: index 5, itemHeight 20, visibleWidth 100
      // gives 100 - 50 + 10 = 60, clamped to [0, maxScroll].
      menu.scrollTarget = (menu.selected * menu.itemHeight - menu.visibleWidth / 2 + menu.itemHeight / 2);
      if (menu.scrollTarget > menu.maxScroll) {
        menu.scrollTarget = menu.maxScroll;
      } else if (menu.scrollTarget < 0) {
        menu.scrollTarget = 0;
      }
    }
  }
  
  public static void cinitclone() {}
  
  /**
   * Drops the shared instance and static hooks, so the next getInstance builds a new menu.
   */
  public static void clears()
  {
    instance = null;
    icons = null;
    listener = null;
    itemIds = null;
  }
  
  static
  {
    Static.regClass(142);
    cinitclone();
  }
}
