/*
 * Draws and measures text in one system font with a fixed colour and an optional outline, and
 * wraps text to a pixel width. wrapText goes through splitLines, which first cuts the text at line
 * feeds with split and then finds where each line ends with the font's substringWidth.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A TextRenderer drawn with a system font in one colour, optionally with a one-pixel outline in a
 * second colour. The anchor of drawString is 0 for left, 1 for right and 2 for centred text, all
 * measured from the top of the line; values of 4 and above are passed on as Graphics anchors.
 */
public final class GameFont implements TextRenderer {
    private final Font face;
    private final int color;
    /** Outline colour, or -1 for none. */
    private final int outline;

    public GameFont(int style, int size, int color, int outline) {
        this.face = Font.getFont(Font.FACE_SYSTEM, style, size);
        this.color = color;
        this.outline = outline;
    }

    public final void drawString(Graphics g, String text, int x, int y, int anchor) {
        if (text == null) {
            return;
        }
        int a;
        // Codes 0 to 3 belong to this class: 3 is centred like 2, and any other value below 4,
        // negatives included, is left-aligned.
        if (anchor >= 4) {
            a = anchor;
        } else if (anchor == 1) {
            a = Graphics.RIGHT | Graphics.TOP;
        } else if (anchor == 2 || anchor == 3) {
            a = Graphics.HCENTER | Graphics.TOP;
        } else {
            a = Graphics.LEFT | Graphics.TOP;
        }
        g.setFont(this.face);
        // The outline is the text drawn four times, one pixel left, right, up and down, and the
        // fill is drawn last so that it sits on top.
        if (this.outline != -1) {
            g.setColor(this.outline);
            g.drawString(text, x - 1, y, a);
            g.drawString(text, x + 1, y, a);
            g.drawString(text, x, y - 1, a);
            g.drawString(text, x, y + 1, a);
        }
        g.setColor(this.color);
        g.drawString(text, x, y, a);
    }

    public final int stringWidth(String text) {
        return text == null ? 0 : this.face.stringWidth(text);
    }

    /**
     * Breaks at line feeds and between words; a word wider than maxWidth is broken between
     * characters.
     */
    public final String[] wrapText(String text, int maxWidth) {
        Vector lines = splitLines(text, maxWidth);
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public final Vector splitLines(String text, int maxWidth) {
        Vector lines = new Vector();
        if (text == null) {
            return lines;
        }
        String[] paragraphs = split(text, "\n");
        for (int p = 0; p < paragraphs.length; p++) {
            String rest = paragraphs[p];
            // A remainder of one character is emitted even if it is wider than maxWidth, which
            // ends the loop.
            while (this.face.stringWidth(rest) > maxWidth && rest.length() > 1) {
                int cut = rest.length();
                while (cut > 1 && this.face.substringWidth(rest, 0, cut) > maxWidth) {
                    cut--;
                }
                // lastIndexOf searches from cut itself, so a space just past the fitting prefix
                // counts, and a space at index 0 is ignored so that no empty line is made. For
                // example, if "hello world" fits only up to "hello wor", cut is 9 and the space is
                // at 5, so the line is "hello" and the trimmed rest is "world".
                int space = rest.lastIndexOf(' ', cut);
                if (space > 0) {
                    cut = space;
                }
                lines.addElement(rest.substring(0, cut));
                rest = rest.substring(cut).trim();
            }
            lines.addElement(rest);
        }
        return lines;
    }

    public final String replaceAll(String source, String oldText, String newText) {
        // An empty oldText returns the source as it is, because indexOf would match it at from
        // forever without moving on.
        if (source == null || oldText == null || oldText.length() == 0) {
            return source;
        }
        StringBuffer buffer = new StringBuffer();
        int from = 0;
        int at;
        while ((at = source.indexOf(oldText, from)) != -1) {
            buffer.append(source.substring(from, at)).append(newText);
            from = at + oldText.length();
        }
        buffer.append(source.substring(from));
        return buffer.toString();
    }

    public final String[] split(String source, String delimiter) {
        Vector parts = new Vector();
        int from = 0;
        int at;
        // Adjacent or trailing delimiters give empty parts, and the result always has at least one
        // element: "a\n\nb" gives "a", "", "b".
        while ((at = source.indexOf(delimiter, from)) != -1) {
            parts.addElement(source.substring(from, at));
            from = at + delimiter.length();
        }
        parts.addElement(source.substring(from));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    public final int getLineHeight() {
        return this.face.getHeight();
    }
}
