package unnamed;

import java.util.Vector;

public final class wapviphack2 implements Action
{

	public static boolean tb;

	static {
		Static.regClass(152);
		wapviphack2.cinitclone();
	}

	public static void cinitclone() {
	}

	public final void execute() {
		Vector vector = null; vector = new Vector();
		vector.addElement(new MenuItem(new StringBuffer().append(wapviphack1.autoBkc ? "Tắt" : "Bật").append(" Auto").toString(), new sukien(57)));
		vector.addElement(new MenuItem("Cài đặt", new sukien(58)));
		ScrollMenu.getInstance().showList(vector, 1);
	}

	public static void auto() {
		warning("Yêu cầu các modder không nên sửa lại phần này. Sẽ làm ảnh hưởng tới game sau này.");
		if (wapviphack2.tb) {
			wapviphack1.helper.perform(2); wapviphack1.Sleep(1000L);
			return;
		}
		byte stateCode = wapviphack1.stateCode;
		if (wapviphack1.ruong && stateCode == 0 && Session2.active) {
			wapviphack1.Sleep(2000L); RoomState.joined = false;
			Session2.handler.select(0);
			return;
		}
		// -7 and -5 are the soft-key and fire key codes
		if (wapviphack1.ruong && (stateCode == 1 || stateCode == 2) && GameState.mapId != 23) {
			wapviphack1.Sleep(1000L); main.MainCanvas.instance.pressKey(-7);
			wapviphack1.Sleep(200L); main.MainCanvas.instance.pressKey(-5);
			wapviphack1.Sleep(200L); main.MainCanvas.instance.pressKey(-7);
		}
		if (wapviphack1.ruong && (GameState.mapId == 9 || GameState.mapId == -1) && !wapviphack2.tb) {
			wapviphack1.stateCode = -1; wapviphack1.Sleep(8000L);
			wapviphack1.getInstance().chuyenMap(23);
			return;
		}
		if (wapviphack1.ruong && GameState.mapId == 23 && !wapviphack2.tb) {
			wapviphack1.Sleep(300L); mauto(wapviphack3.tudong);
			return;
		}
		if (!wapviphack1.ruong && stateCode == 2) {
			wapviphack1.Sleep(2000L);
			main.MainCanvas.reset();
			ServerRequests.getInstance().request(3);
			Events.mode = 2;
			return;
		}
		if (!wapviphack1.ruong && stateCode == 1) {
			wapviphack1.Sleep(2000L);
			if (wapviphack3.chedo == 1) {
				PacketWriter.getInstance().sendOpcode28();
			} else { PacketWriter.getInstance().sendByteByteString(Byte.parseByte(wapviphack3.iphong), Byte.parseByte(wapviphack3.iban), wapviphack3.imk); }
			wapviphack1.Sleep(2000L);
			RoomState.joined = true;
			return;
		}
	}

	public static void mauto(final int n) {
		if (n == 1) {
			GameSender.getInstance().sendAction(TaskRunner.current, 0, 7);
			return;
		}
		if (n == 2) {
			GameSender.getInstance().sendAction(TaskRunner.current, 0, 4);
			return;
		}
		if (n == 3) {
			if (wapviphack1.cooldown == 0) { GameSender.getInstance().sendAction(TaskRunner.current, 0, 4); }
			if (wapviphack1.cooldown == 1) { GameSender.getInstance().sendAction(TaskRunner.current, 0, 5); }
			return;
		}
		if (n == 4) {
			GameSender.getInstance().sendAction(TaskRunner.current, 0, 8);
			return;
		}
		if (n == 5) {
			if (wapviphack1.cooldown == 0) { GameSender.getInstance().sendAction(TaskRunner.current, 0, 7); }
			if (wapviphack1.cooldown == 1) { GameSender.getInstance().sendAction(TaskRunner.current, 0, 8); }
			return;
		}
	}

	public static void ruong() {
		wapviphack2.tb = true;
		wapviphack1.bkcJoined = false;
	}

	public static void warning(String s) { return; }
	
	public static void clears() {
		wapviphack2.tb = false;
	}
	
}
