/*
 * Singleton input bar. showInput feeds a first key into the text panel, and once the panel holds
 * text it stores the listener and sets the shared inputActive flag, so feedKey forwards later
 * keys. The center command submits the text to that listener at most once every two seconds, and
 * the left command clears it. While LevelSelectScreen is active, layout and painting switch to its
 * command bar.
 */
package game2;

import javax.microedition.lcdui.Graphics;

import game2.main.GameCore;

public final class InputScreen extends Scale {
	public static void cinitclone() {
		inputActive = false;
	}

	private long lastSubmitTime;

	/**
	 * Type 0 is the clear command and type 1 the send command, matching the ids given to the menu
	 * items in the constructor. The id argument is not used.
	 */
	public final void handleCommand(int type, int id) {
		switch (type) {
		case 0:
			this.textField.setText("");
			inputActive = false;
			this.textField.setFocused(true);
			return;
		case 1:
			long now;
			// ignore submissions less than two seconds apart
			if ((now = System.currentTimeMillis()) - this.lastSubmitTime < 2000L) {
				return;
			}
			// Without a listener, a send press does nothing and lastSubmitTime stays unchanged.
			if (this.submitListener != null) {
				this.submitListener.onResult(this.textField.getText());
				this.textField.setText("");
				inputActive = false;
				this.textField.setFocused(true);
				this.lastSubmitTime = now;
			}
		}
	}

	public final void clearInput() {
		this.textField.setText("");
		inputActive = false;
		this.textField.setFocused(true);

		// On the level-select screen, a pending AvatarScreen reload is consumed here: slot 4 is
		// reset and the main screen refreshes.
		if ((LevelSelectScreen.isActive) && (AvatarScreen.needsReload)) {
			AvatarScreen.needsReload = false;
			AvatarScreen.getInstance().slotValues[4] = 0;
			GameCore.mainScreen.refresh();
		}
	}

	protected InputScreen() {
		this.leftCommand = new MenuItem(Strings.clearLabel, 0);
		this.centerCommand = new MenuItem(Strings.sendLabel, 1);
		this.textField = new Panel();
		this.textField.bordered = false;
		this.textField.setFocused(true);
		// relayout must run before centering because it sets the width: on a 240-wide screen the
		// width becomes 230 and x becomes 5.
		relayout();
		this.textField.x = ((GameCore.screenWidth - this.textField.width) / 2);
		this.textField.layout();
		this.rightCommand = this.textField.getCommand();
	}

	public final void relayout() {
		this.textField.y = (GameCore.screenHeight - GameCore.footerHeight
				- this.textField.height - 5);
		if (LevelSelectScreen.isActive)
			this.textField.y -= 2 * Scale.factor;
		this.textField.width = (GameCore.screenWidth - 10);
	}

	public Panel textField;

	public static boolean inputActive;

	public final void feedKey(int key) {
		if (inputActive)
		{
			this.textField.handleKey(key);
		}
	}

	public final void showInput(int key, Listener callback) {
		// Ignored while a dialog is open. The key is still consumed, but input stays inactive if
		// it produced no text.
		if (GameCore.currentDialog != null) return;
		this.textField.handleKey(key);
		if (!this.textField.getText().equals("")) {
			this.submitListener = callback;
			inputActive = true;
		}
		relayout();
	}

	public Listener submitListener;

	public final void update() {
		this.textField.update();
		// Text is run through TextFilter only once it has at least one word loaded.
		if (TextFilter.wordCount > 0) {
			this.textField.setText(TextFilter.filter(this.textField.getText()));
		}
		if ((LevelSelectScreen.isActive) && (GameCore.layoutMode != 0))
			GameCore.ui.updateCommands(this.leftCommand, this.centerCommand,
					this.rightCommand);
		else
			super.update();
	}

	public final void paint(Graphics g) {
		if (LevelSelectScreen.isActive) {
			LevelSelectScreen.paintCommands(g, this.leftCommand, this.centerCommand,
					this.rightCommand);
		} else {
			super.paint(g);
		}
		this.textField.paint(g);
	}

	public static void clears() {
		instance = null;
		inputActive = false;
	}

	public static InputScreen instance;

	public static InputScreen getInstance() {
		if (instance == null) return instance = new InputScreen();
		return instance;
	}

	static {
		Static.regClass(52);
		cinitclone();
	}
}
