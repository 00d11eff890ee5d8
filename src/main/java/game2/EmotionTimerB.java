package game2;

public final class EmotionTimerB implements Callback, Runnable {
	public static boolean running;
	private static volatile Thread loop;

	private boolean enabled;

	static {
		Static.regClass(2);
		cinitclone();
	}

	public EmotionTimerB(boolean enabled) {
		this.enabled = enabled;
	}

	public final void run2() {
		if (!this.enabled) {
			running = false;
			return;
		}
		if (!running) {
			running = true;
			(loop = new Thread(this)).start();
		}
	}

	/**
	 * Calls Events.trigger(4) every 500 ms. Clearing the static running flag stops the loop within
	 * one interval, and a trigger may still fire after the stop.
	 */
	public final void run() {
		while (true) {
			if (!running || loop != Thread.currentThread()) {
				return;
			}
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
			}
			Inventory.trigger(4);
		}
	}

	public static void cinitclone() {
		running = false;
	}

	public static void clears() {
		running = false;
	}
}
