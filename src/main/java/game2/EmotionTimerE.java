package game2;

public final class EmotionTimerE implements Callback, Runnable {
	public static boolean running;
	private static volatile Thread loop;

	private boolean enabled;

	static {
		Static.regClass(73);
		cinitclone();
	}

	public EmotionTimerE(boolean enabled) {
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
	 * Calls Events.trigger(6) every 2000 ms. The stop takes effect at the next check, so one more
	 * trigger may fire after disabling.
	 */
	public final void run() {
		while (true) {
			if (!running || loop != Thread.currentThread()) {
				return;
			}
			try {
				Thread.sleep(2000L);
			} catch (InterruptedException e) {
			}
			Inventory.trigger(6);
		}
	}

	public static void cinitclone() {
		running = false;
	}

	public static void clears() {
		running = false;
	}
}
