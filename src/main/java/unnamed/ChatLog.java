/*
 * Scrollable chat channel. Incoming text is word-wrapped into lines, only the newest 100 are kept,
 * and they are painted through a clipped window onto a strip lineHeight pixels per line. update
 * turns keys, drags and flings into a target position, scrollPos, and eases the drawn position,
 * scrollTop, toward it. layout recomputes maxScroll and keeps the view pinned to the bottom as
 * lines arrive. lineHeight and the scroll fields are static, so every ChatLog shares one scroll
 * state, and reset returns it to the top.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.MainCanvas;

public final class ChatLog
{
   public ChatLog(String title, int maxMessages, MenuItem parentMenu, MenuItem targetMenu, boolean hasInput)
   {
      lines = new Vector<String>();
      text = "";
      dragStartScroll = 0;
      dragging = false;
      this.title = title;
      lineCount = maxMessages;
      owner = parentMenu;
      wrapped = hasInput;

      // With no target menu, the chat screen's placeholder item is used, if that screen exists.
      if (targetMenu == null && ChatScreen.instance != null)
      {
         target = ChatScreen.instance.placeholderItem;
      }
      else
      {
         target = targetMenu;
      }

      updateViewHeight();
      reset();
      visible = true;
   }

   private void updateViewHeight()
   {
      // Text area height is the panel minus the header, two margins and 7 pixels, and minus the
      // input field's height for a channel with input.
      viewHeight = Draw.getInstance().panelHeight - Draw.headerHeight - (BaseScreen.margin << 1) - 7 - (wrapped ? ChatScreen.inputField.height : 0);
   }

   public final void addMessage(String sender, String msg)
   {
      visible = true;
      addLine(new StringBuffer(String.valueOf(sender)).append(": ").append(msg).toString());
      StatTracker.onMessage(sender, msg);
   }

   public final void addLine(String line)
   {
      Vector wrapped = MainCanvas.chatFont.wrapText(line, MainCanvas.screenWidth - ((ChatScreen.baseX << 1) + 30 + 10 * (BaseScreen.scale - 1)));
      int count = wrapped.size();
      
      for (int i = 0; i < count; ++i)
      {
         lines.addElement(wrapped.elementAt(i));
         // Only the newest 100 wrapped lines are kept, whatever maxMessages was passed in.
         if (lines.size() > 100)
         {
            lines.removeElementAt(0);
         }
      }

      // Only the channel on show is laid out, because maxScroll and scrollPos are shared by all
      // channels.
      if (ChatScreen.getInstance().getChannel(ChatScreen.getInstance().currentIndex) == this)
      {
         layout();
      }
   }

   public final void layout()
   {      
      int lineCount = lines.size();
      ScrollBar.getInstance().setRange(lineCount * lineHeight, viewHeight);     
      maxScroll = lineCount * lineHeight - viewHeight;
     
      if (maxScroll < 0)
      {
         maxScroll = 0;
      }

      // Stays pinned to the bottom if the reader was within one line of it. Example: lineHeight
      // 12, 20 lines and viewHeight 180 give maxScroll 60; a scrollPos of 50 snaps to 60, while 40
      // stays where it is.
      if (MathUtil.abs(scrollPos - maxScroll) <= lineHeight)
      {
         scrollPos = maxScroll;
      }
   }

   public final void paint(Graphics g)
   {
      ScrollBar.getInstance().draw(g, MainCanvas.screenWidth - 50);
      g.setClip(0, 0, MainCanvas.screenWidth - (ChatScreen.baseX << 1), viewHeight + 4);
      g.translate(0, -(scrollTop));
      int l = scrollTop / lineHeight; 
     
      if (l < 0)
      {
         l = 0;
      }

      int l2 = l + viewHeight / lineHeight + 1;

      if (l2 > lines.size())
      {
         l2 = lines.size();
      }

      for (; l < l2; ++l)
      {
         String s = (String) lines.elementAt(l);
         MainCanvas.chatFont.drawString(g, s, 10 * BaseScreen.scale, l * lineHeight + 5, 0);
      }
   }

   public final void update()
   {
      ++frameTime;
      boolean doScroll = false;

      if (MainCanvas.keyStates[2])
      {
         doScroll = true;
         scrollPos -= lineHeight;
      }
      else if (MainCanvas.keyStates[8])
      {
         scrollPos += lineHeight;
         doScroll = true;
      }

      if (MainCanvas.pointerPressed)
      {
         MainCanvas.pointerPressed = false;
         dragStartScroll = scrollTop;
         dragging = true;
         fling = 0;
      }

      if (dragging)
      {
         if (MainCanvas.pointerDragged)
         {
            // A fling sample point is taken every third frame, so release speed is measured over
            // the last few frames of the drag.
            if (MainCanvas.frameCount % 3 == 0)
            {
               dragStartY = MainCanvas.pointerY;
               dragStartTime = frameTime;
            }

            fling = 0;
            // Beyond either end the drag follows the pointer at half speed.
            if ((scrollPos = this.dragStartScroll + MainCanvas.pointerDeltaY()) < 0 || scrollPos > maxScroll)
            {
               scrollPos = this.dragStartScroll + MainCanvas.pointerDeltaY() / 2;
            }

            scrollTop = scrollPos;
         }

         if (MainCanvas.pointerReleased)
         {
            int dt = (int) (frameTime - dragStartTime);
            int dy;

            // A fast swipe starts a fling: more than 40 pixels in under 10 frames since the last
            // sample, while inside the bounds. Example: 60 pixels in 5 frames gives fling 120.
            if (MathUtil.abs(dy = dragStartY - MainCanvas.pointerY) > 40 && dt < 10 && scrollPos > 0 && scrollPos < maxScroll)
            {
               fling = dy / dt * 10;
            }

            dragStartTime = -1L;
         }
      }

      if (doScroll)
      {
         if (scrollPos < 0)
         {
            scrollPos = 0;
         }

         if (scrollPos > maxScroll)
         {
            scrollPos = maxScroll;
         }
      }

      if (fling != 0)
      {
         // When overscrolled, the fling loses a quarter and moves only fling/20. Overscroll is
         // capped at half the view; there the target snaps to the edge and the fling stops.
         if (scrollTop < 0 || scrollTop > maxScroll)
         {
            fling -= fling / 4;
            scrollTop += fling / 20;
            if (fling / 10 <= 1) fling = 0;
         }

         if (scrollTop < 0)
         {
            if (scrollTop < -viewHeight / 2)
            {
               scrollTop = -viewHeight / 2;
               scrollPos = 0;
               fling = 0;
            }
         }
         else if (scrollTop > maxScroll)
         {
            if (scrollTop > maxScroll + viewHeight / 2)
            {
               scrollTop = maxScroll + viewHeight / 2;
               scrollPos = maxScroll;
               fling = 0;
            }
         }
         else
         {
            scrollTop += fling / 10;
         }

         scrollPos = scrollTop;
         // The fling decays by a tenth each frame and stops once fling/10 rounds to 0.
         fling -= fling / 10;
         if (fling / 10 == 0) fling = 0;
      }
      else if (scrollTop < 0)
      {
         // With no fling, an overscrolled view gets the nearest edge as its target, so the easing
         // below pulls it back.
         scrollPos = 0;
      }
      else if (scrollTop > maxScroll)
      {
         scrollPos = maxScroll;
      }

      if (scrollTop != scrollPos)
      {
         // Moves scrollTop a quarter of the remaining distance per frame, in 1/16 fixed point:
         // four times the gap is added to scrollVel, the whole part (>>4) is applied, and the low
         // 4 bits carry over to the next frame. Example: a gap of 40 adds 160 and moves 10 pixels.
         scrollDelta = scrollPos - scrollTop << 2;
         scrollVel += scrollDelta;
         scrollTop += scrollVel >> 4;
         scrollVel &= 15;
      }

      ScrollBar.getInstance().onDrag(scrollTop, scrollPos);
   }

   public final void reset()
   {
      updateViewHeight();
      scrollTop = 0;
      scrollPos = 0;
      layout();
      // Overrides any snap made by layout, so a reset channel always starts at the top.
      scrollPos = scrollTop;
   }

   public static void initStatics()
   {
      // Taken from the chat font when the class loads, so chatFont must be ready by then.
      lineHeight = MainCanvas.chatFont.lineHeight();
   }

   public static void clearStatics()
   {
      lineHeight = 0;
      scrollPos = 0;
      scrollTop = 0;
      scrollVel = 0;
      scrollDelta = 0;
      maxScroll = 0;
   }

   static
   {
      Static.regClass(44);
      initStatics();
   }

   public boolean visible;
   public String title;
   public Vector lines;
   public String text;
   public MenuItem owner;
   public MenuItem target;
   public int lineCount;
   public boolean wrapped;
   public int viewHeight;
   private static int lineHeight;
   public static int maxScroll;
   public static int scrollPos;
   private static int scrollTop;
   private static int scrollVel;
   private static int scrollDelta;
   private int dragStartScroll;
   private int dragStartY;
   private int fling;
   private boolean dragging;
   private long frameTime;
   private long dragStartTime;
}
