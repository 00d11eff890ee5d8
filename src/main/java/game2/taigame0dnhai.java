package game2;

import java.util.Vector;

public final class taigame0dnhai
implements Callback {
	int step;

	public taigame0dnhai(final int step) {
		this.step = -1;
		this.step = step;
	}

	@Override
	public final void run2() {
		switch (this.step) {
			case 0: {
				Vector menuItems;
				(menuItems = new Vector()).addElement(new MenuItem(taigame0dtxt.chatLabels[1], new taigame0dnhai(1)));
				menuItems.addElement(new MenuItem(taigame0dtxt.chatLabels[2], new taigame0dnhai(3)));
				menuItems.addElement(game2.main.GameCore.backItem);
				game2.main.GameCore.showMenu(taigame0dtxt.chatLabels[0], menuItems);
				break;
			}
			case 1: {
				game2.main.GameCore.messageBox.show(taigame0dtxt.chatLabels[3], 52, 0);
				if (ChatFilter.filterToken != null) {
					game2.main.GameCore.messageBox.panel.setText(ChatFilter.filterToken);
				}
				game2.main.GameCore.messageBox.leftCommand = new MenuItem(taigame0dtxt.buttonLabels[0], new taigame0dnhai(2));
				break;
			}
			case 2: {
				final MessageBox messageBox;
				ChatFilter.filterToken = (messageBox = game2.main.GameCore.messageBox).panel.getText();
				ChatFilter.enabled = true;
				game2.main.GameCore.showMessage(taigame0dtxt.chatLabels[4]);
				break;
			}
			case 3: {
				ChatFilter.enabled = false;
				game2.main.GameCore.showMessage(taigame0dtxt.chatLabels[5]);
				break;
			}
			case 4: {
				return;
			}
			case 5: {
				return;
			}
			case 6: {
				return;
			}
			default: {}
		}
	}
}
