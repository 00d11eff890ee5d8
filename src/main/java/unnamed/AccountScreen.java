/*
 * Keeps a list of account name and password pairs in local storage and lets the player switch the
 * active character to one of them. buildMenu reads the stored text, one "name|password" line per
 * account, into the static accounts array. It then shows either the account list or an empty-list
 * form. commandAction handles the commands from both screens and from the shared add/edit form,
 * rewrites the stored text after a delete or a save, and calls buildMenu again to redraw.
 * selectedIndex, accounts and editing are static, so every instance shares them until clears runs.
 */
package unnamed;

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

import main.GameMidlet;
import main.MainCanvas;

public final class AccountScreen implements Action, CommandListener {

    static {
        Static.regClass(167);
        cinitclone();
    }

    /**
     * Field initializers have already run when this body starts, so the text fields, commands and
     * ticker exist before they are attached. The form is built once and reused for both adding and
     * editing; only its title and field contents change.
     */
    public AccountScreen() {
        AccountScreen screen = this;
        screen.accountForm = new Form("");
        screen.accountForm.append(screen.accountField);
        screen.accountForm.append(screen.passwordField);
        screen.accountForm.addCommand(screen.saveCommand);
        screen.accountForm.addCommand(screen.cancelCommand);
        screen.accountForm.setTicker(screen.ticker);
        screen.accountForm.setCommandListener(screen);
    }

