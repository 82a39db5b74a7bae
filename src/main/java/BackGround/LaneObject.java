/*
 * Draws a lane decoration whose image is picked by type. setLevel places it on one of two rows
 * with its own speed. Its frame delay shrinks as ProgressBar.dotCount grows, and it wraps back to
 * the entry edge after leaving the far one.
 */
package BackGround;

import util.GameConfig;

public final class LaneObject extends Layer {
	public LaneObject(int type) {
		image = GameConfig.loadImage("/res/l" + type + ".png");
	}

	public final void setLevel(int level) {
		switch (level) {
			case 0:
				setY(GameConfig.screenHeight + 5);
				setVelocityX(-9 * direction);
				break;
			case 1:
				setY(GameConfig.screenHeight - 28);
				setVelocityX(-4 * direction);
				break;
		}
		setDelay(200 - 20 * ProgressBar.dotCount / 5);
		switch (direction) {
			case -1:
				setX(-10);
				break;
			case 1:
				setX(GameConfig.screenWidth);
				break;
		}
	}

	public final void update() {
		super.update();
		if (active) {
			if (ProgressBar.dotCount == 0) {
				setDelay(200);
			} else {
				// With 10 dots this gives 200 - 250 / 5 = 150, a shorter delay than the 160 that
				// setLevel gives for the same count.
				setDelay(200 - 25 * ProgressBar.dotCount / 5);
			}
			switch (direction) {
				case -1:
					if (getX() > GameConfig.screenWidth + 10) {
						setX(-20);
					}
					break;
				case 1:
					if (getX() < -20) {
						setX(GameConfig.screenWidth + 10);
					}
					break;
			}
			setX(getX() + getVelocityX());
		}
	}
}
