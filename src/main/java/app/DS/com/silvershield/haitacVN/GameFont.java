/*
 * Holds a small proportional font with one drawing colour, set up once as shared instances when
 * the class loads. drawString sets that colour and font on the Graphics, then draws with an anchor
 * looked up by index. wrapText measures candidate lines with the font's stringWidth to split text
 * into lines that fit a given width.
 */
package app.DS.com.silvershield.haitacVN;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A font with its colour. drawString anchors: 0 left, 1 right, 2 centre, always from the top.
 */
public final class GameFont
{
    public static final GameFont normalFont = new GameFont(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0xffffff);
    public static final GameFont smallFont = new GameFont(Font.SIZE_SMALL, Font.STYLE_PLAIN, 0xe0e0c0);
    public static final GameFont titleFont = new GameFont(Font.SIZE_SMALL, Font.STYLE_BOLD, 0x402000);
    public static final GameFont noteFont = new GameFont(Font.SIZE_SMALL, Font.STYLE_ITALIC, 0xc0c0c0);
    public static final GameFont highlightFont = new GameFont(Font.SIZE_SMALL, Font.STYLE_BOLD, 0xffe040);
    public static final GameFont alertFont = new GameFont(Font.SIZE_SMALL, Font.STYLE_BOLD, 0xff4040);
    public static final GameFont buttonFont = new GameFont(Font.SIZE_SMALL, Font.STYLE_BOLD, 0xffffff);

    /**
     * Indexed by drawString's anchor argument: 0 left, 1 right, 2 centre, always top; any other
     * index throws.
     */
    private static final int[] ANCHORS = { Graphics.LEFT | Graphics.TOP, Graphics.RIGHT | Graphics.TOP, Graphics.HCENTER | Graphics.TOP };

    public final Font font;
    private final int color;

    private GameFont(int size, int style, int color)
    {
        this.font = Font.getFont(Font.FACE_PROPORTIONAL, style, size);
        this.color = color;
    }

    public int getWidth(String text)
    {
        return font.stringWidth(text);
    }

    /**
     * Breaks the text at new lines and between words so that each line fits the width; a word
     * wider than the width stands on a line of its own.
     */
    public String[] wrapText(String text, int width)
    {
        Vector lines = new Vector();
        int start = 0;
        // Using <= yields one empty line for empty text, and a trailing empty line after a final
        // newline, so "ab\n" gives "ab" and "".
        while (start <= text.length())
        {
            int end = text.indexOf('\n', start);
            if (end < 0) end = text.length();
            String line = "";
            int word = start;
            while (word < end)
            {
                int space = text.indexOf(' ', word);
                // A space past this line's newline belongs to a later line, so the word ends at
                // the newline.
                if (space < 0 || space > end) space = end;
                String next = line.length() == 0 ? text.substring(word, space) : line + " " + text.substring(word, space);
                // The check is skipped for the first word on a line, so a word wider than the
                // width is kept whole.
                if (line.length() > 0 && font.stringWidth(next) > width)
                {
                    lines.addElement(line);
                    line = text.substring(word, space);
                }
                else
                {
                    line = next;
                }
                word = space + 1;
            }
            lines.addElement(line);
            start = end + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public void drawString(Graphics g, String text, int x, int y, int anchor)
    {
        g.setColor(color);
        g.setFont(font);
        // The anchor index is looked up here, so the caller passes 0, 1 or 2.
        g.drawString(text, x, y, ANCHORS[anchor]);
    }
}
