/*
 * A short-lived label rises from a point and vanishes: it shows a signed amount with an icon, or a
 * plain string in one of two fonts. update is called once per frame: it first counts down delay,
 * then ages the label, moves it, and removes it from GameCore.floatingLabels once it is older than
 * 40 frames. paint does nothing while delay is positive, and scales the stored coordinates by
 * Scale.factor except on the battle screen or a finished GameScreen2.
 */
package game2;

import game2.main.GameCore;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FloatingLabel {
	private String text;
	private int x;// x坐标
	private int y;// y坐标
	/** 开始显示前等待的帧数 */
	private int delay;
	/** 此对象存在的时间 */
	private int age;
	/** icon的图片 */
	private Image icon;
	/** 移动方向:-1是向上移动，1是向下移动 */
	private byte direction;
	/** 此label是文本还是图片 */
	private boolean isText;
	/** 文字的字体类型，0代表字体文1，其他代表字体文2 */
	private byte fontType;

	/**
	 * Amount text is signed: 5 becomes "+5", -3 becomes "-3", and 0 leaves the text empty so that
	 * only the icon shows.
	 */
	public FloatingLabel(int x, int y, int amount, int extra, Image icon, int delay, int iconId, int extraId) {
		this.text = "";
		this.age = 0;
		this.isText = false;
		this.delay = delay;
		this.isText = false;
		this.direction = -1;
		this.x = x;
		this.y = y;
		if (amount > 0)
			this.text = "+";
		this.text += amount;
		if (amount == 0)
			this.text = "";
		this.icon = icon;
		this.isText = false;
		this.fontType = -1;
		this.dataIconId = (short) iconId;
		this.spriteIconId = -1;
	}

	public FloatingLabel(int x, int y, String text, int amount, int fontType, int delay) {
		this.text = "";
		this.age = 0;
		this.isText = false;
		this.delay = delay;
		this.isText = true;
		this.direction = -1;
		this.x = x;
		this.y = y;
		this.text = text;
		this.age = 0;
		this.isText = true;
		this.fontType = (byte) fontType;
		this.dataIconId = -1;
		this.spriteIconId = -1;
	}

	/** GameData中的图标编号，-1表示无 */
	private short dataIconId;
	/** Globals中的图标编号，-1表示无 */
	private short spriteIconId;

	public final void update() {
		if (this.delay > 0) {
			this.delay--;
			return;
		}
		// With direction -1, frames 1 and 2 push y down by 2 each and later frames lift it by 1,
		// so over 40 frames y ends 4 - 38 = 34 above its start.
		this.age++;
		// The label drops itself from the shared list here, but this frame's move below still
		// runs.
		if (this.age > 40) {
			this.icon = null;
			GameCore.floatingLabels.removeElement(this);
		}
		// 前两帧反向弹起，之后按方向移动
		if (this.age < 3)
			this.y += -2 * this.direction;
		else
			this.y += this.direction;
	}

	public final void paint(Graphics g) {
		// This runs before the delay check, so in battle the Graphics is put back to the canvas
		// origin and clip even while the label waits.
		if (GameCore.currentScreen == BattleScreen.instance)
			GameCore.resetGraphics(g);
		if (this.delay > 0) {
			return;
		}
		// Coordinates are kept unscaled; this multiplier maps them to pixels, and is forced to 1
		// on the screens named below.
		int scale = Scale.factor;
		if ((GameCore.currentScreen == GameScreen2.instance
				&& (GameScreen2.finished || GameScreen2.ended))
				|| (GameCore.currentScreen == BattleScreen.instance)) {
			scale = 1;
		}
		TextRenderer demoFont = GameCore.defaultFont;
		if (this.isText)
			if (this.fontType == 0)
				demoFont = GameCore.primaryFont;
			else
				demoFont = GameCore.secondaryFont;
		demoFont.drawString(g, this.text, this.x * scale, this.y * scale, 2);
		// A label with no Image falls back to a sprite id, drawn 5 units above y; text labels set
		// both ids to -1, so they draw no sprite.
		if (this.icon == null) {
			if (this.dataIconId != -1)
				GameData.drawSprite(g, this.dataIconId, this.x * scale, (this.y - 5) * scale, 33);
			else if (this.spriteIconId != -1)
				Globals.drawSprite(g, this.spriteIconId, this.x * scale, (this.y - 5) * scale, 33);
		} else if (!this.isText)
			g.drawImage(this.icon, this.x * scale, this.y * scale, Graphics.HCENTER | Graphics.BOTTOM);
	}
}
