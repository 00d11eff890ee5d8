/*
 * Builds a five-entry list and shows it in the shared ScrollMenu with argument 2: three
 * SpeedSettingsForm entries with codes 4, 2 and 5, then a TargetAction with code 0 and a
 * MenuCommand with code 4.
 */
package unnamed;

import java.util.Vector;

public final class NpcMenuTask implements Action {
	NpcMenuTask() {}

	// Open NPC menu
	public final void execute() {
		Vector items = new Vector();
	
		// Add menu entries
		items.addElement(new MenuItem("NPC Th\u1ea7n T\u00e0i", 
			new SpeedSettingsForm(4)));
		items.addElement(new MenuItem("NPC L\u00e1i Bu\u00f4n", 
			new SpeedSettingsForm(2)));
		items.addElement(new MenuItem("V\u1ec1 Farm", 
			new SpeedSettingsForm(5)));
		items.addElement(new MenuItem("Khu NPC Th\u1ea7n T\u00e0i", 
			new TargetAction(0)));
		items.addElement(new MenuItem(Localization.commandLabel, 
			new MenuCommand(4)));
			
		// Show menu
		ScrollMenu.getInstance().showList(items, 2);
	}
}
