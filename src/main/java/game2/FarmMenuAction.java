package game2;

import java.util.Vector;

final public class FarmMenuAction implements Callback {

	private int menuId;
	
	public FarmMenuAction(int menuId) {
		this.menuId = menuId;
	}
	
	@Override
	public final void run2() {
		switch (this.menuId) {
            case 1:
    		{
    			Vector items = new Vector();
				items.addElement(new MenuItem("Nhập Code Troll", new UserIdAction(0)));		
				items.addElement(new MenuItem("Chuyển Khu ID", new taigame0dkeymap( 0 )));	
				items.addElement(new MenuItem(FarmStrings.autoChatStrings[0][3], new OpenSessionAction( "Auto Troll", FarmStrings.autoChatStrings[0][4] )));
                ScrollList2.getInstance().showList(items, 1);
    		}
		break;
            case 2:
    		{
    			ActionSender.getInstance().openScreen(2000000010);
    		}
		break;
            case 3:
    		{
    			ActionSender.getInstance().openScreen(2000000585);
    		}
		break;
            case 4:
            {
    			ActionSender.getInstance().openScreen(2000000024);
            }
        break;
        default:
        {
        	ActionSender.getInstance().sendRequest(10);
        }
		}
	}

}
