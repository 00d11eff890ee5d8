/*
 * Holds one frame's pieces as parallel arrays of tile id, x offset and y offset.
 */
package game2;

public final class FrameData
{
   public byte[] tileIds;
   public short[] offsetX;
   public short[] offsetY;
}
