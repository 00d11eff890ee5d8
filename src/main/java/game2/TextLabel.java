package game2;

import javax.microedition.lcdui.Graphics;

public final class TextLabel extends MenuItem {

	TextLabel(String title) {
		super(title, 12);
	}

	@Override
    public final void paint(Graphics g, int x, int y) {
		GameData.drawSprite(g, 62, x, y, 3);
	}
}
