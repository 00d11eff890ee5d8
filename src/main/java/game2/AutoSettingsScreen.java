/*
 * Settings form for the auto-play delays, an auto-exit timer in minutes and two option checkboxes.
 * run2 copies the current static values into the fields and shows the form. commandAction checks
 * and parses the input when saving, writes it back into MenuAction3, HintFinder and ChatWatcher,
 * and then returns to GameCore.mainScreen. Only the two delays are written to the record store.
 * The minutes value stays in a static field and is cleared by cinitclone or clears.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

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

// Màn hình cài đặt auto, gồm hẹn giờ tự thoát game
public final class AutoSettingsScreen implements Callback, CommandListener
{
    private final Form form = new Form("Auto Diamond");

    /**
     * Both delay fields accept at most 5 numeric characters. Save then limits delay to 0–20000 and
     * the max delay to 0–30000.
     */
    private final TextField delayField = new TextField(FarmStrings.autoMenuStrings[7], null, 5, TextField.NUMERIC);
    private final TextField maxDelayField = new TextField(FarmStrings.autoMenuStrings[11], null, 5, TextField.NUMERIC);

    // @AutoDiamond
    private final TextField minutesField = new TextField("Tự thoát game (phút):", null, 3, TextField.NUMERIC);

    private final ChoiceGroup optionsGroup = new ChoiceGroup("Tùy chọn:", Choice.MULTIPLE);

    private final Command saveCommand = new Command("Lưu", Command.OK, 1);
    private final Command backCommand = new Command("Quay lại", Command.BACK, 2);
    private Display display;

    // @AutoDiamond
    private static int minutes;

    public AutoSettingsScreen()
    {
        display = Display.getDisplay(GameMidlet.midlet);

        optionsGroup.append("Tự bỏ NHB", null);
        optionsGroup.append("Tự bỏ KCX", null);

        form.append(delayField);
        form.append(maxDelayField);

        // @AutoDiamond
        form.append(minutesField);

        form.append(optionsGroup);
        form.addCommand(saveCommand);
        form.addCommand(backCommand);
        form.setCommandListener(this);
    }

    /**
     * Reloads every field from the shared static state each time, so reopening the form shows the
     * values in effect rather than earlier unsaved edits.
     */
    public final void run2()
    {
        delayField.setString(Integer.toString(MenuAction3.minDelay));
        maxDelayField.setString(Integer.toString(MenuAction3.maxDelay));

        // @AutoDiamond
        minutesField.setString(Integer.toString(minutes));

        optionsGroup.setSelectedIndex(0, ChatWatcher.flags[0]);
        optionsGroup.setSelectedIndex(1, ChatWatcher.flags[1]);
        display.setCurrent(form);
    }

    private void showAlert(String title, String message, AlertType type)
    {
        Alert alert = new Alert(title, message, null, type);
        alert.setTimeout(-2);
        display.setCurrent(alert);
    }

    public final void commandAction(Command cmd, Displayable disyab)
    {
        if(disyab == form && cmd == saveCommand)
        {
            String delayStr = delayField.getString().trim();
            String maxDelayStr = maxDelayField.getString().trim();

            // @AutoDiamond
            String minutesStr = minutesField.getString().trim();

            // Only the two delay fields are checked for blanks. A blank minutes field reaches
            // Integer.parseInt and ends in the "must be an integer" alert.
            if(delayStr.length() == 0 || maxDelayStr.length() == 0)
            {
                showAlert("Lỗi!", "Không được để trống!", AlertType.ERROR);
                return;
            }

            try {
                int delay = Integer.parseInt(delayStr);
                int maxDelay = Integer.parseInt(maxDelayStr);

                // @AutoDiamond
                minutes = Integer.parseInt(minutesStr);

                // Each error shows an alert and returns before any shared state is written, apart
                // from minutes, which has already been parsed.
                if(delay < 0 || delay > 20000)
                {
                    showAlert("Lỗi!", FarmStrings.autoMenuStrings[10], AlertType.ERROR);
                    return;
                }
                if(maxDelay < 0 || maxDelay > 30000)
                {
                    showAlert("Lỗi!", FarmStrings.autoMenuStrings[12], AlertType.ERROR);
                    return;
                }

                // The MenuAction3 delays are assigned only after both range checks pass.
                MenuAction3.minDelay = delay;
                MenuAction3.maxDelay = maxDelay;

                // @AutoDiamond
                if ( minutes > 0 )
                {
                    // The deadline is an absolute timestamp in milliseconds. For example, 5
                    // minutes gives now + 300000. The 3-digit field caps the value at 999, and 999
                    // × 60000 = 59940000 still fits in an int.
                    HintFinder.deadline = System.currentTimeMillis() + (minutes * 60 * 1000);
                }
                else
                {
                    // Zero or negative input is stored as 0 and clears the deadline.
                    minutes = 0;
                    HintFinder.deadline = 0;
                }

                ChatWatcher.flags[0] = optionsGroup.isSelected(0);
                ChatWatcher.flags[1] = optionsGroup.isSelected(1);

                RecordStore rs = RecordStore.openRecordStore(FarmStrings.autoMenuStrings[13], true);

                // A new store has no records, so two one-byte placeholders are added. setRecord
                // can then overwrite IDs 1 and 2, which a fresh store assigns in order.
                if (rs.getNumRecords() <= 0) {
                    rs.addRecord(new byte[1], 0, 1);
                    rs.addRecord(new byte[1], 0, 1);
                }

                // Delays are saved as decimal text, so 1500 becomes the bytes of "1500".
                byte[] delayBytes = String.valueOf(delay).getBytes();
                byte[] maxDelayBytes = String.valueOf(maxDelay).getBytes();

                rs.setRecord(1, delayBytes, 0, delayBytes.length);
                rs.setRecord(2, maxDelayBytes, 0, maxDelayBytes.length);

                rs.closeRecordStore();
            } catch(NumberFormatException e) {
                showAlert("Lỗi!", "Thời gian phải là một số nguyên!", AlertType.ERROR);
                return;
            } catch(RecordStoreException e) {
                showAlert("Lỗi!", "Không thể lưu dữ liệu cài đặt!", AlertType.ERROR);
                return;
            }
            // Reached only when everything succeeded. Every error path returns earlier and leaves
            // its alert on screen.
            display.setCurrent(GameCore.mainScreen);
            return;
        }

        // Any command other than save, including back, leaves without changing anything.
        display.setCurrent(GameCore.mainScreen);
    }

    /**
     * Called from the static initializer, so minutes is 0 before any screen exists.
     */
    public static void cinitclone()
    {
        minutes = 0;
    }

    public static void clears()
    {
        minutes = 0;
    }

    static
    {
        // Runs once when the class is loaded: it registers with Static under 12, then resets
        // minutes.
        Static.regClass(12);
        cinitclone();
    }
}
