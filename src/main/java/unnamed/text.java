package unnamed;

public class text {

    public static String[] buyOptionsShort;
    public static String[] buyOptionsLong;
    public static String errorMessage;
    public static String[] autoSellOptions;

    static {
        Static.regClass(129);
        cinitclone();
    }

    public static void cinitclone() {
        buyOptionsShort = new String[] { "Mua K.C.X (xu)", "Mua N.H.B (xu)", "Mua K.C.X (lượng)", "Mua N.H.B (lượng)", "Mua K.C.H.V (lượng)", "Mua K.C.T (lượng)", "Ghép K.C.H.V", "Ghép K.C.T", "Đổi N.H.B", "Bán K.C.X", "Bán N.H.B" };
        buyOptionsLong = new String[] { "mua Kim Cương Xanh bằng Xu", "mua Ngọc Huyền Bí bằng Xu", "mua Kim Cương Xanh bằng Lượng", "mua Ngọc Huyền Bí bằng Lượng", "mua Kim Cương Hy Vọng bằng Lượng", "mua Kim Cương Tím bằng Lượng", "ghép Kim Cương Hy Vọng", "ghép Kim Cương Tím", "đổi Ngọc Huyền Bí", "bán Kim Cương Xanh", "bán Ngọc Huyền Bí" };
        errorMessage = "Có lỗi xảy ra";
        autoSellOptions = new String[] { "Auto Bán Kim Cương" };
    }

    public static void clears() {
    	text.buyOptionsShort = null;
    	text.buyOptionsLong = null;
    	text.errorMessage = null;
    	text.autoSellOptions = null;
    }

}
