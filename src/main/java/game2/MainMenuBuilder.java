package game2;

import java.util.Vector;

public final class MainMenuBuilder implements Callback {
   MainMenuBuilder() {
   }

   public final void run2() {
      Vector items;
      (items = new Vector()).addElement(new MenuItem(FarmStrings.autoMenuStrings[2], new MenuAction3(3)));
      items.addElement(new MenuItem(Strings.menuLabel, new MenuAction3(4)));
      items.addElement(new MenuItem(FarmStrings.autoMenuStrings[16], new AutoSettingsScreen()));
      items.addElement(new MenuItem(FarmStrings.autoMenuStrings[14], new ResponseWaiter(2)));
      items.addElement(new MenuItem(FarmStrings.autoMenuStrings[15], new ResponseWaiter(1)));
      items.addElement(new MenuItem(FarmStrings.utilityMenuItems[0][1], new SettingsMenuAction()));
      items.addElement(new MenuItem(FarmStrings.accountListStrings[2], new AccountScreen()));
      items.addElement(new MenuItem(FarmStrings.logoutLabel, new ResetAction2()));
      ScrollList2.getInstance().showList(items, 0);
   }

}
