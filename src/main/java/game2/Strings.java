/*
 * Holds each user-facing label as a static field that cinitclone fills and clears sets back to
 * null, so a new field must be added to both lists: left out of the first it stays null, left out
 * of the second it is never released. Texts that never change, such as units and tutorial pages,
 * come from methods instead of fields. Each load*Lines call builds a new array, so a caller may
 * change what it gets without affecting later calls. A read made after clears and before the next
 * cinitclone gets null.
 */
package game2;

/**
 * The game's own labels and messages, and the names of the packed archives and the folder its
 * images are read from. The tool's own texts are in FarmStrings.
 */
public final class Strings {
	// packed archives, read from resourcePath() + name
	public static String packName;
	/**
	 * Each .pak name starts with a slash and resourcePath() returns an empty prefix, so
	 * resourcePath() + spritePack gives "/bubble.pak", a path from the root of the jar.
	 */
	public static String spritePack;
	public static String farmPack;
	public static String sheetPack;
	public static String iconGroup;
	public static String imageGroup;
	public static String imagePackName;
	public static String effectsPackage;
	public static String coinPackName;
	public static String resourceName;
	public static String url;
	/**
	 * infoLabel, deleteLabel and passwordPrompt are declared here but filled among the common
	 * commands in cinitclone; for static fields the order of declaration and assignment has no
	 * effect.
	 */
	public static String infoLabel;
	public static String deleteLabel;
	public static String passwordPrompt;

	// common commands
	public static String appTitle;
	/**
	 * Several commands hold the same text under two or three names (backLabel, backText and back
	 * are all Trở về; closeLabel, closeText and close are all Đóng). Changing one leaves the
	 * others as they were, so a change meant for every screen must set each name.
	 */
	public static String okLabel;
	public static String cancelLabel;
	public static String backLabel;
	public static String backText;
	public static String back;
	public static String closeLabel;
	public static String closeText;
	public static String close;
	public static String confirm;
	public static String confirmText;
	public static String selectLabel;
	public static String selectText;
	public static String doneLabel;
	public static String doneText;
	public static String exitLabel;
	public static String exitText;
	public static String exitPrompt;
	/**
	 * yes and yesText, and no and noText, are separate fields with equal texts; each must be
	 * changed on its own.
	 */
	public static String yes;
	public static String no;
	public static String yesText;
	public static String noText;
	/**
	 * menuLabel and co both hold Đóng, the close text, so go by that value, not by the name, when
	 * choosing which to show.
	 */
	public static String menuLabel;
	public static String co;
	public static String nullTitle;
	public static String noticeText;
	public static String waitingText;
	public static String notConnectedMessage;
	public static String confirmSpin;
	public static String confirmSellText;
	public static String confirmLeaveText;
	public static String itemNotFound;
	public static String missingItemMessage;
	public static String noMatchMessage;
	public static String noTargetMessage;
	public static String defaultMessage;
	public static String leaveLabel;
	public static String historyTitle;
	public static String clearLabel;
	public static String sendLabel;
	/**
	 * Five confirmation questions: put on, take off, sell, throw away, use, at indexes 0 to 4; any
	 * other index throws ArrayIndexOutOfBoundsException.
	 */
	public static String[] dialogTexts;

	// city hub and game menu
	public static String homeLabel;
	/**
	 * Each menuLabel* holds the text set for it in cinitclone, not what its suffix suggests:
	 * menuLabelMain is Cài đặt, menuLabelLogin is Cửa hàng, menuLabelRank is Mời bạn,
	 * menuLabelAvatar is Xếp hạng and menuLabelHelp is Hành trang.
	 */
	public static String menuLabelMain;
	public static String menuLabelGame;
	public static String menuLabelLogin;
	public static String menuLabelRank;
	public static String menuLabelAvatar;
	public static String menuLabelHelp;
	public static String tutorialLabel;
	public static String befriendLabel;
	public static String goLabel;
	public static String inputTitle;
	public static String inputHint;
	public static String inputPrompt;
	/**
	 * statusPrefix ends with a space so a place name can follow it directly: statusPrefix +
	 * statusNames[7] gives "Đang đến Nông trại".
	 */
	public static String statusPrefix;
	/**
	 * Ten place names at indexes 0 to 9; an index of 10 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String[] statusNames;
	public static String navigateLabel;
	public static String sendActionLabel;
	public static String playersLabel;
	public static String useItemLabel;
	public static String mailLabel;
	public static String settingsLabel;
	public static String listLabel;
	public static String battleLabel;
	public static String tradeLabel;
	public static String shopLabel;
	public static String refreshPromptLabel;
	public static String profileLabel;
	public static String categoriesLabel;
	public static String moreLabel;
	public static String actionsLabel;
	public static String creditsLabel;
	public static String mapLabel;
	/**
	 * baseUrl and urlPath hold pieces of a message, not a link: baseUrl + urlPath + a player's
	 * name reads "Đã gửi lời mời kết bạn tới " followed by the name, since urlPath has a space at
	 * both ends.
	 */
	public static String baseUrl;
	public static String urlPath;

