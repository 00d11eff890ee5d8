package game2;

import javax.microedition.lcdui.Graphics;

public class EmptyPanel extends Scale {
	public void onShow() {
		super.onShow();
	}

	public void onUpdate() {
	}

	public void paint(Graphics g) {
		super.paint(g);
	}
}
