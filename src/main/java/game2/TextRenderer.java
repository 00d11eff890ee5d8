/*
 * The text contract a font provides: drawing with an anchor, measuring width, wrapping or
 * splitting text to a width, splitting and replacing substrings, and reporting the line height.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public interface TextRenderer {
    void drawString(Graphics g, String text, int x, int y, int anchor);

    int stringWidth(String text);

    String[] wrapText(String text, int maxWidth);

    Vector splitLines(String text, int maxWidth);

    String replaceAll(String source, String oldText, String newText);

    String[] split(String source, String delimiter);

    int getLineHeight();
}
