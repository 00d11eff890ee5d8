/*
 * Keeps up to 100 wrapped text lines and scrolls them with keys, drags and flings. The scroll
 * state is static, so every panel shares it; addLines refreshes the limit only for the panel
 * ChatManager has selected, and reset zeroes the state. update turns input into scrollTarget and
 * eases scrollPos toward it, letting drags and flings overshoot either end by up to half the view
 * before pulling back. paint draws only the lines in view.
 */
package game2;

import game2.main.GameCore;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TextPanel {
	public String title;
	public Vector lines = new Vector();
	public MenuItem owner;
	public MenuItem fallbackOwner;
	public boolean dirty;
	public String input = "";
	public int lineSpacing;
	public boolean bordered;
	public int viewHeight;
	/**
	 * Pixel height of one line, taken from the font; paint divides by it.
	 */
	private static int lineHeight;

	public static int scrollTarget;
	private static int scrollPos;
	/**
	 * Sub-pixel remainder of the easing, in sixteenths of a pixel.
	 */
	private static int scrollVel;
	private static int scrollDelta;
	public static int maxScroll;
	private int lastScroll = 0;
	private int momentum;
	private int lastTouchY;
	private boolean dragging = false;
	private long frameCounter;
	private long dragStartFrame;

	static {
		Static.regClass(44);
		cinitclone();
	}

	public static void cinitclone() {
		TextPanel.lineHeight = GameCore.font.getLineHeight();
	}

	public TextPanel(final String title, final int lineSpacing, final MenuItem owner, final MenuItem fallbackOwner, final boolean bordered) {
		super();
		this.title = title;
		this.lineSpacing = lineSpacing;
		this.owner = owner;
		this.bordered = bordered;
		if (fallbackOwner == null && ChatManager.instance != null) {
			this.fallbackOwner = ChatManager.instance.chatButton;
		} else {
			this.fallbackOwner = fallbackOwner;
		}
		this.computeViewHeight();
		this.reset();
		this.dirty = true;
	}

	private void computeViewHeight() {
		// Visible height is the ScrollList width minus cursorKey, twice the margin and 7, and
		// minus the input field height when bordered.
		this.viewHeight = ScrollList.getInstance().width - ScrollList.cursorKey - (Scale.margin << 1) - 7 - (this.bordered ? ChatManager.inputField.height : 0);
	}

	public final void addMessage(final String s, final String s2) {
		this.dirty = true;
		this.addLines(new StringBuffer(String.valueOf(s)).append(": ").append(s2).toString());
		ChatWatcher.check(s, s2);
	}

	public final void addLines(final String s) {
		final Vector wrap = GameCore.font.splitLines(s, GameCore.screenWidth - ((ChatManager.margin << 1) + 30 + 10 * (Scale.factor - 1)));
		for (int size = wrap.size(), i = 0; i < size; ++i) {
			this.lines.addElement(wrap.elementAt(i));
			// Dropping the oldest line after each add keeps the list at no more than 100 lines.
			if (this.lines.size() > 100) {
				this.lines.removeElementAt(0);
			}
		}
		if (ChatManager.getInstance().getChat(ChatManager.getInstance().selected2) == this) {
			this.updateScrollLimit();
		}
	}

	public final void updateScrollLimit() {
		final int size = this.lines.size();
		ScrollBar.get().setRange(size * TextPanel.lineHeight, this.viewHeight);
		// With 30 lines of 12 pixels in a 200-pixel view, maxScroll is 160; a target at 148 is
		// within one line of it and snaps to 160, so a reader at the bottom keeps following new
		// lines.
		if ((TextPanel.maxScroll = size * TextPanel.lineHeight - this.viewHeight) < 0) {
			TextPanel.maxScroll = 0;
		}
		if (GameUtil2.abs(TextPanel.scrollTarget - TextPanel.maxScroll) <= TextPanel.lineHeight) {
			TextPanel.scrollTarget = TextPanel.maxScroll;
		}
	}

	public final void paint(final Graphics graphics) {
		ScrollBar.get().draw(graphics, GameCore.screenWidth - 50);
		graphics.setClip(0, 0, GameCore.screenWidth - (ChatManager.margin << 1), this.viewHeight + 4);
		graphics.translate(0, -TextPanel.scrollPos);
		int scrollPos;
		// Only rows from scrollPos / lineHeight up to one past a full view are drawn, clamped to
		// the list size.
		if ((scrollPos = TextPanel.scrollPos / TextPanel.lineHeight) < 0) {
			scrollPos = 0;
		}
		int size;
		if ((size = scrollPos + this.viewHeight / TextPanel.lineHeight + 1) > this.lines.size()) {
			size = this.lines.size();
		}
		while (scrollPos < size) {
			final String s = (String)this.lines.elementAt(scrollPos);
			GameCore.font.drawString(graphics, s, 10 * Scale.factor, scrollPos * TextPanel.lineHeight + 5, 0);
			++scrollPos;
		}
	}

	public final void update() {
		++this.frameCounter;
		boolean keyScrolled = false;
		if (GameCore.keyStates[2]) {
			keyScrolled = true;
			TextPanel.scrollTarget -= TextPanel.lineHeight;
		} else if (GameCore.keyStates[8]) {
			TextPanel.scrollTarget += TextPanel.lineHeight;
			keyScrolled = true;
		}
		if (GameCore.pointerPressed) {
			GameCore.pointerPressed = false;
			this.lastScroll = TextPanel.scrollPos;
			this.dragging = true;
			this.momentum = 0;
		}
		if (this.dragging) {
			if (GameCore.pointerDragged) {
				// The touch sample used for fling speed is refreshed every third frame.
				if (GameCore.frameCount % 3 == 0) {
					this.lastTouchY = GameCore.pointerY;
					this.dragStartFrame = this.frameCounter;
				}
				this.momentum = 0;
				// Past either end, a drag moves half as far.
				if ((TextPanel.scrollTarget = this.lastScroll + GameCore.getDragY()) < 0 || TextPanel.scrollTarget > TextPanel.maxScroll) {
					TextPanel.scrollTarget = this.lastScroll + GameCore.getDragY() / 2;
				}
				TextPanel.scrollPos = TextPanel.scrollTarget;
			}
			if (GameCore.pointerReleased) {
				final int frames = (int)(this.frameCounter - this.dragStartFrame);
				int delta;
				// A fling needs more than 40 pixels since the last sample, within 10 frames, and
				// starts only strictly inside the range; 60 pixels over 3 frames gives momentum
				// 200.
				if (GameUtil2.abs(delta = this.lastTouchY - GameCore.pointerY) > 40 && frames > 0 && frames < 10 && TextPanel.scrollTarget > 0 && TextPanel.scrollTarget < TextPanel.maxScroll) {
					this.momentum = delta / frames * 10;
				}
				this.dragStartFrame = -1L;
			}
		}
		if (keyScrolled) {
			if (TextPanel.scrollTarget < 0) {
				TextPanel.scrollTarget = 0;
			}
			if (TextPanel.scrollTarget > TextPanel.maxScroll) {
				TextPanel.scrollTarget = TextPanel.maxScroll;
			}
		}
		if (this.momentum != 0) {
			// Outside the range, momentum loses a quarter per frame and moves the list by a
			// twentieth of itself; overshoot stops at half the view height, where the target snaps
			// to the edge.
			if (TextPanel.scrollPos < 0 || TextPanel.scrollPos > TextPanel.maxScroll) {
				this.momentum -= this.momentum / 4;
				TextPanel.scrollPos += this.momentum / 20;
				if (this.momentum / 10 <= 1) {
					this.momentum = 0;
				}
			}
			if (TextPanel.scrollPos < 0) {
				if (TextPanel.scrollPos < -this.viewHeight / 2) {
					TextPanel.scrollPos = -this.viewHeight / 2;
					TextPanel.scrollTarget = 0;
					this.momentum = 0;
				}
			} else if (TextPanel.scrollPos > TextPanel.maxScroll) {
				if (TextPanel.scrollPos > TextPanel.maxScroll + this.viewHeight / 2) {
					TextPanel.scrollPos = TextPanel.maxScroll + this.viewHeight / 2;
					TextPanel.scrollTarget = TextPanel.maxScroll;
					this.momentum = 0;
				}
			} else {
				// Inside the range the list moves momentum / 10 per frame, then momentum loses a
				// tenth: 200 moves 20 pixels and becomes 180, and it stops once it is below 10.
				TextPanel.scrollPos += this.momentum / 10;
			}
			TextPanel.scrollTarget = TextPanel.scrollPos;
			this.momentum -= this.momentum / 10;
			if (this.momentum / 10 == 0) {
				this.momentum = 0;
			}
		} else if (TextPanel.scrollPos < 0) {
			TextPanel.scrollTarget = 0;
		} else if (TextPanel.scrollPos > TextPanel.maxScroll) {
			TextPanel.scrollTarget = TextPanel.maxScroll;
		}
		// ease the drawn position toward the target, keeping the fractional remainder
		if (TextPanel.scrollPos != TextPanel.scrollTarget) {
			// Each frame adds four times the gap to scrollVel and moves by scrollVel >> 4, about a
			// quarter of the gap. From 0 toward 100, the first step is 25 and the next is 18, with
			// 12 sixteenths kept.
			TextPanel.scrollDelta = TextPanel.scrollTarget - TextPanel.scrollPos << 2;
			TextPanel.scrollVel += TextPanel.scrollDelta;
			TextPanel.scrollPos += TextPanel.scrollVel >> 4;
			TextPanel.scrollVel &= 0xF;
		}
		ScrollBar.get().setScroll(TextPanel.scrollPos, TextPanel.scrollTarget);
	}

	public final void reset() {
		this.computeViewHeight();
		TextPanel.scrollTarget = (TextPanel.scrollPos = 0);
		this.updateScrollLimit();
		// updateScrollLimit may snap scrollTarget to a small maxScroll, so the target is set back
		// to 0 to open the panel at the top.
		TextPanel.scrollTarget = TextPanel.scrollPos;
	}

	public static void clears() {
		// Zeroes the shared scroll state, lineHeight included, so cinitclone must run again before
		// paint.
		TextPanel.lineHeight = (TextPanel.scrollTarget = (TextPanel.scrollPos = (TextPanel.scrollVel = (TextPanel.scrollDelta = (TextPanel.maxScroll = 0)))));
	}
}
