package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import lib.Display;
import lib.Form;

import main.GameMidlet;
import main.MainCanvas;

public final class bchat implements Action, CommandListener {

   public int i;
   public static String bt;
   public static String[] dsTu;
   public static String[] dsTu2;
   public final Form f = new Form("Chặn tin nhắn");
   public final TextField text;
   public final Command save;
   public final Command cancel;


   static {
      Static.regClass(141);
      cinitclone();
   }

   public bchat(int mode) {
      this.i = mode;
      this.f.append(this.text = new TextField("Các từ cần chặn:", bt, 5000, 0));
      this.f.append("• Hướng dẫn: Mỗi từ muốn chặn cách nhau bởi dấu chấm phẩy(;). Có thể viết tên người muốn chặn vào, hệ thống sẽ chặn tất cả tin mà người đó gửi.");
      this.f.addCommand(this.save = new Command("Lưu", 4, 1));
      this.f.addCommand(this.cancel = new Command("Hủy", 7, 1));
      this.f.setCommandListener(this);
   }

   public final void execute() {
      switch(this.i) {
      case -1:
         return;
      case 0:
         Vector vt = new Vector();
         vt.addElement(new MenuItem("Chặn: " + (wapviphack1.blockChat ? "bật" : "tắt"), new bchat(1)));
         vt.addElement(new MenuItem("Từ cấm chat", new bchat(2)));
         ScrollMenu.getInstance().showList(vt, 2);
         return;
      case 1:
         wapviphack1.blockChat = !wapviphack1.blockChat;
         return;
      case 2:
         Display.getDisplay(GameMidlet.h).setCurrent(this.f);
         return;
      case 3:
         GameSender.getInstance().openScreen(3, 0, 0);
         return;
      default:
         return;
      }
   }

   public void commandAction(Command c, Displayable d) {
      if(c == this.save) {
         bt = this.text.getString();
         save(bt);
         dsTu = p(bt, ";");
         Display.getDisplay(GameMidlet.h).setCurrent(MainCanvas.mainDisplay);
      }

      if(c == this.cancel) {
         Display.getDisplay(GameMidlet.h).setCurrent(MainCanvas.mainDisplay);
      }

   }

   public static String[] p(String s, String sep) {
      Vector v = new Vector();
      String sp = sep;
      if(!s.endsWith(sp)) {
         s = s + sp;
      }

      int fi = 0;

      for(int i = s.indexOf(sp); i != -1; i = s.indexOf(sp, fi)) {
         v.addElement(s.substring(fi, i));
         fi = i + sp.length();
      }

      String[] result = new String[v.size()];
      v.copyInto(result);
      return result;
   }

   public static void save(String what) {
      try {
         RecordStore store = RecordStore.openRecordStore("wvBlockChat", true);
         int count = store.getNumRecords();
         if(count < 1) {
            byte[] empty = new byte[0];

            for(int n = 0; n < 1 - count; ++n) {
               store.addRecord(empty, 0, 0);
            }
         }

         byte[] data = what.getBytes("UTF-8");
         store.setRecord(1, data, 0, data.length);
         data = (byte[])null;
      } catch (Exception e) {
         ;
      }

   }

   public static String load(String what) {
      try {
         RecordStore store;
         return new String((store = RecordStore.openRecordStore("wvBlockChat", true)).getRecord(1), "UTF-8");
      } catch (Exception e) {
         return what;
      }
   }

   public static void clears() {
      bt = null;
      dsTu = null;
      dsTu2 = null;
   }

   public static void cinitclone() {
      bt = load("dkm;fuck;loz");
      dsTu = p(bt, ";");
      String[] list = new String[]{".com", ".vn", ".us", ".tk", ".wap", ".ru", ".com", ".biz", ".cn", ".in", ".net", ".org", ".info", ".pro", ".mobi", ".wen", ".kmx", ".xtgem", ".hexat", ".h2m", "*com", "*vn", "*us", "*tk", "*wap", "*ru", "*com", "*biz", "*cn", "*in", "*net", "*org", "*info", "*pro", "*mobi", "*wen", "*kmx", "*xtgem", "*hexat", "*h2m", "hạck"};
      dsTu2 = list;
   }
}
