/*
 * Callback that sends a collect request for the stored target id.
 */
package game2;

public final class CollectTask implements Callback {
	private final int targetId;

	public CollectTask(int i) {
		this.targetId = i;
	}

	public final void run2() {
		ActionSender.getInstance().collect(this.targetId);
	}
}
