/*
 * A non-interactive menu row that paints a player summary: sprite, name, level with percent,
 * value, icon label and, when present, the icon, stacked in steps of Scale.lineHeight at the
 * middle of the screen width.
 */
package game2;

import javax.microedition.lcdui.Graphics;

import game2.main.GameCore;

public final class InfoPanel2 extends MenuItem {
   private final Player2 player;
   private final byte level;
   private final byte percent;
   private final int value;
   private final short iconRef;

   InfoPanel2(Player2 player, byte level, byte percent, int value, short iconRef) {
      super(null, 0);
      this.player = player;
      this.level = level;
      this.percent = percent;
      this.value = value;
      this.iconRef = iconRef;
   }

   /**
    * The y argument is replaced: the position comes from the list cursor, margins, scale and grid
    * offset. At Scale.factor 2 the constant part is 10*2 + 30*1 = 50 pixels, added to cursorKey,
    * twice the margin and gridY.
    */
   public final void paint(Graphics g, int x, int y) {
      GameCore.resetGraphics(g);
      y = ScrollList.cursorKey + (Scale.margin << 1) + 10 * Scale.factor + 30 * (Scale.factor - 1) + ItemGridMenu.gridY;
      byte lineHeight = Scale.lineHeight;
      this.player.paintSprite(g, GameCore.screenWidth / 2, y, false);
      GameCore.infoFont.drawString(g, new StringBuffer(String.valueOf(Strings.nameLabel)).append(((MovingActor)this.player).text).toString(), GameCore.screenWidth / 2, y + lineHeight, 2);
      GameCore
         .infoFont
         .drawString(
            g,
            new StringBuffer(String.valueOf(Strings.statLabels[3])).append(this.level).append(" (").append(this.percent).append("%)").toString(),
            GameCore.screenWidth / 2,
            y + (lineHeight << 1),
            2
         );
      GameCore.infoFont.drawString(g, new StringBuffer(String.valueOf(Strings.valueLabel)).append(this.value).toString(), GameCore.screenWidth / 2, y + 3 * lineHeight, 2);
      GameCore.infoFont.drawString(g, new StringBuffer(String.valueOf(Strings.iconLabel)).append(": ").toString(), GameCore.screenWidth / 2, y + (lineHeight << 2), 2);
      // iconRef -1 means no icon; otherwise the item must be a DefaultScreen or the cast throws,
      // and it is drawn two rows below the icon label.
      if (this.iconRef != -1) {
         ((DefaultScreen)Globals.getItem(this.iconRef)).drawSprite(g, GameCore.screenWidth / 2, y + lineHeight * 6, 3);
      }
   }
}
