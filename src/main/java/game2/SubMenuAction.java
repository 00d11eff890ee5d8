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
        	GameCore.closeAll();
        	ActionSender.getInstance().openScreen(1);
        }
        break;   
        case 2:
        {
        	GameCore.closeAll();
        	ActionSender.getInstance().openScreen(3); //Open Top Farm Screen
        }
        break;
        // --- --- ViewInfoAction --- ---
        case 3:
        {
			GameCore.showMessage(" ID : "+ Inventory.selectedPlayer.id);
        }
        break;
        case 4:
        {
			Vector items = new Vector();
			items.addElement(new ImageMenuItem("a1", "", new EmotionMenuA()));
			items.addElement( new ImageMenuItem("a2", "", new EmotionMenuD()));
			items.addElement( new ImageMenuItem("a3", "", new EmotionMenuE()));
			items.addElement( new ImageMenuItem("a4", "", new TrollAction4()));
			items.addElement( new ImageMenuItem("a5", "", new TrollAction5()));
			items.addElement( new ImageMenuItem("a6", "", new TrollAction6()));
			items.addElement( new ImageMenuItem("a7", "", new TrollAction7()));
			items.addElement( new ImageMenuItem("a8", "", new TrollAction8()));
			items.addElement( new ImageMenuItem("a9", "", new TrollAction9()));
			items.addElement( new ImageMenuItem("a12", "", new EmotionMenuC()));
			LandView.showPopup(items);
        }
        break;
        default:
        {
			Vector items = new Vector();
			items.addElement( new ImageMenuItem("1", "", new TrollSlotAction1()));
			items.addElement( new ImageMenuItem("2", "", new TrollSlotAction2()));
			items.addElement( new ImageMenuItem("3", "", new TrollSlotAction3()));
			items.addElement( new ImageMenuItem("4", "", new TrollSlotAction4()));
			items.addElement( new ImageMenuItem("5", "", new TrollSlotAction5()));
			items.addElement( new ImageMenuItem("6", "", new TrollSlotAction6()));
			items.addElement( new ImageMenuItem("7", "", new TrollSlotAction7()));
			items.addElement( new ImageMenuItem("8", "", new TrollSlotAction8()));
			items.addElement( new ImageMenuItem("9", "", new TrollSlotAction9()));
			items.addElement( new ImageMenuItem("10", "", new TrollSlotAction10()));
			items.addElement( new ImageMenuItem("11", "", new TrollSlotAction11()));
			items.addElement( new ImageMenuItem("12", "", new TrollSlotAction12()));
			LandView.showPopup(items);
        }
		}
		
	}

}
