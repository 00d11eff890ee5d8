package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Calendar;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

/**
 * Settings and helpers of the diamond seller (wapviphack2). tudong picks the job: 1 sell K.C.X,
 * 2 merge K.C.H.V, 3 merge K.C.H.V then K.C.T, 4 sell N.H.B, 5 sell K.C.X then N.H.B. chedo picks
 * how the seller goes back into a room: 1 the quick join, 2 room iphong, table iban with password
 * imk. The instance also runs the timed logout for wapviphack1.
 */
public final class wapviphack3 implements CommandListener {
    public static int tudong;
    public static int chedo;
    public static String iphong;
    public static String iban;
    public static String imk;

    private Form f;
    private ChoiceGroup cgJob;
    private ChoiceGroup cgJoin;
    private TextField tfRoom;
    private TextField tfTable;
    private TextField tfPass;
    private Command save;
    private Command cancel;

    static {
        Static.regClass(162);
        cinitclone();
    }

    public static void cinitclone() {
        tudong = 1;
        chedo = 1;
        iphong = "0";
        iban = "0";
        imk = "";
    }

    /**
     * Logs out once the clock reaches the time stored in wapviphack1.o_h, o_m and o_s, and clears
     * the auto logout flag.
     */
    public void autoOut() {
        Calendar cl = Calendar.getInstance();
        if (cl.get(Calendar.HOUR_OF_DAY) == wapviphack1.o_h && cl.get(Calendar.MINUTE) == wapviphack1.o_m && cl.get(Calendar.SECOND) >= wapviphack1.o_s) {
            wapviphack1.atlo = false;
            new ResetAction2().run2();
            wapviphack1.iz(new StringBuffer().append("Đã tự động đăng xuất lúc ").append(wapviphack1.o_time).toString());
        }
    }

    /**
     * The chest is full: drops every item of the kind (1 K.C.X, 2 N.H.B) and lets the seller go
     * on.
     */
    public void handle(int kind) {
        wapviphack2.tb = false;
        new ResponseWaiter(kind).run2();
    }

    /**
     * Opens the seller's settings form, filled from the current values.
     */
    public void setting() {
        if (f == null) {
            f = new Form(text.autoSellLabels[0]);
            f.append(cgJob = new ChoiceGroup("Chế độ:", ChoiceGroup.EXCLUSIVE, new String[] {
                    text.shopItemNames[9], text.shopItemNames[6], text.shopItemNames[6] + " + K.C.T", text.shopItemNames[10], text.shopItemNames[9] + " + N.H.B"
            }, null));
            f.append(cgJoin = new ChoiceGroup("Vào phòng:", ChoiceGroup.EXCLUSIVE, new String[] { "Vào nhanh", "Chọn phòng" }, null));
            f.append(tfRoom = new TextField("Phòng:", null, 3, TextField.NUMERIC));
            f.append(tfTable = new TextField("Bàn:", null, 3, TextField.NUMERIC));
            f.append(tfPass = new TextField("Mật khẩu bàn:", null, 20, TextField.ANY));
            f.addCommand(save = new Command("Lưu", Command.OK, 1));
            f.addCommand(cancel = new Command("Hủy", Command.BACK, 2));
            f.setCommandListener(this);
        }
        cgJob.setSelectedIndex(tudong - 1, true);
        cgJoin.setSelectedIndex(chedo - 1, true);
        tfRoom.setString(iphong);
        tfTable.setString(iban);
        tfPass.setString(imk);
        Display.getDisplay(GameMidlet.midlet).setCurrent(f);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == save) {
            String room = tfRoom.getString().trim();
            String table = tfTable.getString().trim();
            // wapviphack2 reads the room and the table as bytes when it joins a chosen room.
            if (cgJoin.getSelectedIndex() == 1) {
                try {
                    Byte.parseByte(room);
                    Byte.parseByte(table);
                } catch (NumberFormatException e) {
                    Alert alert = new Alert("Lỗi!", "Số phòng hoặc số bàn không hợp lệ!", null, AlertType.ERROR);
                    alert.setTimeout(-2);
                    Display.getDisplay(GameMidlet.midlet).setCurrent(alert);
                    return;
                }
            }
            tudong = cgJob.getSelectedIndex() + 1;
            chedo = cgJoin.getSelectedIndex() + 1;
            iphong = room;
            iban = table;
            imk = tfPass.getString();
            Display.getDisplay(GameMidlet.midlet).setCurrent(GameCore.mainScreen);
            GameCore.showMessage("Lưu cài đặt thành công!");
            return;
        }
        Display.getDisplay(GameMidlet.midlet).setCurrent(GameCore.mainScreen);
    }

    public static void clears() {
        tudong = 0;
        chedo = 0;
        iphong = null;
        iban = null;
        imk = null;
    }
}
