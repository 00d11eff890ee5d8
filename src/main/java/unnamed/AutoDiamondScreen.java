/*
 * Presents a form for editing the auto-diamond delay, limit, self-exit minutes and two option
 * flags. show() loads the current values into the form, and the save command validates and applies
 * them. Delay and limit go into DiamondSettings and are saved as decimal text in records 1 and 2
 * of a record store. The exit minutes become an absolute deadline in MoveFinder.deadline, and the
 * checkboxes write StatTracker.enabledFlags. The back command, or any command from another screen,
 * returns to MainCanvas.instance.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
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

public final class AutoDiamondScreen implements Action, CommandListener {
    private final Form autoForm = new Form("Auto Diamond");
    /**
     * Constraint 2 is TextField.NUMERIC, and the size of 5 caps input at five characters, so the
     * range checks in commandAction still have to reject values above 20000 or 30000.
     */
    private final TextField delayField = new TextField(FarmStrings.miscMessages[7], null, 5, 2);
    private final TextField limitField = new TextField(FarmStrings.miscMessages[11], null, 5, 2);
    private final TextField exitMinutesField = new TextField("Tự thoát game (phút):", null, 3, 2);
    private final ChoiceGroup optionsChoice = new ChoiceGroup("Tùy chọn:", Choice.MULTIPLE);
    private final Command saveCommand = new Command("Lưu", Command.OK, 1);
    private final Command backCommand = new Command("Quay lại", Command.BACK, 2);
    private Display display;
    /**
     * Static, so the value outlives each screen instance; show() displays it, and only
     * commandAction, cinitclone and clears change it.
     */
    private static int exitMinutes;

    public AutoDiamondScreen() {
        this.display = Display.getDisplay(GameMidlet.instance);

        this.optionsChoice.append("Tự bỏ NHB", null);
        this.optionsChoice.append("Tự bỏ KCX", null);

        this.autoForm.append(this.delayField);
        this.autoForm.append(this.limitField);
        this.autoForm.append(this.exitMinutesField);
        this.autoForm.append(this.optionsChoice);
        this.autoForm.addCommand(this.saveCommand);
        this.autoForm.addCommand(this.backCommand);
        this.autoForm.setCommandListener(this);
    }

    @Override
    public final void show() {
        // Each opening refreshes the fields from the shared settings, so edits abandoned with back
        // are discarded.
        this.delayField.setString(Integer.toString(DiamondSettings.delay));
        this.limitField.setString(Integer.toString(DiamondSettings.limit));
        this.exitMinutesField.setString(Integer.toString(exitMinutes));
        this.optionsChoice.setSelectedIndex(0, StatTracker.enabledFlags[0]);
        this.optionsChoice.setSelectedIndex(1, StatTracker.enabledFlags[1]);
        this.display.setCurrent(this.autoForm);
    }

    private void showAlert(String title, String message, AlertType type) {
        Alert alert = new Alert(title, message, null, type);
        alert.setTimeout(-2);
        this.display.setCurrent(alert);
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        if (displayable == this.autoForm && command == this.saveCommand) {
            String delayStr = this.delayField.getString().trim();
            String limitStr = this.limitField.getString().trim();
            // The exit field is not part of the emptiness check below, so a blank entry reaches
            // parseInt and ends in the number-format alert.
            String exitStr = this.exitMinutesField.getString().trim();
            if (delayStr.length() != 0 && limitStr.length() != 0) {
                try {
                    int newDelay = Integer.parseInt(delayStr);
                    int newLimit = Integer.parseInt(limitStr);
                    exitMinutes = Integer.parseInt(exitStr);

                    RecordStore rs;
                    // The bounds are inclusive: 0 and 20000 are accepted, while 20001 is rejected
                    // before DiamondSettings changes.
                    if (newDelay < 0 || newDelay > 20000) {
                        this.showAlert("Lỗi!", FarmStrings.miscMessages[10], AlertType.ERROR);
                        return;
                    }

                    if (newLimit < 0 || newLimit > 30000) {
                        this.showAlert("Lỗi!", FarmStrings.miscMessages[12], AlertType.ERROR);
                        return;
                    }

                    DiamondSettings.delay = newDelay;
                    DiamondSettings.limit = newLimit;

                    // Minutes become an absolute deadline: for 30 minutes the offset is 30 * 60 *
                    // 1000 = 1,800,000 ms. The field's three-character cap keeps the int product
                    // in range, since 999 gives 59,940,000.
                    if (exitMinutes > 0) {
                        long exitMillis = System.currentTimeMillis() + exitMinutes * 60 * 1000;

                        MoveFinder.deadline = exitMillis;
                    } else {
                        // Zero or negative input is normalized to 0 and the deadline is cleared to
                        // 0L.
                        exitMinutes = 0;
                        MoveFinder.deadline = 0L;
                    }

                    StatTracker.enabledFlags[0] = this.optionsChoice.isSelected(0);
                    StatTracker.enabledFlags[1] = this.optionsChoice.isSelected(1);

                    // On an empty store two one-byte placeholders are added, so that record ids 1
                    // and 2 exist for the setRecord calls below.
                    if ((rs = RecordStore.openRecordStore(FarmStrings.miscMessages[13], true)).getNumRecords() <= 0) {
                        rs.addRecord(new byte[1], 0, 1);
                        rs.addRecord(new byte[1], 0, 1);
                    }

                    // Only delay and limit are persisted; the exit minutes and option flags live
                    // only in memory.
                    byte[] delayBytes = String.valueOf(newDelay).getBytes();
                    byte[] limitBytes = String.valueOf(newLimit).getBytes();
                    rs.setRecord(1, delayBytes, 0, delayBytes.length);
                    rs.setRecord(2, limitBytes, 0, limitBytes.length);
                    rs.closeRecordStore();
                } catch (NumberFormatException e) {
                    // Reached when any of the three fields does not parse, including a blank exit
                    // field.
                    this.showAlert("Lỗi!", "Thời gian phải là một số nguyên!", AlertType.ERROR);
                    return;
                } catch (RecordStoreException e) {
                    this.showAlert("Lỗi!", "Không thể lưu dữ liệu cài đặt!", AlertType.ERROR);
                    return;
                }

                // Only a fully successful save returns to the main canvas; each failure path above
                // returns early with an alert showing.
                this.display.setCurrent(MainCanvas.instance);
                return;
            }

            this.showAlert("Lỗi!", "Không được để trống!", AlertType.ERROR);
        } else {
            this.display.setCurrent(MainCanvas.instance);
        }
    }

    /**
     * Both this and clears reset the exit minutes to 0; the static initializer calls this one
     * after Static.regClass(12).
     */
    public static void cinitclone() {
        exitMinutes = 0;
    }

    public static void clears() {
        exitMinutes = 0;
    }

    static {
        Static.regClass(12);
        cinitclone();
    }
}