	// settings, sound and lists
	public static String settingsTitle;
	/**
	 * Five rows, each holding two value words followed by the row's title at index 2. Row 3 lists
	 * Tắt first while rows 0 and 1 list Bật first, so the same index gives opposite words in those
	 * rows.
	 */
	public static String[][] optionLabels;
	/**
	 * Three volume words, small, medium and loud, at indexes 0 to 2.
	 */
	public static String[] soundOptionLabels;
	public static String soundResetLabel;
	public static String titleText;
	public static String selectMessage;
	public static String backMessage;
	public static String doneMessage;
	/**
	 * The field scoreLabel holds the greeting Xin chào, while the method scoreLabel() returns xu;
	 * Java keeps fields and methods apart, so Strings.scoreLabel and Strings.scoreLabel() give
	 * different texts.
	 */
	public static String scoreLabel;
	public static String optionsLabel;
	public static String actionLabel;
	public static String chatLabel;

	// top-up screen
	public static String title;
	/**
	 * Tab titles of the top-up screen: top up xu, land, information; landOptions holds the two
	 * entries under the land tab.
	 */
	public static String[] modeLabels;
	public static String[] landOptions;
	public static String secondLabel;
	public static String thirdLabel;
	/**
	 * payMarker is the sms: scheme prefix of a messaging URI and payParam is the literal token
	 * #name; both are kept only as text here.
	 */
	public static String payMarker;
	public static String payParam;
	public static String payPrompt;
	/**
	 * Two rows of {field title, second entry}; emptyFieldErrors[i] is the message for
	 * napChoices[i], so index 0 is the serial number and index 1 the card code in both arrays.
	 */
	public static String[][] napChoices;
	public static String[] emptyFieldErrors;
	/**
	 * Both suffixes start with a space, so 500 + cashSuffix gives "500 xu", while getSuffix()
	 * returns "xu" with no space and needs its own separator.
	 */
	public static String cashSuffix;
	public static String goldSuffix;
	public static String playerLabel;
	public static String bonusLabel;

	// item details
	public static String[] statLabels;
	public static String[] bonusLabels;
	public static String[] itemNames;
	public static String[] quantityLabels;
	public static String infoPrefix;
	public static String statPrefix;
	public static String nameLabel;
	public static String valueLabel;
	public static String valueSuffix;
	public static String iconLabel;
	public static String coinLabel;
	public static String levelLabel;
	/**
	 * countLabel + 3 + countSuffix gives "Số lượng: 3 con".
	 */
	public static String countLabel;
	public static String countSuffix;
	public static String rangeLabel;
	public static String itemLabel;
	public static String detailLabel;
	/**
	 * separator holds " cấp", a level word with a leading space, not punctuation.
	 */
	public static String separator;
	public static String positionLabel;
	public static String ownerLabel;
	public static String durationLabel;
	public static String locationLabel;
	public static String conditionLabel;
	/**
	 * Bracketed tags [Nam], [Nữ], [Thú] and [Nhà], each ending with a space so a name can follow
	 * at once.
	 */
	public static String prefix10;
	public static String prefix20;
	public static String prefix40;
	public static String prefix50;
	public static String descPrefix;
	public static String itemPrefix;
	public static String valuePrefix;
	public static String suffix;
	public static String priceLabel;
	public static String priceMessage;
	public static String timeLabel;
	public static String seedPrefix;
	public static String fruitPrefix;
	public static String needPrefix;
	public static String infoTabTitle;
	/**
	 * az, ay, C and D repeat the texts of nameLabel, valueLabel, cashSuffix and goldSuffix; they
	 * are separate fields, so each must be changed on its own.
	 */
	public static String az;
	public static String ay;
	public static String C;
	public static String D;

	// farm
	public static String buy;
	public static String sell;
	public static String menu;
	public static String finish;
	public static String skip;
	public static String leave;
	public static String exit;
	public static String feed;
	public static String cure;
	public static String care;
	public static String upgrade;
	/**
	 * buildingUpgrade is a progress wording, Đang nâng cấp, while upgrade is the command Nâng cấp.
	 */
	public static String buildingUpgrade;
	public static String collect;
	public static String cityInfo;
	public static String claim;
	public static String claimAll;
	public static String wait;
	public static String clearPlot;
	public static String plotStatus;
	public static String landModeFirst;
	public static String landModeSecond;
	public static String seedsTab;
	public static String toolsTab;
	public static String storageTab;
	public static String itemsTab;
	public static String packagesTab;
	public static String rewardsTab;
	public static String buildingsTab;
	public static String landTab;
	public static String confirmClaim;
	public static String confirmReset;
	public static String confirmLeave;
	public static String confirmClear;
	public static String buyQuestion;
	public static String outOfStock;
	public static String soldPrefix;
	public static String soldSuffix;
	/**
	 * herdPrefix, rarePrefix and flockPrefix hold produce names: milk, wool and eggs.
	 */
	public static String herdPrefix;
	public static String rarePrefix;
	public static String flockPrefix;
	/**
	 * needHint to lowCareHint are bare phrases (hungry, thirsty, sick, sad) with no subject or end
	 * mark, unlike the complete messages that follow them.
	 */
	public static String needHint;
	public static String thirstHint;
	public static String sicknessHint;
	public static String lowCareHint;
	public static String noSeeds;
	public static String noSuitableTool;
	public static String noWateringTool;
	public static String noWorkersLeft;
	public static String autoDone;
	public static String plotNotReady;
	public static String cannotHarvest;
	public static String plotEmpty;
	public static String friendNotFound;
	public static String notYourFarm;
	/**
	 * The two purchase choices, by xu or by lượng, the same units as cashSuffix and goldSuffix.
	 */
	public static String labelCoins;
	public static String labelGems;

