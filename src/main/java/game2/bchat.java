/*
 * Chat-blocking settings. Each bchat instance is a Callback whose mode picks what run2 does: show
 * a two-entry menu, toggle wapviphack1.blockChat, open the word-list form, or ask CommandSender
 * for route 3. The form's save command stores the semicolon-separated list and splits it again
 * into dsTu; cancel only returns to the main screen. cinitclone fills the static state at class
 * load: the saved list (or a built-in default), its split form, and a fixed list of suffix strings
 * in dsTu2.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import lib.Display;
import lib.Form;

public final class bchat implements Callback ,CommandListener{
    public int i;
    public final Form f = new Form("Chặn tin nhắn");
    
    public final TextField text;
    public final Command save;
    public final Command cancel;
    public static String bt;
    public static String[] dsTu;
    public static String[] dsTu2;

    /**
     * Every instance builds its own form pre-filled with bt, whatever its mode. The field accepts
     * up to 5000 characters; save is an OK-type command and cancel an EXIT-type command.
     */
    public bchat(int _mode) {
        i = _mode;
        f.append(text = new TextField("Các từ cần chặn:", bt, 5000, 0));
        f.append("• Hướng dẫn: Mỗi từ muốn chặn cách nhau bởi dấu chấm phẩy(;). Có thể viết tên người muốn chặn vào, hệ thống sẽ chặn tất cả tin mà người đó gửi.");
        f.addCommand(save = new Command("Lưu", 4, 1));
        f.addCommand(cancel = new Command("Hủy", 7, 1));
        f.setCommandListener(this);
    }

    public final void run2() {
        switch (i) {
            case -1: 
                break;
            case 0: 
                // Each menu entry wraps a new bchat in mode 1 or 2. The toggle's label shows the
                // state at the moment the menu is built.
                Vector items = new Vector();
                items.addElement(new MenuItem("Chặn: " + (wapviphack1.blockChat ? "bật" : "tắt"), new bchat(1)));
                items.addElement(new MenuItem("Từ cấm chat", new bchat(2)));
                ScrollList2.getInstance().showList(items, 2);
                break;
            case 1: 
                wapviphack1.blockChat = (!wapviphack1.blockChat);
                break;
            case 2:
                Display.getDisplay(GameMidlet.midlet).setCurrent(f);
                break;
            case 3:  
            	CommandSender.getInstance().showRoute(3, 0, 0);
                break;
        }
    }
    
    /**
     * Saving updates bt, then the record store, then dsTu, so blocking uses the new words
     * immediately.
     */
    public void commandAction(Command c, Displayable arg1) { 
    	if (c == save) {
			bt = text.getString();
			save(bt);
			dsTu = p(bt, ";");
			Display.getDisplay(GameMidlet.midlet).setCurrent(GameCore.mainScreen);
		}
		if (c == cancel) {		
			Display.getDisplay(GameMidlet.midlet).setCurrent(GameCore.mainScreen);
		}
    }
    
    /**
     * Splits on cut after appending a trailing cut if needed, so the last piece is kept. Empty
     * pieces are kept too: "a;;b" gives a, an empty piece, and b. An empty input gives one empty
     * piece.
     */
    public static String[] p(String string, String cut) {
		Vector vector = new Vector();
		String substring = cut;
		if (!string.endsWith(substring)) {
			string = String.valueOf(string) + substring;
		}
		int start = 0;
		for (int i = string.indexOf(substring); i != -1; i = string.indexOf(substring, start)) {
			vector.addElement(string.substring(start, i));
			start = i + substring.length();
		}
		String[] theList = new String[vector.size()];
		vector.copyInto(theList);
		return theList;
	}
	/**
	 * Ensures record 1 exists by adding an empty record to an empty store, then overwrites it with
	 * the UTF-8 bytes. Any exception is swallowed, so a failed save changes only the in-memory
	 * list.
	 */
	public static void save(String src) {
		try {
			RecordStore recordStore = RecordStore.openRecordStore("wvBlockChat", true);
			int numRecords = recordStore.getNumRecords();
			if (1 > numRecords) {
				byte[] data =  new byte[0];
				for (int i = 0; i < 1 - numRecords; i++)
					recordStore.addRecord(data, 0, 0);
			}
			byte[] data = src.getBytes("UTF-8");
			recordStore.setRecord(1, data, 0, data.length);
			data = null;
		} catch (Exception ioexception) { }
	}
	/**
	 * Returns record 1 decoded as UTF-8, or src when it can't be read, including when the store
	 * has no record yet.
	 */
	public static String load(String src) {
		try {
			RecordStore recordStore = RecordStore.openRecordStore("wvBlockChat", true);
			byte[] data = recordStore.getRecord(1);
			return new String(data, "UTF-8");			
		} catch (Exception ex) {
			return src;
		}
	}
	static {
		Static.regClass(141);
		cinitclone();
	}
	
	/**
	 * The default word list is used only when load fails.
	 */
	public static void cinitclone() 
	{
		
				bt = load("dkm;fuck;loz");
				dsTu = p(bt, ";");
				dsTu2 = new String[] {".com", ".vn", ".us", ".tk", ".wap", ".ru", ".com", ".biz", ".cn", ".in", ".net", ".org", ".info", 
						".pro", ".mobi", ".wen", ".kmx", ".xtgem", ".hexat", ".h2m", 	
						"*com", "*vn", "*us", "*tk", "*wap", "*ru", "*com", "*biz", "*cn", "*in", "*net", "*org", "*info", 
						"*pro", "*mobi", "*wen", "*kmx", "*xtgem", "*hexat", "*h2m", "hạck"};
	}
	public static void clears() 
	{
		
				bt = null;
				dsTu = null;
				dsTu2 = null;
	}
	
	
    
}
