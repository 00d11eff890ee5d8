package game2;

public final class EmotionTimerD implements Callback, Runnable {
	public static boolean running;
	private static volatile Thread loop;

	private boolean enabled;

	static {
		Static.regClass(9);
		cinitclone();
	}

	public EmotionTimerD(boolean enabled) {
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
	 * Calls Events.trigger(13) every 1500 ms until running is cleared. An interrupt only cuts the
	 * current sleep short and the loop continues.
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
			Inventory.trigger(13);
		}
	}

	public static void cinitclone() {
		running = false;
	}

	public static void clears() {
		running = false;
	}
}
