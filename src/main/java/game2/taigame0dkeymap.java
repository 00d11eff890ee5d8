package game2;

import game2.main.GameMidlet;

public final class taigame0dkeymap
implements Callback {
	int mode;
	int id;

	public taigame0dkeymap(final int mode) {
		this.mode = mode;
	}

	@Override
	public final void run2() {
		switch (this.mode) {
			case 0: {
				game2.main.GameCore.messageBox.showWithAction("Nh\u1eadp ID (Xem h\u01b0\u1edbng d\u1eabn)", new taigame0dkeymap(1), 0);
				return;
			}
			case 1: {
				if (game2.main.GameCore.messageBox.panel.getText().equals("")) {
					return;
				}
				this.id = Integer.parseInt(game2.main.GameCore.messageBox.panel.getText());
				CommandSender.getInstance().sendCommand(this.id, -1);
				GameMidlet.player.posX = 24;
				GameMidlet.player.posY = 24;
				break;
			}
			default: {}
		}
	}
}
