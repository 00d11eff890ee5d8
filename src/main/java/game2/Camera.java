/*
 * Keeps a single shared viewport that follows a moving actor across a tile map, in scaled pixels.
 * computeTargets sizes the map bounds and sets a starting position, and must run before the other
 * methods, since they rely on the tile size it caches. After that, update is called each frame: it
 * eases scroll toward the target through smoothScroll and, when enough time has passed, picks a
 * new target from the actor's position and facing. clampToBounds centers the view on any axis
 * where the map is smaller than the screen.
 */
package game2;

import game2.main.GameCore;

public final class Camera {
   private static Camera instance;
   public int scrollX;
   public int scrollY;
   public int targetX;
   public int targetY;
   private int maxX;
   private int maxY;
   public long lastUpdate;
   /**
    * Per-frame scratch value for the eased X step; velocityX and velocityY carry the sub-pixel
    * remainder, 0 to 15, between frames.
    */
   private int deltaX;
   private int velocityX;
   private int deltaY;
   private int velocityY;
   private static int shakeOffset;
   /**
    * Pixel size of one tile after scaling; it stays 0 until computeTargets runs.
    */
   private static int tileScale;
   public static boolean locked;
   public static boolean disabled;
   public MovingActor target;

   public static Camera getInstance() {
      if (instance == null) {
         instance = new Camera();
      }

      return instance;
   }

   public static void setShakeOffset(int offset) {
      shakeOffset = offset;
   }

   /**
    * Does nothing while target is null, so bounds and tileScale stay as they were.
    */
   public final void computeTargets(int mapId) {
      if (this.target != null) {
         disabled = false;
         tileScale = Scale.factor * GameMap.tileSize;
         // A lead of a tenth of the screen width, for example 24 for a 240-pixel screen, which
         // update adds to or subtracts from the actor's X.
         shakeOffset = GameCore.screenWidth / 10;
         if (this.target.posX * Scale.factor > GameCore.centerX) {
            // Centers on the actor unless it is within half a screen plus one tile of the right
            // edge; in that case the view is pinned to the right edge and never goes below 0.
            if (this.target.posX * Scale.factor < GameMap.columns * tileScale - GameCore.centerX - tileScale) {
               this.targetX = this.target.posX * Scale.factor - GameCore.centerX;
            } else {
               this.targetX = GameMap.columns * tileScale - GameCore.screenWidth;
               if (this.targetX < 0) {
                  this.targetX = 0;
               }
            }
         } else {
            this.targetX = 0;
         }

         // A map narrower than the screen gets a negative offset, so it is drawn centered.
         if (GameCore.screenWidth > GameMap.columns * tileScale) {
            this.targetX = -(GameCore.screenWidth - GameMap.columns * tileScale) / 2;
         }

         // Only these map ids center the map vertically; every other map is aligned to its bottom
         // edge.
         if (GameCore.screenHeight > GameMap.rows * tileScale && (mapId - 1 == 57 || mapId - 1 == 58 || mapId - 1 == 59 || mapId - 1 == 108)) {
            this.targetY = -(GameCore.screenHeight - GameMap.rows * tileScale) / 2;
         } else {
            this.targetY = GameMap.rows * tileScale - GameCore.screenHeight;
         }

         this.maxX = GameMap.columns * tileScale - GameCore.screenWidth;
         this.maxY = GameMap.rows * tileScale - GameCore.screenHeight;
         this.scrollX = this.targetX;
         if (this.scrollX < 0) {
            this.scrollX = 0;
         }

         if (this.scrollX > this.maxX) {
            this.scrollX = this.maxX;
         }

         if (this.scrollY > this.maxY) {
            this.scrollY = this.maxY;
         }

         if (this.targetY > this.maxY) {
            this.targetY = this.maxY;
         }
      }
   }

   public final void snapToTarget() {
      this.scrollX = this.targetX;
      this.scrollY = this.targetY;
   }

