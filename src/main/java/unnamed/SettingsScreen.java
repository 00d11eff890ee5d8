package unnamed;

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

import main.GameMidlet;
import main.MainCanvas;

/**
 * Form for the farm return interval and the three feature toggles, backed by the static Settings
 * fields.
 */
public final class SettingsScreen implements Action, CommandListener {

    private final Form form = new Form(FarmStrings.smartReconnectMessages[1]);
    private final TextField intervalField;
    private final ChoiceGroup featureChoices;
    private final StringItem hd2;
    private final StringItem hd3;
    private final Command comm1;
    private final Command comm2;
    private Alert errorAlert;
    private Display display = Display.getDisplay(GameMidlet.instance);

    public SettingsScreen() {
        // Constraint 2 is NUMERIC and the max size is 3. That allows up to 999, or down to -99
        // with a minus sign.
        this.intervalField = new TextField("Thời gian về farm (phút):", null, 3, 2);
        this.featureChoices = new ChoiceGroup("Chức năng nâng cao:", ChoiceGroup.MULTIPLE);
        this.hd2 = new StringItem("HD chức năng chuyển nick:", "\n- Bạn cần vào menu \"Chuyển NV\" thêm tất cả các nick cần chăm sóc và danh sách. Nick dc thêm cuối cùng sẽ là nick được treo trong thời gian chờ.\n- Lưu ý: Hãy kiểm tra và chắc chắn tất cả nick đều nhập đúng TK và MK. Nếu không khi auto chạy tới nick này sẽ bị kẹt vì không thể đăng nhập dc!");
        this.hd3 = new StringItem("Báo danh hàng ngày:", "\n- Chức năng tự động báo danh có thể bị lỗi trong các dịp Event. Chú ý khi sử dụng!");
        this.comm1 = new Command("Lưu", Command.OK, 1);
        this.comm2 = new Command("Quay lại", Command.BACK, 2);

        this.featureChoices.append("Tự chuyển nick", null);
        this.featureChoices.append("Báo danh hàng ngày", null);
        this.featureChoices.append("Treo nick Auto A-V", null);

        this.form.append(this.intervalField);
        this.form.append(this.featureChoices);
        this.form.append(this.hd2);
        this.form.append(this.hd3);
        this.form.addCommand(this.comm1);
        this.form.addCommand(this.comm2);
        this.form.setCommandListener(this);
    }

    public final void performAction() {
        this.intervalField.setString(Integer.toString(Settings.farmDelay));
        // Choice indices 0 to 2 follow the append order in the constructor. Reordering those
        // appends changes which setting each box controls.
        this.featureChoices.setSelectedIndex(0, Settings.autoTransfer);
        this.featureChoices.setSelectedIndex(1, Settings.autoReport);
        this.featureChoices.setSelectedIndex(2, Settings.autoAV);
        display.setCurrent(form);
    }

    public final void commandAction(Command c, Displayable d) {
        // Any command other than Save, or an event from another displayable, returns to the canvas
        // without storing anything.
        if (d != this.form || c != this.comm1) {
            display.setCurrent(MainCanvas.canvas);
            return;
        }
        int delay;
        String text = this.intervalField.getString().trim();

        if (text.equals("")) {
            errorAlert = new Alert("Lỗi!", "Bạn chưa nhập khoảng thời gian giữa mỗi lần về farm chăm sóc!", null, AlertType.ERROR);
            // A timeout of -2 is Alert.FOREVER, so the error stays on screen until the user
            // dismisses it.
            errorAlert.setTimeout(-2);
            this.display.setCurrent(errorAlert);
            return;
        }

        try {
            // farmDelay is only assigned when parsing succeeds, so invalid input leaves both the
            // field and the stored value unchanged. A negative number passes both NUMERIC and
            // parseInt and is kept as typed.
            Settings.farmDelay = delay = Integer.parseInt(text);
            Storage.save(FarmStrings.smartReconnectMessages[0], Integer.toString(delay));
        } catch (NumberFormatException e) {
            errorAlert = new Alert("Lỗi!", "Thời gian nhập vào không hợp lệ!", null, AlertType.ERROR);
            errorAlert.setTimeout(-2);
            this.display.setCurrent(errorAlert);
            return;
        }

        // The toggles are applied only after the delay has been validated. A bad delay discards
        // checkbox changes as well.
        Settings.autoTransfer = this.featureChoices.isSelected(0);
        Settings.autoReport = this.featureChoices.isSelected(1);
        Settings.autoAV = this.featureChoices.isSelected(2);

        // Settings.save() runs after the toggles are copied, so it persists the new choices. The
        // delay was already written separately above.
        Settings.save();
        this.display.setCurrent(MainCanvas.canvas);
        MainCanvas.showStatus("Lưu cài đặt thành công!");

        MainMenuScreen mainMenuScreen = new MainMenuScreen();
        mainMenuScreen.show();
    }
}
