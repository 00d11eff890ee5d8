/*
 * Declares the drawing and lifecycle contract for drawables. It covers panel, box, text, tile,
 * frame, gauge, caption and border drawing onto an LCDUI Graphics, sprite drawing for a
 * MovingSprite in plain, selected, shadowed and flipped forms, and state calls such as load,
 * reset, begin, end, finish, cancel and close. Implementations are driven entirely through these
 * calls and hold no Graphics of their own in the contract.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Every drawing method takes the Graphics as a parameter, so each call draws into whatever target,
 * translation and clip the caller has set up at that moment.
 */
public interface Drawable {
	void drawPanel(Graphics g, int x, int y, int w, int h, Panel panel, boolean drawBg);
	void drawBox(Graphics g, int width, int rows, int startYOffset, int endYOffset, int shiftAmount, int argB, int argA);

	void drawText(Graphics g, int count, int color, int coloroff, int x3, int y3, int pressed, int y2, int x2, int i1, int width, int addX, int[] xs, int[] ys, String text);
	void drawItems(Graphics g, MenuItem x1, MenuItem x2, MenuItem x3);
	void drawRect(Graphics g, int x, int y, int count, int z);
	void load();

	void reset();

	/**
	 * The four MovingSprite methods share the same leading parameters, so a caller can choose
	 * among them by sprite state without changing how it passes data.
	 */
	void draw(Graphics g, MovingSprite ms);

	void drawSelected(Graphics g, MovingSprite ms);
	void drawShadow(Graphics g, MovingSprite ms);
	void drawFlipped(Graphics g, MovingSprite ms, boolean flip);

	void paint(Graphics g);

	void clear();
	int getCount();

	/**
	 * setSession is the only member that takes a Session; every other member works on drawing
	 * arguments or on the implementation's own state.
	 */
	void setSession(Session s);

	void drawTile(Graphics g, int i0, int z, int i2, boolean offset);

	void drawFrame(Graphics g, int x, int y, int frame, int anchor, int flags);

	void drawAt(Graphics g, int x, int y, int alpha);

	void drawGrid(Graphics g, int i1, int i2, int i3, int i4, int row);

	void drawLabel(Graphics g, String label, int x, int y, int vAlign);
	
	void drawGauge(Graphics g, int color1, int color2, int width, int height);

	void setIndex(int i);

	void update();

	void drawCaption(Graphics g, int width, int col, int i2, int i3, int mode, int phase, int alt, String text, int maxLines, int lineHeight);

	void drawStrip(Graphics g, int shiftYOffset, int i2, int shiftAmount, boolean drawBg0, int argB, int[] argA);

	void paintOverlay(Graphics g);
	void drawAt2(Graphics g, int x, int y);
	void drawInfo(Graphics g, String title, String desc, String arg3);
	void setMode(int mode);

	void end();

	void begin();

	void finish();

	void cancel();

	void drawCell(Graphics g, int strcount, int y, int r, int g1);

	void close();

	void setPositions(MenuItem a, MenuItem b, MenuItem c);

	void paintHeader(Graphics g);

	void drawPositions(Graphics g, MenuItem a, MenuItem b, MenuItem c);
	void drawBar(Graphics g, int argARGB, int argBRGB, int startY, int endY);

	void drawSpan(Graphics g, int startYOffset, int endYOffset, int height);

	void drawMark(Graphics g, int startXOffset, int endXOffset, int height);

	void drawVector(Graphics g, Vector text, int x, int y);

	void drawBorder(Graphics g, int width, int height, int thickness, int outline);
}
