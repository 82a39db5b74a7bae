/*
 * Builds one of six obstacle kinds chosen by a type number. The constructor loads that kind's
 * images, and init places it past the right screen edge with its speed, frame delay and, for most
 * kinds, its hit size. applyDirection then moves the start to the edge the current direction
 * enters from, and flips the anchor and the sign of the speed to match. Each active update steps
 * the animation, resets the obstacle and marks it finished once it passes the far edge, then moves
 * it.
 */
package Animal;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import util.GameConfig;

/**
 * Type numbers 1 to 6 must agree between the constructor, which loads the images, and init,
 * which sets motion and size.
 */
public final class Obstacle extends MovingObject {
	public Obstacle(int type) {
		switch (type) {
			case 1:
				frames = new Image[2];
				for (int i = 0; i < frames.length; i++) {
					frames[i] = GameConfig.loadImage("/res/d" + i + ".png");
				}
				break;
			case 2:
				frames = new Image[1];
				frames[0] = GameConfig.loadImage("/res/pd.png");
				break;
			case 3:
				frames = new Image[1];
				frames[0] = GameConfig.loadImage("/res/bd.png");
				break;
			case 4:
				frames = new Image[1];
				frames[0] = GameConfig.loadImage("/res/cd0.png");
				break;
			case 5:
				frames = new Image[1];
				frames[0] = GameConfig.loadImage("/res/cd1.png");
				break;
			case 6:
				frames = new Image[1];
				frames[0] = GameConfig.loadImage("/res/ufo.png");
				break;
		}
		anchor = Graphics.BOTTOM | Graphics.LEFT;
	}

	public final void init(int type) {
		// Every kind starts 30 pixels past the right edge at y 180, and the cases below move some
		// kinds further out (90) or higher.
		setX(GameConfig.screenWidth + 30);
		setY(180);
		setFrame(0);
		anchor = Graphics.BOTTOM | Graphics.LEFT;
		switch (type) {
			case 1:
				setFrameCount(2);
				setDelay(180);
				setY(182);
				setVelocityX(-65 * direction);
				setWidth(35);
				setHeight(20);
				setType(4);
				break;
			case 2:
				setFrameCount(1);
				setDelay(140);
				setVelocityX(-60 * direction);
				setX(GameConfig.screenWidth + 90);
				setWidth(35);
				setHeight(30);
				setType(4);
				break;
			// Kinds 3 and 6 set only delay, speed and height here, so their frame count, size and
			// type keep the values they had before init.
			case 3:
				setDelay(100);
				setVelocityX(-70 * direction);
				setY(80);
				break;
			case 4:
				setFrameCount(1);
				setDelay(100);
				setVelocityX(-80 * direction);
				setX(GameConfig.screenWidth + 90);
				setWidth(25);
				setHeight(30);
				setType(4);
				break;
			case 5:
				setFrameCount(1);
				setDelay(120);
				setVelocityX(-50 * direction);
				setX(GameConfig.screenWidth + 90);
				setWidth(25);
				setHeight(28);
				setType(4);
				break;
			case 6:
				setFrameCount(1);
				setDelay(60);
				setVelocityX(-100 * direction);
				setY(30);
				break;
		}
	}

	public final void paint(Graphics graphics) {
		graphics.drawImage(frames[getFrame()], getX(), getY(), anchor);
	}

	/**
	 * For -1 the obstacle enters from the left at x -30, anchored by its right edge, and moves
	 * right at the same speed magnitude.
	 */
	public final void applyDirection() {
		switch (direction) {
			case -1:
				setX(-30);
				anchor = Graphics.BOTTOM | Graphics.RIGHT;
				setVelocityX(Math.abs(getVelocityX()));
				break;
			case 1:
				setX(GameConfig.screenWidth + 30);
				anchor = Graphics.BOTTOM | Graphics.LEFT;
				setVelocityX(-Math.abs(getVelocityX()));
				break;
		}
	}

	public final void update() {
		super.update();
		if (active) {
			nextFrame();
			switch (direction) {
				case -1:
					if (getX() > GameConfig.screenWidth + 30) {
						setX(-50);
						setFinished(true);
					}
					break;
				case 1:
					if (getX() < -50) {
						setX(GameConfig.screenWidth + 30);
						setFinished(true);
					}
					break;
			}
			// Velocity is in tenths of a pixel, so kind 1 at -65 moves -6 pixels per tick because
			// integer division truncates toward zero.
			setX(getX() + getVelocityX() / 10);
		}
	}
}
