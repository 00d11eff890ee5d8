package unnamed;

import main.MainCanvas;

public class bikenvnxuluongao implements InputboxConstants {

   public static final long siteName = 3635642310209794663L;
   public static byte CONST_1;
   private static boolean checkedNews;
   public static final byte version = 14;
   private static boolean warned;
   public static MsgboxListener msgboxListener;
   private static String site;


   public static void inputbox(String title, Action action, int type) {
      MainCanvas.inputBox.open(title, action, type);
      MainCanvas.currentInput = MainCanvas.inputBox;
   }

   public static String getInput() {
      InputBox box;
      return (box = MainCanvas.inputBox).textBox.getText();
   }

   public static void cinitclone() {}

   public static void clears() {
      CONST_1 = 0;
      checkedNews = false;
      warned = false;
      msgboxListener = null;
      site = null;
   }

   static {
      Static.regClass(91);
      cinitclone();
   }
}
