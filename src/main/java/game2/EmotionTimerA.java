package game2;

public final class EmotionTimerA implements Callback, Runnable {
	public static boolean running;
	private static volatile Thread loop;

	private boolean enabled;

	static {
		Static.regClass(110);
		cinitclone();
	}

	public EmotionTimerA(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Disabling clears the shared static flag, and the thread exits after its current 500 ms
	 * sleep. Enabling starts a thread only when none is flagged as running.
	 */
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
	 * Calls Events.trigger(3) every 500 ms until running is cleared. The flag is checked before
	 * each sleep, so one trigger may still follow a stop.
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
			Inventory.trigger(3);
		}
	}

	public static void cinitclone() {
		running = false;
	}

	public static void clears() {
		running = false;
	}
}
