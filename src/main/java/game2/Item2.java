/*
 * Item record whose constructor only seeds rarity with GameUtil2.randomInt(9).
 */
package game2;

public final class Item2
{
	public String name;
	public byte kind;
	public byte level;
	public short count;
	public int rarity;
	
	public Item2() {
		super();
		this.rarity = GameUtil2.randomInt(9);
	}
}
