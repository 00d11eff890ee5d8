/*
 * Horizontal selector panel shared through a lazy singleton. setup sizes the panel and its item
 * slots, setSelected moves the highlight and scrolls the visible window, pickIndex turns a tap
 * into a step relative to the selection, and draw hands all of this state to GameCore.ui. Static
 * helpers draw themed frames and filled boxes from the colors table that cinitclone builds. When
 * the panel is placed, height serves as its horizontal span and width as its vertical one.
 */
package game2;

import game2.main.GameCore;
import game2.main.GameMidlet;

import javax.microedition.lcdui.Graphics;

public final class ScrollList
{

	private int itemCount;

	/**
	 * The number of slots that fit, (height - panelWidth) / itemWidth, e.g. 200, 40 and 10 give
	 * 16.
	 */
	private int visibleCount;

	public int width;

	public int height;

	public int originX;

	public int originY;

	/**
	 * Slot width per item; the constructor sets 10 or 17 and multiplies it by textScale + 1.
	 */
	public int itemWidth = 10;

	/**
	 * Room reserved for the selected item's label, never less than 40 after setup.
	 */
	public int panelWidth;

	/**
	 * Index of the first item in the visible window.
	 */
	private int startItem = 0;

	public int selected;

	/**
	 * Per-item values passed to the drawing code; setHeight fills them for every item except the
	 * selected one.
	 */
	public int[] itemHeights;

	public int[] itemAlpha;

	private String label;

	public static TileSet fontLarge;

	public static TileSet fontSmall;

	/** The scroll list. */
	public static ScrollList instance;

	/** The colors. */
	public static int[] colors;

	public static String tag;

	/**
	 * Tap height for item slots, set to twice the font height and kept as a byte.
	 */
	public static byte cursorKey;

	static {
		Static.regClass(57);
		cinitclone();
	}

	public static ScrollList getInstance() {
		if (instance == null) {
			instance = new ScrollList();
		}
		return instance;
	}

	public ScrollList() {
		cursorKey = (byte) (Scale.fontHeight << 1);
		if (GameCore.bigFont != null && GameCore.largeScreen) {
			itemWidth = 17;
		} else {
			itemWidth = 10;
		}
		// e.g. textScale 2 turns 10 into 30.
		if (GameCore.textScale != 0) {
			itemWidth *= GameCore.textScale + 1;
		}
	}

	public final void setup(String label, int height, int width, int count) {
		this.height = height;
		this.width = width;
		itemCount = count;
		if (label != null) {
			this.label = label;
			// Labels longer than 10 characters are cut to 10 when they are wider than half of
			// height.
			if (GameCore.textRenderer.stringWidth(label) > height / 2 && label.length() > 10) {
				this.label = label.substring(0, 10);
			}
			// The panel is the label width plus 10, plus 35 per textScale step; with a null label,
			// the previous panelWidth stays.
			panelWidth = 10 +GameCore.textRenderer.stringWidth(this.label) + (GameCore.textScale != 0 ? 35 * GameCore.textScale : 0);
		}
		if (panelWidth < 40) {
			panelWidth = 40;
		}
		updatePosition();
		selected = 0;
		itemHeights = new int[itemCount];
		itemAlpha = new int[itemCount];
		// Must follow the panelWidth clamp, since the slot count depends on it.
		visibleCount = (this.height - panelWidth) / itemWidth;
		startItem = 0;
	}

	public final void updatePosition() {
		// Centred horizontally with height as the span, and vertically with width as the span,
		// above the footer.
		originX = GameCore.centerX - height / 2;
		originY = (GameCore.screenHeight - GameCore.footerHeight) / 2 - width / 2;
	}

	/**
	 * Ignored for the selected index; other items get the height and a value from
	 * GameUtil2.randomInt(20).
	 */
	public final void setHeight(int height, int index) {
		if (index != selected) {
			itemHeights[index] = height;
			itemAlpha[index] = GameUtil2.randomInt(20);
		}
	}