	// house decoration
	public static String placeText;
	public static String placeHereText;
	public static String menuText;
	public static String openText;
	public static String homeText;
	public static String visitText;
	public static String travelText;
	public static String moveText;
	public static String rotateText;
	public static String removeText;
	public static String buildingsText;
	public static String editTilesText;
	public static String arrangeText;
	public static String activeTabText;
	public static String namePrompt;
	public static String layoutTitle;
	/**
	 * Three rows of {title, second entry}: width, length and kind.
	 */
	public static String[][] layoutHint;
	public static String alreadyPlacedText;
	public static String wallRequiredText;
	public static String cannotPlaceText;
	public static String noFriendsText;
	public static String noItemText;
	public static String removeConfirmText;
	public static String resetConfirmText;
	public static String firstOptionLabel;
	public static String secondOptionLabel;

	// games
	public static String[] gameNames;
	public static String sessionLabel;
	public static String resetLabel;
	public static String startLabel;
	public static String inviteLabel;
	public static String kickLabel;
	public static String emptyLabel;
	/**
	 * backCommand holds a slash command, /back, while leaveCommand is a message that the opponent
	 * left the table, not a command.
	 */
	public static String backCommand;
	public static String leaveCommand;
	public static String firstCommand;
	public static String secondCommand;
	public static String thirdCommand;
	public static String restartLabel;
	public static String kickConfirm;
	public static String sayLabel;
	public static String resetMessage;
	public static String confirmExitMessage;
	public static String kickedSuffix;
	/**
	 * Three invite scopes: friends, players nearby, random players.
	 */
	public static String[] rangeLabels;
	/**
	 * Seven card-combination names at indexes 0 to 6, from a single card up to four of a kind.
	 */
	public static String[] cardTypeNames;
	public static String firstTurnMessage;
	public static String invalidPlayMessage;
	public static String roundStartText;
	public static String joinText;
	/**
	 * penaltyPrefix ends with a space, so penaltyPrefix + 2 gives "Bị phạt lần 2".
	 */
	public static String penaltyPrefix;
	public static String meldLabel;
	public static String passLabel;
	public static String claimLabel;
	public static String notYourTurnMsg;
	public static String tooManySelectedMsg;
	public static String tooFewSelectedMsg;
	public static String invalidMeldMsg;
	public static String selectOneMsg;
	public static String nothingSelectedMsg;
	public static String cannotDiscardMsg;
	public static String takeFailedMsg;
	public static String meldRejectedMsg;
	public static String forfeitMsg;
	public static String winMsg;
	public static String loseMsg;
	public static String winnerNotice;
	public static String loserNotice;
	public static String labelPick;
	/**
	 * returnLabel is Hết lượt, the end-of-turn word, while labelReturn is Trở về.
	 */
	public static String labelReturn;
	public static String nextLabel;
	public static String returnLabel;
	public static String rematchLabel;
	public static String normalLabel;
	public static String jackpotLabel;
	public static String coinSuffix;
	public static String gemSuffix;
	/**
	 * The fishing texts: idleLabel, castLabel and reelLabel are its commands, and buySuccess and
	 * buyFailed hold the bite and escape messages despite their names.
	 */
	public static String idleLabel;
	public static String castLabel;
	public static String reelLabel;
	public static String boughtLabel;
	public static String buySuccess;
	public static String buyFailed;

	// tutorial
	public static String tapHint;

	static {
		// Registers the class at Static index 89, then fills every label, so the first use of any
		// field already sees its text.
		Static.regClass(89);
		cinitclone();
	}

	/** Folder every image path and packed archive name is relative to: the jar's root. */
	public static String resourcePath() {
		return "";
	}

	/** Unit written after an amount of money. */
	public static String getSuffix() {
		return "xu";
	}

	/**
	 * Unit for seconds, with a leading space, so 30 + unitSuffix() gives "30 giây".
	 */
	public static String unitSuffix() {
		return " giây";
	}

	/**
	 * statSuffix() and getNameSuffix() both return " điểm" with a leading space; pointsLabel()
	 * returns the same word without it.
	 */
	public static String statSuffix() {
		return " điểm";
	}

	public static String pointsLabel() {
		return "điểm";
	}

	/**
	 * Returns xu, the same text as getSuffix().
	 */
	public static String scoreLabel() {
		return "xu";
	}

	public static String getNameSuffix() {
		return " điểm";
	}

	/**
	 * No space follows Lv, so levelTag() + 5 gives "Lv5".
	 */
	public static String levelTag() {
		return "Lv";
	}

	// Tutorial pages. Each entry is one step, and each step is a list of pages.

	// Step i names the place TutorialScreen.advance highlights with it (keyCodes 3, 7, 4, 1, 5:
	// statusNames Khu giải trí, Nông trại, Khu câu cá, Công viên, Bến xe); the last has none.
	public static String[][] loadStepLines() {
		// Six steps: five about places and a closing one; only step 0 has two pages.
		return new String[][] {
				{ "Chào mừng bạn đến thành phố!", "Đây là khu giải trí. Bấm OK để đến đó." },
				{ "Đây là nông trại của bạn. Bấm OK để đến đó." },
				{ "Đây là khu câu cá. Bấm OK để đến đó." },
				{ "Đây là công viên, nơi gặp gỡ bạn bè. Bấm OK để đến đó." },
				{ "Đây là bến xe. Bấm OK để đến đó." },
				{ "Chọn một nơi rồi bấm OK để đi đến đó." } };
	}

