/*
 * Manages the auto-click configuration through a main form and an options form. The main form
 * holds an account list, a delay and an interval, and the options form appends one "name:value"
 * pair to that list. The constructor restores the three fields from records 1 to 3 of a record
 * store. The main form's OK command validates them, sets BaseCanvas.menuKey from the interval and
 * writes all three back as text. The account field's edit command opens a KeypadCanvas that
 * receives this screen, and back on either form returns to the screen before it.
 */
package unnamed;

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

import main.GameMidlet;
import main.MainCanvas;

public final class ConfigScreen implements Action, CommandListener, ItemCommandListener {
    public Display display;
    private Displayable previousScreen;
    private Form mainForm = new Form(FarmStrings.autoClickMessages[0]);
    public Form optionsForm = new Form(FarmStrings.autoClickMessages[1]);
    private TextField accountsField = new TextField(FarmStrings.autoClickMessages[2], "", 10000, 0);
    /**
     * Constraint 2 is TextField.NUMERIC; the defaults 100 and 35 remain whenever no complete saved
     * configuration is loaded.
     */
    private TextField delayField = new TextField(FarmStrings.autoClickMessages[3], "100", 10, 2);
    private TextField intervalField = new TextField(FarmStrings.autoClickMessages[4], "35", 3, 2);
    public TextField nameField = new TextField(FarmStrings.autoClickMessages[5], "", 3, 2);
    public TextField valueField = new TextField(FarmStrings.autoClickMessages[6], "0", 100, 2);
    /**
     * Command types 4, 3 and 8 are OK, CANCEL and ITEM in MIDP. The same OK and back commands
     * serve both forms, so commandAction tells them apart by the displayable.
     */
    private Command okCommand = new Command(FarmStrings.autoClickMessages[7], 4, 0);
    private Command backCommand = new Command(FarmStrings.autoClickMessages[8], 3, 1);
    private Command editCommand = new Command(FarmStrings.autoClickMessages[9], 8, 2);

    public ConfigScreen() {
        this.display = Display.getDisplay(GameMidlet.instance);
        this.mainForm.setTicker(new Ticker("PlayCorner.example"));
        this.mainForm.append(this.accountsField);
        this.mainForm.append(this.delayField);
        this.mainForm.append(this.intervalField);
        this.mainForm.append(FarmStrings.autoClickMessages[10]);
        this.mainForm.append(FarmStrings.autoClickMessages[11]);
        this.mainForm.append(FarmStrings.autoClickMessages[12]);
        this.mainForm.addCommand(this.okCommand);
        this.mainForm.addCommand(this.backCommand);
        this.mainForm.setCommandListener(this);
        this.accountsField.addCommand(this.editCommand);
        this.accountsField.setItemCommandListener(this);
        this.optionsForm.append(this.nameField);
        this.optionsForm.append(this.valueField);
        this.optionsForm.append(FarmStrings.autoClickMessages[13]);
        this.optionsForm.addCommand(this.okCommand);
        this.optionsForm.addCommand(this.backCommand);
        this.optionsForm.setCommandListener(this);

        RecordStore rs;
        try {
            // Opening with createIfNecessary set to false leaves a missing store to the
            // RecordStoreException handler, so the fields keep their defaults.
            if (null == (rs = RecordStore.openRecordStore(FarmStrings.autoClickMessages[16], false))
                    || rs.getNumRecords() < 3) {
                // A store holding fewer than three records is treated as incomplete and deleted,
                // so the next save rebuilds it.
                if (null != rs) {
                    rs.closeRecordStore();
                    RecordStore.deleteRecordStore(FarmStrings.autoClickMessages[16]);
                }
            } else {
                // Records 1, 2 and 3 hold the account list, the delay and the interval as the
                // bytes written by commandAction, decoded with the platform default encoding.
                byte[] accounts = rs.getRecord(1);
                byte[] delay = rs.getRecord(2);
                byte[] interval = rs.getRecord(3);
                this.accountsField.setString(new String(accounts));
                this.delayField.setString(new String(delay));
                this.intervalField.setString(new String(interval));
                rs.closeRecordStore();
            }
        } catch (NumberFormatException ignored) {
        } catch (RecordStoreException ignored) {
        }

    }

