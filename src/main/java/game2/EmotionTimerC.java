package game2;

public final class EmotionTimerC implements Callback, Runnable {
	public static boolean running;
	private static volatile Thread loop;

	private boolean enabled;

	static {
		Static.regClass(100);
		cinitclone();
	}

	public EmotionTimerC(boolean enabled) {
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
	 * Calls Events.trigger(2) every 1500 ms. The static running flag is shared by all instances,
	 * so disabling any instance stops the thread.
	 */
	public final void run() {
		while (true) {
			if (!running || loop != Thread.currentThread()) {
				return;
			}
			try {
				Thread.sleep(1500L);
			} catch (InterruptedException e) {
			}
			Inventory.trigger(2);
		}
	}

	public static void cinitclone() {
		running = false;
	}

	public static void clears() {
		running = false;
	}
}
