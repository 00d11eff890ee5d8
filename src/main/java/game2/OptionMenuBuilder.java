package game2;

import java.util.Vector;

public final class OptionMenuBuilder implements Callback {
   OptionMenuBuilder() {
   }

   public final void run2() {
      Vector items;
      (items = new Vector()).addElement(new MenuItem(FarmStrings.autoChatStrings[0][10], new NameInputScreen()));
      items.addElement(new MenuItem(FarmStrings.autoChatStrings[0][11], new StepAction((byte)1)));
      ScrollList2.getInstance().showList(items, 2);
   }

}
