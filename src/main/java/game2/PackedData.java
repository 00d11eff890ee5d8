/*
 * Plain holder of three shorts, a label and two short arrays, with no methods.
 */
package game2;

public final class PackedData {
   public short type;
   public short level;
   public short count;
   public String label;
   public short[] frames;
   public short[] extras;
}
