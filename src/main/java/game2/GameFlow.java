package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Hashtable;
import java.util.Vector;

public final class GameFlow {
	
	static {
		Static.regClass(126);
		GameFlow.cinitclone();
	}

	public static void showMessage(final String s) {
		GameCore.showMessage(s);
	}

	public static void resetGameState() {
		GameMidlet.player.setName(Session.getInstance().account
				.getText());
		MessageDispatcher2.register();
		if (Globals.loginState == -1)
			ShopPacketSender.getInstance().sendRefreshAll();
		else
			Inventory.getInstance().clearItems();
		ShopPacketSender.getInstance().sendPick70(
				GameMidlet.player.id);
		Globals.accounts = new Hashtable<>();
		Globals.accountCache = new Hashtable<>();
	}

	public final void showDialog(final String question, final String url) {
		final Callback yesAction = new OpenUrlAction(url);
		final Vector options = new Vector();
		options.addElement(new MenuItem(Strings.yes, yesAction));
		options.addElement(new MenuItem(Strings.no, new NoopAction()));

		GameCore.messageBox.panel.setVisible(false);
		GameCore.showMenu(question, options);
		GameFlow.dialogShown = true;
	}
	public static boolean dialogShown;
	public static void onCommand(final byte cmd) {
		if (GameMidlet.screenId == 9)
			GameFlow.dialogShown = false;
		System.out.println("doGetHandler: " + cmd + "    " + Inventory.selectedId);
		if (Controller.getInstance().currentHandler != null) {
			switch (cmd) {
			case 3:
				LobbyMessageHandler.init();
				Inventory.getInstance();
				Inventory.resetState();
				break;
			case 8:
				Inventory.getInstance().dialogReturn = true;
				MessageDispatcher2.register();
				if (Inventory.pendingAction != -1)
				{
					ActionSender.getInstance().sendCommand(
							Inventory.pendingAction);
					Inventory.pendingAction = -1;
					break;
				}
				if (Inventory.selectedId != -1) {
					GameCore.background.load(57 + Inventory.selectedId);
					if (GameCore.tutorialEnabled && GameMap.mapId == 57) {
						GameCore.tutorial = new TutorialScreen();
						GameCore.tutorial.enterSequence(Inventory.instance);
					}
					GameMidlet.screenId = 4;
					GameCore.hideLoading();
					break;
				}
				Inventory.getInstance().clearItems();
				GameCore.hideLoading();
				break;
			case 9:
				PacketHandler.install();
				if (GameMap.pendingMap == -1) {
					if (!LevelSelectScreen.isActive) {
						if (GameMidlet.screenId == 12) {
							GameMap.nextMap = 24;
							GameMap.nextSlot = -1;
							CommandSender.getInstance().sendCommand(
									Inventory.targetScreen, -1);
							break;
						}
						if (GameMidlet.screenId == 3) {
							ChatManager.getInstance().hide();
							CommandSender.getInstance().sendCommand(
									Inventory.targetScreen, -1);
							break;
						}
						if (Inventory.selectedId != -1) {
							Inventory.getInstance();
							Inventory.resetMenu();
							break;
						}
						if (Inventory.nextScreen != -1) {
							GameCore.showLoading();
							CommandSender.getInstance().sendCommand(
									Inventory.nextScreen, -1);
							Inventory.nextScreen = -1;
							break;
						}
						Inventory.getInstance().refresh();
						break;
					}
					ChatManager.getInstance().hide();
					LevelSelectScreen.getInstance().show();
					GameCore.hideLoading();
					break;
				}
				GameMap.pendingMap = -1;
				break;

			case 10://LANDVIEW
				if (MessageDispatcher.instance == null)
					MessageDispatcher.instance = new MessageDispatcher();
				Controller.getInstance().currentHandler = MessageDispatcher.instance;
				if (GameData.sessionId == -1) {
					final PacketSender2 sender = Client.getInstance();
					sender.open((byte) 51);
					sender.sendUTF(Globals.token);
					sender.send();
					break;
				}
				if (LandView.getInstance().plotGrid == null) {
					Client.getInstance().connect();
					break;
				}
				CommandSender.getInstance().sendCommand(25, 0);
				LandView.loadImages();
				LandView.getInstance().reloadLand(GameMidlet.player.id,
						false);
				break;
				
			case 11:
				ServerPacketHandler.register();
				GameMap.mapId = -1;
				CommandSender.getInstance().sendCommand(21, 0);
				if (Inventory.queuedId != -1) {
					GameCore.showLoading();
					ShopPacketSender.getInstance().sendRemove67(0);
				}
				break;
				
			case 12:
				if (PacketHandler2.instance == null)
					PacketHandler2.instance = new PacketHandler2();
				Controller.getInstance().currentHandler = PacketHandler2.instance;
				final PacketSender2 sender = ActionSender.getInstance();
				GameCore.showLoading();
				sender.open((byte) 1);
				sender.send();
				break;
			}
		}
		GameMidlet.screenId = cmd;
	}

	public final void showMenu(final int title,
			final byte sourceSlot, final String[] items) {
		if (GameCore.popup != null)
			GameCore.popup = null;
		GameCore.hideLoading();
		final Vector options = new Vector();
		for (int i = 0; i < items.length; ++i) {
			options.addElement(new MenuItem(items[i], new CooldownAction(i,
					title, sourceSlot)));
		}
		ScrollList2.getInstance().showList(options, 0);
	}

	public static void cinitclone() {
	}

	public static void clears() {
		GameFlow.dialogShown = false;
	}
}
