/*
 * Options overlay that sets a style for each slot plus a display value from 0 to 100, all stored
 * as one record. onEnter builds the panel, remembers the screen underneath, then calls readAvatar,
 * which loads the record into showName and slotStyles. update changes the values from keys or
 * touches, and closing through onKey writes them back with saveAvatar. Both loading and saving end
 * in applyAvatar and set AvatarPreview to showName / 10. The screen underneath keeps ticking and
 * painting while this panel slides up from the bottom.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import main.MainCanvas;

public final class AvatarMenu extends BaseScreen2
{
   public int [] slotStyles;
   
   static
   {
      // Registers the class with Static under 124 and resets the shared flags when the class
      // loads.
      Static.regClass(124);
      initStatics();
   }

   public static void initStatics()
   {
      needsReload = false;
      showFlag = false;
   }

   public static AvatarMenu instance;
   private int frameCounter = 0;
   private int selectedIndex = 0;
   private int slotCount = 5;
   public int showName = 0;
   private int scrollOffset;
   private int rowHeight;

   private BaseScreen2 subMenu;
   public static boolean needsReload;
   public static boolean showFlag;
   /**
    * Sized from slotCount; this works only because slotCount is declared, and so initialised,
    * above this field.
    */
   private boolean [] slotEnabled = new boolean[slotCount];
   
   public static AvatarMenu getInstance()
   {
      if (instance == null)
      {
         instance = new AvatarMenu();
      }

      return instance;
   }

   public final void onEnter()
   {
      loadSlots();
      // Read before super.onEnter, so subMenu is the screen that was showing; paint draws that
      // screen behind this panel and onKey re-enters it on close.
      subMenu = MainCanvas.currentScreen;
      super.onEnter();
      readAvatar();
   }

   public final void onKey(int action, int value)
   {
      switch (action)
      {
         case 0:
         {
            // Action 0 closes the menu: the values are saved first, then control returns to the
            // screen underneath.
            saveAvatar(showName);
            subMenu.onEnter();
            break;
         }

         default:
         {
            break;
         }
      }

   }

   public final void loadSlots()
   {
      menu = new MenuItem(Localization.avatarMenuTitle, 0);
      rowHeight = BaseScreen2.rowStep;

      // Starting one screen height down lets tick slide the panel up into place.
      scrollOffset = MainCanvas.screenHeight;
      // Height is the header, two margins and one row per slot enabled so far. Slots are enabled
      // below, after drawPanel, so on a fresh menu the first call sizes a panel with no rows, and
      // the second call from readAvatar counts them.
      int height = Draw.headerHeight + (BaseScreen.margin << 1);

      if (slotEnabled != null)
      {
         for (int index = 0; index < slotEnabled.length; ++index)
         {
            if (slotEnabled[index])
            {
               height += rowHeight;
            }
         }

         int width = 176;
         if (MainCanvas.screenWidth < 176) width = MainCanvas.screenWidth;

         Draw.getInstance().drawPanel(Localization.panelImage, width * BaseScreen.scale, height, 1);

         // Slots are re-enabled and styles reset only while this menu isn't the current screen.
         // Slots 0 to 2 are always enabled, slot 3 only once the avatar is unlocked, and slot 4
         // never here; the new slotStyles array starts all 0.
         if (MainCanvas.currentScreen != this)
         {
            for (int index = 0; index < 3; ++index) slotEnabled[index] = true;

            if (MainCanvas.avatarUnlocked) slotEnabled[3] = true;

            slotStyles = new int[slotCount];
         }
      }
   }

   public final void saveAvatar(int name)
   {
      showName = name;
      // Record layout is one byte for showName, then one byte per slot style, under the key
      // avatarShowName; readAvatar reads it back in the same order.
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(baos);

      try
      {
         dos.writeByte(name);

         for (int i = 0; i < slotCount; i++)
         {
            dos.writeByte(slotStyles[i]);
         }
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }

      try
      {
         MathUtil.saveBytes("avatarShowName", baos.toByteArray());
         dos.close();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      applyAvatar();
      // showName moves in steps of 10 between 0 and 100, so the preview index runs 0 to 10.
      AvatarPreview.instance.setIndex(name / 10);
   }

   public final void readAvatar()
   {
      loadSlots();
      DataInputStream dis = FrameLoader.openRecord("avatarShowName");
      needsReload = false;

      // With no saved record, slotStyles keeps what loadSlots gave it and applyAvatar is not
      // called.
      if (dis == null) return;

      try
      {
         showName = dis.readByte();
         slotStyles = new int[slotCount];

         for (int i = 0; i < slotCount; i++)
         {
            slotStyles[i] = dis.readByte();
            // Styles above 1 are read as 0; changeSlot only ever toggles between 0 and 1.
            if (slotStyles[i] > 1) slotStyles[i] = 0;
         }

         dis.close();
      }
      catch (Exception e)
      {
         // A record that fails to read is deleted, but applyAvatar still runs on whatever was read
         // before the failure.
         FrameLoader.deleteRecord("avatarShowName");
      }

      applyAvatar();
      AvatarPreview.instance.setIndex(showName / 10);
   }

   private void applyAvatar()
   {
      // showFlag follows slot 3 only when the avatar is unlocked; otherwise it keeps its previous
      // value.
      if (MainCanvas.avatarUnlocked)
      {
         showFlag = (slotStyles[3] == 1);
      }

      MainCanvas.refreshView();
   }

   public final void update()
   {
      super.update();

      // Keys 2 and 8 move the cursor up and down; keys 4 and 6 change the selected value.
      if (MainCanvas.isKeyDown(2))
      {
         moveCursor(-1);
      }
      else if (MainCanvas.isKeyDown(8))
      {
         moveCursor(1);
      }
      else if (MainCanvas.isKeyDown(4))
      {
         changeSlot(-1);
      }
      else if (MainCanvas.isKeyDown(6))
      {
         changeSlot(1);
      }

      if (MainCanvas.pointerPressed && MainCanvas.isPointerInRect(Draw.getInstance().panelX, Draw.getInstance().panelY, Draw.getInstance().panelWidth, Draw.getInstance().panelHeight))
      {
         MainCanvas.pointerPressed = false;
         if (MainCanvas.isPointerInRect(Draw.getInstance().panelX, Draw.getInstance().panelY, Draw.getInstance().panelWidth, Draw.getInstance().panelHeight))
         {
            // map the touched row to a slot index, skipping hidden slots
            int row = (MainCanvas.pointerY - (Draw.getInstance().panelY + Draw.headerHeight + BaseScreen.margin)) / rowHeight;
            if (row < 0) return;
            int i = row;

            // row counts only visible rows, and each hidden slot at or before it adds one to reach
            // the real slot index. Example: with slot 1 hidden, touching the third visible row
            // gives row 2, and slot 1 adds one, giving slot 3.
            for (i = row; i >= 0; --i)
            {
               if (!slotEnabled[i]) ++row;
            }

            // Touching the row that is already selected changes its value, like a left or right
            // key would.
            if (row == selectedIndex)
            {
               if (slotStyles[selectedIndex] == 1)
               {
                  changeSlot(-1);
               }
               else
               {
                  changeSlot(1);
               }
            }

            if (row >= slotCount) row = slotCount - 1;
            selectedIndex = row;
         }
      }
   }

   private void moveCursor(int dir)
   {
      // Steps in dir with wrap-around until it lands on an enabled slot. At least one slot must be
      // enabled, or the loop never ends. After the first step, dir is cut to its sign.
      do
      {
         selectedIndex += dir;

         if (selectedIndex < 0) selectedIndex = slotCount - 1;
         if (selectedIndex >= slotCount) selectedIndex = 0;

         if (slotEnabled[selectedIndex]) break;

         dir /= MathUtil.abs(dir);
      }
      while (true);
   }

   private void changeSlot(int dir)
   {
      // Slot 2 edits showName in steps of 10 and wraps: 0 minus 10 gives 100, and 100 plus 10
      // gives 0. Every other slot flips its style between 0 and 1, whatever dir is.
      if (selectedIndex == 2)
      {
         showName += dir * 10;
         if (showName < 0) showName = 100;
         if (showName > 100) showName = 0;
      }
      else if (slotStyles[selectedIndex] == 0)
      {
         slotStyles[selectedIndex] = 1;
      }
      else
      {
         slotStyles[selectedIndex] = 0;
      }
   }

   public final void tick()
   {
      subMenu.tick();

      if (scrollOffset != 0)
      {
         // Halves the offset each tick; the arithmetic shift rounds down, so 320 goes 160, 80 and
         // so on, and 3 goes to 1 and then 0. A positive offset therefore settles exactly at 0.
         scrollOffset += -(scrollOffset) >> 1;
         if (scrollOffset < 0) scrollOffset = 0;
      }
   }

   public final void paint(Graphics g)
   {
      subMenu.paintBackground(g);
      paintBackground(g);
      super.paint(g);
   }

   public final void paintBackground(Graphics g)
   {
      // Returns the translation to the origin, then shifts down by the slide offset; later the
      // origin moves to the value column near the right edge, at the top of the rows.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.translate(0, scrollOffset);

      Draw.getInstance().drawBackground(g);
      g.translate(MainCanvas.screenRight - 65, Draw.getInstance().panelY + Draw.headerHeight + BaseScreen.margin);
      if (frameCounter >= 4) frameCounter = 0;

      // Offset that centres each line of text vertically within a row.
      int row = -(BaseScreen.itemHeight) / 2 + rowHeight / 2;
      int gap = 0;

      for (int i = 0; i < slotCount; ++i)
      {
         if (!slotEnabled[i]) continue;

         MainCanvas.font.drawString(g, Localization.optionLabels[i][2], -50 * (BaseScreen.scale - 1), gap + row, 0);
         MainCanvas.font.drawString(g, Localization.optionLabels[i][slotStyles[i]], 52 + 50 * BaseScreen.scale, gap + row - 1, 2);
         int arrowState = 0;
         int arrowX;

         // Arrow spacing fits the value text plus padding but is never less than 25 * scale; the
         // two arrows sit half that distance to either side of the value's centre.
         if ((arrowX = MainCanvas.font.stringWidth(Localization.optionLabels[i][slotStyles[i]]) + 10 + 15 * (MainCanvas.extraSpacing + 1) + Draw.arrows.width) < 25 * BaseScreen.scale)
         {
            arrowX = 25 * BaseScreen.scale;
         }

         if (i == selectedIndex) arrowState = 1;

         int arrowY = gap + row + BaseScreen.itemHeight / 2 - Draw.arrows.height / 2;
         Draw.arrows.draw(arrowState, 52 + 50 * BaseScreen.scale - arrowX / 2, arrowY, 0, g);
         Draw.arrows.draw(arrowState, 52 + 50 * BaseScreen.scale + arrowX / 2 - Draw.arrows.width, arrowY, 2, g);
         gap += rowHeight;
      }

      // showName is drawn on the third row, which is where slot 2 appears when slots 0 and 1 are
      // both visible.
      MainCanvas.font.drawString(g, new StringBuffer(String.valueOf(showName)).toString(), 52 + 50 * BaseScreen.scale, 2 * rowHeight + row, 2);
      ++frameCounter;
   }

   public static void clearStatics()
   {
      instance = null;
      needsReload = false;
      showFlag = false;
   }
}
