package game2;

import java.util.Vector;

import game2.main.GameCore;

final public class SubMenuAction implements Callback {

	private int menuId;
	
	public SubMenuAction(int menuId) {
		this.menuId = menuId;
	}
	
	@Override
	public final void run2() {
		switch (this.menuId) {
        case 1: 
        {
        	GameCore.closeMenu();
        	ActionSender.getInstance().openScreen(1);
        }
        break;   
        case 2:
        {
        	GameCore.closeMenu();
        	ActionSender.getInstance().openScreen(3); //Open Top Farm Screen
        }
        break;
        // --- --- ViewInfoAction --- ---
        case 3:
        {
			GameCore.showMessage(" ID : "+ Inventory.player.id);
        }
        break;
        case 4:
        {
			Vector items = new Vector();
			items.addElement(new TrollEntry("a1", "", new TrollAction1()));
			items.addElement( new TrollEntry("a2", "", new TrollAction2()));
			items.addElement( new TrollEntry("a3", "", new TrollAction3()));
			items.addElement( new TrollEntry("a4", "", new TrollAction4()));
			items.addElement( new TrollEntry("a5", "", new TrollAction5()));
			items.addElement( new TrollEntry("a6", "", new TrollAction6()));
			items.addElement( new TrollEntry("a7", "", new TrollAction7()));
			items.addElement( new TrollEntry("a8", "", new TrollAction8()));
			items.addElement( new TrollEntry("a9", "", new TrollAction9()));
			items.addElement( new TrollEntry("a12", "", new TrollAction12()));
			LandView.openMenu(items);
        }
        break;
        default:
        {
			Vector items = new Vector();
			items.addElement( new TrollEntry("1", "", new TrollSlotAction1()));
			items.addElement( new TrollEntry("2", "", new TrollSlotAction2()));
			items.addElement( new TrollEntry("3", "", new TrollSlotAction3()));
			items.addElement( new TrollEntry("4", "", new TrollSlotAction4()));
			items.addElement( new TrollEntry("5", "", new TrollSlotAction5()));
			items.addElement( new TrollEntry("6", "", new TrollSlotAction6()));
			items.addElement( new TrollEntry("7", "", new TrollSlotAction7()));
			items.addElement( new TrollEntry("8", "", new TrollSlotAction8()));
			items.addElement( new TrollEntry("9", "", new TrollSlotAction9()));
			items.addElement( new TrollEntry("10", "", new TrollSlotAction10()));
			items.addElement( new TrollEntry("11", "", new TrollSlotAction11()));
			items.addElement( new TrollEntry("12", "", new TrollSlotAction12()));
			LandView.openMenu(items);
        }
		}
		
	}

}
