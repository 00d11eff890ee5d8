package game2;

import java.util.Vector;

import game2.main.GameCore;

final public class MainMenuAction implements Callback {

	private int menuId;
	
	public MainMenuAction (int param) {
		this.menuId = param;
	};

	public final void run2() {
		switch( this.menuId ) {
            case 1: {
				Vector items = new Vector();
				items.addElement(new MenuItem(new StringBuffer().append(!wapviphack1.hientt ? "Bật" : "Tắt").append(" hiện thông tin").toString(), new sukien(79)));
				items.addElement(new MenuItem("Auto Đăng Xuất", new sukien(48)));
				items.addElement(new MenuItem("Auto ăn bánh mì", new sukien(84)));
				items.addElement(new MenuItem("Chặn tin nhắn", new bchat(0)));
				items.addElement(new MenuItem("Auto Đánh", new sukien(9)));
				items.addElement(new MenuItem("Auto click", new OpenMenuAction3()));
				items.addElement(new MenuItem("Hiệu ứng", new sukien(16)));
				items.addElement(new MenuItem("Speed vs Light", new SpeedLightForm()));
				items.addElement(new MenuItem("CDSHT", new MainMenuAction(3)));
				items.addElement(new MenuItem("Top Ten", new MainMenuAction(4)));
				items.addElement(new MenuItem("Xem Thông Tin", new SubMenuAction(3)));
				items.addElement(new MenuItem("Auto Cảm Xúc", new SubMenuAction(4)));
				items.addElement(new MenuItem("Auto Hành Động", new SubMenuAction(5)));
				items.addElement(new MenuItem("Nhái chat", new taigame0dnhai(0)));
				ScrollList2.getInstance().showList(items, 1);
            }
            break;
		
            case 2:
            {
				Vector items = new Vector();
				items.addElement(new MenuItem("Chăm sóc smart", new SyncTask()));
				items.addElement(new MenuItem("Auto click", new OpenMenuAction3()));
				items.addElement(new MenuItem("Speed vs Light", new SpeedLightForm()));
				items.addElement(new MenuItem( "Nhà kho" , new RefreshAction3()));
				items.addElement(new MenuItem( "Nhà bếp" , new RefreshAction2()));

				ScrollList2.getInstance().showList(items, 2);
            }
            break;
            
            // --- --- CDSHT --- ---
            case 3:
            {
				Vector items = new Vector();
				items.addElement(new MenuItem("Hack xu ảo", new VirtualCoinHack(false)));
				items.addElement(new MenuItem("Hack lượng ảo", new VirtualPowerHack(false)));
				items.addElement(new MenuItem("Hack xèng ảo", new VirtualGearHack(false)));
				ScrollList2.getInstance().showList(items, 1);
            }
            break;
            
            // --- --- Top Ten --- ---
            case 4:
            {
				Vector items = new Vector();
				items.addElement(new MenuItem("Top Câu Cá", new MainMenuAction( 5 )));
				items.addElement(new MenuItem("Top Cao Thủ", new SubMenuAction( 1 )));
				items.addElement(new MenuItem("Top Farm", new SubMenuAction( 2 )));

				ScrollList2.getInstance().showList(items, 2);
            }
            break;

            default: {
                GameCore.closeAll();
                ActionSender.getInstance().openScreen(2);
            }
            break;
		}
	}
}
