/*
 * Shows a two-frame blinking signal at (50, 20), advancing its frame with a delay of 70 on each
 * active update.
 */
package BackGround;

import GameObject.GameState;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import util.GameConfig;

public final class Signal extends GameState {
	Image[] frames = new Image[2];

	public Signal() {
		for (int i = 0; i < frames.length; i++) {
			frames[i] = GameConfig.loadImage("/res/s" + i + ".png");
		}
		setFrame(0);
		setDelay(70);
		setFrameCount(2);
		setX(50);
		setY(20);
	}

	public final void paint(Graphics graphics) {
		graphics.drawImage(this.frames[getFrame()], getX(),
				getY(), Graphics.TOP | Graphics.LEFT);
	}

	public final void update() {
		super.update();
		if (active) {
			nextFrame();
		}
	}
}
