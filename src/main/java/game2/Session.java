package game2;

import game2.main.GameCore;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The login screen: the username (account) and password fields, kept in the record "session"
 * between runs. Its left command logs in, the fire key moves to the other field and the right
 * command opens the account menu (add the typed account to the saved list, switch character).
 */
public final class Session extends GameScreen {
    /**
     * One screen per run. clears() drops it, so the next getInstance() builds a new one and
     * rereads the saved record.
     */
    private static Session instance;
    /** Set once the first run has picked its slot. */
    public static boolean avatarSaved;
    public static int checksum;
    /** Account id from the last login reply. */
    public static int playerId;
    public static String sessionKey;
    public Panel account;
    public Panel password;
    /** Size of the login panel; list screens opened from the hub use the same size. */
    public int listWidth;
    public int listHeight;
    /** Time of the last login request or server choice. */
    public long lastActivity;
    private Panel focused;

    static {
        // Registers slot 137 first, then sets the same static defaults that clears() resets.
        Static.regClass(137);
        cinitclone();
    }

    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    private Session() {
        this.account = new Panel();
        this.password = new Panel();
        // Command ids 0, 1 and 2 are the cases onCommand switches on.
        this.leftCommand = new MenuItem("Đăng nhập", 0, this);
        this.centerCommand = new MenuItem(Strings.nextLabel, 1, this);
        this.rightCommand = new MenuItem("Tài khoản", 2, this);
        // focused must be set before any setFocus call, because setFocus unfocuses the old panel
        // first.
        this.focused = this.account;
        this.account.setFocused(true);
        // A slot key on the splash logs in (and saves the fields) before the splash's own load.
        this.prepare();
    }

    /**
     * Loads the saved "username|password" record into the two fields. A record present means the
     * first run is over, so avatarSaved is set.
     */
    public final void prepare() {
        // A record without "|" still sets avatarSaved but leaves both fields as they are. The
        // split is at the first "|": "ab|c|d" gives account "ab" and password "c|d".
        String saved = GameUtil2.loadString("session");
        if (saved != null) {
            avatarSaved = true;
        }
        if (saved != null && saved.indexOf("|") != -1) {
            this.account.setText(saved.substring(0, saved.indexOf("|")));
            this.password.setText(saved.substring(saved.indexOf("|") + 1));
        }
    }

    /**
     * Saves the two fields as the account the next run starts with, then logs in with them on the
     * server of the chosen slot. With no username typed yet nothing is sent.
     */
    public final void begin() {
        // Saved before the empty check, so even a blank username is written and the next prepare()
        // sets avatarSaved.
        GameUtil2.saveString("session", new StringBuffer(this.account.getText()).append("|")
                .append(this.password.getText()).toString());
        if (this.account.getText().trim().equals("")) {
            return;
        }
        // Connects first, because login() only sends on the connection already open.
        Controller.getInstance().connect();
        this.login();
    }

    /**
     * Shows the login screen with the username field focused.
     */
    public final void enter() {
        this.setFocus(this.account);
        this.show();
    }

    /**
     * Sends the login request (type -1: username, password) on the current connection. An empty
     * field is refused here with the same message the account list uses.
     */
    public final void login() {
        // Only the username is trimmed. A password of spaces passes the empty check and is sent as
        // typed.
        String user = this.account.getText().trim();
        String pass = this.password.getText();
        if (user.equals("") || pass.equals("")) {
            GameCore.showMessage("Nhập tài khoản và mật khẩu!");
            return;
        }
        // Stamped when the request goes out, not when a reply arrives.
        this.lastActivity = System.currentTimeMillis();
        PacketSender2 sender = Controller.getInstance();
        // The request carries the username first, then the password.
        sender.open((byte) -1);
        sender.sendUTF(user);
        sender.sendUTF(pass);
        sender.send();
        GameCore.showStatus(Strings.waitingText);
    }

    /**
     * Forgets the logged-in account; the typed fields stay.
     */
    public final void clear() {
        // The fields and the saved record stay, so the same account can log in again.
        playerId = 0;
        this.lastActivity = 0L;
    }

    /**
     * Reports the menu checksum GameUtil2.computeHash worked out (type -3, one int).
     */
    public final void applyChecksum() {
        PacketSender2 sender = Controller.getInstance();
        sender.open((byte) -3);
        sender.sendInt(checksum);
        sender.send();
    }

    private void setFocus(Panel panel) {
        // Unfocus before focusing, so passing the already focused panel leaves it focused.
        this.focused.setFocused(false);
        this.focused = panel;
        this.focused.setFocused(true);
    }

    public final void onCommand(int id) {
        switch (id) {
            case 0:
                // The login request waits in the send queue until the key exchange is done.
                if (this.account.getText().trim().equals("")) {
                    // With no username, login() only shows its refusal. begin() is skipped, so no
                    // record is saved.
                    this.login();
                    return;
                }
                this.begin();
                return;
            case 1:
                this.setFocus(this.focused == this.account ? this.password : this.account);
                return;
            case 2:
                Vector items = new Vector();
                items.addElement(new MenuItem(FarmStrings.accountListStrings[1], new AccountRegister()));
                items.addElement(new MenuItem(FarmStrings.accountListStrings[2], new AccountScreen()));
                // Opens with the first entry selected.
                ScrollList2.getInstance().showList(items, 0);
                return;
        }
    }

    public final void onKey(int keyCode) {
        // Every key goes to the focused field only.
        this.focused.handleKey(keyCode);
    }

    public final void update() {
        this.account.update();
        this.password.update();
        super.update();
    }

    public final void layout() {
        // The width is capped at 176 less a margin on each side. A 240 screen with margin 4 gives
        // 168, centred at x 36; a 128 screen gives 120.
        this.listWidth = (GameCore.screenWidth < 176 ? GameCore.screenWidth : 176) - 2 * Scale.margin;
        this.listHeight = 6 * Scale.lineHeight;
        int x = (GameCore.screenWidth - this.listWidth) / 2;
        int y = (GameCore.screenHeight - this.listHeight) / 2;
        this.account.x = x;
        this.account.y = y + Scale.lineHeight;
        this.account.width = this.listWidth;
        this.account.layout();
        this.password.x = x;
        this.password.y = y + 4 * Scale.lineHeight;
        this.password.width = this.listWidth;
        this.password.layout();
    }

    public final void paint(Graphics g) {
        // The whole screen is filled first so nothing of the previous screen shows through.
        ScrollList.fillBox(0, 0, GameCore.screenWidth, GameCore.screenHeight, 0xd8e8f8, g);
        GameCore.textRenderer.drawString(g, "Tài khoản:", this.account.x, this.account.y - Scale.lineHeight, 0);
        GameCore.textRenderer.drawString(g, "Mật khẩu:", this.password.x, this.password.y - Scale.lineHeight, 0);
        this.account.paint(g);
        this.password.paint(g);
        // Drawn last, so the base class's commands are drawn over the fields.
        super.paint(g);
    }

    public static void cinitclone() {
        avatarSaved = false;
        checksum = 0;
        playerId = 0;
        sessionKey = null;
    }

    /**
     * Unlike cinitclone, this also drops the instance.
     */
    public static void clears() {
        instance = null;
        avatarSaved = false;
        checksum = 0;
        playerId = 0;
        sessionKey = null;
    }
}
