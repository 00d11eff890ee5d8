/*
 * Callback that, when run, only calls GameMap.reset().
 */
package game2;

public final class ResetAction4 implements Callback {
	ResetAction4() {
	}

	public final void run2() {
		GameMap.reset();
	}
}
