/*
 * Runs one kind of map unit. animate moves a flash ring and sometimes starts a short idle burst
 * that sets the sprite and shake, then calls Unit.animate. drawFlash draws that ring. The place
 * methods pick spawn or wander targets in steps of 24 from GameState.spawnOrigin. tryMove turns a
 * step into per-axis velocity unless Display2 says the anchor cell is blocked. The class sets the
 * shared bulletSpeed to 5 on load, and clears sets it back to 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Monster
  extends Unit
{
  public static int bulletSpeed;
  /**
   * Flash ring: x and y are where it is drawn and z is its growth counter. An x of -10 means the
   * ring has not been placed yet.
   */
  private Position flash;
  private byte burstTimer = 0;
  
  static
  {
    Static.regClass(87);
    cinitclone();
  }
  
  public static void cinitclone()
  {
    bulletSpeed = 5;
  }
  
  public Monster(int kindId, byte power)
  {
    super(kindId, power);
    phase = 0;
    super.kind = 1;
    state = 7;
    flash = new Position(-10, 0, MathUtil.random(8));
  }
  
  public final void animate()
  {
    if ((flash.z == 6) || (flash.x == -10))
    {
      flash.x = (posX + (lane == 2 && facing == 0 ? 3 : -3));
      flash.y = (posY + 2);
    }
    flash.z += 1;
    // The cycle length depends on lane. For example, lane 2 restarts once z passes 17 and lane 0
    // once it passes 51. While a burst runs, z is held at 0.
    if ((flash.z > 17 * (3 - lane)) || (burstTimer > 0)) {
      flash.z = 0;
    }
    spriteIndex = UnitData.forKind(unitType).frames[moveState][frame];
    // occasionally start a short burst animation while idle
    if (MathUtil.random(100) == 2)
    {
      if ((burstTimer <= 0) && (moveState == 0)) {
        burstTimer = 8;
      }
    }
    if (burstTimer > 0)
    {
      // Example: burstTimer 8 gives 8/3 = 2, so sprite 2. After it drops to 7, shake is 4 - 7 % 4
      // = 1, then 1 + 5 = 6, then -6.
      spriteIndex = (byte)(2 - burstTimer / 3 + 2);
      burstTimer = (byte)(burstTimer - 1);
      shake = burstTimer;
      if (shake >= 4) {
        shake = (byte)(4 - burstTimer % 4);
      }
      shake += 5;
      shake = (byte)-shake;
    }
    else
    {
      shake = 0;
    }
    super.animate();
  }
  
  public final void drawFlash(Graphics graphics)
  {
    super.drawFlash(graphics);
    if (flash.z < 16)
    {
      graphics.setColor(Palette.colors[Display2.colorIndex]);
      graphics.drawRoundRect((flash.x - flash.z / 2) * Widget.defaultLayer, (flash.y - flash.z / 4) * Widget.defaultLayer, flash.z * Widget.defaultLayer, flash.z / 2 * Widget.defaultLayer, 
        flash.z * Widget.defaultLayer, flash.z * Widget.defaultLayer);
    }
  }
  
  public final void placeStart()
  {
    target = new Position();
    posX = (this.anchorX = this.target.x = GameState.spawnOrigin.x + MathUtil.random(GameState.gridColumns - 1) * 24);
    posY = (this.anchorY = this.target.y = GameState.spawnOrigin.y + 12 + MathUtil.random(2) * 24);
    new StringBuffer("777777777777777777777: ").append(posX).append("   ").append(posY).toString();
  }
  
  public final void placeNear()
  {
    target = new Position(GameState.spawnOrigin.x + 30 + MathUtil.random(GameState.gridColumns - 2) * 24, GameState.spawnOrigin.y + 12 + MathUtil.random(2) * 24);
  }
  
  public final void placeAround(Position origin)
  {
    target = new Position(origin.x - 10 + MathUtil.random(20), origin.y - 10 + MathUtil.random(20));
  }
  
  public final boolean tryMove(int dx, int dy)
  {
    // Returns true when no step was started: the unit is stopped, the cell is blocked, or
    // moveState is not 0 or 1. Returns false once velocity is set. An axis whose delta is 0 keeps
    // its earlier velocity.
    if (moveState == -1)
    {
      velocityY = (this.velocityX = 0);
      return true;
    }
    if ((moveState == 0) || (moveState == 1))
    {
      moveState = 1;
      if (Display2.isBlocked(anchorX + dx, anchorY + dy))
      {
        velocityY = (this.velocityX = 0);
        return true;
      }
      if (dx != 0) {
        if (dx > 0) {
          velocityX = speed;
        } else {
          velocityX = -speed;
        }
      }
      if (dy != 0) {
        if (dy > 0) {
          velocityY = speed;
        } else {
          velocityY = -speed;
        }
      }
      return false;
    }
    velocityY = (this.velocityX = 0);
    return true;
  }
  
  public final Spot pickTarget()
  {
    Spot spot;
    // Only one random spot is tried per call. A blocked or in-use spot gives null rather than
    // trying another.
    if (Display2.isBlocked((spot = (Spot)GameState.spotLists[super.kind].elementAt(MathUtil.random(GameState.spotLists[super.kind].size()))).spotX, spot.spotY)) {
      return null;
    }
    if (spot.usage != 0) {
      return null;
    }
    return spot;
  }
  
  public static void clears()
  {
    bulletSpeed = 0;
  }
}
