package BackGround;

import util.GameConfig;

/**
 * The clouds drift one pixel per active tick against the game's direction and come back in on
 * the far side.
 */
public final class Clouds extends Layer {
	public Clouds() {
		image = GameConfig.loadImage("/res/cl.png");
		setX(GameConfig.screenWidth / 2);
		setY(45);
		// At most one step every 200 ms, so the clouds drift about five pixels a second.
		setDelay(200);
	}

	public final void update() {
		super.update();
		if (active) {
			switch (direction) {
				case -1:
					// The wrap is checked before the step. A cloud moving right past the screen's
					// right edge comes back fully off the left edge.
					if (getX() > GameConfig.screenWidth) {
						setX(-image.getWidth());
					}
					break;
				case 1:
					if (getX() < -image.getWidth()) {
						setX(GameConfig.screenWidth);
					}
					break;
			}
			setX(getX() - direction);
		}
	}
}
