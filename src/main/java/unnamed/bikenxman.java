package unnamed;

import java.util.Vector;

public final class bikenxman implements Action {

   private int npcId;

   public bikenxman(int id) {
      this.npcId = id;
   }

   public final void execute() {
      Vector list;
      switch(this.npcId) {
      case 1:
         (list = new Vector()).addElement(new MenuItem("NPC Lái buôn", new bikenxman(3)));
         list.addElement(new MenuItem("NPC Captain America", new bikenxman(2)));
         list.addElement(new MenuItem("NPC Ironman", new bikenxman(5)));
         list.addElement(new MenuItem(Localization.itemBagLabel, new ItemBagAction(4)));
         ScrollMenu.getInstance().showList(list, 1);
         return;
      case 2:
         ServerRequests.getInstance().request(2000000685);
         return;
      case 3:
         ServerRequests.getInstance().request(2000000585);
         return;
      case 4:
         ServerRequests.getInstance().request(2000000024);
         return;
      case 5:
         ServerRequests.getInstance().request(2000000815);
         return;
      case 6:
         ServerRequests.getInstance().request(2000000012);
         return;
      default:
         ServerRequests.getInstance().requestSimple(10);
      }
   }
}
