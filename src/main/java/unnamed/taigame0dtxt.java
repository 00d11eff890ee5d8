package unnamed;

public final class taigame0dtxt {
    static String titleText;
    static String subtitleText;
    static String birthdayZone;
    static String[] autoLabels;
    static String[] teaseLabels;
    static String[] teaseLabelsAlt;
    static String[] dialogLabels;
    static String[] tabCodes;
    static String[] tabLabels;

    static {
        Static.regClass(19);
        cinitclone();
    }

    public static void cinitclone() {
    	taigame0dtxt.autoLabels = new String[] { "Auto Cảm Xúc", "Auto Hành Động", " " };
    	taigame0dtxt.teaseLabels = new String[] { "Nhái :))", "Bật", "Tắt", "Nhập tên nick nhái", "Đã bật chức năng nhái chat", "Đã tắt chức năng nhái chat", ":" };
    	taigame0dtxt.dialogLabels = new String[] { "Xong", "OK", "Hủy", "Hướng dẫn: Mỗi lời nhắn để ở mỗi dòng.", "NPC Sinh nhật" };
        birthdayZone = "Khu Sinh nhật";
        tabCodes = new String[] { "mr", "lr", "hr", "tr" };
    }

    public static void clears() {
    	taigame0dtxt.titleText = null;
    	taigame0dtxt.subtitleText = null;
    	taigame0dtxt.birthdayZone = null;
    	taigame0dtxt.autoLabels = null;
    	taigame0dtxt.teaseLabels = null;
    	taigame0dtxt.teaseLabelsAlt = null;
    	taigame0dtxt.dialogLabels = null;
    	taigame0dtxt.tabCodes = null;
    	taigame0dtxt.tabLabels = null;
    }
}
