package game2;

public class text {
	public static String[] shopItemNames;
	public static String[] shopItemHints;
	public static String errorMessage;
	public static String[] autoSellLabels;

	public static void cinitclone() {
		text.shopItemNames = new String[] { "Mua K.C.X (xu)", "Mua N.H.B (xu)", "Mua K.C.X (l\u01b0\u1ee3ng)", "Mua N.H.B (l\u01b0\u1ee3ng)", "Mua K.C.H.V (l\u01b0\u1ee3ng)",
				"Mua K.C.T (l\u01b0\u1ee3ng)", "Gh\u00e9p K.C.H.V", "Gh\u00e9p K.C.T", "\u0110\u1ed5i N.H.B", "B\u00e1n K.C.X", "B\u00e1n N.H.B" };
		text.shopItemHints = new String[] { "mua Kim C\u01b0\u01a1ng Xanh b\u1eb1ng Xu", "mua Ng\u1ecdc Huy\u1ec1n B\u00ed b\u1eb1ng Xu",
				"mua Kim C\u01b0\u01a1ng Xanh b\u1eb1ng L\u01b0\u1ee3ng", "mua Ng\u1ecdc Huy\u1ec1n B\u00ed b\u1eb1ng L\u01b0\u1ee3ng", "mua Kim C\u01b0\u01a1ng Hy V\u1ecdng b\u1eb1ng L\u01b0\u1ee3ng",
				"mua Kim C\u01b0\u01a1ng T\u00edm b\u1eb1ng L\u01b0\u1ee3ng", "gh\u00e9p Kim C\u01b0\u01a1ng Hy V\u1ecdng", "gh\u00e9p Kim C\u01b0\u01a1ng T\u00edm", "\u0111\u1ed5i Ng\u1ecdc Huy\u1ec1n B\u00ed",
				"b\u00e1n Kim C\u01b0\u01a1ng Xanh", "b\u00e1n Ng\u1ecdc Huy\u1ec1n B\u00ed" };
		text.errorMessage = "C\u00f3 l\u1ed7i x\u1ea3y ra";
		text.autoSellLabels = new String[] { "Auto B\u00e1n Kim C\u01b0\u01a1ng" };
	}

	public static void clears() {
		text.shopItemNames = null;
		text.shopItemHints = null;
		text.errorMessage = null;
		text.autoSellLabels = null;
	}

	static {
		Static.regClass(129);
		cinitclone();
	}
}