   public final void smoothScroll() {
      if (!locked) {
         if (this.scrollX != this.targetX) {
            // fixed-point easing toward the target; the fraction is kept in the low 4 bits
            this.deltaX = this.targetX - this.scrollX << 1;
            this.velocityX += this.deltaX;
            // Worked example: target 100, scroll 0, velocity 0 gives a delta of 200, scroll moves
            // by 12, and 8 is kept for the next frame. The shift floors and the mask leaves a
            // remainder of 0 to 15, so this also works for negative gaps.
            this.scrollX += this.velocityX >> 4;
            this.velocityX &= 15;
            if (this.scrollX < 0) {
               this.scrollX = 0;
            }

            if (this.scrollX > this.maxX) {
               this.scrollX = this.maxX;
            }
         }
      } else {
         if (this.scrollX < 0) {
            this.scrollX = 0;
         }

         if (this.scrollX > GameMap.columns * GameMap.tileSize * Scale.factor - GameCore.screenWidth) {
            this.scrollX = GameMap.columns * GameMap.tileSize * Scale.factor - GameCore.screenWidth;
         }
      }

      if (this.scrollY != this.targetY) {
         this.deltaY = this.targetY - this.scrollY << 1;
         this.velocityY += this.deltaY;
         this.scrollY += this.velocityY >> 4;
         this.velocityY &= 15;
         if (this.scrollY > this.maxY) {
            this.scrollY = this.maxY;
         }
      }
   }

   public final void setPosition(int x, int y) {
      // Zero makes the time check in update pass at once, so the next update can retarget.
      this.lastUpdate = 0L;
      this.targetX = x - GameCore.centerX;
      this.targetY = y - GameCore.centerY;
      if (this.targetX < 0) {
         this.targetX = 0;
      }

      if (this.targetX > GameMap.columns * tileScale - GameCore.screenWidth) {
         this.targetX = GameMap.columns * tileScale - GameCore.screenWidth;
      }

      if (this.targetY > GameMap.rows * tileScale - GameCore.screenHeight) {
         this.targetY = GameMap.rows * tileScale - GameCore.screenHeight;
      }

      this.clampToBounds();
   }

   public final void reset() {
      this.targetX = 0;
      this.scrollX = 0;
      this.targetY = 0;
      this.scrollY = 0;
   }

   public final void update() {
      this.smoothScroll();
      // Time is counted in tenths of a second, so a new target is chosen only once 2 seconds have
      // passed since lastUpdate.
      if (System.currentTimeMillis() / 100L - this.lastUpdate >= 20L && !disabled) {
         int focusX;
         if (this.target.baseSpeed == 0) {
            focusX = this.target.posX * Scale.factor + shakeOffset;
         } else {
            focusX = this.target.posX * Scale.factor - shakeOffset;
         }

         this.targetX = focusX - GameCore.centerX;
         this.targetY = (this.target.posY + ((MovingActor)this.target).delay) * Scale.factor - (GameCore.screenHeight - (GameCore.centerY - tileScale));
         // Only an actor moving at the default speed gets the left-edge pin; any other actor gets
         // the right-edge pin.
         if (this.target.baseSpeed == MovingActor.defaultSpeed) {
            if (this.target.posX * Scale.factor < GameCore.centerX) {
               this.targetX = 0;
            }
         } else if (this.target.posX * Scale.factor > GameMap.columns * tileScale - GameCore.centerX) {
            this.targetX = GameMap.columns * tileScale - GameCore.screenWidth;
         }

         this.clampToBounds();
      }
   }

   private void clampToBounds() {
      if (GameMap.stageIndex >= 0
         && GameMap.stageIndex < GameMap.stageEntries.length
         && GameMap.stageEntries[GameMap.stageIndex] == -1
         && GameMap.pendingStage == null
         && GameCore.screenHeight > GameMap.rows * tileScale) {
         this.scrollY = this.targetY = -(GameCore.screenHeight - GameMap.rows * tileScale) / 2;
      }

      if (GameCore.screenWidth > GameMap.columns * tileScale) {
         this.scrollX = this.targetX = -(GameCore.screenWidth - GameMap.columns * tileScale) / 2;
      }
   }

   /**
    * Clears all shared state; the next getInstance call builds a new camera.
    */
   public static void clears() {
      instance = null;
      shakeOffset = 0;
      tileScale = 0;
      locked = false;
      disabled = false;
   }

   public static void cinitclone() {
      locked = false;
   }

   static {
      Static.regClass(105);
      cinitclone();
   }
}
