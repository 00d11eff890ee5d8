package game2;

public final class taigame0dtxt {
	static String[] autoLabels;
	static String[] chatLabels;
	static String[] chatLabelsExtra;
	static String[] buttonLabels;
	static String tsHints;
	static String tsNames;
	static String[] tsExtra;
	static String zoneName;
	static String[] npcNames;

	public static void cinitclone() {
		taigame0dtxt.autoLabels = new String[] { "Auto C\u1ea3m X\u00fac", "Auto H\u00e0nh \u0110\u1ed9ng", " " };
		taigame0dtxt.chatLabels = new String[] { "Nh\u00e1i :))", "B\u1eadt", "T\u1eaft", "Nh\u1eadp t\u00ean nick nh\u00e1i", "\u0110\u00e3 b\u1eadt ch\u1ee9c n\u0103ng nh\u00e1i chat", "\u0110\u00e3 t\u1eaft ch\u1ee9c n\u0103ng nh\u00e1i chat", ":" };
		taigame0dtxt.buttonLabels = new String[] { "Xong", "OK", "H\u1ee7y", "H\u01b0\u1edbng d\u1eabn: M\u1ed7i l\u1eddi nh\u1eafn \u0111\u1ec3 \u1edf m\u1ed7i d\u00f2ng.", "NPC Sinh nh\u1eadt" };
		taigame0dtxt.zoneName = "Khu Sinh nh\u1eadt";
		taigame0dtxt.npcNames = new String[] { "mr", "lr", "hr", "tr" };
	}

	public static void clears() {
		taigame0dtxt.tsNames = null;
		taigame0dtxt.tsHints = null;
		taigame0dtxt.zoneName = null;
		taigame0dtxt.autoLabels = null;
		taigame0dtxt.chatLabels = null;
		taigame0dtxt.chatLabelsExtra = null;
		taigame0dtxt.buttonLabels = null;
		taigame0dtxt.npcNames = null;
		taigame0dtxt.tsExtra = null;
	}

	static {
		Static.regClass(19);
		cinitclone();
	}
}
