package game2;

import java.util.Vector;

final public class NpcMenu implements Callback {

	NpcMenu() {}

	public final void run2() {
		Vector items = new Vector();
		wapviphack1.getInstance().addEventMenu(items);
		// The event NPC hunts: map hopping until a boss shows up, its settings, and the random hunt.
		items.addElement(new MenuItem((NpcEventSearch.searching ? "Tắt" : "Bật") + " săn NPC Event", new NpcEventSearch(!NpcEventSearch.searching)));
		items.addElement(new MenuItem("Cài đặt săn NPC Event", new SearchSettingsForm()));
		items.addElement(new MenuItem((NpcSearcher.running ? "Bật" : "Tắt") + " săn NPC ngẫu nhiên", new NpcSearcher()));
		items.addElement(new MenuItem("NPC Lễ hội", new bikenxman( 6 )));
		items.addElement(new MenuItem("NPC Lái buôn", new bikenxman( 2 )));
		items.addElement(new MenuItem("Về Farm", new FarmMenuAction( 5 )));
		items.addElement(new MenuItem("Chuyển map", new ZoneSelectAction( -1 )));	
		items.addElement(new MenuItem("Khu NPC Event", new ZoneSelectAction( 0 )));	
		items.addElement(new MenuItem("Rương đồ", new MenuAction3( 4 )));
		ScrollList2.getInstance().showList(items, 2);		
	}

}