    public final void buildMenu() {
        String stored;
        // A null stored value and an empty one are treated the same way: no list is built and the
        // empty form is shown instead.
        if ((stored = MathUtil.read(this.storageKey)) != null && stored.length() > 0) {
            String[] lines;
            // Each line is split on "|" with the name first and the password second; a stored
            // "alice|pw1\nbob|pw2" gives two accounts and two list rows.
            this.accounts = new AccountData[(lines = GameUtils.splitString(stored, "\n")).length];
            this.accountList = new List("Chuyển nhân vật", 3);

            for (int i = 0; i < this.accounts.length; ++i) {
                String[] parts = GameUtils.splitString(lines[i], "|");
                this.accounts[i] = new AccountData(parts[0], parts[1]);
                this.accountList.append(parts[0], null);
                // The row whose name matches the current character is preselected; if none
                // matches, selectedIndex keeps whatever value it last held.
                if (parts[0].equals(Profile.current().character.getName())) {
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
            showScreen(this.accountList);
        } else {
            // With no accounts only back and add are offered; in commandAction, back falls through
            // to the main screen and add opens the account form.
            Form emptyForm;
            (emptyForm = new Form("Thêm tài khoản")).append("Danh sách trống!");
            emptyForm.addCommand(this.backCommand);
            emptyForm.addCommand(this.addCommand);
            emptyForm.setTicker(this.ticker);
            emptyForm.setCommandListener(this);
            showScreen(emptyForm);
        }
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (displayable == this.accountList) {
            selectedIndex = this.accountList.getSelectedIndex();
            // The current server connection and event state are dropped before the stored pair
            // becomes the profile's name and password, and the profile is saved so the switch
            // persists.
            if (command == this.loginCommand || command == List.SELECT_COMMAND) {
                if (Settings.enabled) {
                    (new Settings(false)).apply();
                }

                ServerClient.getInstance().disconnect();
                Events.reset();
                Profile.current().character.setName(this.accounts[selectedIndex].name);
                Profile.current().auth.setPassword(this.accounts[selectedIndex].password);
                Profile.current().save();
                MainCanvas.showMessage("Đang chuyển tài khoản");
                showScreen(MainCanvas.mainScreen);
                return;
            }

            String data;
            // The remaining entries are rebuilt with a newline after every index except the last;
            // removing index 0 from a, b, c gives "b|pb\nc|pc".
            if (command == this.deleteCommand) {
                data = "";

                for (int i = 0; i < this.accounts.length; ++i) {
                    if (selectedIndex != i) {
                        data = data + this.accounts[i].name + "|" + this.accounts[i].password;
                        if (i < this.accounts.length - 1) {
                            data = data + "\n";
                        }
                    }
                }

                // Deleting the only account leaves an empty string, so the storage entry is
                // removed rather than written, and the next buildMenu shows the empty form.
                if (data.length() > 0) {
                    MathUtil.write(this.storageKey, data);
                } else {
                    this.accounts = null;
                    FrameLoader.remove(this.storageKey);
                }

                selectedIndex = 0;
                this.buildMenu();
                return;
            }

            // editing tells the save branch to overwrite the selected entry instead of appending a
            // new one.
            if (command == this.editCommand) {
                editing = true;
                this.accountForm.setTitle("Sửa tài khoản");
                this.accountField.setString(this.accounts[selectedIndex].name);
                this.passwordField.setString(this.accounts[selectedIndex].password);
                showScreen(this.accountForm);
                return;
            }
        }

        if (displayable == this.accountForm) {
            String account;
            String password;
            String data;
            if (command == this.saveCommand) {
                account = this.accountField.getString().trim();
                password = this.passwordField.getString().trim();
                // Both fields must be non-empty after trimming; otherwise a warning is shown and
                // nothing is stored.
                if (!account.equals("") && !password.equals("")) {
                    data = "";
                    if (this.accounts != null && this.accounts.length > 0) {
                        for (int i = 0; i < this.accounts.length; ++i) {
                            // In edit mode the selected entry is replaced in place with a
                            // lower-cased name, and no duplicate check is made. In add mode each
                            // stored name is compared with the lower-cased input, and a match
                            // stops the save before anything is written.
                            if (editing) {
                                if (selectedIndex == i) {
                                    this.accounts[i].name = account.toLowerCase();
                                    this.accounts[i].password = password;
                                }
                            } else if (account.toLowerCase().equals(this.accounts[i].name)) {
                                showScreen(new Alert("Cảnh báo", "Tài khoản đã tồn tại!", null, AlertType.WARNING));
                                return;
                            }

                            data = data + this.accounts[i].name + "|" + this.accounts[i].password;
                            if (i < this.accounts.length - 1) {
                                data = data + "\n";
                            }
                        }

                        // A new account is appended after the existing lines with a newline
                        // between them; with no stored accounts it becomes the only line.
                        if (!editing) {
                            data = data + "\n" + account.toLowerCase() + "|" + password;
                        }
                    } else {
                        data = data + account.toLowerCase() + "|" + password;
                    }

                    MathUtil.write(this.storageKey, data);
                    this.buildMenu();
                    return;
                }

                showScreen(new Alert("Cảnh báo", "Bạn chưa nhập tài khoản hoặc mật khẩu!", null, AlertType.WARNING));
                return;
            }

            if (command == this.cancelCommand) {
                this.buildMenu();
                return;
            }
        }

        // This point is reached from any screen when the command was not handled above. The add
        // command clears the fields and opens the form in add mode; any other command, such as
        // back, returns to the main screen.
        if (command == this.addCommand) {
            editing = false;
            this.accountForm.setTitle("Thêm tài khoản");
            this.accountField.setString("");
            this.passwordField.setString("");
            showScreen(this.accountForm);
        } else {
            showScreen(MainCanvas.mainScreen);
        }
    }

    private static void showScreen(Displayable displayable) {
        Display.getDisplay(GameMidlet.instance).setCurrent(displayable);
    }

    public static void cinitclone() {
    }

    /**
     * Resets the shared static state so the next use starts with no cached accounts, the top row
     * selected and add mode.
     */
    public static void clears() {
        selectedIndex = 0;
        accounts = null;
        editing = false;
    }

    private final TextField accountField = new TextField("Tài khoản:", null, 20, 0);
    /**
     * 65536 is TextField.PASSWORD, so the input is masked; both fields accept at most 20
     * characters.
     */
    private final TextField passwordField = new TextField("Mật khẩu:", null, 20, 65536);
    /**
     * Command types 4, 2, 1 and 3 are OK, BACK, SCREEN and CANCEL; login and save have priority 1,
     * so they rank ahead of the others.
     */
    private final Command loginCommand = new Command("Đăng nhập", 4, 1);
    private final Command backCommand = new Command("Quay lại", 2, 2);
    private final Command deleteCommand = new Command("Xóa", 1, 2);
    private final Command editCommand = new Command("Sửa", 1, 2);
    private final Command addCommand = new Command("Thêm", 1, 2);
    private final Command saveCommand = new Command("Lưu", 4, 1);
    private final Command cancelCommand = new Command("Hủy", 3, 2);
    private final Ticker ticker = new Ticker("playzone.example");
    private final String storageKey = FarmStrings.accountListMessages[0];
    private List accountList;
    private Form accountForm;
    private static int selectedIndex;
    private static AccountData[] accounts;
    private static boolean editing;
}
