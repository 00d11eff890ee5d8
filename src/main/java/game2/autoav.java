package game2;

import java.io.InputStream;

import javax.microedition.io.HttpConnection;

import lib.Connector;

public final class autoav
{
	private static String accentedChars;
	public static String[] cv1;
	public static String[] cv2;
	private static String plainChars;
	private static String lastWord;
	public static boolean autoav;
	public static boolean autoav2;

	private static int englishCount;
	private static int vietnameseCount;

	static {
		Static.regClass(165);
		cinitclone();
	}

	public static void cinitclone()
	{
		autoav = true;
		cv1 = new String[]
		{
				"\u00e1", "\u00e0", "\u1ea3", "\u00e3", "\u1ea1", "\u0103", "\u1eaf", "\u1eb1", "\u1eb3",
				"\u1eb5", "\u1eb7", "\u00e2", "\u1ea5", "\u1ea7", "\u1ea9", "\u1eab", "\u1ead", "\u0111", "\u00e9",
				"\u00e8", "\u1ebb", "\u1ebd", "\u1eb9", "\u00ea", "\u1ebf", "\u1ec1", "\u1ec3", "\u1ec5", "\u1ec7",
				"\u00ed", "\u00ec", "\u1ec9", "\u0129", "\u1ecb", "\u00f3", "\u00f2", "\u1ecf", "\u00f5", "\u1ecd",
				"\u00f4", "\u1ed1", "\u1ed3", "\u1ed5", "\u1ed7", "\u1ed9", "\u01a1", "\u1edb", "\u1edd", "\u1edf",
				"\u1ee1", "\u1ee3", "\u00fa", "\u00f9", "\u1ee7", "\u0169", "\u1ee5", "\u01b0", "\u1ee9", "\u1eeb",
				"\u1eed", "\u1eef", "\u1ef1", "\u00fd", "\u1ef3", "\u1ef7", "\u1ef9", "\u1ef5", " "
		};

		cv2 = new String[] 
		                        {
				"as", "af", "ar", "ax", "aj", "aw", "aws", "awf", "awr", "awx",
				"awj", "aa", "aas", "aaf", "aar", "aax", "aaj", "dd",
				"es", "ef", "er", "ex", "ej", "ee", "ees", "eef", "eer",
				"eex", "eej", "is", "if", "ir", "ix", "ij", "os", "of", "or",
				"ox", "oj", "oo", "oos", "oof", "oor", "oox", "ooj", "ow",
				"ows", "owf", "owr", "owx", "owj", "us", "uf", "ur", "ux", "uj",
				"uw", "uws", "uwf", "uwr", "uwx", "uwj", "ys", "yf", "yr",
				"yx", "yj", "$" };

		accentedChars = "\u0111\u00f9\u00fa\u1ee7\u0169\u1ee5\u1eeb\u1ee9\u1eed\u1eef\u1ef1\u00e8\u00e9\u1ebb\u1ebd\u1eb9\u1ec1\u1ebf\u1ec3\u1ec5\u1ec7\u00f2\u00f3\u1ecf\u00f5\u1ecd\u1ed3\u1ed1\u1ed5\u1ed7\u1ed9\u1edd\u1edb\u1edf\u1ee1\u1ee3\u00e0\u00e1\u1ea3\u00e3\u1ea1\u1ea7\u1ea5\u1ea9\u1eab\u1ead\u1eb1\u1eaf\u1eb3\u1eb5\u1eb7\u00ec\u00ed\u1ec9\u0129\u1ecb\u01b0\u00ea\u00f4\u01a1\u00e2\u0103\u1ef3\u00fd\u1ef7\u1ef9\u1ef5";
		plainChars="duuuuuuuuuueeeeeeeeeeoooooooooooooooaaaaaaaaaaaaaaaiiiiiueooaayyyyy";


		lastWord = "avatarAV"; // save word
	}

	public static void answerQuiz(String str, String text)
	{
		String TOY;
		try {
			String separator = " ";
			if ((str.indexOf("co.giao") != -1 && autoav) || autoav2)
			{
				if (text.indexOf(Session.getInstance().account.getText()) != -1)//bi hoi
				{
					if (str.indexOf("tieng.anh") != -1)
					{
						englishCount = englishCount + 1;
						Inventory.getInstance().showInfo("Bạn trả lời được " + englishCount + " câu tiếng Anh!");
						wapviphack1.ttb = wapviphack1.t();
					}
					if (str.indexOf("tieng.viet") != -1)
					{
						vietnameseCount = vietnameseCount + 1;
						Inventory.getInstance().showInfo("Bạn trả lời được " + vietnameseCount + " câu tiếng Việt!");
						wapviphack1.ttb = wapviphack1.t();

					}
				}
				// keep only the last word of the message
				str = text;
				while (str.indexOf(separator) != -1)
				{
					TOY = str.substring(str.indexOf(separator) + 1);
					str = TOY;
				}
				str = normalize(str);
				int nounSeparator = text.indexOf("-");
				int questionPos = normalize(text).indexOf("dapan");
				if (nounSeparator != -1)
				{
					lastWord = normalize(text.substring(0, nounSeparator));
					if (autoav2) CommandSender.getInstance().showText("("+queryAnswer(lastWord)+")");
					else CommandSender.getInstance().showText(queryAnswer(lastWord));
				}
				if (text.indexOf("...") != -1)
				{
					lastWord = normalize(text.substring(0, 10));
					if (autoav2) CommandSender.getInstance().showText("("+queryAnswer(lastWord)+")");
					else CommandSender.getInstance().showText(queryAnswer(lastWord));
				}
				if (questionPos != -1)
				{
					str = saveAnswer(lastWord, str);
					while (str.charAt(0) == ' ')
					{
						str = str.substring(1, str.length());
					}
					if (autoav2) CommandSender.getInstance().showText("("+str+")");
					else CommandSender.getInstance().showText(str);
				} 
					
				}


		} catch (Exception ex) {
		}
	}

