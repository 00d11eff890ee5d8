/*
 * When run, resets Inventory through its static reset method.
 */
package game2;

public final class ResetAction implements Callback {
	ResetAction() {
	}

	public final void run2() {
        Inventory.reset();
	}
}
