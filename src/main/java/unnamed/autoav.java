package unnamed;

import java.io.InputStream;

public final class autoav {

    private static String un1;
    public static String[] cv1;
    public static String[] cv2;
    private static String un2;
    private static String un3;
    public static boolean autoav;
    public static boolean autoav2;
    private static int demta;
    private static int demtv;

    public static void cinitclone() {
        autoav = true;
        cv1 = new String[]{"á", "à", "ả", "ã", "ạ", "ă", "ắ", "ằ", "ẳ", "ẵ", "ặ", "â", "ấ", "ầ", "ẩ", "ẫ", "ậ", "đ", "é", "è", "ẻ", "ẽ", "ẹ", "ê", "ế", "ề", "ể", "ễ", "ệ", "í", "ì", "ỉ", "ĩ", "ị", "ó", "ò", "ỏ", "õ", "ọ", "ô", "ố", "ồ", "ổ", "ỗ", "ộ", "ơ", "ớ", "ờ", "ở", "ỡ", "ợ", "ú", "ù", "ủ", "ũ", "ụ", "ư", "ứ", "ừ", "ử", "ữ", "ự", "ý", "ỳ", "ỷ", "ỹ", "ỵ", " "};
        cv2 = new String[]{"as", "af", "ar", "ax", "aj", "aw", "aws", "awf", "awr", "awx", "awj", "aa", "aas", "aaf", "aar", "aax", "aaj", "dd", "es", "ef", "er", "ex", "ej", "ee", "ees", "eef", "eer", "eex", "eej", "is", "if", "ir", "ix", "ij", "os", "of", "or", "ox", "oj", "oo", "oos", "oof", "oor", "oox", "ooj", "ow", "ows", "owf", "owr", "owx", "owj", "us", "uf", "ur", "ux", "uj", "uw", "uws", "uwf", "uwr", "uwx", "uwj", "ys", "yf", "yr", "yx", "yj", "$"};
        un1 = "đùúủũụừứửữựèéẻẽẹềếểễệòóỏõọồốổỗộờớởỡợàáảãạầấẩẫậằắẳẵặìíỉĩịưêôơâăỳýỷỹỵ";
        un2 = "duuuuuuuuuueeeeeeeeeeoooooooooooooooaaaaaaaaaaaaaaaiiiiiueooaayyyyy";
        un3 = "avatarAV";
    }

