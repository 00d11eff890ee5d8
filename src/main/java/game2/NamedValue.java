/*
 * A label with a from and a to integer, and no behaviour.
 */
package game2;

public final class NamedValue
{
	public String label;
	public int from;
	public int to;
}
