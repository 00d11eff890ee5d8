/*
 * A Callback whose run2 does nothing when it is invoked.
 */
package game2;

public final class NoOpCallback implements Callback {
	NoOpCallback() {
	}

	public final void run2() {
	}
}
