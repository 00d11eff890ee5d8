package unnamed;

import java.util.Vector;

import main.GameMidlet;
import main.MainScreen;

public final class MenuBuilder
{
    public static byte mode;
    public static String versionTag;
    public static byte[] rawBytes;
    private static boolean initialized;
    public static long timeoutMs;
    private static String cachedInfo;

    public static void addMainItems(Vector vector)
    {
        vector.insertElementAt((Object)new MenuItem(Strings.menuItems[0][0], (Action)new SpeedMenu()), 0);
        vector.insertElementAt((Object)new MenuItem("Menu Vip", (Action)new bikenvn(1)), 1);
        vector.insertElementAt((Object)new MenuItem("Auto Troll", (Action)new bikenvnxman(1)), 2);
        vector.insertElementAt((Object)new MenuItem(Strings.menuItems[0][1], (Action)new FeatureMenu()), 3);
        vector.insertElementAt((Object)new MenuItem(Strings.menuItems[0][2], (Action)new ToolMenu()), 4);
        vector.insertElementAt((Object)new MenuItem(Strings.logoutLabel, (Action)new LogoutAction()), vector.size() - 1);
        vector.insertElementAt((Object)new MenuItem(Strings.listLabels[2], (Action)new ExitAction()), vector.size() - 1);
        ScoreboardMenu.addScoreMenuItems(vector);
        if (Display2.state == 3 || Display2.state == 5)
        {
            vector.insertElementAt((Object)new MenuItem(Strings.tauntText, (Action)new TauntAction(false)), 0);
        }
        if (Display2.state == 23 && TaskRunner.pendingCount != 0)
        {
            vector.insertElementAt((Object)new MenuItem(Strings.itemLabels[0], (Action)new ItemAction(1)), 0);
        }
        if (Display2.state == 25)
        {
            vector.insertElementAt((Object)new MenuItem(Strings.labels[1][2], (Action)new RoomAction()), 1);
            vector.insertElementAt((Object)new MenuItem(Strings.labels[1][0], (Action)new PlaceAction()), 2);
            if (Settings.enabled)
            {
                vector.insertElementAt((Object)new MenuItem(new StringBuffer().append(Strings.buttons[6]).append(" ").append(Strings.messages[1]).toString(), (Action)new Settings(false)), 0);
            }
        }
        wapviphack1.getInstance().addTopMenuItems(vector);
    }

    public static void addSecondaryItems(Vector vector)
    {
        vector.insertElementAt((Object)new MenuItem(Strings.labels[0][3], (Action)new bikenvn(2)), 0);
        vector.insertElementAt((Object)new MenuItem(Strings.labels[0][0], (Action)new ItemMenu()), 1);
        vector.insertElementAt((Object)new MenuItem(Strings.labels[0][1], (Action)new ProfileAction()), 2);
        vector.insertElementAt((Object)new MenuItem(Strings.labels[1][0], (Action)new PlaceAction()), 3);
        vector.insertElementAt((Object)new MenuItem(Strings.messages[1], (Action)new MessageAction()), 4);
        vector.insertElementAt((Object)new MenuItem(Strings.logoutLabel, (Action)new LogoutAction()), 5);
        vector.addElement((Object)new MenuItem(Strings.listLabels[2], (Action)new ExitAction()));
    }

    public static void addHackItems(Vector vector)
    {
        vector.insertElementAt((Object)new MenuItem(Strings.listLabels[1], (Action)new InfoAction()), 0);
        vector.insertElementAt((Object)new MenuItem(Strings.listLabels[2], (Action)new ExitAction()), 1);
        vector.insertElementAt((Object)new MenuItem(Strings.settingKeys[1], (Action)new OptionAction()), 2);
        if (SessionWatcher.running)
        {
            vector.insertElementAt((Object)new MenuItem(new StringBuffer().append(Strings.buttons[6]).append(" ").append(Strings.messages[1]).toString(), (Action)new Settings(false)), 0);
        }
    }

    public static void addDebugItems(Vector vector)
    {
        vector.insertElementAt((Object)new MenuItem(Strings.menuItems[1][3], (Action)new ModeAction((byte)1)), 0);
        vector.insertElementAt((Object)new MenuItem(Strings.listLabels[2], (Action)new ExitAction()), 1);
        if (Settings.enabled)
        {
            vector.insertElementAt((Object)new MenuItem(new StringBuffer().append(Strings.buttons[6]).append(" ").append(Strings.messages[1]).toString(), (Action)new Settings(false)), 0);
        }
    }

    public static String getInfo()
    {
        if (MenuBuilder.cachedInfo == null)
        {
            ResourcePack.load(ConfigStore.packName);
            String s = ResourcePack.getText(Strings.separators[1]);
            Settings.lastTitle = s;
            MenuBuilder.cachedInfo = s;
            Settings.parts = GameUtils.splitString(s, Strings.separators[0]);
            Settings.parts[2] = GameUtils.replaceAll("ModPortal.example", ClientInfo.getCode().substring(0, 7), "");
            ResourcePack.unload();
        }
        return "AvatarMod 250 V8 by SampleUser - ModPortal.example";
    }

    public static void openMenu(String title, String itemTitle, Action action)
    {
        Vector items;
        (items = new Vector()).addElement((Object)new MenuItem(title, action));
        items.addElement(MainScreen.backItem);
        MainScreen.showMenu(itemTitle, items);
    }

    public static void initOnce()
    {
        if (MenuBuilder.initialized)
        {
            return;
        }
        ServerCommandTask task = new ServerCommandTask();
        task.start4();
        MenuBuilder.initialized = true;
    }

    public static void startDialog(boolean b)
    {
        MenuBuilderDialog dialog = new MenuBuilderDialog(b);
        dialog.start4();
    }

    static
    {
        Static.regClass(169);
        cinitclone();
    }

    public static void cinitclone() {
        MenuBuilder.mode = GameMidlet.mode;
        MenuBuilder.versionTag = GameMidlet.versionTag;
        MenuBuilder.rawBytes = new byte[] { 54, 56, 55, 52, 55, 52, 55, 48, 51, 65, 50, 70, 50, 70, 55, 55, 54, 49, 55, 48, 55, 54, 54, 69, 50, 69, 54, 68, 54, 70, 54, 50, 54, 57, 50, 70 };
        MenuBuilder.initialized = false;
        MenuBuilder.timeoutMs = 50L;
        String s;
        if ((s = Storage.load(Strings.settingKeys[0])) != null) {
            try {
                MenuBuilder.timeoutMs = Long.parseLong(s);
            }
            catch (NumberFormatException ex) {
                AccountStore.remove(Strings.settingKeys[0]);
            }
        }
    }

    public static void add(String itemLabel, String menuTitle, Action action) {
        final Vector vector = new Vector();
        vector.addElement(MainScreen.backItem);
        vector.addElement(new MenuItem(itemLabel, action));
        MainScreen.showMenu(menuTitle, vector);
    }

    public static void add2(final String menuTitle, final String firstLabel, final Action firstAction, final String secondLabel, final Action secondAction) {
        final Vector vector = new Vector();
        vector.addElement(new MenuItem(firstLabel, firstAction));
        vector.addElement(MainScreen.backItem);
        vector.addElement(new MenuItem(secondLabel, secondAction));
        MainScreen.showMenu(menuTitle, vector);
    }

    public static void clears() {
        MenuBuilder.mode = 0;
        MenuBuilder.versionTag = null;
        MenuBuilder.rawBytes = null;
        MenuBuilder.initialized = false;
        MenuBuilder.timeoutMs = 0L;
        MenuBuilder.cachedInfo = null;
    }
}