	// The menu flow runs on map 9, the hub's Khu giải trí (Inventory.PLACE_MAPS[3]); each step
	// points an arrow at a place, and the next comes when the player gets there.
	public static String[][] loadMenuLines() {
		// Three steps; step 0 has two pages and the last says the arrow points to the final place.
		return new String[][] {
				{ "Đây là khu giải trí.", "Đi đến chỗ mũi tên chỉ." },
				{ "Tốt lắm! Đi tiếp đến chỗ mũi tên chỉ." },
				{ "Đi đến chỗ mũi tên chỉ cuối cùng." } };
	}

	/**
	 * Three steps about the shopping area; step 0 has two pages.
	 */
	public static String[][] loadTipLines() {
		return new String[][] {
				{ "Đây là khu mua sắm.", "Mỗi cửa hàng bán một loại vật phẩm." },
				{ "Đến quầy để xem hàng." },
				{ "Chọn món đồ rồi bấm Mua." } };
	}

	/**
	 * Four steps on the farm in play order: go to a plot, pick a seed, water and fertilise,
	 * harvest; step 0 has two pages.
	 */
	public static String[][] loadOptionLines() {
		return new String[][] {
				{ "Đây là nông trại của bạn.", "Đi đến ô đất để trồng cây." },
				{ "Chọn hạt giống trong kho." },
				{ "Tưới nước và bón phân để cây mau lớn." },
				{ "Khi cây chín, bấm vào để thu hoạch." } };
	}

	/**
	 * Two one-page steps: OK shows the next page, the right key closes the guide.
	 */
	public static String[][] loadPageLines() {
		return new String[][] {
				{ "Bấm OK để xem trang tiếp theo." },
				{ "Bấm phím phải để đóng hướng dẫn." } };
	}

	/**
	 * Two one-page steps: walk to the arrow, then press OK to enter.
	 */
	public static String[][] loadSequenceLines() {
		return new String[][] {
				{ "Đi đến chỗ mũi tên chỉ." },
				{ "Bấm OK để vào." } };
	}

	// The hint flow runs on map 13, the hub's Khu câu cá (Inventory.PLACE_MAPS[4]).
	public static String[][] loadHintLines() {
		// Five steps; step 0 has two pages, steps 1 to 3 name the entrance, the fishing spot and
		// the notice board, and step 4 points to the menu key.
		return new String[][] {
				{ "Đây là khu câu cá.", "Mũi tên chỉ những chỗ cần biết." },
				{ "Đây là lối ra vào." },
				{ "Đây là chỗ câu cá." },
				{ "Đây là bảng tin." },
				{ "Bấm phím menu để xem các chức năng." } };
	}

	/**
	 * Returns a flat String[], one message of two lines, unlike the other load methods, which
	 * return a step list.
	 */
	public static String[] loadEndLines() {
		return new String[] { "Bạn đã hoàn thành hướng dẫn!", "Chúc bạn chơi vui vẻ." };
	}

	public static String[][] loadSummaryLines() {
		// Seven one-page steps about farm plots, watering, the storehouse and its upgrade.
		return new String[][] {
				{ "Đây là ô đất đầu tiên của bạn." },
				{ "Bấm vào ô đất để gieo hạt." },
				{ "Cây cần được tưới nước mỗi ngày." },
				{ "Đây là ô đất cuối cùng." },
				{ "Đây là nhà kho, nơi cất nông sản." },
				{ "Nâng cấp nhà kho để chứa được nhiều hơn." },
				{ "Đây là góc trên của nông trại." } };
	}

