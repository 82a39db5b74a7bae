/*
 * Draws a gauge made of a frame, a fill image and an edge marker centred at 55 plus fillOffset.
 * Each active update moves fillOffset one pixel in the game direction and clamps it between 0 and
 * the fill width, setting finished at either limit. cycleState steps phase from 1 to 4 and back to
 * 1, sending -1 to 2, and sets an 800 delay on entering 3 and 4.
 */
package BackGround;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import util.GameConfig;

public final class Meter extends Layer {
	Image frameImage;
	Image edgeImage;
	public Image fillImage;
	/**
	 * This is static, so every Meter instance shares and moves the same marker position.
	 */
	public static int fillOffset;
	public int phase;
	public boolean finished;

	public Meter() {
		image = GameConfig.loadImage("/res/d.png");
		frameImage = GameConfig.loadImage("/res/p/d.png");
		fillImage = GameConfig.loadImage("/res/p/d1.png");
		edgeImage = GameConfig.loadImage("/res/p/d0.png");
		reset();
	}

	public final void reset() {
		setDelay(2000);
		setVelocityX(-direction);
		finished = false;
	}

	public final void cycleState() {
		switch (phase) {
			case -1:
			case 1:
				phase = 2;
				break;
			case 2:
				phase = 3;
				setDelay(800);
				break;
			case 3:
				phase = 4;
				setDelay(800);
				break;
			case 4:
				phase = 1;
				break;
		}
	}

	public final void paint(Graphics graphics) {
		graphics.drawImage(this.frameImage, 50, GameConfig.screenHeight - 5, Graphics.BOTTOM | Graphics.RIGHT);
		graphics.drawImage(this.fillImage, 55, GameConfig.screenHeight - 10, Graphics.TOP | Graphics.LEFT);
		graphics.drawImage(this.edgeImage, 55 + fillOffset, GameConfig.screenHeight - 10, Graphics.TOP | Graphics.HCENTER);
	}

	public final void update() {
		super.update();
		if (active) {
			fillOffset += direction;
			switch (direction) {
				case -1:
					if (fillOffset < 0) {
						fillOffset = 0;
						// finished is set when the edge hits a limit, and only reset clears it.
						finished = true;
					}
					break;
				case 1:
					if (fillOffset > this.fillImage.getWidth()) {
						fillOffset = this.fillImage.getWidth();
						finished = true;
					}
					break;
			}
		}
	}
}
