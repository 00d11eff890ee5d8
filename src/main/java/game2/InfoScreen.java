package game2;

import game2.main.GameCore;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class InfoScreen extends Scale {
   public Vector lines;
   private static InfoScreen instance;
   public int y = 0;
   public int width;
   public int x;
   public int height;
   public int rowHeight;
   public String title = "";
   static {
      Static.regClass(114);
      cinitclone();
   }

   public static InfoScreen getInstance() {
      if(instance == null) {
         instance = new InfoScreen();
      }

      return instance;
   }

   public final void onCommand(int command) {
      switch(command) {
      case 0:
         GameCore.closeDialog();
         instance = null;
         return;
      default:
      }
   }

   public InfoScreen() {
      super();
      this.rightCommand = new MenuItem(Strings.closeLabel, 0, this);
   }

   public final void onShow() {
   }

   public final void onHide() {
      if(this.lines != null && this.lines.size() > 0) {
         GameCore.currentDialog = this;
      }
   }

   public final void paint(Graphics g) {
      GameCore.ui.drawFrame(g, this.x, this.y, this.height, this.width, 0);
      int rowY = this.y + ScrollList.cursorKey + (5 + Scale.margin - Scale.lineHeight / 2);

      for(int i = 0; i < this.lines.size(); ++i) {
         String line;
         // Lines starting with "0" are drawn centred, without the marker
         if((line = (String)this.lines.elementAt(i)).substring(0, 1).equals("0")) {
            GameCore.centerFont.drawString(g, line.substring(1), this.x + this.height / 2,
                    rowY + 3 + Scale.lineHeight / 2 - Scale.fontHeight / 2, 2);
         } else {
            GameCore.leftFont.drawString(g, line, this.x + 15, rowY + 3, 0);
         }

         rowY += Scale.lineHeight;
      }

      super.paint(g);
   }

   public static void cinitclone() {
   }

   public static void clears() {
      instance = null;
   }

}
