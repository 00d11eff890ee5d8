/*
 * Moves one battle figure along a scripted walk and draws it with its status effects. Each update
 * first advances several looping counters. While the figure is left of the level limit, update
 * then moves posX by the current stage's step from frameValues and counts down frameDurations in
 * place, moving to the next stage when the count reaches zero. A stage change can start the dizzy,
 * alert or boost effect, and paint draws those effects over the sprite using the same counters.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.MainCanvas;

public final class ActorSprite extends Walker
{
   public byte stage;
   public byte facing;
   private byte lastStage;
   private byte alertTimer;
   private byte boostTimer;
   private byte ringTick;
   private byte dizzyTick;
   public short spriteId;
   public short columnIndex;
   public short [] frameDurations;
   public short [] frameValues;
   public int damage;
   private int bobTick;

   public ActorSprite()
   {
      bobTick = 0;
      // 10 means no finishing order has been recorded yet; update replaces it with the next
      // BattleState spawnCounter value once the script has run out.
      lastStage = 10;
      // -1 means the effect is off; update sets 20 when the effect starts and counts it back down
      // to -1.
      alertTimer = -1;
      boostTimer = -1;
      // Values below 9 mean the dizzy effect is playing and 9 is idle. Starting at 6 leaves three
      // ticks of the last dizzy frame before it reaches 9.
      dizzyTick = 6;
   }

   public final void update()
   {
      // These counters advance even when the battle is paused or the figure is past the limit:
      // ringTick runs 0..9, dizzyTick stops at 9, bobTick runs 0..5 and animFrame runs 0..11.
      ringTick++;
      if (ringTick >= 10)
         ringTick = 0;
      if (dizzyTick < 9)
         dizzyTick++;
      bobTick++;
      if (bobTick >= 6)
         bobTick = 0;
      animFrame++;
      if (animFrame == 12)
         animFrame = 0;
      // Past the limit, the alert and boost countdowns freeze too, because their decrements sit
      // below this return.
      if (posX >= (Display2.level + 1) * Display2.levelScale)
         return;
      // Idle branch, taken with no script, a finished script or a pause. With a finished script
      // and no pause, the figure keeps drifting by its last step value.
      if (frameDurations == null || stage >= frameDurations.length || BattleState.getInstance().pauseTicks > 0)
      {
         moveState = 0;
         if (frameValues != null && BattleState.getInstance().pauseTicks <= 0)
            posX += frameValues[frameValues.length - 1];
         if (lastStage == 10 && frameDurations != null && stage >= frameDurations.length)
            lastStage = (byte)BattleState.getInstance().spawnCounter++;
      }
      else
      {
         // A step of 0 selects moveState 2 and any other step selects moveState 1; paint uses
         // moveState to pick the frame row.
         posX += frameValues[stage];
         if (frameValues[stage] == 0)
            moveState = 2;
         else
            moveState = 1;
         // The durations are used up in place, so running the script again needs fresh arrays.
         frameDurations[stage]--;
         if (frameDurations[stage] <= 0)
         {
            stage++;
            // The new stage's step starts at most one effect. A step of 0 starts dizzy only when
            // dizzy is idle, 2 starts the alert and 5 starts the boost, each only while that
            // effect is off.
            if (stage < frameValues.length)
               if (dizzyTick == 9 && frameValues[stage] == 0)
                  dizzyTick = 0;
               else
               if (alertTimer == -1 && frameValues[stage] == 2)
                  alertTimer = 20;
               else
               if (boostTimer == -1 && frameValues[stage] == 5)
                  boostTimer = 20;
         }
      }
      if (alertTimer >= 0)
         alertTimer--;
      if (boostTimer >= 0)
         boostTimer--;
   }

   public final void paint(Graphics g)
   {
      ImageRegion imageregion = FrameLoader.getRegion(spriteId);

      if(imageregion.index == -1)
      {
         return;
      } else
      {
         // The sheet stacks five frame rows, so i is the height of one row, and frameTable maps
         // moveState and animFrame to a row. Anchor 33 is HCENTER|BOTTOM, so posX and posY mark
         // the feet, scaled by Widget.defaultLayer.
         int i = imageregion.height / 5;
         g.drawRegion(imageregion.image, 0, BattleState.frameTable[moveState][animFrame] * i, imageregion.width, i, 0, posX * Widget.defaultLayer, posY * Widget.defaultLayer, 33);
         if(BattleState.getInstance().showCounts && damage > 0)
         {
            MainCanvas.smallFont.drawString(g, new StringBuffer().append(damage).toString(), posX * Widget.defaultLayer - imageregion.width / 2 - 8 * Widget.defaultLayer, posY * Widget.defaultLayer - BaseScreen.textHeight / 2 - 3 * Widget.defaultLayer, 1);
         }
         if(alertTimer >= 0)
         {
            g.drawImage(BattleState.alertIcon, posX * Widget.defaultLayer + imageregion.width / 2, posY * Widget.defaultLayer - i, 33);
         }
         if(dizzyTick < 9)
         {
            // dizzyTick 0..8 divided by 3 picks dizzy frames 0..2; anchor 3 centres the image on
            // the figure.
            g.drawImage(BattleState.dizzyFrames[dizzyTick / 3], posX * Widget.defaultLayer, posY * Widget.defaultLayer, 3);
         }
         if(boostTimer >= 0)
         {
            g.drawImage(BattleState.boostIcon, posX * Widget.defaultLayer + imageregion.width / 2, posY * Widget.defaultLayer - i, 33);
            // ringTick 0..9 halved picks ring frames 0..4.
            g.drawImage(BattleState.ringFrames[ringTick / 2], posX * Widget.defaultLayer - imageregion.width / 2, posY * Widget.defaultLayer, 3);
         }
         // The turn marker appears only over the figure whose slot matches the camera target;
         // bobTick/2 (0..2) makes it bob.
         if(slot == Camera.getInstance().target.slot)
         {
            g.drawImage(Events.turnMarker, posX * Widget.defaultLayer, posY * Widget.defaultLayer - i - bobTick / 2 - 10 * Widget.defaultLayer, 3);
         }
         return;
      }
   }
}
