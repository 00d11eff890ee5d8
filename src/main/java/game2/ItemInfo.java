/*
 * Plain data holder with public fields; both icon ids start at -1 and every array field is
 * preallocated at a fixed size.
 */
package game2;

public final class ItemInfo {
  public byte kind;
  public byte level;
  public byte state;
  public int score;
  public int[] stats = new int[2];
  public short productId;
  public short posY;
  public short iconId = -1;
  public short activeIconId = -1;
  public short[] skills = new short[3];
  public byte[][] cards = new byte[3][12];
  public String title;
  public String description;
}
