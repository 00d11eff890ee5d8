/*
 * Validates the username and password fields, then loads the stored account list. That list is
 * newline-separated "name|password" lines. A name already in the list is refused. Otherwise the
 * whole list is rebuilt with the new pair appended and saved back under the same key.
 */
package game2;

/**
 * Registers a new account with username/password into storage.
 * Checks for duplicates and appends to the stored account list.
 */
public final class AccountRegister implements Callback {
    private NamePair[] accounts = null;
    /**
     * The same key is used for both the load and the save, so the saved list replaces the one that
     * was read.
     */
    private final String storageKey = FarmStrings.accountListStrings[0];

    AccountRegister() {
    }

    @Override
    public final void run2() {
        String username = Session.getInstance().account.getText();
        String password = Session.getInstance().password.getText();

        // Either field being empty stops here, before storage is read or written.
        if (username.equals("") || password.equals("")) {
            game2.main.GameCore.showMessage("Nhập tài khoản và mật khẩu!");
            return;
        }

        String savedData = GameUtil2.loadString(storageKey);
        if (savedData != null && savedData.length() > 0) {
            String[] lines = GameUtil.split(savedData, "\n");
            accounts = new NamePair[lines.length];
            for (int i = 0; i < accounts.length; i++) {
                String[] parts = GameUtil.split(lines[i], "|");
                // The match is exact and case-sensitive. Returning here leaves storage unchanged.
                if (username.equals(parts[0])) {
                    game2.main.GameCore.showMessage("Tài khoản đã tồn tại!");
                    return;
                }
                accounts[i] = new NamePair(parts[0], parts[1]);
            }
        }

        String record = "";
        if (accounts != null && accounts.length > 0) {
            for (int i = 0; i < accounts.length; i++) {
                record = record + accounts[i].title + "|" + accounts[i].body + "\n";
            }
        }

        // Each existing pair was written with a trailing newline, so the new pair goes last
        // without one. For example, "a|1" plus new "b|2" saves "a|1\nb|2", which the next load
        // splits back into two lines.
        record = record + username + "|" + password;
        GameUtil2.saveString(storageKey, record);
        game2.main.GameCore.showMessage("Thêm tài khoản thành công!");
    }
}
