/*
 * Animates a group of one to three identical figures that crosses the screen and wraps around. The
 * constructor loads the frames and init places the group past the right edge. Each update advances
 * the frame, moves x by a tenth of the velocity and, once the group has left the screen, respawns
 * it on the far side with a new group size.
 */
package people;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import util.GameConfig;

public final class LoopingSprite extends Actor {
	Image[] frames;
	public int count;

	/**
	 * Type 1 loads four frames and type 2 loads six. init should get the same type so its frame
	 * count matches the loaded array.
	 */
	public LoopingSprite(int type) {
		switch (type) {
		case 1:
			frames = new Image[4];
			for (int i = 0; i < frames.length; i++)
				frames[i] = GameConfig.loadImage("/res/wm" + i
						+ ".png");
			break;

		case 2:
			frames = new Image[6];
			for (int i = 0; i < frames.length; i++)
				frames[i] = GameConfig.loadImage("/res/m"
						+ i + ".png");
			break;
		}
	}

	public final void init(int type) {
		count = 2;
		setType(5);
		setHeight(40);
		setWidth(30);

		switch (type) {
		case 1:
			setFrameCount(4);
			setDelay(150);
			break;

		case 2:
			setFrameCount(6);
			setDelay(150);
			break;
		}

		setFrame(0);
		setY(180);
		setX(GameConfig.screenWidth + 30);
		// With direction 1 this is -45, so update moves the group 4 pixels left per step, because
		// -45 / 10 truncates to -4.
		setVelocityX(-45 * direction);
	}

	// Picks a new group size of 1 to 3 sprites drawn side by side
	private void randomizeCount() {
		// Masking the sign bit keeps the random value non-negative, so the remainder is 0 to 2.
		count = (GameConfig.random.nextInt() & 0x7fffffff) % 3 + 1;
		switch (count) {
		case 1:
			setType(4);
			break;

		case 2:
			setType(5);
			break;

		case 3:
			setType(6);
			break;
		}
		setWidth(15 * count);
	}

	public final void applyDirection() {
		switch (direction) {
		case -1:
			setX(-30);
			setVelocityX(45);
			break;

		case 1:
			setX(GameConfig.screenWidth + 30);
			setVelocityX(-45);
			return;
		}
	}

	public final void paint(Graphics graphics) {
		switch (direction) {
		case -1:
			for (int i = 0; i < count; i++)
				graphics.drawImage(frames[getFrame()], getX() - 15 * i, getY(), Graphics.BOTTOM | Graphics.RIGHT);
			break;

		case 1:
			for (int i = 0; i < count; i++)
				graphics.drawImage(frames[getFrame()], getX() - 15 * i + getDrawOffset(),
						getY(), Graphics.BOTTOM | Graphics.RIGHT);
			break;
		}
	}

	public final void update() {
		super.update();
		if (active) {
			nextFrame();
			// Wrap around once the group has left the screen
			switch (direction) {
			case 1:
				// Wrapping is checked before the move, so a respawned group is still stepped once
				// in the same update.
				if (getX() < -50) {
					setX(GameConfig.screenWidth + 20);
					randomizeCount();
					setFinished(true);
				}
				break;

			case -1:
				if (getX() > GameConfig.screenWidth + 50) {
					setX(-50);
					randomizeCount();
					setFinished(true);
				}
				break;
			}
			setX(getX() + getVelocityX() / 10);
		}
	}
}
