/*
 * Six byte fields and one short value, with no logic.
 */
package game2;

public final class StatBlock
{
	public byte a;
	public byte b;
	public byte c;
	public byte d;
	public byte e;
	public byte f;
	public short value;
}
