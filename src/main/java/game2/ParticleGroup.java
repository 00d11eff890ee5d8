/*
 * Holds three particles from one start point. Each gets a speed from randomInt(8), a direction of
 * +1 or -1, a life of 6 and a staggered offset of 0, -20 or -40; counters start at zero.
 */
package game2;

public final class ParticleGroup
{
  int startX;
  int startY;
  int[] counters;
  int[] offsets;
  byte[] speeds;
  byte[] directions;
  byte[] lives;

  public ParticleGroup(int startX, int startY)
  {
    this.startX = startX;
    this.startY = startY;
    this.counters = new int[3];
    this.offsets = new int[3];
    this.speeds = new byte[3];
    this.directions = new byte[3];
    this.lives = new byte[3];
    for (int i = 0; i < 3; i++)
    {
      this.speeds[i] = ((byte)GameUtil2.randomInt(8));
      this.offsets[i] = (-i * 20);
      this.directions[i] = ((byte)((GameUtil2.randomInt(2) == 0) ? 1 : -1));
      this.lives[i] = 6;
    }
  }
}
