package game2;

import game2.main.GameMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public final class theme implements Callback {

	private static int[][] color;
	public static ByteArrayInputStream bis;
	public static DataInputStream dis;
	public static ByteArrayOutputStream bos;
	public static DataOutputStream dos;
	public static RecordStore rms;
	public int sc;
	private static int selectedTheme;

	public theme(int sc) {
		this.sc = sc;
	}

	public static void cinitclone() {
		color = new int[][] {
			{ 8705740, 14279153, 6201499, 2716523, 11074288, 2378578, 2293623, 5738823, 12450472 },

			{ 12039093, 16579323, 6184286, 3881276, 16447735, 1644572, 16777087, 16758528, 16771506 },

			{ 16764151, 16738025, 16731366, 11665561, 16751060, 8323184, 16770662, 15056896, 16775551 },

			{ 16755327, 15027712, 13393152, 8337920, 16768460, 8334080, 16292351, 15800831, 10027154 },

			{ 16759730, 16736588, 16725273, 10031616, 16742912, 4984832, 10080511, 28364, 11721727 },

			{ 16773273, 16767744, 16761139, 8345856, 13420288, 6702848, 16751003, 16724791, 16757428 },

			{ 10354585, 648448, 432384, 288256, 11927474, 216064, 16767641, 16758067, 13402624 }
		};
		try {
			theme.rms = RecordStore.openRecordStore("GameHub_Avatar_Themes", true);
			if (theme.rms.getNumRecords() != 0) {
				theme.bis = new ByteArrayInputStream(theme.rms.getRecord(1));
				theme.dis = new DataInputStream(theme.bis);
				selectedTheme = theme.dis.readInt();
				theme.dis.close();
				theme.bis.close();
			}
			theme.rms.closeRecordStore();
		}
		catch (Exception ex) {}
	}

	public static int getThemeColor1() {
		return color[selectedTheme][0];
	}

	public static int getThemeColor2() {
		return color[selectedTheme][1];
	}

	public static int getThemeColor3() {
		return color[selectedTheme][2];
	}

	public static int getThemeColor4() {
		return color[selectedTheme][3];
	}

	public static int getThemeColor5() {
		return color[selectedTheme][4];
	}

	public static int getThemeColor8() {
		return color[selectedTheme][5];
	}

	public static int getThemeColor10() {
		return color[selectedTheme][6];
	}

	public static int getThemeColor11() {
		return color[selectedTheme][7];
	}

	public static int getThemeColor12() {
		return color[selectedTheme][8];
	}

	public void menu() {
		final Vector menuItems = new Vector();
		menuItems.addElement(new MenuItem("M\u1eb7c \u0111\u1ecbnh", new theme(2)));
		menuItems.addElement(new MenuItem("\u0110\u00eam \u0111en", new theme(3)));
		menuItems.addElement(new MenuItem("Valentine", new theme(4)));
		menuItems.addElement(new MenuItem("Chocolate", new theme(5)));
		menuItems.addElement(new MenuItem("\u0110\u1ecf r\u1ef1c", new theme(6)));
		menuItems.addElement(new MenuItem("Hoa v\u00e0ng", new theme(7)));
		menuItems.addElement(new MenuItem("C\u1ecf xanh", new theme(8)));
		ScrollList2.getInstance().showList(menuItems, 1);
	}

	@Override
	public final void run2() {
		switch (this.sc) {
			case 0: {
				this.menu();
				break;
			}
			case 1: {
				GameMidlet.midlet.destroyApp(true);
				break;
			}
			case 2: {
				this.sTheme(0);
				break;
			}
			case 3: {
				this.sTheme(1);
				break;
			}
			case 4: {
				this.sTheme(2);
				break;
			}
			case 5: {
				this.sTheme(3);
				break;
			}
			case 6: {
				this.sTheme(4);
				break;
			}
			case 7: {
				this.sTheme(5);
				break;
			}
			case 8: {
				this.sTheme(6);
				break;
			}
			default: {}
		}
	}

	public void sTheme(final int selectedTheme) {
		theme.selectedTheme = selectedTheme;
		save();
		String s = "Error Selected Theme!";
		switch (theme.selectedTheme) {
			case 0: {
				s = "m\u1eb7c \u0111\u1ecbnh.";
				break;
			}
			case 1: {
				s = "\u0111\u00eam \u0111en.";
				break;
			}
			case 2: {
				s = "valentine y\u00eau th\u01b0\u01a1ng.";
				break;
			}
			case 3: {
				s = "chocolate ng\u1ecdt ng\u00e0o.";
				break;
			}
			case 4: {
				s = "\u0111\u1ecf r\u1ef1c ch\u00e1y.";
				break;
			}
			case 5: {
				s = "hoa v\u00e0ng.";
				break;
			}
			case 6: {
				s = "c\u1ecf xanh.";
				break;
			}
			default: {}
		}
		this.onTheme(new StringBuffer().append("\u0110\u00e3 \u0111\u1ed5i giao di\u1ec7n ").append(s).append("\nB\u1ea1n c\u1ea7n tho\u00e1t game \u0111\u1ec3 \u00e1p d\u1ee5ng giao di\u1ec7n n\u00e0y.").toString());
	}

	public static void menu(final Vector vector) {
		vector.insertElementAt(new MenuItem("\u0110\u1ed5i giao di\u1ec7n", new theme(0)), 0);
	}

	public static void save() {
		try {
			theme.bos = new ByteArrayOutputStream();
			(theme.dos = new DataOutputStream(theme.bos)).writeInt(selectedTheme);
			theme.dos.flush();
			theme.dos.close();
			theme.bos.flush();
			theme.rms = RecordStore.openRecordStore("GameHub_Avatar_Themes", true);
			final byte[] byteArray = theme.bos.toByteArray();
			theme.bos.close();
			if (theme.rms.getNumRecords() == 0) {
				theme.rms.addRecord(byteArray, 0, byteArray.length);
			}
			else {
				theme.rms.setRecord(1, byteArray, 0, byteArray.length);
			}
			theme.rms.closeRecordStore();
		}
		catch (Exception ex) {}
	}

	public void onTheme(final String s) {
		game2.main.GameCore.messageDialog.open(s, new MenuItem("Tho\u00e1t game", new sukien(17)), null);
	}

	public static void clears() {
		theme.selectedTheme = 0;
		theme.color = null;
		theme.bis = null;
		theme.dis = null;
		theme.bos = null;
		theme.dos = null;
		theme.rms = null;
	}

	static {
		Static.regClass(122);
		cinitclone();
	}
}
