package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import main.GameMidlet;

public final class GameActions {

    public static boolean awaitingReply;

    public static void cinitclone() {
    }

    public static void sendText(String mgs) {
        main.GameCanvas.showMessage(mgs);
    }

    public static void restoreScreen() {
        GameMidlet.player.setName(Profile.getInstance().user.getName());
        PacketHandler3.register();
        if (AccountStore.selectedIndex == -1) {
            ServerCommands.getInstance().sendRequestA();
        } else {
            Events.getInstance().showMain();
        }
        ServerCommands.getInstance().sendIdE(GameMidlet.player.id);
        AccountStore.itemTable = new Hashtable();
        AccountStore.recordTable = new Hashtable();
    }

    public final void startSession(String chus, String cmd) {
        Prompt tf = new Prompt(cmd);
        Vector v = new Vector();
        v.addElement(new MenuItem(Localization.okLabel, tf));
        v.addElement(new MenuItem(Localization.cancelLabel, new CancelAction()));
        main.GameCanvas.textBox.setVisible(false);
        main.GameCanvas.showMenu(chus, v);
        awaitingReply = true;
    }

    public static void handleEvent(byte evt) {
        if (GameMidlet.lastEvent == 9) {
            awaitingReply = false;
        }
        System.out.println(new StringBuffer("doGetHandler: ").append((int) evt).append("    ").append(Events.roomIndex).toString());
        if (BaseHandler.getInstance().current != null) {
            switch (evt) {
                case 3:
                    PacketHandler2.install();
                    Events.getInstance().reset();
                    break;
                case 8:
                    Events.getInstance().dialogReturn = true;
                    PacketHandler3.register();
                    if (Events.pendingTarget != -1) {
                        Client.getInstance().selectTarget(Events.pendingTarget);
                        Events.pendingTarget = -1;
                    } else if (Events.roomIndex != -1) {
                        main.GameCanvas.tabBar.setSelected(57 + Events.roomIndex);
                        if (main.GameCanvas.tutorialMode && GameState.tabId == 57) {
                            (main.GameCanvas.guide = new TutorialPanel()).start(Events.guideStep);
                        }
                        GameMidlet.player.setState(4);
                        main.GameCanvas.hideDialog();
                    } else {
                        Events.getInstance().showMain();
                        main.GameCanvas.hideDialog();
                    }
                    break;
                case 9:
                    PacketHandler.install();
                    if (GameState.cursor == -1) {
                        if (!Config.active) {
                            if (GameMidlet.lastEvent == 12) {
                                GameState.viewMode = 24;
                                GameState.selectedRow = -1;
                                ScreenRouter.getInstance().open(Events.lastScreen, -1);
                            } else if (GameMidlet.lastEvent == 3) {
                                main.GameCanvas.chatPanel.close();
                                ScreenRouter.getInstance().open(Events.lastScreen, -1);
                            } else if (Events.roomIndex != -1) {
                                Events.getInstance().rejoinRoom();
                            } else if (Events.nextScreen != -1) {
                                main.GameCanvas.showWaiting();
                                ScreenRouter.getInstance().open(Events.nextScreen, -1);
                                Events.nextScreen = -1;
                            } else {
                                Events.getInstance().restoreView();
                            }
                        } else {
                            main.GameCanvas.chatPanel.close();
                            Config.getInstance().apply();
                            main.GameCanvas.hideDialog();
                        }
                    } else {
                        GameState.waitState = -1;
                    }
                    break;
                case 10:
                    if (FarmHandler.instance == null) {
                        FarmHandler.instance = new FarmHandler();
                    }
                    BaseHandler.getInstance().current = FarmHandler.instance;
                    if (GameData.ownerId == -1) {
                        Packet msg = Messenger.getInstance();
                        msg.setCommand((byte) 51);
                        msg.write(AccountStore.loginInfo);
                        msg.send();
                    } else if (Farm.data == null) {
                        Messenger.getInstance().sendDefault();
                    } else {
                        ScreenRouter.getInstance().open(25, 0);
                        Farm.prepare();
                        Farm.getInstance().open(GameMidlet.player.id, false);
                    }
                    break;
                case 11:
                    SceneCleaner.clear();
                    GameState.tabId = -1;
                    ScreenRouter.getInstance().open(21, 0);
                    if (Events.selectedSlot != -1) {
                        main.GameCanvas.showWaiting();
                        ServerCommands.getInstance().sendByteCode(0);
                    }
                    break;
                case 12:
                    if (NetworkMessageHandler.instance == null) {
                        NetworkMessageHandler.instance = new NetworkMessageHandler();
                    }
                    BaseHandler.getInstance().current = NetworkMessageHandler.instance;
                    Packet msg = Client.getInstance();
                    main.GameCanvas.showWaiting();
                    msg.setCommand((byte) 1);
                    msg.send();
                    break;
            }
        }
        GameMidlet.lastEvent = evt;
    }

    public final void showOptions(int id, byte dir, String[] options) {
        if (main.GameCanvas.popup != null) {
            main.GameCanvas.popup = null;
        }
        main.GameCanvas.hideDialog();
        Vector menuItems = new Vector();
        for (int i = 0; i < options.length; i++) {
            menuItems.addElement(new MenuItem(options[i], new OptionAction(i, id, dir)));
        }
        ScrollMenu.getInstance().showList(menuItems, 0);
    }

    public static void clears() {
        awaitingReply = false;
    }

    static {
        Static.regClass(126);
        cinitclone();
    }
}