	// Fills every label; can be called again after clears().
	public static void cinitclone() {
		// Only plain assignments, so a second call overwrites each field with the same text;
		// arrays are built anew, and a reference a caller kept to an earlier array still holds its
		// old entries.
		packName = "/main.pak";
		spritePack = "/bubble.pak";
		farmPack = "/farm.pak";
		sheetPack = "/timer.pak";
		iconGroup = "/icon.pak";
		imageGroup = "/board.pak";
		imagePackName = "/house.pak";
		effectsPackage = "/effect.pak";
		coinPackName = "/coin.pak";
		resourceName = "/knight.pak";
		url = "http://localhost/game/";

		appTitle = "Trò chơi";
		okLabel = "OK";
		cancelLabel = "Hủy";
		backLabel = "Trở về";
		backText = "Trở về";
		back = "Trở về";
		closeLabel = "Đóng";
		closeText = "Đóng";
		close = "Đóng";
		confirm = "Đồng ý";
		confirmText = "Đồng ý";
		selectLabel = "Chọn";
		selectText = "Chọn";
		doneLabel = "Xong";
		doneText = "Xong";
		exitLabel = "Thoát";
		infoLabel = "Thông tin";
		deleteLabel = "Xóa";
		passwordPrompt = "Mật khẩu bàn:";
		exitText = "Thoát";
		// Asked by Thoát (ExitAction) and by the card table's Bỏ lượt (CardTableScreen, 21).
		exitPrompt = "Bạn có chắc không?";
		yes = "Có";
		no = "Không";
		yesText = "Có";
		noText = "Không";
		menuLabel = "Đóng";
		co = "Đóng";
		nullTitle = "";
		noticeText = "Thông báo";
		waitingText = "Vui lòng chờ...";
		notConnectedMessage = "Chưa kết nối đến máy chủ!";
		confirmSpin = "Bạn có muốn quay không?";
		confirmSellText = "Bạn có muốn bán không?";
		confirmLeaveText = "Bạn có muốn rời khỏi đây không?";
		itemNotFound = "Không tìm thấy vật phẩm!";
		missingItemMessage = "Bạn không có vật phẩm này!";
		noMatchMessage = "Không tìm thấy khu phù hợp!";
		noTargetMessage = "Người chơi không còn ở đây!";
		// Also the card table's pass command and the bubble over a player who passed (CardTableScreen).
		defaultMessage = "Bỏ lượt";
		// The table's centre command (GameScreen2.leaveMenu, 4): plays the picked cards, discards in rummy.
		leaveLabel = "Đánh";
		historyTitle = "Lịch sử";
		clearLabel = "Xóa";
		sendLabel = "Gửi";
		// Same order as the dialogTexts declaration comment: wear, take off, sell, throw away,
		// use.
		dialogTexts = new String[] { "Bạn có muốn mặc vào không?", "Bạn có muốn cởi ra không?", "Bạn có muốn bán không?", "Bạn có muốn vứt bỏ không?",
				"Bạn có muốn dùng không?" };

		homeLabel = "Về nhà";
		menuLabelMain = "Cài đặt";
		menuLabelGame = "Trò chơi";
		menuLabelLogin = "Cửa hàng";
		menuLabelRank = "Mời bạn";
		menuLabelAvatar = "Xếp hạng";
		menuLabelHelp = "Hành trang";
		tutorialLabel = "Hướng dẫn";
		befriendLabel = "Kết bạn";
		goLabel = "Đến";
		inputTitle = "Nhập số";
		inputHint = "Số:";
		inputPrompt = "Nhập số:";
		statusPrefix = "Đang đến ";
		// Index 3 is Khu giải trí and index 4 Khu câu cá, the two places the tutorial flows name.
		statusNames = new String[] { "Nhà riêng", "Công viên", "Khu mua sắm", "Khu giải trí", "Khu câu cá", "Bến xe", "Lễ đường", "Nông trại", "Ngoại ô", "Hồ nước" };
		navigateLabel = "Đi đến";
		sendActionLabel = "Hành động";
		playersLabel = "Người chơi";
		useItemLabel = "Dùng đồ";
		mailLabel = "Tin nhắn";
		settingsLabel = "Cài đặt";
		listLabel = "Danh sách";
		battleLabel = "Thách đấu";
		tradeLabel = "Trao đổi";
		shopLabel = "Cửa hàng";
		refreshPromptLabel = "Tải lại thông tin người chơi?";
		profileLabel = "Thông tin";
		categoriesLabel = "Danh mục";
		moreLabel = "Thêm";
		actionsLabel = "Hành động";
		// The grid cell of command 5, the friends list (FriendList.refresh).
		creditsLabel = "Bạn bè";
		mapLabel = "Bản đồ";
		baseUrl = "Đã gửi lời mời";
		urlPath = " kết bạn tới ";

		settingsTitle = "Cài đặt";
		// Row 2 is the volume (AvatarScreen.adjustValue): its number stands where a value label would.
		optionLabels = new String[][] { { "Bật", "Tắt", "Âm thanh" }, { "Bật", "Tắt", "Chỉ đường" }, { "", "", "Âm lượng" }, { "Tắt", "Bật", "Mở rộng" },
				{ "Bộ 1", "Bộ 2", "Danh sách" } };
		// Volume words used with the volume row of optionLabels.
		soundOptionLabels = new String[] { "Nhỏ", "Vừa", "To" };
		soundResetLabel = "Tắt âm thanh";
		titleText = "Danh sách";
		selectMessage = "Đã chọn!";
		backMessage = "Đang tải...";
		doneMessage = "Đã tải hết!";
		scoreLabel = "Xin chào";
		optionsLabel = "Tùy chọn";
		// A friend's row (FriendList, 3 and 4): goes to the friend's house or land.
		actionLabel = "Thăm";
		chatLabel = "Chat";

		title = "Nạp xu";
		modeLabels = new String[] { "Nạp xu", "Đất", "Thông tin" };
		landOptions = new String[] { "Đến nông trại", "Xem nông trại" };
		secondLabel = "Chọn";
		thirdLabel = "Trở về";
		// The only non-label texts in this group; payParam is a literal token, not a value to be
		// shown.
		payMarker = "sms:";
		payParam = "#name";
		payPrompt = "Bạn có muốn nạp không?";
		napChoices = new String[][] { { "Số seri", "" }, { "Mã thẻ", "" } };
		emptyFieldErrors = new String[] { "Chưa nhập số seri!", "Chưa nhập mã thẻ!" };
		cashSuffix = " xu";
		goldSuffix = " lượng";
		playerLabel = "Nhân vật: ";
		bonusLabel = "Thưởng";

		// Entries 1, 2, 4 and 5 have no trailing separator, so a value joined to them directly is
		// shown without a gap.
		statLabels = new String[] { "Tên: ", "Sức khỏe", "Chỉ số", "Cấp ", "Sức mạnh", "Tốc độ" };
		bonusLabels = new String[] { "Tấn công: ", "Phòng thủ: " };
		itemNames = new String[] { "Số lượng: " };
		quantityLabels = new String[] { "Đang chọn: " };
		infoPrefix = "Tên: ";
		statPrefix = "Danh vọng: ";
		nameLabel = "Tên: ";
		valueLabel = "Giá: ";
		valueSuffix = " xu";
		iconLabel = "Biểu tượng";
		coinLabel = "Xu: ";
		levelLabel = "Cấp: ";
		countLabel = "Số lượng: ";
		countSuffix = " con";
		rangeLabel = "Giá: ";
		itemLabel = "Vật phẩm";
		detailLabel = "Thời gian";
		separator = " cấp";
		positionLabel = "Vị trí: ";
		ownerLabel = "Vật phẩm";
		durationLabel = "Thời gian";
		locationLabel = "Vị trí: ";
		conditionLabel = "Độ bền: ";
		// Square-bracket tags with a trailing space each; none of them is localized elsewhere in
		// this class.
		prefix10 = "[Nam] ";
		prefix20 = "[Nữ] ";
		prefix40 = "[Thú] ";
		prefix50 = "[Nhà] ";
		descPrefix = "Mô tả: ";
		itemPrefix = "Giá: ";
		valuePrefix = "Bạn có: ";
		suffix = " xu";
		priceLabel = "Giá: ";
		priceMessage = "Số lượng: ";
		timeLabel = "Thời gian: ";
		seedPrefix = "Hạt";
		fruitPrefix = "Quả";
		needPrefix = "Bạn cần có ";
		infoTabTitle = "Thông tin";
		az = "Tên: ";
		ay = "Giá: ";
		C = " xu";
		D = " lượng";

		buy = "Mua";
		sell = "Bán";
		menu = "Menu";
		finish = "Xong";
		skip = "Bỏ qua";
		leave = "Rời đi";
		// The farm's own leave entry (LandView, 20).
		exit = "Rời nông trại";
		feed = "Cho ăn";
		cure = "Chữa bệnh";
		care = "Chăm sóc";
		upgrade = "Nâng cấp";
		buildingUpgrade = "Đang nâng cấp";
		collect = "Thu hoạch";
		cityInfo = "Thông tin";
		claim = "Nhận";
		claimAll = "Nhận hết";
		wait = "Chờ";
		clearPlot = "Dọn đất";
		plotStatus = "Tình trạng";
		landModeFirst = "Mua đất";
		landModeSecond = "Mở rộng";
		seedsTab = "Hạt giống";
		toolsTab = "Dụng cụ";
		storageTab = "Nhà kho";
		itemsTab = "Vật phẩm";
		packagesTab = "Gói quà";
		rewardsTab = "Phần thưởng";
		buildingsTab = "Công trình";
		landTab = "Đất";
		confirmClaim = "Bạn có muốn nhận không?";
		confirmReset = "Bạn có muốn làm lại từ đầu không?";
		confirmLeave = "Bạn có muốn rời nông trại không?";
		confirmClear = "Cây chưa thu hoạch. Bạn có muốn dọn không?";
		buyQuestion = "Bạn có muốn mua";
		outOfStock = "Đã hết ";
		soldPrefix = "Đã bán ";
		soldSuffix = " vật phẩm!";
		// Produce names, not prefixes in the punctuation sense: no space or mark follows them.
		herdPrefix = "Sữa";
		rarePrefix = "Lông";
		flockPrefix = "Trứng";
		needHint = "đói bụng";
		thirstHint = "khát nước";
		sicknessHint = "bị bệnh";
		lowCareHint = "buồn";
		noSeeds = "Bạn không có hạt giống!";
		noSuitableTool = "Không có dụng cụ phù hợp!";
		noWateringTool = "Bạn không có bình tưới!";
		noWorkersLeft = "Không còn người làm!";
		autoDone = "Đã làm xong!";
		plotNotReady = "Cây chưa chín!";
		cannotHarvest = "Không thể thu hoạch!";
		plotEmpty = "Ô đất trống!";
		friendNotFound = "Không tìm thấy bạn bè!";
		notYourFarm = "Đây không phải nông trại của bạn!";
		labelCoins = "Mua bằng xu";
		labelGems = "Mua bằng lượng";

		placeText = "Đặt";
		placeHereText = "Đặt ở đây";
		menuText = "Menu";
		openText = "Mở";
		homeText = "Về nhà";
		visitText = "Thăm nhà";
		travelText = "Đi đến";
		moveText = "Di chuyển";
		rotateText = "Xoay";
		removeText = "Cất đi";
		buildingsText = "Đồ đạc";
		editTilesText = "Lát nền";
		arrangeText = "Sắp xếp";
		activeTabText = "Đang dùng";
		namePrompt = "Tên nhà";
		layoutTitle = "Bố cục";
		// Each row's second entry is empty; only the titles at index 0 hold text.
		layoutHint = new String[][] { { "Rộng", "" }, { "Dài", "" }, { "Kiểu", "" } };
		alreadyPlacedText = "Vật phẩm đã được đặt!";
		wallRequiredText = "Phải đặt sát tường!";
		cannotPlaceText = "Không thể đặt ở đây!";
		noFriendsText = "Bạn chưa có bạn bè!";
		noItemText = "Không có vật phẩm!";
		removeConfirmText = "Bạn có muốn cất vật phẩm này không?";
		resetConfirmText = "Bạn có muốn sắp xếp lại không?";
		firstOptionLabel = "Vào nhà";
		secondOptionLabel = "Trang trí";

		// Index 0 Tiến lên, 1 Phỏm, 2 Đấu hiệp sĩ, 3 Đoán số, 4 Chuyển xu.
		gameNames = new String[] { "Tiến lên", "Phỏm", "Đấu hiệp sĩ", "Đoán số", "Chuyển xu" };
		sessionLabel = "Bàn chơi";
		resetLabel = "Đặt cược";
		startLabel = "Bắt đầu";
		inviteLabel = "Mời chơi";
		kickLabel = "Đuổi";
		emptyLabel = "Trống";
		backCommand = "/back";
		leaveCommand = "Đối thủ đã rời bàn!";
		firstCommand = "Đặt cược";
		secondCommand = "Mời bạn";
		thirdCommand = "Mật khẩu";
		restartLabel = "Chơi lại";
		kickConfirm = "Đuổi người chơi";
		sayLabel = "Nói";
		resetMessage = "Đã đặt mật khẩu!";
		confirmExitMessage = "Bạn có muốn rời bàn không?";
		kickedSuffix = " đã bị đuổi!";
		rangeLabels = new String[] { "Mời bạn bè", "Mời người gần đây", "Mời ngẫu nhiên" };
		// Ordered from the weakest combination at index 0 to four of a kind at index 6.
		cardTypeNames = new String[] { "Rác", "Sảnh", "Đôi", "Sám cô", "Ba đôi thông", "Bốn đôi thông", "Tứ quý" };
		firstTurnMessage = "Phải đánh quân nhỏ nhất!";
		invalidPlayMessage = "Không chặt được!";
		roundStartText = " đi trước";
		joinText = "Vào bàn";
		penaltyPrefix = "Bị phạt lần ";
		// Rummy (RummyTable): 30 takes the last discard, 31 draws a tile, 32 lays the melds.
		meldLabel = "Ăn";
		passLabel = "Bốc bài";
		claimLabel = "Hạ bài";
		notYourTurnMsg = "Chưa đến lượt bạn!";
		tooManySelectedMsg = "Chọn quá nhiều quân!";
		tooFewSelectedMsg = "Chọn chưa đủ quân!";
		invalidMeldMsg = "Phỏm không hợp lệ!";
		selectOneMsg = "Chỉ chọn một quân!";
		nothingSelectedMsg = "Bạn chưa chọn quân nào!";
		cannotDiscardMsg = "Không được đánh quân này!";
		takeFailedMsg = "Không ăn được quân này!";
		meldRejectedMsg = "Không hạ được phỏm!";
		forfeitMsg = "Móm!";
		winMsg = "Thắng!";
		loseMsg = "Thua!";
		winnerNotice = "Ù!";
		loserNotice = "Đền!";
		labelPick = "Chọn";
		labelReturn = "Trở về";
		nextLabel = "Tiếp";
		// End of turn, distinct from labelReturn, which is the back command.
		returnLabel = "Hết lượt";
		rematchLabel = "Chơi lại";
		normalLabel = "Thường";
		jackpotLabel = "Đặc biệt";
		coinSuffix = " xu";
		gemSuffix = " lượng";
		// Fishing labels; boughtLabel repeats playerLabel's text, Nhân vật: .
		idleLabel = "Câu cá";
		castLabel = "Thả câu";
		reelLabel = "Kéo cần";
		boughtLabel = "Nhân vật: ";
		buySuccess = "Cá cắn câu!";
		buyFailed = "Cá sổng mất!";

		tapHint = "Bấm OK";
	}

