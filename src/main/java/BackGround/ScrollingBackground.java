/*
 * Scrolls a background picked at random from three images. Two copies sit side by side with a
 * 10-pixel gap, and each active update moves both by a tenth of the velocity (1 pixel a tick). A
 * copy that leaves the screen by 10 pixels jumps back behind the other one, and a black ground
 * line is drawn at y 180.
 */
package BackGround;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import util.GameConfig;

public class ScrollingBackground extends Layer {
	Image bgImage1 = GameConfig.loadImage("/res/bg1.png");
	Image bgImage2 = GameConfig.loadImage("/res/bg2.png");
	Image bgImage3 = GameConfig.loadImage("/res/bg3.png");
	private int secondX;

	public ScrollingBackground() {
		setDelay(200);
		setFrame(0);
		setY(180);
		reset();
	}

	public final void reset() {
		// Masking the sign bit keeps the pick non-negative, so the result is 1, 2 or 3; the widths
		// stored here are 211, 258 and 271.
		switch ((GameConfig.random.nextInt() & 0x7FFFFFFF) % 3 + 1) {
			case 1:
				image = bgImage1;
				setWidth(-3 + 214);
				break;
			case 2:
				image = bgImage2;
				setWidth(-8 + 266);
				break;
			case 3:
				image = bgImage3;
				setWidth(271);
				break;
		}
		switch (direction) {
			case -1:
				setX(GameConfig.screenWidth - getWidth());
				// The first copy is right-aligned and the second sits one width plus 10 further
				// left. With a 240-pixel screen and width 211, they start at 29 and at 240 - 10 -
				// 422 = -192.
				setSecondX(GameConfig.screenWidth - 10 - 2 * getWidth());
				break;
			case 1:
				setX(0);
				setSecondX(getX() + image.getWidth() + 10);
				break;
		}
		setVelocityX(-10 * direction);
	}

	public void paint(Graphics graphics) {
		// the same image is drawn twice so the scroll wraps without a gap
		graphics.drawImage(image, getX(), getY(), Graphics.BOTTOM | Graphics.LEFT);
		graphics.drawImage(image, getSecondX(), getY(), Graphics.BOTTOM | Graphics.LEFT);
		graphics.setColor(0);
		graphics.fillRect(0, 180, GameConfig.screenWidth, 2);
	}

	public void update() {
		super.update();
		if (active) {
			switch (direction) {
				case -1:
					if (getX() >= GameConfig.screenWidth + 10) {
						setX(GameConfig.screenWidth - 10 - 2 * getWidth());
					}
					if (getSecondX() >= GameConfig.screenWidth + 10) {
						setSecondX(GameConfig.screenWidth - 10 - 2 * getWidth());
					}
					break;
				case 1:
					// Going forward, wrapping uses the image's own width, not the width stored in
					// reset.
					if (getX() + this.image.getWidth() <= -10) {
						setX(this.image.getWidth() + 10);
					}
					if (getSecondX() + this.image.getWidth() <= -10) {
						setSecondX(this.image.getWidth() + 10);
					}
					break;
			}
			setX(getX() + getVelocityX() / 10);
			setSecondX(getSecondX() + getVelocityX() / 10);
		}
	}

	public final int getSecondX() {
		return this.secondX;
	}

	public final void setSecondX(int x) {
		this.secondX = x;
	}
}
