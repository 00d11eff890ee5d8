package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;
import lib.List;

public final class AccountScreen implements Callback, CommandListener {
   private final TextField usernameField;
   private final TextField passwordField;
   private final Command loginCommand;
   private final Command backCommand;
   private final Command deleteCommand;
   private final Command editCommand;
   private final Command addCommand;
   private final Command saveCommand;
   private final Command cancelCommand;
   private final Ticker ticker;
   private final String accountsKey;
   private List accountList;
   private Form accountForm;
   private static int selectedIndex;
   private static NamePair[] accounts;
   private static boolean editing;
   static {
      Static.regClass(167);
      cinitclone();
   }

   public AccountScreen() {
      super();
      this.usernameField = new TextField("Tài khoản:", null, 20, TextField.ANY);
      this.passwordField = new TextField("Mật khẩu:", null, 20, TextField.PASSWORD);
      this.loginCommand = new Command("Đăng nhập", 4, 1);
      this.backCommand = new Command("Quay lại", 2, 2);
      this.deleteCommand = new Command("Xóa", 1, 2);
      this.editCommand = new Command("Sửa", 1, 2);
      this.addCommand = new Command("Thêm", 1, 2);
      this.saveCommand = new Command("Lưu", 4, 1);
      this.cancelCommand = new Command("Hủy", 3, 2);
      this.ticker = new Ticker("PlayCorner.example");
      this.accountsKey = FarmStrings.accountListStrings[0];
      this.accountForm = new Form("");
      this.accountForm.append(this.usernameField);
      this.accountForm.append(this.passwordField);
      this.accountForm.addCommand(this.saveCommand);
      this.accountForm.addCommand(this.cancelCommand);
      this.accountForm.setTicker(this.ticker);
      this.accountForm.setCommandListener(this);
   }

   public final void run2() {
      String rawData;
      // Saved accounts are stored as "name|password" lines
      if((rawData = GameUtil2.loadString(this.accountsKey)) != null && rawData.length() > 0) {
         String[] separator;
         accounts = new NamePair[(separator = GameUtil.split(rawData, "\n")).length];
         this.accountList = new List("Chuyển nhân vật", 3);

         for(int i = 0; i < accounts.length; ++i) {
            String[] segment = GameUtil.split(separator[i], "|");
            accounts[i] = new NamePair(segment[0], segment[1]);
            this.accountList.append(segment[0], null);
            if(segment[0].equals(Session.getInstance().account.getText())) {
               selectedIndex = i;
            }
         }

         this.accountList.addCommand(this.loginCommand);
         this.accountList.addCommand(this.backCommand);
         this.accountList.addCommand(this.editCommand);
         this.accountList.addCommand(this.deleteCommand);
         this.accountList.addCommand(this.addCommand);
         this.accountList.setSelectedIndex(selectedIndex, true);
         this.accountList.setTicker(this.ticker);
         this.accountList.setCommandListener(this);
         show(this.accountList);
      } else {
         Form emptyForm;
         (emptyForm = new Form("Thêm tài khoản")).append("Danh sách trống!");
         emptyForm.addCommand(this.backCommand);
         emptyForm.addCommand(this.addCommand);
         emptyForm.setTicker(this.ticker);
         emptyForm.setCommandListener(this);
         show(emptyForm);
      }
   }

   public final void commandAction(Command command, Displayable displayable) {
      if(displayable == this.accountList) {
         selectedIndex = this.accountList.getSelectedIndex();
         if(command == this.loginCommand || command == List.SELECT_COMMAND) {
            if(AutoPlayer.running) {
               new AutoPlayer(false).run2();
            }

            Controller.getInstance().stop();
            Inventory.clear();
            Session.getInstance().account.setText(accounts[selectedIndex].title);
            Session.getInstance().password.setText(accounts[selectedIndex].body);
            Session.getInstance().begin();
            GameCore.showStatus("Đang chuyển tài khoản");
            show(GameCore.mainScreen);
            return;
         }

         if(command == this.deleteCommand) {
            String data = "";

            for(int i = 0; i < accounts.length; ++i) {
               if(selectedIndex != i) {
                  data = new StringBuffer().append(data).append(accounts[i].title).append("|").append(accounts[i].body).toString();
                  if(i < accounts.length - 1) {
                     data = new StringBuffer().append(data).append("\n").toString();
                  }
               }
            }

            if(data.length() > 0) {
               GameUtil2.saveString(this.accountsKey, data);
            } else {
               accounts = null;
               Globals.deleteRecord(this.accountsKey);
            }

            selectedIndex = 0;
            this.run2();
            return;
         }

         if(command == this.editCommand) {
            editing = true;
            this.accountForm.setTitle("Sửa tài khoản");
            this.usernameField.setString(accounts[selectedIndex].title);
            this.passwordField.setString(accounts[selectedIndex].body);
            show(this.accountForm);
            return;
         }
      }

      if(displayable == this.accountForm) {
         if(command == this.saveCommand) {
            String username = this.usernameField.getString().trim();
            String password = this.passwordField.getString().trim();
            if(username.equals("") || password.equals("")) {
               show(new Alert("Cảnh báo", "Bạn chưa nhập tài khoản hoặc mật khẩu!", null, AlertType.WARNING));
               return;
            }

            String data = "";
            if(accounts != null && accounts.length > 0) {
               for(int i = 0; i < accounts.length; ++i) {
                  if(editing) {
                     if(selectedIndex == i) {
                        accounts[i].title = username.toLowerCase();
                        accounts[i].body = password;
                     }
                  } else if(username.toLowerCase().equals(accounts[i].title)) {
                     show(new Alert("Cảnh báo", "Tài khoản đã tồn tại!", null, AlertType.WARNING));
                     return;
                  }

                  data = new StringBuffer().append(data).append(accounts[i].title).append("|").append(accounts[i].body).toString();
                  if(i < accounts.length - 1) {
                     data = new StringBuffer().append(data).append("\n").toString();
                  }
               }

               if(!editing) {
                  data = new StringBuffer().append(data).append("\n").append(username.toLowerCase()).append("|").append(password).toString();
               }
            } else {
               data = new StringBuffer().append(username.toLowerCase()).append("|").append(password).toString();
            }

            GameUtil2.saveString(this.accountsKey, data);
            this.run2();
            return;
         }

         if(command == this.cancelCommand) {
            this.run2();
            return;
         }
      }

      if(command == this.addCommand) {
         editing = false;
         this.accountForm.setTitle("Thêm tài khoản");
         this.usernameField.setString("");
         this.passwordField.setString("");
         show(this.accountForm);
      } else {
         show(GameCore.mainScreen);
      }
   }

   private static void show(Displayable displayable) {
      Display.getDisplay(GameMidlet.midlet).setCurrent(displayable);
   }

   public static void cinitclone() {
   }

   public static void clears() {
      selectedIndex = 0;
      accounts = null;
      editing = false;
   }

}
