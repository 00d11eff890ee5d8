/*
 * Mutable coordinate holder with an optional z; every constructor leaves kind 0 and owner -1.
 */
package game2;

public final class Point {
   public int x;
   public int y;
   public int z;
   public short kind = 0;
   public short owner = -1;

   public Point() {
      this.x = 0;
      this.y = 0;
   }

   public Point(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public Point(int x, int y, int z) {
      this.x = x;
      this.y = y;
      this.z = z;
   }
}
