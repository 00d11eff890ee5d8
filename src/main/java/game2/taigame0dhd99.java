package game2;

public final class taigame0dhd99
implements Callback, Runnable {

	private boolean enabled;
	public static boolean running;

	public taigame0dhd99(final boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public final void run2() {
		if (!this.enabled) {
			taigame0dhd99.running = false;
			return;
		}
		if (taigame0dhd99.running) {
			return;
		}
		new Thread((Runnable)this).start();
	}

	@Override
	public final void run() {
		taigame0dhd99.running = true;
		while (taigame0dhd99.running) {
			try {
				Thread.sleep(500);
			}
			catch (InterruptedException ex) {}
			Inventory.performAction((byte)11);
		}
	}

	public static void cinitclone() {
		taigame0dhd99.running = false;
	}

	public static void clears() {
		taigame0dhd99.running = false;
	}

	static {
		Static.regClass(48);
		cinitclone();
	}
}
