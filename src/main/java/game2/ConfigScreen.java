/*
 * Auto-click configuration. It has a main form with an entries list, a speed and a limit, plus a
 * second form that adds one "name:delay" entry. The constructor loads saved values from a
 * three-record store, or deletes the store if it has fewer records. run2 must run before
 * commandAction because it sets previousScreen, the screen that OK and back return to. Saving
 * parses only the limit, into BaseCanvas.menuKey, and stores all three fields as text in records
 * 1–3.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class ConfigScreen implements Callback, CommandListener, ItemCommandListener
{
    public Display display;
    private Displayable previousScreen;
    private Form mainForm;
    public Form addForm;
    private TextField entriesField;
    private TextField speedField;
    private TextField limitField;
    public TextField nameField;
    public TextField delayField;
    private Command okCommand;
    private Command backCommand;
    private Command addCommand;

    public ConfigScreen()
    {
        mainForm = new Form(FarmStrings.autoClickStrings[0]);
        addForm = new Form(FarmStrings.autoClickStrings[1]);
        // The entries field holds a comma-separated list of name:delay pairs. It is plain ANY
        // text, so it is only checked for being non-empty.
        entriesField = new TextField(FarmStrings.autoClickStrings[2], "", 10000, TextField.ANY);
        speedField = new TextField(FarmStrings.autoClickStrings[3], "100", 10, TextField.NUMERIC);
        limitField = new TextField(FarmStrings.autoClickStrings[4], "35", 3, TextField.NUMERIC);
        nameField = new TextField(FarmStrings.autoClickStrings[5], "", 3, TextField.NUMERIC);
        delayField = new TextField(FarmStrings.autoClickStrings[6], "0", 100, TextField.NUMERIC);
        okCommand = new Command(FarmStrings.autoClickStrings[7], Command.OK, 0);
        backCommand = new Command(FarmStrings.autoClickStrings[8], Command.CANCEL, 1);
        // Type 8 is Command.ITEM in MIDP. It is attached to the entries field item and handled by
        // the Item overload of commandAction.
        addCommand = new Command(FarmStrings.autoClickStrings[9], 8, 2);
        display = Display.getDisplay(GameMidlet.midlet);

        mainForm.setTicker(new Ticker("portal.example"));
        mainForm.append(entriesField);
        mainForm.append(speedField);
        mainForm.append(limitField);
        mainForm.append(FarmStrings.autoClickStrings[10]);
        mainForm.append(FarmStrings.autoClickStrings[11]);
        mainForm.append(FarmStrings.autoClickStrings[12]);

        mainForm.addCommand(okCommand);
        mainForm.addCommand(backCommand);
        mainForm.setCommandListener(this);

        entriesField.addCommand(addCommand);
        entriesField.setItemCommandListener(this);

        addForm.append(nameField);
        addForm.append(delayField);
        addForm.append(FarmStrings.autoClickStrings[13]);
        addForm.addCommand(okCommand);
        addForm.addCommand(backCommand);
        addForm.setCommandListener(this);

        // Opening with create=false throws if the store is missing. That exception is a
        // RecordStoreException, so a first run falls through to the empty catch and keeps the
        // defaults.
        try {
            RecordStore rs = RecordStore.openRecordStore(FarmStrings.autoClickStrings[16], false);
            
            // Records 1, 2 and 3 map to entries, speed and limit in that order. The save path
            // writes them the same way.
            if (rs != null && rs.getNumRecords() >= 3) {
                // Đọc dữ liệu từ file RecordStore
                byte[] data1 = rs.getRecord(1);
                byte[] data2 = rs.getRecord(2);
                byte[] data3 = rs.getRecord(3);
                
                // Chuyển đổi thành String và hiển thị
                entriesField.setString(new String(data1));
                speedField.setString(new String(data2));
                limitField.setString(new String(data3));
                rs.closeRecordStore();
            } else if (rs != null) {
                // Đóng rồi xóa record store nếu không đủ 3 records
                rs.closeRecordStore();
                // A store with fewer than three records is removed, so the next save rebuilds it
                // from scratch.
                RecordStore.deleteRecordStore(FarmStrings.autoClickStrings[16]);
            }
        } catch (javax.microedition.rms.RecordStoreException e) {
            // Bỏ qua lỗi khi không đọc được file RecordStore
        } catch (NumberFormatException e) {
            // Bỏ qua lỗi nếu dữ liệu không phải là số
        }
    }

    public final void run2()
    {
        // If a NickRotationTask is running, the overlay flag is cleared and a NickRotationTask
        // built with false is run before the form is shown.
        if(NickRotationTask.running)
        {
            BaseCanvas.overlayOpen = false;
            new NickRotationTask(false).run2();
        }
        previousScreen = GameCore.mainScreen;
        display.setCurrent(mainForm);
    }

    public final void commandAction(Command command, Displayable disyab)
    {
        if(disyab == mainForm)
        {
            if(command == okCommand)
            {
                String entriesStr = entriesField.getString().trim();
                String speedStr = speedField.getString().trim();
                String limitStr = limitField.getString().trim();

                // The same alert covers both a blank field and a limit that is not a number.
                if(entriesStr.equals("") || speedStr.equals("") || limitStr.equals(""))
                {
                    display.setCurrent(new Alert(FarmStrings.autoClickStrings[14], FarmStrings.autoClickStrings[15], null, AlertType.ERROR));
                    return;
                }

                try {
                    // Only the limit is converted to a number. menuKey is updated before the save
                    // is attempted, so it keeps the new value even if saving fails.
                    BaseCanvas.menuKey = Integer.parseInt(limitStr);
                } catch (java.lang.NumberFormatException e) {
                    display.setCurrent(new Alert(FarmStrings.autoClickStrings[14], FarmStrings.autoClickStrings[15], null, AlertType.ERROR));
                    return;
                }

                // Mở/tạo record store
                try {
                    RecordStore rs = RecordStore.openRecordStore(FarmStrings.autoClickStrings[16], true);
                    
                    // Tạo 3 records nếu chưa có
                    if (rs.getNumRecords() <= 0) {
                        // Khởi tạo 3 records mặc định
                        for (int i = 0; i < 3; i++) {
                            rs.addRecord(new byte[1], 0, 1);
                        }
                    }
                    
                    // Chuyển đổi String thành byte array
                    byte[] data1 = entriesStr.getBytes();
                    byte[] data2 = speedStr.getBytes();
                    byte[] data3 = limitStr.getBytes();
                    
                    // Ghi dữ liệu vào vị trí cụ thể (record ID từ 1-3)
                    rs.setRecord(1, data1, 0, data1.length);
                    rs.setRecord(2, data2, 0, data2.length);
                    rs.setRecord(3, data3, 0, data3.length);
                    
                    rs.closeRecordStore();
                } catch (RecordStoreException e) {
                    // Bỏ qua lỗi khi không lưu được file RecordStore
                }

                // The return and the confirmation message happen even when the store could not be
                // written, because that error is swallowed above.
                display.setCurrent(previousScreen);
                GameCore.showMessage(FarmStrings.autoClickStrings[17]);
            }
            if(command == backCommand)
                display.setCurrent(previousScreen);
        }
        
        if(disyab == addForm)
        {
            if(command == okCommand)
            {
                // Builds one pair from the add form. For example, name 5 and delay 200 give
                // "5:200". An existing "5:200" then becomes "5:200,7:0" after adding 7 with delay
                // 0.
                String entryStr = (new StringBuffer()).append(nameField.getString().trim()).append(":").append(delayField.getString().trim()).toString();
                if(entriesField.getString().trim().equals(""))
                   entriesField.setString(entryStr);
                else
                   entriesField.setString((new StringBuffer()).append(entriesField.getString()).append(",").append(entryStr).toString());
                display.setCurrent(mainForm);
            }
            if(command == backCommand)
                display.setCurrent(mainForm);
        }
    }

    /**
     * Triggered from the entries field. It hands this screen to a DigitInputCanvas instead of
     * opening addForm directly.
     */
    public final void commandAction(Command command, Item item)
    {
        if(command == addCommand)
            display.setCurrent(new DigitInputCanvas(this));
    }
}
