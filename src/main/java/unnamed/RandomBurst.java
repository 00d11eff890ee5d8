/*
 * Holds three particles at one point. Each gets a random seed, a random direction of 1 or -1, a
 * life of 6 and a vertical offset of 0, -20 or -40.
 */
package unnamed;

public final class RandomBurst {
	int[] angles;
	int[] offsetsY;
	byte[] seeds;
	byte[] directions;
	byte[] lives;
	int x;
	int y;
	
	public RandomBurst(int distance, int unitY) {
		x = distance;
		y = unitY;
		angles = new int[3];
		offsetsY = new int[3];
		seeds = new byte[3];
		directions = new byte[3];
		lives = new byte[3];
		for (int i = 0; i < 3; i++) {
			seeds[i] = (byte)MathUtil.randomInt(8);
			offsetsY[i] = -i * 20;
			directions[i] = (byte)(MathUtil.randomInt(2) == 0 ? 1 : -1);
			lives[i] = 6;
		}
	}
}
