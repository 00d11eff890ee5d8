/*
 * A singleton 3x3 dialog for picking one of nine fixed transfer amounts. show loads the button
 * image and lays out the grid once, then makes itself the current dialog; update moves the
 * selection by keys or pointer, paint draws the cells, OK asks for confirmation through
 * ItemUseAction and Back closes it. The selection is kept between shows until clears drops the
 * instance.
 */
package game2;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game2.main.GameCore;

public final class TransferAmountMenu extends Scale {
   public static TransferAmountMenu instance;
   private TileSet buttonImage;
   private int originX;
   private int originY;
   private int width;
   private int height;
   private int rowHeight;
   private int colWidth;
   private int[] amounts;
   private int selected;

   public static TransferAmountMenu getInstance() {
      return instance == null ? (instance = new TransferAmountMenu()) : instance;
   }

   public final void show() {
      // Image loading and layout run only on the first show; later shows reuse them.
      if (this.buttonImage == null) {
         try {
            this.buttonImage = new TileSet(
               Image.createImage(new StringBuffer(String.valueOf(Strings.resourcePath())).append("/button.png").toString()),
               Scale.factor == 2 ? 112 : 52,
               16 * Scale.factor
            );
         } catch (IOException e) {
            e.printStackTrace();
         }

         // Example: with frames of 112 by 32 at factor 2, width is 336 + 60 = 396 and height 96 +
         // 120 = 216, giving cells of 132 by 72 centred on the screen.
         this.width = 3 * this.buttonImage.frameWidth + 30 * Scale.factor;
         this.height = 3 * this.buttonImage.frameHeight + 60 * Scale.factor;
         this.originX = (GameCore.screenWidth - this.width) / 2;
         this.originY = (GameCore.screenHeight - this.height) / 2;
         this.rowHeight = this.height / 3;
         this.colWidth = this.width / 3;
         this.amounts = new int[]{100, 1000, 10000, 50000, 100000, 500000, 1000000, 5000000, 10000000};
         this.centerCommand = new MenuItem(Strings.okLabel, 0, this);
         this.rightCommand = new MenuItem(Strings.backLabel, 1, this);
      }

      GameCore.currentDialog = this;
   }

   public final void onCommand(int command) {
      // Command 1 (Back) clears the dialog; command 0 (OK) asks for confirmation first.
      if (command == 1) {
         GameCore.currentDialog = null;
      } else if (command == 0) {
         GameCore.showConfirm("Bạn có chắc muốn chuyển tiền không ?", new ItemUseAction(this));
      }
   }

   public final void onEnter() {
   }

   public final void update() {
      super.update();
      // the amounts form a 3x3 grid; arrow keys move the selection inside it
      if (GameCore.isKeyPressed(2)) {
         // Cell i sits at column i % 3 and row i / 3, so from cell 4 key 2 gives 1 and key 8 gives
         // 7; moves past the grid's edge are ignored.
         if (this.selected / 3 > 0) {
            this.selected -= 3;
         }
      } else if (GameCore.isKeyPressed(4)) {
         if (this.selected % 3 > 0) {
            this.selected--;
         }
      } else if (GameCore.isKeyPressed(6)) {
         if (this.selected % 3 < 2) {
            this.selected++;
         }
      } else if (GameCore.isKeyPressed(8) && this.selected / 3 < 2) {
         this.selected += 3;
      }

      // The first cell under the pointer becomes selected, and the press is cleared so it is not
      // handled again.
      if (GameCore.pointerPressed) {
         for (int i = 0; i < this.amounts.length; i++) {
            if (GameCore
               .hitTest(this.originX + i % 3 * this.colWidth, this.originY + i / 3 * this.rowHeight, this.colWidth, this.rowHeight)) {
               GameCore.pointerPressed = false;
               this.selected = i;
               break;
            }
         }
      }
   }

   public final void paint(Graphics g) {
      GameCore.background.paintOverlay(g);
      GameCore.resetGraphics(g);
      GameCore.ui.drawPanel(g, this.originX, this.originY, this.width, this.height);
      // Cells are drawn relative to the panel's top-left corner after this translate.
      g.translate(this.originX, this.originY);

      for (int i = 0; i < this.amounts.length; i++) {
         // Frame 1 marks the selected cell and frame 0 marks the rest.
         this.buttonImage
            .drawFrame(
               this.selected == i ? 1 : 0, this.colWidth / 2 + i % 3 * this.colWidth, this.rowHeight / 2 + i / 3 * this.rowHeight, 0, 3, g
            );
         // The text is raised by half the font height so it sits around the cell's centre.
         GameCore
            .font
            .drawString(
               g,
               new StringBuffer(String.valueOf(this.amounts[i])).toString(),
               this.colWidth / 2 + i % 3 * this.colWidth,
               this.rowHeight / 2 + i / 3 * this.rowHeight - Scale.fontHeight / 2,
               2
            );
      }

      GameCore.resetGraphics(g);
      LevelSelectScreen.paintCommands(g, this.leftCommand, this.centerCommand, this.rightCommand);
   }

   /**
    * Static accessors let other classes read the amounts array and the current index.
    */
   static int[] getAmounts(TransferAmountMenu menu) {
      return menu.amounts;
   }

   static int getSelected(TransferAmountMenu menu) {
      return menu.selected;
   }

   public static void cinitclone() {
   }

   /**
    * Dropping the instance makes the next getInstance build a new menu, which reloads the image
    * and resets the selection to 0.
    */
   public static void clears() {
      instance = null;
   }

   static {
      Static.regClass(37);
      cinitclone();
   }
}
