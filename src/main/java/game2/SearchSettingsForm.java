package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import lib.Alert;
import lib.AlertType;
import lib.Display;
import lib.Form;

final public class SearchSettingsForm implements Callback, CommandListener {
	private final Form form = new Form("Auto Săn NPC Event");
	private final TextField delayField = new TextField("Thời gian chuyển map:", null, 5, TextField.NUMERIC);
	private final ChoiceGroup searchChoice = new ChoiceGroup("Tùy chọn tìm kiếm:", ChoiceGroup.MULTIPLE);
	private final Command saveCommand = new Command("Lưu", Command.OK, 1);
	private final Command backCommand = new Command("Quay lại", Command.BACK, 2);
	private Display display;

	public SearchSettingsForm() {
		display = Display.getDisplay(GameMidlet.midlet);
		searchChoice.append("Tìm NPC Ultron", null);
		searchChoice.append("Tìm NPC Loky", null);
		form.append(delayField);
		form.append(searchChoice);
		form.addCommand(saveCommand);
		form.addCommand(backCommand);
		form.setCommandListener(this);
	}

	public final void run2() {
		searchChoice.setSelectedIndex(0, NpcEventSearch.searchUltron);
		searchChoice.setSelectedIndex(1, NpcEventSearch.searchLoky);
		delayField.setString(Integer.toString(NpcEventSearch.transferDelay));
		display.setCurrent(form);
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (displayable == form && command == saveCommand) {
			String delayStr = delayField.getString().trim();
			boolean ultronSearch = searchChoice.isSelected(0);
			boolean lokySearch = searchChoice.isSelected(1);
			if (delayStr.equals("")) {
				display.setCurrent(new Alert("Lỗi!", "Bạn chưa nhập thời gian chuyển map!", null, AlertType.ERROR));
				return;
			}
			if (!ultronSearch && !lokySearch) {
				display.setCurrent(new Alert("Lỗi!", "Vui lòng chọn chế độ tìm kiếm!", null, AlertType.ERROR));
				return;
			}
			try {
				NpcEventSearch.transferDelay = Integer.parseInt(delayStr);
			}
			catch (NumberFormatException e) {
				display.setCurrent(new Alert("Lỗi!", "Thời gian chuyển map không hợp lệ!", null, AlertType.ERROR));
				return;
			}
			NpcEventSearch.searchUltron = ultronSearch;
			NpcEventSearch.searchLoky = lokySearch;

			try {
				RecordStore rs = RecordStore.openRecordStore("2.5.0event", true);
				if (rs.getNumRecords() <= 0) {
					for (int i = 0; i < 3; ++i) {
						rs.addRecord(new byte[1], 0, 1);
					}
				}
				byte[] delayArr = String.valueOf(NpcEventSearch.transferDelay).getBytes();
				byte[] ultronArr = String.valueOf((ultronSearch ? 1 : 0)).getBytes();
				byte[] lokyArr = String.valueOf((lokySearch ? 1 : 0)).getBytes();
				rs.setRecord(1, delayArr, 0, delayArr.length);
				rs.setRecord(2, ultronArr, 0, ultronArr.length);
				rs.setRecord(3, lokyArr, 0, lokyArr.length);
				rs.closeRecordStore();
			}
			catch (RecordStoreException e2) {
				display.setCurrent(GameCore.mainScreen);
				GameCore.showMessage("Có lỗi xảy ra!\nKhông thể lưu dữ liệu cài đặt!");
				return;
			}

			display.setCurrent(GameCore.mainScreen);
			GameCore.showMessage("Lưu cài đặt thành công");

			new NpcMenu().run2();
		} else
			display.setCurrent(GameCore.mainScreen);
	}
}
