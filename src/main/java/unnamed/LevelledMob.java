package unnamed;

import javax.microedition.lcdui.Graphics;

import main.MainCanvas;

public final class LevelledMob extends MapSprite2 {

   public short level;
   public short sprite;
   public short iconSprite;
   public short hasFollowers;
   public int countdown;
   private int bodyHeight;
   private int bodyWidth;
   public long lastTick;
   public byte[] offsetX;
   public byte[] offsetY;


   public LevelledMob() {
      this.bodyHeight = this.bodyWidth = 0;
   }

   public final void update() {
      if(System.currentTimeMillis() - this.lastTick >= 1000L) {
         int step;
         if(this.countdown > 0) {
            --this.countdown;
            if(this.countdown == 0) {
               ServerLink cli;
               (cli = ServerLink.getInstance()).send((byte)83);
               cli.flush();
            }
         }

         this.lastTick = System.currentTimeMillis();
         ImageRegion reg;
         if((reg = UnitData.getRegion(this.sprite)).height > 0 && this.bodyHeight == 0) {
            this.bodyHeight = reg.height / 3 << 1;
            this.bodyWidth = reg.width / 2;
            LevelledMob self = this;
            if(this.hasFollowers > 0) {
               step = MathUtil.random(3) + 3;
               this.offsetX = new byte[step];
               this.offsetY = new byte[step];

               for(int n = 0; n < step; ++n) {
                  self.offsetX[n] = (byte)(MathUtil.random(self.bodyHeight - 10) - (self.bodyHeight - 10) / 2);
                  self.offsetY[n] = (byte)(MathUtil.random(self.bodyWidth - 10) - (self.bodyWidth - 10) / 2);
               }

            }
         }
      }
   }

   public final void paint(Graphics g) {
      if(this.kind >= 0 || (this.tileX * Widget.defaultLayer) + this.bodyHeight / 2 >= Camera.getInstance().scrollX && (this.tileX * Widget.defaultLayer) - this.bodyHeight / 2 <= Camera.getInstance().scrollX + MainCanvas.screenWidth) {
         UnitData.drawSprite(g, this.sprite, (this.tileX * Widget.defaultLayer), (this.tileY * Widget.defaultLayer), 33);
         if(this.hasFollowers > 0 && this.offsetX != null) {
            for(int i = 0; i < this.offsetX.length; ++i) {
               UnitData.drawSprite(g, this.iconSprite, (this.tileX * Widget.defaultLayer) + this.offsetX[i], (this.tileY * Widget.defaultLayer) - (UnitData.getRegion(this.sprite).width / 2 + 5) + this.offsetY[i], 3);
            }
         }

         int labelOffset = UnitData.getRegion(this.sprite).width + BaseScreen.gap;
         if(this.countdown > 0) {
            labelOffset += BaseScreen.countdownHeight;
         }

         UnitData.drawSprite(g, this.iconSprite, ((this.tileX - 8) * Widget.defaultLayer), (this.tileY * Widget.defaultLayer) - labelOffset, 3);
         MainCanvas.font.draw(g, "Lv" + this.level, (this.tileX * Widget.defaultLayer), (this.tileY * Widget.defaultLayer) - labelOffset - BaseScreen.gap / 2, 0);
         if(this.countdown > 0) {
            int hours = this.countdown / 3600;
            int minutes = (this.countdown - hours * 3600) / 60;
            int seconds = this.countdown - hours * 3600 - minutes * 60;
            MainCanvas.smallFont.draw(g, hours + ":" + minutes + ":" + seconds, ((this.tileX + 3) * Widget.defaultLayer), (this.tileY * Widget.defaultLayer) - labelOffset + MainCanvas.font.getHeight() / 2 + (Widget.defaultLayer << 1), 2);
         }

      }
   }
}
