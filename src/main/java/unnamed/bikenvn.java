package unnamed;

import java.util.Vector;

import main.MainCanvas;

public final class bikenvn implements Action {

   private int menuId;

   public bikenvn(int id) {
      this.menuId = id;
   }

   public final void execute() {
      Vector menu;
      switch(this.menuId) {
      case 1:
         menu = new Vector();
         menu.addElement(new MenuItem((wapviphack1.hientt?"Tắt":"Bật") + " hiện thông tin", new sukien(79)));
         menu.addElement(new MenuItem("Auto Đăng Xuất", new sukien(48)));
         menu.addElement(new MenuItem("Auto ăn bánh mì", new sukien(84)));
         menu.addElement(new MenuItem("Chặn tin nhắn", new bchat(0)));
         menu.addElement(new MenuItem("Auto Đánh", new sukien(9)));
         menu.addElement(new MenuItem("Auto click", new AutoClickAction()));
         menu.addElement(new MenuItem("Hiệu ứng", new sukien(16)));
         menu.addElement(new MenuItem("Speed vs Light", new SpeedVsLightAction()));
         menu.addElement(new MenuItem("CDSHT", new bikenvn(3)));
         menu.addElement(new MenuItem("Top Ten", new bikenvn(4)));
         menu.addElement(new MenuItem("Xem Thông Tin", new bikenvnpro(3)));
         menu.addElement(new MenuItem("Auto Cảm Xúc", new bikenvnpro(4)));
         menu.addElement(new MenuItem("Auto Hành Động", new bikenvnpro(5)));
         menu.addElement(new MenuItem("Nhái chat", new taigame0dnhai(0)));
         ScrollMenu.getInstance().showList(menu, 1);
         return;
      case 2:
         menu = new Vector();
         menu.addElement(new MenuItem("Chăm sóc smart", new BattleTurnThread()));
         menu.addElement(new MenuItem("Auto click", new AutoClickAction()));
         menu.addElement(new MenuItem("Speed vs Light", new SpeedVsLightAction()));
         menu.addElement(new MenuItem("Nhà kho", new StorehouseAction()));
         menu.addElement(new MenuItem("Nhà bếp", new KitchenAction()));
         ScrollMenu.getInstance().showList(menu, 2);
         return;
      case 3:
         menu = new Vector();
         menu.addElement(new MenuItem("Hack xu ảo", new bikenvnhackxu(false)));
         menu.addElement(new MenuItem("Hack lượng ảo", new bikenvnhackluong(false)));
         menu.addElement(new MenuItem("Hack xèng ảo", new bikenvnhackxeng(false)));
         ScrollMenu.getInstance().showList(menu, 1);
         return;
      case 4:
         menu = new Vector();
         menu.addElement(new MenuItem("Top Câu Cá", new bikenvn(5)));
         menu.addElement(new MenuItem("Top Cao Thủ", new bikenvnpro(1)));
         menu.addElement(new MenuItem("Top Farm", new bikenvnpro(2)));
         ScrollMenu.getInstance().showList(menu, 2);
         return;
      default:
         MainCanvas.hideMenu();
         ServerRequests.getInstance().request(2);
      }
   }
}
