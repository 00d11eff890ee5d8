package game2;

import java.util.Vector;

import game2.main.GameCore;
import game2.main.GameMidlet;

public final class MenuBuilder2
{
    public static byte clientInfo;
    public static String gameVersion;
    public static byte[] keyBytes;
    private static boolean initialized;
    public static long timeoutMs;
    private static String cachedInfo;

    public static void addItems(Vector vector)
    {
        vector.insertElementAt(new MenuItem(FarmStrings.utilityMenuItems[0][0], new SettingsMenu()), 0);
        vector.insertElementAt(new MenuItem("Menu Vip", new MainMenuAction(1)), 1);
        vector.insertElementAt(new MenuItem("Auto Troll", new FarmMenuAction(1)), 2);
        vector.insertElementAt(new MenuItem(FarmStrings.utilityMenuItems[0][1], new SettingsMenuAction()), 3);
        vector.insertElementAt(new MenuItem(FarmStrings.utilityMenuItems[0][2], new ToolMenu()), 4);
        // The NPC shortcuts: the event NPCs' menu and the God of Wealth one.
        vector.insertElementAt(new MenuItem("Menu NPC", new NpcMenu()), 5);
        vector.insertElementAt(new MenuItem("NPC Th\u1ea7n T\u00e0i", new NpcMenuAction()), 6);
        vector.insertElementAt(new MenuItem(FarmStrings.logoutLabel, new ResetAction2()), vector.size() - 1);
        vector.insertElementAt(new MenuItem(Strings.exitLabel, new ExitAction()), vector.size() - 1);
        ScoreBoard.addMenuItems(vector);
        theme.menu(vector);
        if (GameMap.mapId == 3 || GameMap.mapId == 5)
        {
            vector.insertElementAt(new MenuItem(FarmStrings.feedTaunt, new RepeatActionTask(false)), 0);
        }
        if (GameMap.mapId == 23 && AutoAction.counter != 0)
        {
            vector.insertElementAt(new MenuItem(FarmStrings.autoJewelStrings[0], new iT(1)), 0);
        }
        if (GameMap.mapId == 25)
        {
            vector.insertElementAt(new MenuItem(FarmStrings.mainMenuItems[1][2], new RefreshAction2()), 1);
            vector.insertElementAt(new MenuItem(FarmStrings.mainMenuItems[1][0], new PlaceAction()), 2);
            if (AutoPlayer.running)
            {
                vector.insertElementAt(new MenuItem(new StringBuffer().append(FarmStrings.dialogButtons[6]).append(" ").append(FarmStrings.smartAutoStrings[1]).toString(), new AutoPlayer(false)), 0);
            }
        }
        wapviphack1.getInstance().addMapMenu(vector);
    }

    public static void addRankMenuItems(Vector vector)
    {
        vector.insertElementAt(new MenuItem(FarmStrings.mainMenuItems[0][3], new MainMenuAction(2)), 0);
        vector.insertElementAt(new MenuItem(FarmStrings.mainMenuItems[0][0], new LoadState()), 1);
        vector.insertElementAt(new MenuItem(FarmStrings.mainMenuItems[0][1], new FieldMenu()), 2);
        vector.insertElementAt(new MenuItem(FarmStrings.mainMenuItems[1][0], new PlaceAction()), 3);
        vector.insertElementAt(new MenuItem(FarmStrings.smartAutoStrings[1], new ModeMenuTask()), 4);
        vector.insertElementAt(new MenuItem(FarmStrings.logoutLabel, new ResetAction2()), 5);
        vector.addElement(new MenuItem(Strings.exitLabel, new ExitAction()));
    }

    public static void addHackItems(Vector vector)
    {
        vector.insertElementAt(new MenuItem(Strings.infoLabel, new InfoAction()), 0);
        vector.insertElementAt(new MenuItem(Strings.exitLabel, new ExitAction()), 1);
        vector.insertElementAt(new MenuItem(FarmStrings.speedModStrings[1], new SpeedLightForm()), 2);
        if (AutoPlayer.running)
        {
            vector.insertElementAt(new MenuItem(new StringBuffer().append(FarmStrings.dialogButtons[6]).append(" ").append(FarmStrings.smartAutoStrings[1]).toString(), new AutoPlayer(false)), 0);
        }
    }

