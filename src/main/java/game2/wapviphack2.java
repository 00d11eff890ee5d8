package game2;

import java.util.Vector;

public final class wapviphack2
implements Callback {

	public static boolean tb;

	public static void cinitclone() {
	}

	@Override
	public final void run2() {
		Vector menuItems = null;
		menuItems = new Vector();
		menuItems.addElement(new MenuItem(String.valueOf(wapviphack1.autobkc ? "Tắt": "Bật") + " Auto", new sukien(57)));
		menuItems.addElement(new MenuItem("Cài đặt", new sukien(58)));
		ScrollList2.getInstance().showList(menuItems, 1);
	}

	public static void auto() {
		warning("Yêu cầu các modder không nên sửa lại phần này. Sẽ làm ảnh hưởng tới game sau này.");
		if (tb) {
			wapviphack1.wvh3.handle(2);
			wapviphack1.Sleep(1000);
			return;
		}
		final byte state = wapviphack1.st;
		if (wapviphack1.ruong && state == 0 && GameScreen2.finished) {
			wapviphack1.Sleep(2000);
			MenuAction3.active = false;
			GameScreen2.instance.onCommand(0);
			return;
		}
		if (wapviphack1.ruong && (state == 1 || state == 2) && GameMap.mapId != 23) {
			wapviphack1.Sleep(1000);
			game2.main.GameCore.mainScreen.pressKey(-7);
			wapviphack1.Sleep(200);
			game2.main.GameCore.mainScreen.pressKey(-5);
			wapviphack1.Sleep(200);
			game2.main.GameCore.mainScreen.pressKey(-7);
		}
		if (wapviphack1.ruong && (GameMap.mapId == 9 || GameMap.mapId == -1) && !tb) {
			wapviphack1.st = -1;
			wapviphack1.Sleep(8000);
			wapviphack1.getInstance().chuyenMap(23);
			return;
		}
		if (wapviphack1.ruong && GameMap.mapId == 23 && !tb) {
			wapviphack1.Sleep(300);
			mauto(wapviphack3.tudong);
			return;
		}
		if (!wapviphack1.ruong && state == 2) {
			wapviphack1.Sleep(2000);
			game2.main.GameCore.prepare();
			ActionSender.getInstance().sendCode(3);
			Inventory.state = 2;
			return;
		}
		if (!wapviphack1.ruong && state == 1) {
			wapviphack1.Sleep(2000);
			if (wapviphack3.chedo == 1) {
				PacketSender.getInstance().sendOp28();
			}
			else {
				PacketSender.getInstance().sendByteByteString(Byte.parseByte(wapviphack3.iphong), Byte.parseByte(wapviphack3.iban), wapviphack3.imk);
			}
			wapviphack1.Sleep(2000);
			MenuAction3.active = true;
		}
	}

	public static void ruong() {
		wapviphack2.tb = true;
		wapviphack1.tb = false;
	}

	public static void mauto(final int tudong) {
		if (tudong == 1) {
			CommandSender.getInstance().sendAction(AutoAction.counter, 0, 7);
		}
		else if (tudong == 2) {
			CommandSender.getInstance().sendAction(AutoAction.counter, 0, 4);
		}
		else if (tudong == 3) {
			if (wapviphack1.scd == 0) {
				CommandSender.getInstance().sendAction(AutoAction.counter, 0, 4);
			}
			if (wapviphack1.scd == 1) {
				CommandSender.getInstance().sendAction(AutoAction.counter, 0, 5);
			}
		}
		else if (tudong == 4) {
			CommandSender.getInstance().sendAction(AutoAction.counter, 0, 8);
		}
		else if (tudong == 5) {
			if (wapviphack1.scd == 0) {
				CommandSender.getInstance().sendAction(AutoAction.counter, 0, 7);
			}
			if (wapviphack1.scd == 1) {
				CommandSender.getInstance().sendAction(AutoAction.counter, 0, 8);
			}
		}
	}

	public static void warning(final String s) {
	}

	public static void clears() {
		wapviphack2.tb = false;
	}

	static {
		Static.regClass(152);
		cinitclone();
	}
}
