package game2;

import java.util.Vector;

final public class NpcMenu implements Callback {

	NpcMenu() {}

	public final void run2() {
		Vector items = new Vector();
		wapviphack1.getInstance().addEventMenu(items);
		items.addElement(new MenuItem("NPC Lễ hội", new bikenxman( 6 )));
		items.addElement(new MenuItem("NPC Lái buôn", new bikenxman( 2 )));
		items.addElement(new MenuItem("Về Farm", new FarmMenuAction( 5 )));
		items.addElement(new MenuItem("Chuyển map", new ZoneSelectAction( -1 )));	
		items.addElement(new MenuItem("Khu NPC Event", new ZoneSelectAction( 0 )));	
		items.addElement(new MenuItem("Rương đồ", new MenuAction3( 4 )));
		ScrollList2.getInstance().showList(items, 2);		
	}

}