    public static void addDebugItems(Vector vector)
    {
        vector.insertElementAt(new MenuItem(FarmStrings.utilityMenuItems[1][3], new ModeSwitchAction((byte)1)), 0);
        vector.insertElementAt(new MenuItem(Strings.exitLabel, new ExitAction()), 1);
        if (AutoPlayer.running)
        {
            vector.insertElementAt(new MenuItem(new StringBuffer().append(FarmStrings.dialogButtons[6]).append(" ").append(FarmStrings.smartAutoStrings[1]).toString(), new AutoPlayer(false)), 0);
        }
    }

    public static String getInfo()
    {
        if (MenuBuilder2.cachedInfo == null)
        {
            PackedResources.load(Strings.packName);
            String s = PackedResources.readText(FarmStrings.separators[1]);
            AutoPlayer.script = s;
            MenuBuilder2.cachedInfo = s;
            AutoPlayer.cycleUrls = GameUtil.split(s, FarmStrings.separators[0]);
            AutoPlayer.cycleUrls[2] = GameUtil.replaceAll("ModPortal.example", BinaryText.getCodeString().substring(0, 7), "");
            PackedResources.release();
        }
        return "AvatarMod 250 V8 by SampleUser - ModPortal.example";
    }

    public static void showMenu(String title, String itemTitle, Callback action)
    {
        Vector items;
        (items = new Vector()).addElement(new MenuItem(title, action));
        items.addElement(GameCore.backItem);
        GameCore.showMenu(itemTitle, items);
    }

    public static void ensureInitialized()
    {
        if (MenuBuilder2.initialized)
        {
            return;
        }
        UpdateChecker task = new UpdateChecker();
        task.start();
        MenuBuilder2.initialized = true;
    }

    public static void showDialog(boolean b)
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
        MenuBuilder2.clientInfo = GameMidlet.mode;
        MenuBuilder2.gameVersion = GameMidlet.versionTag;
        MenuBuilder2.keyBytes = new byte[] { 54, 56, 55, 52, 55, 52, 55, 48, 51, 65, 50, 70, 50, 70, 55, 55, 54, 49, 55, 48, 55, 54, 54, 69, 50, 69, 54, 68, 54, 70, 54, 50, 54, 57, 50, 70 };
        MenuBuilder2.initialized = false;
        MenuBuilder2.timeoutMs = 50L;
        String s;
        if ((s = GameUtil2.loadString(FarmStrings.speedModStrings[0])) != null) {
            try {
                MenuBuilder2.timeoutMs = Long.parseLong(s);
            }
            catch (NumberFormatException ex) {
                Globals.deleteRecord(FarmStrings.speedModStrings[0]);
            }
        }
    }

    public static void add(String itemLabel, String menuTitle, Callback action) {
        final Vector vector = new Vector();
        vector.addElement(GameCore.backItem);
        vector.addElement(new MenuItem(itemLabel, action));
        GameCore.showMenu(menuTitle, vector);
    }

    public static void add2(final String menuTitle, final String firstLabel, final Callback firstAction, final String secondLabel, final Callback secondAction) {
        final Vector vector = new Vector();
        vector.addElement(new MenuItem(firstLabel, firstAction));
        vector.addElement(GameCore.backItem);
        vector.addElement(new MenuItem(secondLabel, secondAction));
        GameCore.showMenu(menuTitle, vector);
    }

    public static void clears() {
        MenuBuilder2.clientInfo = 0;
        MenuBuilder2.gameVersion = null;
        MenuBuilder2.keyBytes = null;
        MenuBuilder2.initialized = false;
        MenuBuilder2.timeoutMs = 0L;
        MenuBuilder2.cachedInfo = null;
    }
}
