/*
 * Callback that reads a count from the shared message box and, on a new thread, sends the stored
 * command triple that many times.
 */
package game2;

import game2.main.GameCore;

/**
 * Executes a command repeatedly, using asynch threads.
 */
public final class RepeatTask implements Callback, Runnable {

	private static boolean active = false;

	private final int firstParam;

	private final int secondParam;

	private final int thirdParam;

	static {
		Static.regClass(29);
		cinitclone();
	}

	public RepeatTask(int a, int b, int c) {
		this.firstParam = a;
		this.secondParam = b;
		this.thirdParam = c;
	}

	public final void run2() {
		// While an earlier thread is still sending, further calls are ignored.
		if (active) {
			return;
		}
		new Thread(this).start();
	}

	public final void run() {
		active = true;
		try {
			// Non-numeric text sends nothing, and neither does a zero or negative count; finally
			// always clears the flag.
			final int count = Integer.parseInt(GameCore.messageBox.panel.getText());
			if (count > 0) {
				for (int i = 0; i < count; i++) {
					CommandSender.getInstance().sendCommand(firstParam, secondParam, thirdParam);
				}
			}
		} catch (NumberFormatException e) {
			// non-numeric input: nothing to send
		} finally {
			active = false;
		}
	}

	public static void cinitclone() {
		active = false;
	}

	public static void clears() {
		active = false;
	}
}
