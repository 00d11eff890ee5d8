package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import main.GameMidlet;

public final class theme implements Action
{
   
    public int sc;
    private static int themeIndex;
    private static int[][] color;
    public static ByteArrayInputStream bis;
    public static DataInputStream dis;
    public static ByteArrayOutputStream bos;
    public static DataOutputStream dos;
    public static RecordStore rms;
   
    static {
        Static.regClass(122);
        cinitclone();
    }
   
    public static void cinitclone() {
    	theme.color = new int[][] { { 8705740, 14279153, 6201499, 2716523, 11074288, 2378578, 2293623, 5738823, 12450472 }, { 12039093, 16579323, 6184286, 3881276, 16447735, 1644572, 16777087, 16758528, 16771506 }, { 16764151, 16738025, 16731366, 11665561, 16751060, 8323184, 16770662, 15056896, 16775551 }, { 16755327, 15027712, 13393152, 8337920, 16768460, 8334080, 16292351, 15800831, 10027154 }, { 16759730, 16736588, 16725273, 10031616, 16742912, 4984832, 10080511, 28364, 11721727 }, { 16773273, 16767744, 16761139, 8345856, 13420288, 6702848, 16751003, 16724791, 16757428 }, { 10354585, 648448, 432384, 288256, 11927474, 216064, 16767641, 16758067, 13402624 } };
        try {
            // restore the saved theme index, if any
            theme.rms = RecordStore.openRecordStore("GameHub_Avatar_Themes", true);
            if (theme.rms.getNumRecords() != 0) {
                theme.bis = new ByteArrayInputStream(theme.rms.getRecord(1));
                theme.dis = new DataInputStream(theme.bis);
                theme.themeIndex = theme.dis.readInt();
                theme.dis.close(); theme.bis.close();
            }
            theme.rms.closeRecordStore();
        } catch (Exception ex) {}
    }
   
    public theme(int code) {
        this.sc = code;
    }
   
    public static int getColorFrame() { return theme.color[theme.themeIndex][0]; }
   
    public static int getColorText() { return theme.color[theme.themeIndex][1]; }
   
    public static int getColorBorder() { return theme.color[theme.themeIndex][2]; }
   
    public static int getColorHighlight() { return theme.color[theme.themeIndex][3]; }
   
    public static int getColorShadow() { return theme.color[theme.themeIndex][4]; }
   
    public static int getColorButton() { return theme.color[theme.themeIndex][5]; }
   
    public static int getColorTitle() { return theme.color[theme.themeIndex][6]; }
   
    public static int getColorSelect() { return theme.color[theme.themeIndex][7]; }
   
    public static int getColorHover() { return theme.color[theme.themeIndex][8]; }
   
    public void menu() {
        Vector list = new Vector();
        list.addElement(new MenuItem("Mặc định", new theme(2)));
        list.addElement(new MenuItem("Đêm đen", new theme(3)));
        list.addElement(new MenuItem("Valentine", new theme(4)));
        list.addElement(new MenuItem("Chocolate", new theme(5)));
        list.addElement(new MenuItem("Đỏ rực", new theme(6)));
        list.addElement(new MenuItem("Hoa vàng", new theme(7)));
        list.addElement(new MenuItem("Cỏ xanh", new theme(8)));
        ScrollMenu.getInstance().showList(list, 1);
    }
   
    public final void execute() {
        switch (this.sc) {
        case 0: { this.menu(); break; }
        case 1: { GameMidlet.instance.destroyApp(true); break; }
        case 2: { this.sTheme(0); break; }
        case 3: { this.sTheme(1); break; }
        case 4: { this.sTheme(2); break; }
        case 5: { this.sTheme(3); break; }
        case 6: { this.sTheme(4); break; }
        case 7: { this.sTheme(5); break; }
        case 8: { this.sTheme(6); break; }
        default: { break; }
        }
    }
   
    public void sTheme(int code) {
        theme.themeIndex = code;
        theme.save();
        String themeName = "Error Selected Theme!";
        switch (theme.themeIndex) {
        case 0: { themeName = "mặc định."; break; }
        case 1: { themeName = "đêm đen."; break; }
        case 2: { themeName = "valentine yêu thương."; break; }
        case 3: { themeName = "chocolate ngọt ngào."; break; }
        case 4: { themeName = "đỏ rực cháy."; break; }
        case 5: { themeName = "hoa vàng."; break; }
        case 6: { themeName = "cỏ xanh."; break; }
        default: { break; }
        }
        this.onTheme(new StringBuffer().append("Đã đổi giao diện ").append(themeName).append("\nBạn cần thoát game để áp dụng giao diện này.").toString());
    }
   
    public static void menu(Vector list) {
        list.insertElementAt(new MenuItem("Đổi giao diện", new theme(0)), 0);
    }
   
    public static void save() {
        try {
            theme.bos = new ByteArrayOutputStream();
            theme.dos = new DataOutputStream(theme.bos);
            theme.dos.writeInt(theme.themeIndex);
            theme.dos.flush(); theme.dos.close();
            theme.bos.flush();
            theme.rms = RecordStore.openRecordStore("GameHub_Avatar_Themes", true);
            byte[] data = theme.bos.toByteArray();
            theme.bos.close();
            if (theme.rms.getNumRecords() == 0) {
                theme.rms.addRecord(data, 0, data.length);
            } else { theme.rms.setRecord(1, data, 0, data.length); }
            theme.rms.closeRecordStore();
        } catch (Exception ex) {}
    }
   
    public void onTheme(String textAlert) {
        main.MainCanvas.alert.show(textAlert, new MenuItem("Thoát game", new sukien(17)), null);
    }
    
    public static void clears() {
    	theme.themeIndex = 0;
    	theme.color = null;
    	theme.bis = null;
    	theme.dis = null;
    	theme.bos = null;
    	theme.dos = null;
    	theme.rms = null;
    }
   
}