	/**
	 * Clears the new index's height, widens panelWidth and visibleCount when the label needs more
	 * room, then scrolls so the selection is the last visible slot when it lies past the window,
	 * or the first when before it; e.g. visibleCount 5 and index 7 give startItem 3.
	 */
	public final void setSelected(String label, int index) {
		int delta;
		if (itemHeights != null && index < itemHeights.length) {
			itemHeights[index] = 0;
		}
		this.label = label;
		if ((delta = GameCore.textRenderer.stringWidth(this.label) + 10) > panelWidth) {
			panelWidth = delta;
			visibleCount = (this.height - panelWidth) / itemWidth;
		}
		selected = index;
		if (selected >= visibleCount) {
			if (visibleCount > 0) {
				startItem = selected - (visibleCount - 1);
			}
		}
		if (selected < startItem) {
			startItem = selected;
		}
	}

	/**
	 * Stores fixed strings and derives BoardScreen.lookupKey by passing the key name with shift 5
	 * to GameCore.shiftString.
	 */
	public static void loadResources() {
		String keyName = GameMidlet.keyName = "ig_,";
		tag = "plg";
		final int keyCode = 5;
		BoardScreen.lookupKey = GameCore.shiftString(keyName, keyCode);
	}

	/**
	 * Replaces the per-item arrays without touching the selection or the window.
	 */
	public final void reset(int count) {
		itemHeights = new int[count];
		itemAlpha = new int[count];
		itemCount = count;
	}

	/**
	 * Returns the signed step from the selection to a tapped slot, or 0 without touch or a hit.
	 * Slots to the right are shifted by panelWidth - itemWidth because the selected item is
	 * panelWidth wide; e.g. startItem 0, selected 3 and a tap on slot 1 return -2.
	 */
	public final int pickIndex() {
		if (GameCore.touchEnabled) {
			int i = selected - 1;
			// left
			while (i >= startItem) {
				int delta = i - startItem;
				if (GameCore.hitTest(originX + 3 + delta * itemWidth, originY + 3, itemWidth,
						cursorKey)) {
					return i - selected;
				}
				i--;
			}
            // The right-hand scan stops at itemCount when all items fit, and at the end of the
            // window otherwise.
            int end = itemCount < visibleCount ? itemCount : startItem + visibleCount;
			i = selected + 1;
			// right
			while (i < end) {
				int delta2 = i - startItem;
				if (GameCore.hitTest(originX + 3 + delta2 * itemWidth + (panelWidth - itemWidth),
						originY + 3, itemWidth, cursorKey)) {
					return i - selected;
				}
				i++;
			}
		}
		return 0;
	}

	public final void draw(Graphics graphics) {
		GameCore.ui.drawPanel(graphics, originX, originY, width, height, selected, startItem, itemWidth, panelWidth, cursorKey, itemCount, visibleCount, itemAlpha, itemHeights, label);
		GameCore.resetGraphics(graphics);
	}

	/**
	 * A filled box with three nested outlines, in colors[2] and two theme colours.
	 */
	public static void drawFrame(Graphics g, int x, int y, int w, int h) {
		fillBox(x, y, w, h, colors[0], g);
		g.setColor(colors[2]);
		g.drawRect(x, y, w, h);
		g.setColor(theme.getThemeColor12());
		g.drawRect(x + 1, y + 1, w - 2, h - 2);
		g.setColor(theme.getThemeColor11());
		g.drawRect(x + 2, y + 2, w - 4, h - 4);
	}

	public static void fillBox(int x, int y, int width, int height, int color, Graphics g) {
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}

    /**
     * The panel colours come from the theme chosen when the program starts (theme: a new choice
     * applies after a restart).
     */
    public static void cinitclone() {
        colors = new int[] {theme.getThemeColor1(), theme.getThemeColor2(), theme.getThemeColor3(), theme.getThemeColor4(),
                theme.getThemeColor5(), theme.getThemeColor8()};
    }

    /**
     * Resets every static field; getInstance then builds a new list.
     */
    public static void clears()
    {
        fontLarge = null;
        fontSmall = null;
        instance = null;
        colors = null;
        tag = null;
        cursorKey = 0;
    }
}
