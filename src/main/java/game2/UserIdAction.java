package game2;

import game2.main.GameCore;

public final class UserIdAction implements Callback {
	int action;

	int userId;

	public UserIdAction(int action) {
		this.action = action;
	}

	/**
	 * Action 0 opens a number box whose confirm runs action 1. Empty input is ignored; non-numeric
	 * input throws. Without serverInfo, port 25512 is sent.
	 */
	public final void run2() {
		switch (action) {

		case 0:
			GameCore.messageBox.showWithAction("Nhập ID (Xem hướng dẫn)",
					new UserIdAction(1), 0);
			return;

		case 1:
			if (GameCore.messageBox.panel.getText().equals("")) {
				return;
			}
			userId = Integer.parseInt(GameCore.messageBox.panel.getText());
			if (Inventory.serverInfo == null) {
				ActionSender.getInstance().sendPair(userId, 25512);
				return;
			} else {
				ActionSender.getInstance().sendPair(userId,
						Inventory.serverInfo.serverPort);
			}
		}
	}
}
