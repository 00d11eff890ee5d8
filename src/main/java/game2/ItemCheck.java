package game2;

import game2.main.GameCore;

public final class ItemCheck implements Callback {

	private final PackedData request;

	ItemCheck(PackedData request) {
		this.request = request;
	}

	@Override
    public final void run2() {
		for (int i = 0; i < this.request.frames.length; ++i) {
			String s = "";
			ItemEntry3 v2;
			if (this.request.frames[i] < 100) {
				v2 = LandView.findShopItem(this.request.frames[i]);
				if (this.request.frames[i] < 50) {
					s = GameData.findNamedValue(this.request.frames[i]).label;
				} else if (GameData.getItemInfo(this.request.frames[i]).state == 1) {
					s = Strings.seedPrefix + " "
							+ GameData.getItemInfo(this.request.frames[i]).title;
				} else if (GameData.getItemInfo(this.request.frames[i]).state == 2) {
					s = Strings.fruitPrefix + " "
							+ GameData.getItemInfo(this.request.frames[i]).title;
				}
			} else {
				v2 = LandView.findRewardItem(this.request.frames[i]);
				s = LandView.findItemDef(this.request.frames[i]).label;
			}
			
			if ((v2 == null) || (v2.itemCount < this.request.extras[i])) {
				GameCore.showMessage(Strings.needPrefix + s);
				return;
			}
		}
		Client.getInstance().sendRequest(this.request.type);
		ItemGridMenu.getInstance().hide();
	}

}
