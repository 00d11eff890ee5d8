package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

import main.GameMidlet;
import main.MainCanvas;

public final class bikenvnseting implements Action, CommandListener {

   private Display display;
   private final Form form;
   private final TextField delayField;
   private final ChoiceGroup searchChoice;
   private final Command saveCommand;
   private final Command backCommand;


   public bikenvnseting() {
      this.form = new Form("Auto Săn NPC Event");
      this.delayField = new TextField("Thời gian chuyển map:", null, 5, 2);
      this.searchChoice = new ChoiceGroup("Tùy chọn tìm kiếm:", 2);
      this.saveCommand = new Command("Lưu", 4, 1);
      this.backCommand = new Command("Quay lại", 2, 2);
      this.display = Display.getDisplay(GameMidlet.h);
      this.searchChoice.append("Tìm NPC Ultron", null);
      this.searchChoice.append("Tìm NPC Loky", null);
      this.form.append(this.delayField);
      this.form.append(this.searchChoice);
      this.form.addCommand(this.saveCommand);
      this.form.addCommand(this.backCommand);
      this.form.setCommandListener(this);
   }

   public final void execute() {
      this.searchChoice.setSelectedIndex(0, bikenvnsannpc4.searchUltron);
      this.searchChoice.setSelectedIndex(1, bikenvnsannpc4.searchLoky);
      this.delayField.setString(Integer.toString(bikenvnsannpc4.switchMapDelay));
      this.display.setCurrent(this.form);
   }

   public final void commandAction(Command action, Displayable displayable) {
      if(displayable == this.form && action == this.saveCommand) {
         String delayInput = this.delayField.getString().trim();
         boolean ultronSelected = this.searchChoice.isSelected(0);
         boolean lokySelected = this.searchChoice.isSelected(1);
         if(delayInput.equals("")) {
            this.display.setCurrent(new Alert("Lỗi!", "Bạn chưa nhập thời gian chuyển map!", null, AlertType.ERROR));
            return;
         }

         if(!ultronSelected && !lokySelected) {
            this.display.setCurrent(new Alert("Lỗi!", "Vui lòng chọn chế độ tìm kiếm!", null, AlertType.ERROR));
            return;
         }

         try {
            bikenvnsannpc4.switchMapDelay = Integer.parseInt(delayInput);
         } catch (NumberFormatException e) {
            this.display.setCurrent(new Alert("Lỗi!", "Thời gian chuyển map không hợp lệ!", null, AlertType.ERROR));
            return;
         }

         bikenvnsannpc4.searchUltron = ultronSelected;
         bikenvnsannpc4.searchLoky = lokySelected;

         try {
            RecordStore store;
            if((store = RecordStore.openRecordStore("2.5.0event", true)).getNumRecords() <= 0) {
               for(int n = 0; n < 3; ++n) {
                  store.addRecord(new byte[1], 0, 1);
               }
            }

            byte[] delayBytes = String.valueOf(bikenvnsannpc4.switchMapDelay).getBytes();
            byte[] ultronBytes = String.valueOf(ultronSelected ? 1 : 0).getBytes();
            byte[] lokyBytes = String.valueOf(lokySelected ? 1 : 0).getBytes();
            store.setRecord(1, delayBytes, 0, delayBytes.length);
            store.setRecord(2, ultronBytes, 0, ultronBytes.length);
            store.setRecord(3, lokyBytes, 0, lokyBytes.length);
            store.closeRecordStore();
         } catch (RecordStoreException e) {
            this.display.setCurrent(MainCanvas.mainScreen);
            MainCanvas.open("Có lỗi xảy ra!\nKhông thể lưu dữ liệu cài đặt!");
            return;
         }

         this.display.setCurrent(MainCanvas.mainScreen);
         MainCanvas.open("Lưu cài đặt thành công");
         (new bikenvnfq()).execute();
      } else {
         this.display.setCurrent(MainCanvas.mainScreen);
      }
   }
}
