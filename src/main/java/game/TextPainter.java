package game;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import util.GameConfig;

/**
 * Draws text from a bitmap font. A font image holds the printable characters 32 to 126 in one
 * row of equal cells, so a cell is the image's width / 95 wide and its height tall.
 */
public final class TextPainter {
	String[] lines = new String[0];

	/**
	 * Draws the text centred on x, with its top at y.
	 */
	public static void drawText(Graphics g, String text, int x, int y, Image font) {
		// For example, a font image 950 pixels wide gives 10-pixel cells.
		int cellWidth = font.getWidth() / 95;
		// Centres the whole string: six characters of 10 pixels start 30 pixels left of x.
		int left = x - text.length() * cellWidth / 2;
		for (int i = 0; i < text.length(); i++) {
			int c = text.charAt(i);
			// A space, and any character outside 33 to 126, draws nothing but still takes its
			// cell.
			if (c > 32 && c < 127) {
				g.drawRegion(font, (c - 32) * cellWidth, 0, cellWidth, font.getHeight(), Sprite.TRANS_NONE,
						left + i * cellWidth, y, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * Wraps the text at spaces into lines of at most lineLength characters; a longer word is cut.
	 */
	public void setText(String text, int lineLength) {
		Vector wrapped = new Vector();
		int start = 0;
		while (start < text.length()) {
			int end = Math.min(start + lineLength, text.length());
			if (end < text.length()) {
				// The search starts at end, so a space just past the limit still breaks there.
				// With no space after start, the line is cut at lineLength. For example, "aaa bbb
				// ccc" at 5 gives "aaa", "bbb", "ccc".
				int space = text.lastIndexOf(' ', end);
				if (space > start) {
					end = space;
				}
			}
			wrapped.addElement(text.substring(start, end).trim());
			start = end;
			// Skips the spaces at the break so the next line doesn't begin with one.
			while (start < text.length() && text.charAt(start) == ' ') {
				start++;
			}
		}
		lines = new String[wrapped.size()];
		wrapped.copyInto(lines);
	}

	/**
	 * Draws the lines centred on the screen from y down, lineHeight apart.
	 */
	public void paint(Graphics g, int y, int lineHeight, Image font) {
		for (int i = 0; i < lines.length; i++) {
			drawText(g, lines[i], GameConfig.screenWidth / 2, y + i * lineHeight, font);
		}
	}
}
