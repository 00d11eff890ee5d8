package game2;

public final class FarmStrings {
	public static String waitText;

	public static String[] separators;
	public static String[][] mainMenuItems;
	public static String[][] utilityMenuItems;
	public static String[][] farmActionIcons;
	public static String[][] animalActionIcons;
	public static String[][] sellIcons;
	public static String[][] actionProgressMessages;
	public static String[] noSeedMessages;
	public static String tag;
	public static String logoutLabel;
	public static String[] harvestMessages;
	public static String[] stealErrorMessages;
	public static String[][] feedMessages;
	public static String[][] healMessages;
	public static String[] sellMessages;
	public static String[] dialogButtons;
	public static String[][] autoChatStrings;
	public static String[] greetingMessages;
	public static String[] autoReplyMessages;
	public static String unknownCommandPrefix;
	public static String changeZoneLabel;
	public static String changeMapLabel;
	public static String[] autoClickStrings;
	public static String[] npcStrings;
	public static String[] speedModStrings;
	public static String[] accountListStrings;
	public static String feedTaunt;
	public static String[] autoFishStrings;
	public static String[] buyLimitMessages;
	public static String[] autoJewelStrings;
	public static String[] chatModeStrings;
	public static String[] smartAutoStrings;
	public static String[] autoMenuStrings;

	static {
		Static.regClass(157);
		cinitclone();
	}