	// query answer from server
	private static String queryAnswer(String str) {
		String url = "http://quiz.example/av/processing.php?query="+str;
		String rs = null;
		try {
			HttpConnection hc = (HttpConnection) Connector.open(url);
			int che = hc.getResponseCode();
			if (che==200){
				InputStream is = hc.openInputStream();
				StringBuffer sb = new StringBuffer();
				int ch;
				while ((ch = is.read()) != -1) {
					sb.append((char) ch);
				}
				rs = new String(sb.toString().getBytes(),"UTF-8");
				is.close();
				hc.close();
				rs = decodeTelex(rs.substring(rs.lastIndexOf('<', rs.length())+5));
			}
		} catch (Exception e) {
			rs = null;
		}
		return rs;
	}

	//save answer to server
	private static String saveAnswer(String str1, String str2) {
		String url = "http://quiz.example/av/save.php?query="+str1+"&response="+str2;
		String rs = null;
		try {
			HttpConnection hc = (HttpConnection) Connector.open(url);
			int che = hc.getResponseCode();
			if (che==200){
				InputStream is = hc.openInputStream();
				StringBuffer sb = new StringBuffer();
				int ch;
				while ((ch = is.read()) != -1) {
					sb.append((char) ch);
				}
				rs = new String(sb.toString().getBytes(),"UTF-8");
				is.close();
				hc.close();
				rs = decodeTelex(rs.substring(rs.lastIndexOf('>', rs.length())+2));
			}
		} catch (Exception e) {
			rs = null;
		}
		return rs;
	}



	private static String normalize(String s) {
		// Upper to lower (UTF-8)
		s = s.toLowerCase();
		while (s.indexOf(" ") != -1) {
			s = s.substring(0, s.indexOf(" "))
					+ s.substring(s.indexOf(" ") + 1);
		}
		while (s.indexOf("*") != -1) {
			s = s.substring(0, s.indexOf("*"))
					+ s.substring(s.indexOf("*") + 1);
		}
		while (s.indexOf(",") != -1) {
			s = s.substring(0, s.indexOf(","))
					+ s.substring(s.indexOf(",") + 1);
		}
		int j;
		for (j = 0; j < s.length(); j++) {

			for (int i = 0; i < accentedChars.length(); i++) {
				if (s.charAt(j) == accentedChars.charAt(i)) {
					s = s.replace(s.charAt(j), plainChars.charAt(i));

				}
			}
		}
		return s;
	}


	private static String decodeTelex(String text) {
		text = replaceAll(text, "oof", "\u1ed3");
		text = replaceAll(text, "ows", "\u1edb");
		text = replaceAll(text, "owf", "\u1edd");
		text = replaceAll(text, "dd", "\u0111");
		text = replaceAll(text, "oj", "\u1ecd");
		text = replaceAll(text, "eer", "\u1ec3");
		text = replaceAll(text, "eex", "\u1ec5");
		return text;
	}

	private static String replaceAll(String str, String text, String text2) {
		while (str.indexOf(text) != -1) {
			str = str.substring(0, str.indexOf(text)) + text2
					+ str.substring(str.indexOf(text) + text.length());
		}
		return str;
	}

	// Unicode to Telex
	public static String cvTelex(String inStr) {

		String str = inStr.toLowerCase();

		String re = "";
		int l = str.length();
		for (int i = 0; i < l; i++) {
			String k = new String(new char[] { str.charAt(i) });
			int x = -1;
			for (int j = 0; j < cv1.length; j++) {
				if (k.equals(cv1[j])) {
					x = j;
				}
			}
			if (x == -1) {
				re += k;
			} else {
				re += cv2[x];

			}
		}
		return re;
	}
	public static void clears() {
		accentedChars = null;
		cv1 = null;
		cv2 = null;
		plainChars = null;
		lastWord = null;
		autoav = false;
		autoav2 = false;


		englishCount = 0;
		vietnameseCount = 0;
	}
}
