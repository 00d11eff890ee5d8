package unnamed;

import java.util.Vector;

public final class bikenvnfq implements Action {

   bikenvnfq() {
   }

   public final void execute() {
      Vector menu = new Vector();
      wapviphack1.getInstance().addBottomMenuItems(menu);
      menu.addElement(new MenuItem("NPC Lễ hội", new bikenxman(6)));
      menu.addElement(new MenuItem("NPC Lái buôn", new bikenxman(2)));
      menu.addElement(new MenuItem("Về Farm", new bikenvnxman(5)));
      menu.addElement(new MenuItem("Chuyển map", new TargetAction(-1)));
      menu.addElement(new MenuItem("Khu NPC Event", new TargetAction(0)));
      menu.addElement(new MenuItem("Rương đồ", new ItemBagAction(4)));
      ScrollMenu.getInstance().showList(menu, 2);
   }
}