    @Override
    public final void show() {
        // When rotation is enabled, opening this screen first clears BaseCanvas.menuOpen and
        // starts a fresh AccountRotator.
        if (AccountRotator.enabled) {
            BaseCanvas.menuOpen = false;
            new AccountRotator(false).start();
        }
        // The return target is always the main canvas, whichever screen was showing before.
        this.previousScreen = MainCanvas.instance;
        this.display.setCurrent(this.mainForm);
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (displayable == this.mainForm) {
            if (command == this.okCommand) {
                String using = this.accountsField.getString().trim();
                String delay = this.delayField.getString().trim();
                String interval = this.intervalField.getString().trim();
                // All three fields must be non-empty after trimming; only the interval is parsed
                // here, while the delay is stored as text without a range check.
                if (using.equals("") || delay.equals("") || interval.equals("")) {
                    this.display.setCurrent(new Alert(FarmStrings.autoClickMessages[14], FarmStrings.autoClickMessages[15], null, AlertType.ERROR));
                    return;
                }
                try {
                    // The interval is applied to menuKey before saving, so it takes effect even if
                    // the record store write below fails.
                    BaseCanvas.menuKey = Integer.parseInt(interval);
                } catch (NumberFormatException ignored) {
                    this.display.setCurrent(new Alert(FarmStrings.autoClickMessages[14], FarmStrings.autoClickMessages[15], null, AlertType.ERROR));
                    return;
                }
                try {
                    RecordStore rs;
                    // A store with fewer than three records is padded with one-byte placeholder
                    // records, so the setRecord calls for ids 1 to 3 find existing records.
                    if ((rs = RecordStore.openRecordStore(FarmStrings.autoClickMessages[16], true)).getNumRecords() < 3) {
                        for (int i = rs.getNumRecords(); i < 3; ++i) {
                            rs.addRecord(new byte[1], 0, 1);

                        }
                    }

                    byte[] data1 = using.getBytes();
                    byte[] data2 = delay.getBytes();
                    byte[] data3 = interval.getBytes();
                    rs.setRecord(1, data1, 0, data1.length);
                    rs.setRecord(2, data2, 0, data2.length);
                    rs.setRecord(3, data3, 0, data3.length);
                    rs.closeRecordStore();

                } catch (RecordStoreException ignored) {
                }
                this.display.setCurrent(this.previousScreen);
                MainCanvas.showMessage(FarmStrings.autoClickMessages[17]);
                return;
            }

            if (command == this.backCommand) {
                this.display.setCurrent(this.previousScreen);
                return;
            }
        }

        if (displayable == this.optionsForm) {
            if (command == this.okCommand) {
                String name = this.nameField.getString().trim();
                String val = this.valueField.getString().trim();
                // The pair is formatted as name:value. Appending to an existing list inserts a
                // comma, so "a:1" plus name b and value 2 becomes "a:1,b:2".
                name = new StringBuffer().append(name).append(":").append(val).toString();
                if (this.accountsField.getString().trim().equals("")) {
                    this.accountsField.setString(name);
                } else {
                    this.accountsField.setString(new StringBuffer().append(this.accountsField.getString()).append(",").append(name).toString());
                }
                this.display.setCurrent(this.mainForm);
                return;
            }

            // Back from the options form discards the pair and leaves the account list unchanged.
            if (command == this.backCommand) {
                this.display.setCurrent(this.mainForm);
                return;
            }
        }

    }

    @Override
    public final void commandAction(Command command, Item item) {
        // Only the edit command attached to the account field is handled. The KeypadCanvas
        // receives this screen, whose optionsForm, nameField and valueField are public.
        if (command == this.editCommand) {
            this.display.setCurrent(new KeypadCanvas(this));
        }

    }
}
