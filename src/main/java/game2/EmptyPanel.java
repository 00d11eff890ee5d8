/*
 * Scale subclass whose update and paint only defer to Scale, and whose onUpdate does nothing.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public class EmptyPanel extends Scale {
	public void update() {
		super.update();
	}

	public void onUpdate() {
	}

	public void paint(Graphics g) {
		super.paint(g);
	}
}
