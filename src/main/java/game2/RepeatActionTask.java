/*
 * Works in two stages. The first instance opens a message box whose action is a second instance
 * with validateOnly set. That second instance parses the typed count and ignores non-numbers and
 * values of zero or less. It rejects counts above 10 with a message, and otherwise starts a thread
 * that sends the command that many times, 100 ms apart, then reports the count.
 */
package game2;

import game2.main.GameCore;

public final class RepeatActionTask implements Callback, Runnable {
	private int repeatCount;
	
	private final boolean validateOnly;
	public RepeatActionTask(boolean currentScreen) {
		this.validateOnly = currentScreen;
	}
	public final void run2() {
		MessageBox currentScreen;
		if (!this.validateOnly) {
			GameCore.messageBox.showWithAction("Số lần cho:",
					new RepeatActionTask(true), 1); return;
		}
		try {
			this.repeatCount = Integer
					.parseInt((currentScreen = GameCore.messageBox).panel.getText());
		} catch (NumberFormatException e) {
			return;
		}
		if (this.repeatCount <= 0) {
			return;
		}
		if (this.repeatCount > 10) {
			GameCore.showMessage("Cho nhiều thế!");
			return;
		}
		new Thread(this).start();
	}

	public final void run() {
		int i = 0;
		for (i = 0; i < this.repeatCount; i++) {
			CommandSender.getInstance().send("cho");
			GameUtil.sleep(100);
		}
		GameCore.showMessage("Đã cho " + this.repeatCount + " lần!");
	}
}
