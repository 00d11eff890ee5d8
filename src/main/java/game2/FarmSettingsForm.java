/*
 * Shows a farm-automation settings form and moves values between it and static fields of
 * AutoPlayer. run2 copies the current interval and three boolean options into the form and
 * displays it. The save command checks and parses the interval, writes it to AutoPlayer and
 * persists it through GameUtil2, then copies the checkbox states back, calls AutoPlayer.resetPages
 * and starts a ModeMenuTask. The back command returns to the main game screen without changing
 * anything.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

public final class FarmSettingsForm implements Callback, CommandListener {
    private final Form settingsForm = new Form(FarmStrings.smartAutoStrings[1]);
    /**
     * Holds at most three characters under the NUMERIC constraint, so the longest interval the
     * user can type is three digits.
     */
    private final TextField delayField = new TextField("Thời gian về farm (phút):", null, 3, TextField.NUMERIC);
    /**
     * Choice type 2 is ChoiceGroup.MULTIPLE, so each option is an independent checkbox. Indexes 0,
     * 1 and 2 follow the append order in the constructor and are reused by index in run2 and
     * commandAction.
     */
    private final ChoiceGroup optionsGroup = new ChoiceGroup("Chức năng nâng cao:", 2);
    private final StringItem nickHelpItem;
    private final StringItem farmHelpItem;
    /**
     * Command type 4 is SCREEN and type 2 is BACK. Priorities 1 and 2 rank save ahead of back.
     */
    private final Command saveCommand = new Command("Lưu", 4, 1);
    private final Command backCommand = new Command("Quay lại", 2, 2);
    private Alert errorAlert;
    /**
     * The display handle is taken once, when the form is constructed, and reused for the form, the
     * alerts and the main screen.
     */
    private Display display = Display.getDisplay(GameMidlet.midlet);

    public FarmSettingsForm() {
        this.nickHelpItem = new StringItem("HD chức năng chuyển nick:", "\n- Bạn cần vào menu \"Chuyển NV\" thêm tất cả các nick cần chăm sóc và danh sách. Nick dc thêm cuối cùng sẽ là nick được treo trong thời gian chờ.\n- Lưu ý: Hãy kiểm tra và chắc chắn tất cả nick đều nhập đúng TK và MK. Nếu không khi auto chạy tới nick này sẽ bị kẹt vì không thể đăng nhập dc!");
        this.farmHelpItem = new StringItem("Báo danh hàng ngày:", "\n- Chức năng tự động báo danh có thể bị lỗi trong các dịp Event. Chú ý khi sử dụng!");
        this.optionsGroup.append("Tự chuyển nick", null);
        this.optionsGroup.append("Báo danh hàng ngày", null);
        this.optionsGroup.append("Treo nick Auto A-V", null);
        this.settingsForm.append(this.delayField);
        this.settingsForm.append(this.optionsGroup);
        this.settingsForm.append(this.nickHelpItem);
        this.settingsForm.append(this.farmHelpItem);
        this.settingsForm.addCommand(this.saveCommand);
        this.settingsForm.addCommand(this.backCommand);
        this.settingsForm.setCommandListener(this);
    }

    /**
     * Refreshes every field from AutoPlayer each time the form is opened, so edits discarded with
     * back do not reappear next time.
     */
    public final void run2() {
        this.delayField.setString(Integer.toString(AutoPlayer.intervalMinutes));
        this.optionsGroup.setSelectedIndex(0, AutoPlayer.multiPage);
        this.optionsGroup.setSelectedIndex(1, AutoPlayer.scheduleEnabled);
        this.optionsGroup.setSelectedIndex(2, AutoPlayer.autoRestart);
        this.display.setCurrent(this.settingsForm);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (displayable == this.settingsForm && command == this.saveCommand) {
            String delayText = this.delayField.getString().trim();
            // Whitespace is trimmed first, so input made only of spaces is treated as empty and
            // shows the "not entered" alert.
            if (delayText.equals("")) {
                this.errorAlert = new Alert("Lỗi!", "Bạn chưa nhập khoảng thời gian giữa mỗi lần về farm chăm sóc!", null, AlertType.ERROR);
                this.errorAlert.setTimeout(-2);
                this.display.setCurrent(this.errorAlert);
                return;
            }
            try {
                // For example, " 15 " trims to "15" and sets a 15-minute interval. Text that does
                // not parse shows the invalid-time alert and returns before any checkbox state is
                // applied.
                int delayMinutes = Integer.parseInt(delayText);
                AutoPlayer.intervalMinutes = delayMinutes;
                // The interval is persisted under the key smartAutoStrings[0] as decimal text.
                GameUtil2.saveString(FarmStrings.smartAutoStrings[0], Integer.toString(delayMinutes));
            } catch (NumberFormatException ex) {
                this.errorAlert = new Alert("Lỗi!", "Thời gian nhập vào không hợp lệ!", null, AlertType.ERROR);
                this.errorAlert.setTimeout(-2);
                this.display.setCurrent(this.errorAlert);
                return;
            }
            // The checkbox states are applied only after the interval has been accepted. Their
            // indexes match the order used in run2.
            AutoPlayer.multiPage = this.optionsGroup.isSelected(0);
            AutoPlayer.scheduleEnabled = this.optionsGroup.isSelected(1);
            AutoPlayer.autoRestart = this.optionsGroup.isSelected(2);
            // Runs after all three flags have been updated, so resetPages sees the new settings.
            AutoPlayer.resetPages();
            this.display.setCurrent(GameCore.mainScreen);
            GameCore.showMessage("Lưu cài đặt thành công!");
            new ModeMenuTask().run2();
        } else {
            this.display.setCurrent(GameCore.mainScreen);
        }
    }
}