    public static void handleMessage(String fullMsg, String msgContent) {
        String aftSpace = null;
        try {
            if (fullMsg.indexOf("co.giao") != -1 && autoav || autoav2) {
                if (msgContent.indexOf(Profile.getInstance().user.getName()) != -1) {
                    if (fullMsg.indexOf("tieng.anh") != -1) {
                        demta++;
                        Events.getInstance().showNotice(new StringBuffer("Bạn trả lời được ").append(demta).append(" câu tiếng Anh!").toString());
                        wapviphack1.ttb = wapviphack1.t();
                    }
                    if (fullMsg.indexOf("tieng.viet") != -1) {
                        demtv++;
                        Events.getInstance().showNotice(new StringBuffer("Bạn trả lời được ").append(demtv).append(" câu tiếng Việt!").toString());
                        wapviphack1.ttb = wapviphack1.t();
                    }
                }
                aftSpace = " ";
                // keep only the last word of the message
                fullMsg = msgContent;
                while (fullMsg.indexOf(aftSpace) != -1) {
                    fullMsg = fullMsg.substring(fullMsg.indexOf(aftSpace) + 1);
                }
                fullMsg = normalizeText(fullMsg);
                int dashIdx = msgContent.indexOf("-");
                int daidx = normalizeText(msgContent).indexOf("dapan");
                if (dashIdx != -1) {
                    un3 = normalizeText(msgContent.substring(0, dashIdx));
                    if (autoav2) {
                        ScreenRouter.getInstance().sendChat(new StringBuffer("(").append(queryAnswer(un3)).append(")").toString());
                    } else {
                        ScreenRouter.getInstance().sendChat(queryAnswer(un3));
                    }
                }
                if (msgContent.indexOf("...") != -1) {
                    un3 = normalizeText(msgContent.substring(0, 10));
                    if (autoav2) {
                        ScreenRouter.getInstance().sendChat(new StringBuffer("(").append(queryAnswer(un3)).append(")").toString());
                    } else {
                        ScreenRouter.getInstance().sendChat(queryAnswer(un3));
                    }
                }
                if (daidx != -1) {
                    fullMsg = saveAnswer(un3, fullMsg);
                    while (fullMsg.charAt(0) == ' ') {
                        fullMsg = fullMsg.substring(1, fullMsg.length());
                    }
                    if (autoav2) {
                        ScreenRouter.getInstance().sendChat(new StringBuffer("(").append(fullMsg).append(")").toString());
                        return;
                    } else {
                        ScreenRouter.getInstance().sendChat(fullMsg);
                        return;
                    }
                }
                return;
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    private static String queryAnswer(String query) {
        String url = new StringBuffer("http://answers.example/av/processing.php?query=").append(query).toString();
        try {
            javax.microedition.io.HttpConnection hc = (javax.microedition.io.HttpConnection) lib.Connector.open(url);
            int resp = hc.getResponseCode();
            if (resp != 200) {
                return null;
            }
            InputStream is = ((javax.microedition.io.InputConnection) hc).openInputStream();
            int ch;
            StringBuffer sb = new StringBuffer();
            while ((ch = is.read()) != -1) {
                sb.append((char) ch);
            }
            String str = new String(sb.toString().getBytes(), "UTF-8");
            is.close();
            ((javax.microedition.io.Connection) hc).close();
            return decodeResponse(str.substring(str.lastIndexOf(60, str.length()) + 5));
        } catch (Exception e) {
            return null;
        }
    }

    private static String saveAnswer(String query, String answer) {
        String url = new StringBuffer("http://answers.example/av/save.php?query=").append(query).append("&response=").append(answer).toString();
        try {
            javax.microedition.io.HttpConnection hc = (javax.microedition.io.HttpConnection) lib.Connector.open(url);
            int resp = hc.getResponseCode();
            if (resp != 200) {
                return null;
            }
            InputStream is = ((javax.microedition.io.InputConnection) hc).openInputStream();
            int ch;
            StringBuffer sb = new StringBuffer();
            while ((ch = is.read()) != -1) {
                sb.append((char) ch);
            }
            String str = new String(sb.toString().getBytes(), "UTF-8");
            is.close();
            ((javax.microedition.io.Connection) hc).close();
            return decodeResponse(str.substring(str.lastIndexOf(62, str.length()) + 2));
        } catch (Exception e) {
            return null;
        }
    }

    // lowercases, drops spaces, '*' and ',' and strips Vietnamese diacritics
    private static String normalizeText(String text) {
        text = text.toLowerCase();
        while (text.indexOf(" ") != -1) {
            text = new StringBuffer(String.valueOf(text.substring(0, text.indexOf(" ")))).append(text.substring(text.indexOf(" ") + 1)).toString();
        }
        while (text.indexOf("*") != -1) {
            text = new StringBuffer(String.valueOf(text.substring(0, text.indexOf("*")))).append(text.substring(text.indexOf("*") + 1)).toString();
        }
        while (text.indexOf(",") != -1) {
            text = new StringBuffer(String.valueOf(text.substring(0, text.indexOf(",")))).append(text.substring(text.indexOf(",") + 1)).toString();
        }
        for (int i = 0; i < text.length(); i++) {
            for (int j = 0; j < un1.length(); j++) {
                if (text.charAt(i) == un1.charAt(j)) {
                    text = text.replace(text.charAt(i), un2.charAt(j));
                }
            }
        }
        return text;
    }

    // turns a few telex sequences of the server reply back into Vietnamese letters
    private static String decodeResponse(String st) {
        st = replaceAll(st, "oof", "ồ");
        st = replaceAll(st, "ows", "ớ");
        st = replaceAll(st, "owf", "ờ");
        st = replaceAll(st, "dd", "đ");
        st = replaceAll(st, "oj", "ọ");
        st = replaceAll(st, "eer", "ể");
        st = replaceAll(st, "eex", "ễ");
        return st;
    }

    private static String replaceAll(String text, String search, String repl) {
        while (text.indexOf(search) != -1) {
            text = new StringBuffer(String.valueOf(text.substring(0, text.indexOf(search)))).append(repl).append(text.substring(text.indexOf(search) + search.length())).toString();
        }
        return text;
    }

    public static String cvTelex(String s) {
        String st = s.toLowerCase();
        int l = st.length();
        String re = "";
        for (int i = 0; i < l; i++) {
            String k = new String(new char[]{st.charAt(i)});
            int x = -1;
            for (int j = 0; j < cv1.length; j++) {
                if (k.equals(cv1[j])) {
                    x = j;
                }
            }
            re = new StringBuffer(String.valueOf(re)).append(x != -1 ? cv2[x] : k).toString();
        }
        return re;
    }

    public static void clears() {
        un1 = null;
        cv1 = null;
        cv2 = null;
        un2 = null;
        un3 = null;
        autoav = false;
        autoav2 = false;
        demta = 0;
        demtv = 0;
    }

    static {
        Static.regClass(165);
        cinitclone();
    }
}
