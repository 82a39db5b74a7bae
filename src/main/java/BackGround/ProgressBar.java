/*
 * Draws a bar whose length follows the static dotCount, which LaneObject also reads to set its
 * delay. advance adds a dot on each active step, or clears the count when state is 3. It caps the
 * count at 33 and slows the step delay from 200 to 450 once the count reaches eight.
 */
package BackGround;

import game.TextPainter;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import util.GameConfig;

public final class ProgressBar extends Layer {
	public static int dotCount;
	Image barImage;
	Image iconImage;
	Image tickImage;

	public ProgressBar(TextPainter painter, Image image) {
		this.image = image;
		setDelay(200);
		setFrame(0);
		this.barImage = GameConfig.loadImage("/res/p/sp.png");
		this.iconImage = GameConfig.loadImage("/res/p/s0.png");
		this.tickImage = GameConfig.loadImage("/res/p/s2.png");
	}

	public static void resetDotCount() {
		dotCount = 0;
	}

	public final void paint(Graphics graphics) {
		graphics.drawImage(this.barImage, 50, GameConfig.screenHeight - 16, Graphics.BOTTOM | Graphics.RIGHT);
		graphics.drawImage(this.iconImage, 55, GameConfig.screenHeight - 22, Graphics.TOP | Graphics.LEFT);
		if (dotCount < 8) {
			for (int i = 0; i < dotCount; i++) {
				// Dot i is a group of four ticks 2 pixels apart starting at x 55 + 8 * i, so eight
				// dots fill up to x 119.
				for (int j = 0; j < 4; j++) {
					graphics.drawImage(this.tickImage, 55 + j * 2 + 8 * i, GameConfig.screenHeight - 21, Graphics.TOP | Graphics.LEFT);
				}
			}
		} else {
			for (int i = 0; i < 8; i++) {
				for (int j = 0; j < 4; j++) {
					graphics.drawImage(this.tickImage, 55 + j * 2 + 8 * i, GameConfig.screenHeight - 21, Graphics.TOP | Graphics.LEFT);
				}
			}
			// beyond eight dots each extra dot gets a single narrow tick
			for (int i = 8; i < dotCount; i++) {
				// Here 119 is 55 + 8 * 8, the end of the eighth group, and at the cap of 33 the
				// last extra tick lands at 119 + 2 * 24 = 167.
				graphics.drawImage(this.tickImage, 119 + 2 * (i - 8), GameConfig.screenHeight - 21, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public final void advance(int state) {
		super.update();
		if (active) {
			if (state == 3) {
				dotCount = 0;
			} else {
				dotCount++;
			}
			if (dotCount > 33) {
				dotCount = 33;
			}
			// From eight dots on, the bar slows to one step every 450, and below eight it steps every
			// 200 again.
			if (dotCount >= 8) {
				setDelay(450);
			} else {
				setDelay(200);
			}
		}
	}
}