	// Fills every string table; can be called again after clears().
	public static void cinitclone() {
		waitText = "Chờ xíu...";

		separators = new String[] { "\n", "q" };
		mainMenuItems = new String[][] { { "Cây trồng", "Vật nuôi", "Chăm sóc smart", "Chăm sóc" }, { "Cửa hàng", "Nhà kho", "Nhà bếp", "Gieo hạt lại",
				"Menu Team" } };
		utilityMenuItems = new String[][] { { "Tiện ích", "Auto chat", "Auto kiss", "Auto click" }, { "Sao chép", "Xem giờ", "Thức ăn", "Phòng game", "Đua thú" } };
		farmActionIcons = new String[][] { { "sauco.png", "bonphan.png", "thuhoach.png", "gieohat.png" }, { "Diệt sâu cỏ", "Bón phân", "Thu hoạch", "Gieo hạt", "Tưới nước",
				"Làm đất" } };
		animalActionIcons = new String[][] { { "choan.png", "chuabenh.png", "thuocbo.png", "ban.png" }, { "Cho ăn", "Chữa bệnh", "Thuốc bổ", "Bán" } };
		sellIcons = new String[][] { { "ga.png", "vit.png", "ca.png", "heo.png", "coin.png" }, { "Bán gà", "Bán vịt", "Bán cá", "Bán heo", "Bán tất cả" } };
		actionProgressMessages = new String[][] {
				{ "Đang tưới nước...", "Đang làm đất...", "Đang gieo hạt ", "Đang diệt sâu cỏ...", "Đang thu hoạch...", "Đang bón phân ", "Đang chăm sóc tất cả..." },
				{ "Đã tưới nước xong!", "Đã làm đất xong!", "Đã gieo hạt xong!", "Đã diệt sâu cỏ xong!", "Đã thu hoạch xong!\nGieo hạt luôn?", "Đã bón phân xong!", "Đã chăm sóc xong!" } };
		noSeedMessages = new String[] { "Kho đã hết giống!\nVào cửa hàng mua thêm?", "Hết giống rồi!\nMua thêm giống ", "Hết thuốc trừ sâu rồi!\nBạn có muốn mua thêm?",
				"Hết thuốc diệt cỏ rồi!\nBạn có muốn mua thêm?", "Kho đã hết phân bón\nBạn có muốn mua thêm?" };
		tag = "farm";
		logoutLabel = "Đăng xuất";
		harvestMessages = new String[] { "Cây không có sâu cỏ!", "Tất cả cây đều khỏe!", "Cây đã đến giờ thu hoạch!\nThu hoạch ngay không?",
				"Không có gì để thu hoạch!", "Không có việc để làm!" };
		stealErrorMessages = new String[] { "Bạn cần phải chỉ vào nhân vật muốn sao chép!", "Có lỗi xảy ra! Bạn có muốn thử lại không?", "Có lỗi xảy ra!" };
		String[] hackMessages = { "Đang hack chờ xíu...", "Hack thời gian thu hoạch thành công!", "Vừa hack rùi, hack gì nữa!" };
		feedMessages = new String[][] { { "Không đói", "No bụng", "Hết thức ăn", "Chưa hỗ trợ" }, { "Đang cho ăn...", "Đã cho ăn xong!", "Không cho ăn\nTất cả đều không đói", "Thức ăn không đủ!\nBạn có muốn mua thêm?" } };
		healMessages = new String[][] { { "Đang chữa bệnh...", "Đã chữa bệnh xong!", "Không con nào bị bệnh\nTất cả đều khỏe", "Đang bơm thuốc bổ ", "Đã bơm thuốc bổ xong!", "Tất cả đều khỏe\nKhông cần thuốc bổ" },
				{ "Khỏi tiêu chảy", "Hết thuốc tiêu chảy", "Khỏi cúm", "Hết thuốc cúm", "Đã bơm thuốc", "Hết thuốc bổ!\nBạn có muốn mua thêm?", "Không đủ thuốc!\nBạn có muốn mua thêm?" } };
		sellMessages = new String[] { "Đang bán chờ xíu...", "Đã bán ", " con!\nVào cửa hàng mua thêm?", "Em còn nhỏ", "Bơm thuốc bổ đã", "Bye bye T.T", "Không có gì để bán!" };
		dialogButtons = new String[] { "Đồng ý", "OK", "Có", "Không", "Hủy", "Bật", "Tắt" };
		autoChatStrings = new String[][] {
				{
						"AutoChat",
						"Cài đặt AutoChat",
						"Đặt nội dung",
						"Hướng dẫn",
						"*MA AUTO TROLL:\nSố 4: Oẳn tù tì\nSố 8: Pháo khói (1K Xu)\nSố 9: Pháo hoa (Đẹp) (1K Xu)\nSố 11: Cả khu nhảy tưng tưng và tím thâm mắt (50K Xu)\nSố 17: Ném bánh sinh nhật (2K Xu)\nSố 18: Pháo nổ (2K Xu)\nSố 20: Thả bóng bay (2K Xu)\nSố 21: Tâng bóng (1K Xu)\nSố 25: Hồi Phục 100% Sức Khỏe (2K Xu)\nSố 26: Thả lồng đèn (2K Xu)\nSố 30: Mưa sao băng (2K Xu)\nSố 44: Ném tuyết (2K Xu)\nSố 46: Pháo tài lộc (2,5K Xu)\nSố 47: Pháo hạnh phúc (1 Lượng)\nSố 48: Pháo Thịnh vượng (2 Lượng)\n\n*MA CHUYEN KHU:\nSố 0: Khu mặt trời\nSố 1: Khu quay số cũ\nSố 2: Khu đấu giá cũ\nSố 3: Khu ăn xin trái\nSố 4: Khu cưới clan\nSố 5: Khu ăn xin phải\nSố 6: Khu cô giáo\nSố 7: Khu thú nuôi cũ (Dưới khu cô giáo)\nSố 8: Khu hồ nước\nSố 9: Khu giải trí\nSố 10: Khu lễ đường\nSố 11: Khu bến xe công viên\nSố 12: Khu mua sắm\nSố 13: Khu câu cá\nSố 14: Khu cá rô\nSố 15: Khu cá lóc\nSố 16: Khu cá mập\nSố 17: Khu ngoại ô\nSố 18: Nhà tù\nSố 19: Khu trong lễ đường (Tổ chức đám cưới)\nSố 20: Nhà thị trưởng\nSố 21: Khu nhà ở\nSố 25: Nông trại",
						"Chuc mung nam moi/nFarmTool.example", "Đã khởi động AutoChat", "AutoChat đã dừng lại", "Thời gian nghỉ", "Lưu cài đặt thành công!", "Bộ gõ máy", "Bộ gõ game" },
				{ "Cài đặt Auto Kiss", "Đã khởi động Auto Kiss", "Auto Kiss đã dừng lại" } };
		greetingMessages = new String[] { "Dậy sơm thế?", "Chúc buổi sáng tốt lành!", "Trưa rùi kìa", "Online vui vẻ!", "Không học bài à =.=", "Không ngủ à?" };
		autoReplyMessages = new String[] {
				"Bật auto trả lời",
				"Tắt auto trả lời",
				"Bật auto giúp đỡ",
				"Tắt auto giúp đỡ",
				"Auto trả lời đã khởi động",
				"Auto trả lời đã dừng lại",
				"Auto giúp đỡ đã khởi động",
				"Auto giúp đỡ đã dừng lại",
				"Bạn đã trả lời đúng ",
				" câu hỏi tiếng Anh !",
				"Bạn đã trả lời đúng ",
				" câu hỏi tiếng Việt !"
		};
		unknownCommandPrefix = "Unknow Command ";
		changeZoneLabel = "Chuyển khu";
		changeMapLabel = "Chuyển map";
		String[] statusMessages = { "No bụng", "Hết bệnh", "Khỏe mạnh", "Có cây trồng được thu hoạch\nGieo hạt luôn không?" };
		autoClickStrings = new String[] { "Cài đặt Auto Click", "Đặt phím", "Mã phím:Thời gian (Nhiều mã cách nhau bằng dấu \",\"):", "Quãng nghỉ (milli giây):", "Phím điều khiển (bật/tắt):", "Mã phím:",
				"Ấn phím này sau (giây):", "Lưu", "Hủy", "Lấy mã phím", "- Phím điều khiển để Bật hoặc Tắt Auto. Mã phím thường dùng: Gọi = -10, (*) = 42, (#) = 35",
				"- Quãng nghỉ là thời dừng để chống lag tính bằng milli giây (1s = 1000ms).",
				"- Mã phím:Thời gian => VD: -3:1,-4:5,-5:0 nghĩa là nhấn phím sang trái (-3) sau 1 giây => 5 giây sau thì nhấn sang phải (-4) => rùi ngay lập tức nhấn OK (-5) => 1 giây sau quay lại nhấn sang trái (-3) ...cứ tiếp tục như vậy.",
				"Bằng 0 sẽ ấn ngay khi tới lượt phím này", "Lỗi!", "Không được để trống!", "2.5.0autoclick", "Lưu cài đặt AutoClick thành công!", "Nhấn phím để lấy mã...", "Auto Click đã dừng lại!",
				"Có lỗi xảy ra.\nCài đặt AutoClick không hợp lệ!", "Có lỗi xảy ra.\nVui lòng kiểm tra lại cài đặt AutoClick!", "AutoClick chưa được cài đặt!", "AutoClick đã kích hoạt!", "Cài đặt" };
		npcStrings = new String[] { "quyetdaik", "Thêm NPC thành công!", "Thêm NPC thành công!", "Xóa D.S NPC", "Danh sách NPC đã bị xóa!", "D.Sách NPC", "Thêm NPC" };
		speedModStrings = new String[] { "modspeed", "Speed vs Light", "Tốc độ", "Ánh sáng" };
		accountListStrings = new String[] { "listacc", "Thêm NV", "Chuyển NV" };
		feedTaunt = "Cho ăn mày";
		autoFishStrings = new String[] { " con", "Auto câu cá đã kích hoạt!", "Auto câu cá chưa được kích hoạt!", "Auto câu cá đã tắt!", "Bật AutoFish", "Auto Fish" };
		buyLimitMessages = new String[] { "Mua tối đa 99 vật phẩm!", "Số lượng mua quá nhiều!" };
		autoJewelStrings = new String[] { "Auto Jewel", "Mua Kim Cương Xanh!", "Mua Ngọc Huyền Bí!", "Bán Kim Cương Xanh", "Bán Ngọc Huyền Bí", "Bán Kim Cương Xanh", "Bán Ngọc Huyền Bí",
				"ghép Kim Cương Hi Vọng!", "ghép Kim Cương Tím!", "đổi Ngọc Huyền Bí bằng điểm chuyên cần!", "Có lỗi xảy ra!", "Dừng", "Đang auto ", "\nBạn có muốn dừng lại không?", "Bán K.C.X",
				"Bán N.H.B", "Mua K.C.X (Xu)", "Mua N.H.B (Xu)", "Mua K.C.X (Lượng)", "Mua N.H.B (Lượng)", "Ghép K.C.H.V", "Ghép K.C.T", "Đổi N.H.B", "Bắt đầu ",
				"\nNếu bạn ra khỏi Khu Mua Sắm auto sẽ tự động dừng lại!", "Đã nạp menu Auto Jewel\nVào menu tiện ích để sử dụng!" };
		chatModeStrings = new String[] { "modchat", "Kiểu gõ TV", "Telex", "Vni", "Normal", "Lưu cài đặt thành công!" };
		smartAutoStrings = new String[] { "smartauto", "Smart Auto", "Đang kết nối lại", "Tự động kết nối lại sau ", " giây" };
		autoMenuStrings = new String[] { "Tắt Auto", "Bật Auto", "Reset bộ đếm", "kcx: +", "nhb: +", "Rương đồ đã đầy!", "Combo x", "Thời gian nghỉ (ms)", "Auto Menu", "Khu mua sắm",
				"Thời gian nghỉ không hợp lệ!", "Thời gian chờ (ms)", "Thời gian chờ không hợp lệ!", "2.5.0diamond", "Bỏ hết NHB", "Bỏ hết KCX", "Cài đặt" };
	}

	public static void clears() {
		waitText = null;
		mainMenuItems = null;
		utilityMenuItems = null;
		farmActionIcons = null;
		animalActionIcons = null;
		sellIcons = null;
		actionProgressMessages = null;
		noSeedMessages = null;
		tag = null;
		harvestMessages = null;
		logoutLabel = null;
		stealErrorMessages = null;
		feedMessages = null;
		healMessages = null;
		sellMessages = null;
		dialogButtons = null;
		autoChatStrings = null;
		greetingMessages = null;
		unknownCommandPrefix = null;
		autoReplyMessages = null;
		changeZoneLabel = null;
		changeMapLabel = null;
		autoClickStrings = null;
		npcStrings = null;
		speedModStrings = null;
		accountListStrings = null;
		feedTaunt = null;
		autoFishStrings = null;
		buyLimitMessages = null;
		autoJewelStrings = null;
		autoMenuStrings = null;
		chatModeStrings = null;
		smartAutoStrings = null;
		separators = null;
	}
}
