/*
 * Base for map actors that walk and show queued speech bubbles above their head. update() keeps
 * the current bubble placed over the actor and, once it finishes, pulls the next one from
 * messageQueue; enqueueMessage feeds that queue. tryMove and canTurn check moveState and GameMap
 * tiles and only set velocityX/velocityY to ±moveStep; neither changes posX or posY. defaultSpeed
 * is shared and copied into baseSpeed at construction, so changing it affects only actors built
 * afterwards.
 */
package game2;

import game2.main.GameCore;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class MovingActor extends DrawableBase {
   public int id;
   /** What the actor is: 2 a crop or farm animal, 7 a creature; players get theirs from the server. */
   public byte kind;
   public String text = "";
   public int offsetY;
   public byte speed = 7;
   public byte direction;
   public byte animFrame;
   public int targetX;
   public int targetY;
   /**
    * Set by tryMove and canTurn; tryMove zeroes both whenever it refuses a move.
    */
   public int velocityX = 0;
   public int velocityY = 0;
   public int moveStep = 4;
   /**
    * tryMove proceeds only from 0 or 1: -1, 14, 10, 2 and 4 block it, and any other value is reset
    * to 0 first.
    */
   public byte moveState = 0;
   public static byte defaultSpeed;
   /** direction value of an actor facing left. */
   public static final byte LEFT = 1;
   public byte baseSpeed;
   public boolean paused;
   public boolean visible;
   public short delay;
   public SpeechBubble bubble;
   /**
    * Bubbles waiting their turn, first in first out; the head moves into bubble only while bubble
    * is null.
    */
   public Vector messageQueue;

   static {
      Static.regClass(148);
      cinitclone();
   }

   public static void cinitclone() {
      defaultSpeed = 2;
   }

   public MovingActor() {
      // A copy of the shared default, so later changes to defaultSpeed don't reach this actor.
      this.baseSpeed = defaultSpeed;
      this.paused = false;
      this.visible = false;
      this.delay = 0;
      this.messageQueue = new Vector();
   }

   public void paint(Graphics g) {
      // Only the bubble is drawn here, and not while GameMenu is the current screen.
      if (this.bubble != null && GameCore.currentScreen != GameMenu.getInstance()) {
         this.bubble.paint(g);
      }

   }

   public final void setTarget(int x, int y) {
      this.targetX = x;
      // Target and position are set together, so the two match afterwards.
      this.posX = x;
      this.targetY = y;
      this.posY = y;
   }

   public void update() {
      if (this.bubble != null) {
         // The bubble sits 12 above the actor, raised further by frameHeight. When tick() reports it
         // done, the next queued bubble takes its place.
         this.bubble.setPosition(this.posX, this.posY - this.frameHeight - 12);
         // A finished bubble is dropped first, so pollMessage sees bubble null and can promote the
         // next one.
         if (this.bubble.tick()) {
            this.bubble = null;
            this.pollMessage();
         }
      }

   }

   private void pollMessage() {
      // An empty queue leaves bubble null; a showing bubble is never replaced.
      if (this.bubble == null && this.messageQueue.size() > 0) {
         this.bubble = (SpeechBubble)this.messageQueue.elementAt(0);
         this.messageQueue.removeElementAt(0);
      }

   }

   /**
    * Returns true when the move is refused (velocity zeroed) and false when it starts, setting
    * moveState to 1. Example: moveStep 4, dx -3, dy 0 gives velocityX -4 and leaves velocityY
    * unchanged.
    */
   public boolean tryMove(int dx, int dy) {
      if (this.moveState != -1 && this.moveState != 14) {
         if (this.moveState != 10 && this.moveState != 2 && this.moveState != 4) {
            this.moveState = 0;
         }

         if (this.moveState != 0 && this.moveState != 1) {
            this.velocityX = 0;
            this.velocityY = 0;
            return true;
         } else {
            this.moveState = 1;
            int originX = this.posX;
            int originY = this.posY;
            // With drawFlags 2 the check starts from the target cell, not the current position.
            if (this.drawFlags == 2) {
               originX = this.targetX;
               originY = this.targetY;
            }

            // Only the destination point is tested, not the path to it.
            if (GameMap.isWalkable(originX + dx, originY + dy)) {
               if (dx != 0) {
                  if (dx > 0) {
                     this.velocityX = this.moveStep;
                  } else {
                     this.velocityX = -this.moveStep;
                  }
               }

               if (dy != 0) {
                  if (dy > 0) {
                     this.velocityY = this.moveStep;
                  } else {
                     this.velocityY = -this.moveStep;
                  }
               }

               return false;
            } else {
               this.velocityX = 0;
               this.velocityY = 0;
               return true;
            }
         }
      } else {
         this.velocityX = 0;
         this.velocityY = 0;
         return true;
      }
   }

   /**
    * Returns false unless moveState is 0 or 1 and the tile at pos+d is not 90. For horizontal dx
    * it tests the columns 24 above and below, and for vertical dy those 24 left and right. Where
    * the tile ahead and the one beside are both 80, it sets velocity toward that side and returns
    * true.
    */
   public final boolean canTurn(int dx, int dy) {
      if (this.moveState != 0 && this.moveState != 1) {
         return false;
      } else if (GameMap.tileAt(this.posX + dx, this.posY + dy) == 90) {
         return false;
      } else {
         int probeX = this.posX;
         // With drawFlags 0 the probe moves 7 toward dx; dx 0 counts as positive. Example: posX
         // 100, dx -2 gives probeX 93.
         if (this.drawFlags == 0) {
            probeX += dx < 0 ? -7 : 7;
         }

         if (dx != 0) {
            int aheadAbove = GameMap.tileAt(probeX + dx, this.posY - 24);
            int above = GameMap.tileAt(probeX, this.posY - 24);
            if (aheadAbove == 80 && above == 80) {
               this.velocityY = -this.moveStep;
               this.targetX = probeX;
               Inventory.beginMove();
               Inventory.endMove();
               return true;
            }

            int aheadBelow = GameMap.tileAt(probeX + dx, this.posY + 24);
            int below = GameMap.tileAt(probeX, this.posY + 24);
            if (aheadBelow == 80 && below == 80) {
               this.velocityY = this.moveStep;
               this.targetX = probeX;
               Inventory.beginMove();
               Inventory.endMove();
               return true;
            }
         } else if (dy != 0) {
            int aheadLeft = GameMap.tileAt(probeX - 24, this.posY + dy);
            int left = GameMap.tileAt(probeX - 24, this.posY);
            if (aheadLeft == 80 && left == 80) {
               this.velocityX = -this.moveStep;
               this.targetY = this.posY;
               Inventory.beginMove();
               Inventory.endMove();
               return true;
            }

            int aheadRight = GameMap.tileAt(probeX + 24, this.posY + dy);
            int right = GameMap.tileAt(probeX + 24, this.posY);
            if (aheadRight == 80 && right == 80) {
               this.velocityX = this.moveStep;
               this.targetY = this.posY;
               Inventory.beginMove();
               Inventory.endMove();
               return true;
            }
         }

         return false;
      }
   }

   public void paintSprite(Graphics graphics, int x, int y, boolean mirror) {
   }

   /**
    * The new bubble goes behind any waiting ones and shows at once only if no bubble is up.
    */
   public final void enqueueMessage(int timerTicks, String message, byte style) {
      this.messageQueue.addElement(new SpeechBubble(timerTicks, message, style));
      this.pollMessage();
   }

   /**
    * Actors built after this call get baseSpeed 0 until cinitclone() sets the default back to 2.
    */
   public static void clears() {
      defaultSpeed = 0;
   }
}
