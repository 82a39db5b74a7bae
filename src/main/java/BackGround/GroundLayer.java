package BackGround;

import GameObject.GameState;
import javax.microedition.lcdui.Graphics;
import util.GameConfig;

/**
 * A narrow ground strip that moves 4 pixels per active tick against the way the game runs (left
 * while it runs forward).
 */
public final class GroundLayer extends Layer {
	public GroundLayer() {
		image = GameConfig.loadImage("/res/gp.png");
		setWidth(16);
		setHeight(50);
		reset();
		setVelocityX(-40 * GameState.direction);
		setY(180);
		setDelay(200);
	}

	public final void reset() {
		switch (GameState.direction) {
			case -1:
				setX(-20);
				break;
			case 1:
				setX(GameConfig.screenWidth + 30);
				break;
		}
		setWidth(16);
		setHeight(50);
		setVelocityX(-40 * GameState.direction);
	}

	public final void paint(Graphics graphics) {
		switch (GameState.direction) {
			case -1:
				// Both directions use the same offset and anchor.
				graphics.drawImage(image, getX() - 25, getY(), Graphics.BOTTOM | Graphics.LEFT);
				break;
			case 1:
				graphics.drawImage(image, getX() - 25, getY(), Graphics.BOTTOM | Graphics.LEFT);
				break;
		}
	}

	public final void update() {
		super.update();
		if (active) {
			setX(getX() + getVelocityX() / 10);
		}
	}
}
