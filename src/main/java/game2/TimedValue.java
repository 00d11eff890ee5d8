/*
 * Holds an index paired with a timestamp, both set by the constructor.
 */
package game2;

public final class TimedValue {
   public int index;
   public long timestamp;

   public TimedValue(int index, long timestamp) {
      this.index = index;
      this.timestamp = timestamp;
   }
}