	/**
	 * Sets back to null every field that cinitclone fills, so the texts can be released; until
	 * cinitclone runs again any read gets null, and joining one into a string gives the text
	 * "null". Method-built texts are untouched, since they are made on each call.
	 */
	public static void clears() {
		packName = null;
		spritePack = null;
		farmPack = null;
		sheetPack = null;
		iconGroup = null;
		imageGroup = null;
		imagePackName = null;
		effectsPackage = null;
		coinPackName = null;
		resourceName = null;
		url = null;

		appTitle = null;
		okLabel = null;
		cancelLabel = null;
		backLabel = null;
		backText = null;
		back = null;
		closeLabel = null;
		closeText = null;
		close = null;
		confirm = null;
		confirmText = null;
		selectLabel = null;
		selectText = null;
		doneLabel = null;
		doneText = null;
		exitLabel = null;
		infoLabel = null;
		deleteLabel = null;
		passwordPrompt = null;
		exitText = null;
		exitPrompt = null;
		yes = null;
		no = null;
		yesText = null;
		noText = null;
		menuLabel = null;
		co = null;
		nullTitle = null;
		noticeText = null;
		waitingText = null;
		notConnectedMessage = null;
		confirmSpin = null;
		confirmSellText = null;
		confirmLeaveText = null;
		itemNotFound = null;
		missingItemMessage = null;
		noMatchMessage = null;
		noTargetMessage = null;
		defaultMessage = null;
		leaveLabel = null;
		historyTitle = null;
		clearLabel = null;
		sendLabel = null;
		dialogTexts = null;

		homeLabel = null;
		menuLabelMain = null;
		menuLabelGame = null;
		menuLabelLogin = null;
		menuLabelRank = null;
		menuLabelAvatar = null;
		menuLabelHelp = null;
		tutorialLabel = null;
		befriendLabel = null;
		goLabel = null;
		inputTitle = null;
		inputHint = null;
		inputPrompt = null;
		statusPrefix = null;
		statusNames = null;
		navigateLabel = null;
		sendActionLabel = null;
		playersLabel = null;
		useItemLabel = null;
		mailLabel = null;
		settingsLabel = null;
		listLabel = null;
		battleLabel = null;
		tradeLabel = null;
		shopLabel = null;
		refreshPromptLabel = null;
		profileLabel = null;
		categoriesLabel = null;
		moreLabel = null;
		actionsLabel = null;
		creditsLabel = null;
		mapLabel = null;
		baseUrl = null;
		urlPath = null;

		settingsTitle = null;
		optionLabels = null;
		soundOptionLabels = null;
		soundResetLabel = null;
		titleText = null;
		selectMessage = null;
		backMessage = null;
		doneMessage = null;
		scoreLabel = null;
		optionsLabel = null;
		actionLabel = null;
		chatLabel = null;

		title = null;
		modeLabels = null;
		landOptions = null;
		secondLabel = null;
		thirdLabel = null;
		payMarker = null;
		payParam = null;
		payPrompt = null;
		napChoices = null;
		emptyFieldErrors = null;
		cashSuffix = null;
		goldSuffix = null;
		playerLabel = null;
		bonusLabel = null;

		statLabels = null;
		bonusLabels = null;
		itemNames = null;
		quantityLabels = null;
		infoPrefix = null;
		statPrefix = null;
		nameLabel = null;
		valueLabel = null;
		valueSuffix = null;
		iconLabel = null;
		coinLabel = null;
		levelLabel = null;
		countLabel = null;
		countSuffix = null;
		rangeLabel = null;
		itemLabel = null;
		detailLabel = null;
		separator = null;
		positionLabel = null;
		ownerLabel = null;
		durationLabel = null;
		locationLabel = null;
		conditionLabel = null;
		prefix10 = null;
		prefix20 = null;
		prefix40 = null;
		prefix50 = null;
		descPrefix = null;
		itemPrefix = null;
		valuePrefix = null;
		suffix = null;
		priceLabel = null;
		priceMessage = null;
		timeLabel = null;
		seedPrefix = null;
		fruitPrefix = null;
		needPrefix = null;
		infoTabTitle = null;
		az = null;
		ay = null;
		C = null;
		D = null;

		// The farm group, in the same order as its assignments in cinitclone.
		buy = null;
		sell = null;
		menu = null;
		finish = null;
		skip = null;
		leave = null;
		exit = null;
		feed = null;
		cure = null;
		care = null;
		upgrade = null;
		buildingUpgrade = null;
		collect = null;
		cityInfo = null;
		claim = null;
		claimAll = null;
		wait = null;
		clearPlot = null;
		plotStatus = null;
		landModeFirst = null;
		landModeSecond = null;
		seedsTab = null;
		toolsTab = null;
		storageTab = null;
		itemsTab = null;
		packagesTab = null;
		rewardsTab = null;
		buildingsTab = null;
		landTab = null;
		confirmClaim = null;
		confirmReset = null;
		confirmLeave = null;
		confirmClear = null;
		buyQuestion = null;
		outOfStock = null;
		soldPrefix = null;
		soldSuffix = null;
		herdPrefix = null;
		rarePrefix = null;
		flockPrefix = null;
		needHint = null;
		thirstHint = null;
		sicknessHint = null;
		lowCareHint = null;
		noSeeds = null;
		noSuitableTool = null;
		noWateringTool = null;
		noWorkersLeft = null;
		autoDone = null;
		plotNotReady = null;
		cannotHarvest = null;
		plotEmpty = null;
		friendNotFound = null;
		notYourFarm = null;
		labelCoins = null;
		labelGems = null;

		placeText = null;
		placeHereText = null;
		menuText = null;
		openText = null;
		homeText = null;
		visitText = null;
		travelText = null;
		moveText = null;
		rotateText = null;
		removeText = null;
		buildingsText = null;
		editTilesText = null;
		arrangeText = null;
		activeTabText = null;
		namePrompt = null;
		layoutTitle = null;
		layoutHint = null;
		alreadyPlacedText = null;
		wallRequiredText = null;
		cannotPlaceText = null;
		noFriendsText = null;
		noItemText = null;
		removeConfirmText = null;
		resetConfirmText = null;
		firstOptionLabel = null;
		secondOptionLabel = null;

		// The games group, ending with the fishing labels.
		gameNames = null;
		sessionLabel = null;
		resetLabel = null;
		startLabel = null;
		inviteLabel = null;
		kickLabel = null;
		emptyLabel = null;
		backCommand = null;
		leaveCommand = null;
		firstCommand = null;
		secondCommand = null;
		thirdCommand = null;
		restartLabel = null;
		kickConfirm = null;
		sayLabel = null;
		resetMessage = null;
		confirmExitMessage = null;
		kickedSuffix = null;
		rangeLabels = null;
		cardTypeNames = null;
		firstTurnMessage = null;
		invalidPlayMessage = null;
		roundStartText = null;
		joinText = null;
		penaltyPrefix = null;
		meldLabel = null;
		passLabel = null;
		claimLabel = null;
		notYourTurnMsg = null;
		tooManySelectedMsg = null;
		tooFewSelectedMsg = null;
		invalidMeldMsg = null;
		selectOneMsg = null;
		nothingSelectedMsg = null;
		cannotDiscardMsg = null;
		takeFailedMsg = null;
		meldRejectedMsg = null;
		forfeitMsg = null;
		winMsg = null;
		loseMsg = null;
		winnerNotice = null;
		loserNotice = null;
		labelPick = null;
		labelReturn = null;
		nextLabel = null;
		returnLabel = null;
		rematchLabel = null;
		normalLabel = null;
		jackpotLabel = null;
		coinSuffix = null;
		gemSuffix = null;
		idleLabel = null;
		castLabel = null;
		reelLabel = null;
		boughtLabel = null;
		buySuccess = null;
		buyFailed = null;

		// Last field, matching the end of cinitclone; a field added there must also be cleared
		// here.
		tapHint = null;
	}
}
