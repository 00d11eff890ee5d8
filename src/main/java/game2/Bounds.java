/*
 * Four public int fields, left, top, right and bottom, with no logic.
 */
package game2;

public final class Bounds
{
	public int left;
	public int top;
	public int right;
	public int bottom;
}
