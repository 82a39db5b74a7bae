/*
 * Runs the player figure as a state machine keyed on state. The running states bounce through a
 * six-frame cycle while drifting toward an anchor near the screen centre. State 2 is a jump
 * started by jumpOver, and state 3 is a knockdown started by hit that leads into blinking state 4.
 * applyDirection picks the facing image sets and the anchor that paint relies on, and reset calls
 * it first. update moves the figure by the per-frame velocities it sets, and drawLives shows the
 * remaining lives as hearts.
 */
package people;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import util.GameConfig;

public final class PlayerCharacter extends Actor {
	Image[] frames;
	Image[] runRightFrames;
	Image[] runLeftFrames;
	Image[] jumpFrames;
	Image[] jumpRightFrames;
	Image[] jumpLeftFrames;
	Image[] fallFrames;
	Image[] fallRightFrames;
	Image[] fallLeftFrames;
	Image[] stunFrames;
	int frameCounter;
	public Image heartIcon = GameConfig
			.loadImage("/res/p/l.png");
	Image emptyHeart;
	Image fullHeart;
	private int state;
	private int turn;
	private int level;
	private int distance;
	private int speed;
	/**
	 * Scroll velocity passed to jumpOver or hit. State 1 moves x by a tenth of it, and
	 * applyDirection flips its sign.
	 */
	private int velocity;
	public int lives;
	public int keyResult;
	public int blinkCounter;
	int anchor;

	public PlayerCharacter() {
		runRightFrames = new Image[6];
		for (int i = 0; i < runRightFrames.length; i++)
			runRightFrames[i] = GameConfig.loadImage("/res/atr/r"
					+ i + ".png");

		runLeftFrames = new Image[6];
		for (int i = 0; i < runLeftFrames.length; i++)
			runLeftFrames[i] = GameConfig.loadImage("/res/atl/r"
					+ i + ".png");

		jumpRightFrames = new Image[5];
		for (int i = 0; i < jumpRightFrames.length; i++)
			jumpRightFrames[i] = GameConfig
					.loadImage("/res/atr/j" + i + ".png");

		jumpLeftFrames = new Image[5];
		for (int i = 0; i < jumpLeftFrames.length; i++)
			jumpLeftFrames[i] = GameConfig
					.loadImage("/res/atl/j" + i + ".png");

		fallRightFrames = new Image[7];
		for (int i = 0; i < fallRightFrames.length; i++)
			fallRightFrames[i] = GameConfig
					.loadImage("/res/atr/f" + i + ".png");

		fallLeftFrames = new Image[7];
		for (int i = 0; i < fallLeftFrames.length; i++)
			fallLeftFrames[i] = GameConfig
					.loadImage("/res/atl/f" + i + ".png");

		stunFrames = new Image[2];
		for (int i = 0; i < stunFrames.length; i++)
			stunFrames[i] = GameConfig
					.loadImage("/res/st" + i + ".png");

		emptyHeart = GameConfig.loadImage("/res/p/f0.png");
		fullHeart = GameConfig.loadImage("/res/p/f1.png");
	}

	/**
	 * resetPosition overwrites the entry state set by applyDirection with 1. x is then forced to
	 * 20 whatever the direction.
	 */
	public final void reset() {
		applyDirection();
		restoreLives();
		resetPosition();
		keyResult = 0;
		blinkCounter = 0;
		setX(20);
	}

	public final void restoreLives() {
		lives = 5;
	}

	private void resetPosition() {
		setState(1);
		setFrame(0);
		switch (direction) {
		case -1:
			setVelocityX(10);
			break;

		case 1:
			setVelocityX(-10);
			break;
		}
		setVelocityY(0);
		switch (GameConfig.mode) {
		case -1:
			setY(135);
			break;

		case 1:
			setY(175);
			break;
		}
		// The multiply happens before the integer division, so a dotCount of 10 gives 200 - 40 =
		// 160.
		setDelay(200 - 20 * BackGround.ProgressBar.dotCount / 5);
	}

	public final void applyDirection() {
		switch (direction) {
		case -1:
			frames = runLeftFrames;
			jumpFrames = jumpLeftFrames;
			fallFrames = fallLeftFrames;
			anchor = Graphics.BOTTOM | Graphics.RIGHT;
			// These are entry states. -111 becomes 8 on the next running update, while 111 first
			// slides toward the anchor.
			state = -111;
			setVelocityX(10);
			break;

		case 1:
			frames = runRightFrames;
			jumpFrames = jumpRightFrames;
			fallFrames = fallRightFrames;
			anchor = Graphics.BOTTOM | Graphics.LEFT;
			state = 111;
			setVelocityX(-10);
			break;
		}
		velocity *= -1;
	}

	public final void jumpOver(int level, int distance, int velocityY, int velocity) {
		this.level = level;
		setFrame(0);
		setState(2);
		turn = -1;
		this.distance = distance;
		// A distance of 20 gives 20 / 5 + 3 = 7 pixels per jump step, signed by direction. Only
		// levels 4, 5 and 6 later set the rise, hang and fall.
		setVelocityX((this.distance / 5 + 3) * direction);
		// Frame 0 of the jump applies the initial vertical velocity once.
		setVelocityY(velocityY);
		setDelay(120 + speed / 6);
		this.velocity = velocity;
	}

	public final void hit(int velocity) {
		if (lives >= 1)
			--lives;
		setState(3);
		setFrame(0);
		setDelay(150);
		setFrameCount(7);
		this.velocity = velocity;
	}

	public final void paint(Graphics graphics) {
		switch (getState()) {
		case 2:
			graphics.drawImage(jumpFrames[getFrame()], getX(), getY(), anchor);
			return;

		case -222:
		case -111:
		case -11:
		case 1:
		case 8:
		case 9:
		case 11:
		case 111:
		case 222:
			if (lives > 0)
				graphics.drawImage(frames[getFrame()], getX(), getY(), anchor);
			break;

		case 3:
			// Frame 7 follows the landing frame. fallFrames only has indices 0 to 6, so the last
			// image is reused.
			if (getFrame() == 7) {
				graphics.drawImage(fallFrames[6], getX(), getY(), anchor);
				break;
			}

			graphics.drawImage(fallFrames[getFrame()], getX(), getY(), anchor);
			// For the first 20 paints on the landing frame, the two stun images alternate and rise
			// 2 pixels per paint, drawn 10 pixels behind the facing.
			if (getFrame() == 6 && frameCounter++ < 20)
				graphics.drawImage(
						stunFrames[frameCounter % 2],
						getX() - 10
								* direction, getY()
								- 2
								* frameCounter,
						anchor);
			break;

		case 4:
			// Blink for a while after getting back up
			if (lives > 0) {
				// The counter reaches 1 to 20 during the blink, so the figure is drawn on every
				// second paint. On the next paint the counter resets and running state 1 resumes.
				if (blinkCounter++ < 20) {
					if (blinkCounter % 2 == 0)
						graphics.drawImage(frames[getFrame()], getX(),
								getY(), anchor);
					break;
				} else {
					blinkCounter = 0;
					state = 1;
				}
			}
			break;
		}
	}

	public final void drawLives(Graphics graphics) {
		// The five slots run from screenWidth - 40 (slot 0) to screenWidth - 12 (slot 4). Slots
		// from lives upward are drawn empty and the rest are drawn full.
		for (int i = lives; i < 5; i++)
			graphics.drawImage(emptyHeart, GameConfig.screenWidth - 5 - (5 - i) * 7, 2, Graphics.TOP | Graphics.LEFT);

		if (lives > 0)
			for (int i = 0; i < lives; i++)
				graphics.drawImage(fullHeart, GameConfig.screenWidth - 5 - (5 - i) * 7, 2, Graphics.TOP | Graphics.LEFT);

		graphics.drawImage(heartIcon, GameConfig.screenWidth / 2 + 20, 2, Graphics.TOP | Graphics.LEFT);
	}

	public final void refresh() {
		refreshState();
	}

	public final void update() {
		super.update();
		if (active) {
			switch (getState()) {
			case -222:
			case -111:
			case -11:
			case 1:
			case 4:
			case 8:
			case 9:
			case 11:
			case 111:
			case 222:
				// Running cycle with a small bounce per frame
				setDelay(200 - 20 * BackGround.ProgressBar.dotCount / 5);
				// Across frames 1 to 6 the x steps are 10, 0, -3, 3, 0, -10 (times direction) and
				// the y steps are 5, 0, -5, 5, 0, -5, so each cycle ends where it began. Frame 6
				// wraps straight back to 0 and is never drawn.
				setFrame(getFrame() + 1);
				switch (getFrame()) {
				case 1:
					setVelocityX(10 * direction);
					setVelocityY(5);
					break;

				case 2:
					setVelocityX(0);
					setVelocityY(0);
					break;

				case 3:
					setVelocityX(-3 * direction);
					setVelocityY(-5);
					break;

				case 4:
					setVelocityX(3 * direction);
					setVelocityY(5);
					break;

				case 5:
					setVelocityX(0);
					setVelocityY(0);
					break;

				case 6:
					setFrame(0);
					setVelocityX(-10 * direction);
					setVelocityY(-5);
					break;
				}

				setX(getX() + getVelocityX());
				setY(getY() + getVelocityY());
				// The anchor is screenWidth / 2 - 30 facing right, or + 30 facing left for state
				// 8. States 11, 111, 8 and -222 nudge x 2 pixels per update toward it and then
				// switch: 11 to 1, 111 and -222 to 8, and 8 to 9.
				if (state == 11) {
					if (getX() < GameConfig.screenWidth / 2 - 30)
						setX(getX() + 2);
					else
						state = 1;
					break;
				}

				if (state == 111) {
					if (getX() > GameConfig.screenWidth / 2 - 30)
						setX(getX() - 2);
					else
						state = 8;
					break;
				}

				if (state == -111) {
					state = 8;
					break;
				}

				if (state == 8) {
					switch (direction) {
					case 1:
						if (getX() > GameConfig.screenWidth / 2 - 30)
							setX(getX() - 2);
						else
							state = 9;
						break;

					case -1:
						if (getX() < GameConfig.screenWidth / 2 + 30)
							setX(getX() + 2);
						else
							state = 9;
						break;
					}
					break;
				}

				// Outside a 5-pixel band around the anchor, x changes by velocity / 10 on one side
				// and by 2 pixels back toward the anchor on the other. Inside the band it stays
				// put.
				if (state == 1) {
					switch (direction) {
					case 1:
						if (getX() > GameConfig.screenWidth / 2 - 30 + 5)
							setX(getX() + velocity / 10);
						else if (getX() < GameConfig.screenWidth / 2 - 30 - 5)
							setX(getX() + 2);
						break;

					case -1:
						if (getX() < GameConfig.screenWidth / 2 + 30 - 5)
							setX(getX() + velocity / 10);
						else if (getX() > GameConfig.screenWidth / 2 + 30 + 5)
							setX(getX() - 2);
						break;
					}
					break;
				}

				if (state == 222) {
					setX(getX() + 2);
					break;
				}

				if (state == -222) {
					if (getX() > GameConfig.screenWidth / 2 + 30) {
						setX(getX() - 2);
						break;
					}

					if (getX() > GameConfig.screenWidth / 2 + 30)
						setX(getX() - 2);
					else
						state = 8;
					break;
				}

				if (state == 4)
					switch (direction) {
					case 1:
						setX(GameConfig.screenWidth / 2 - 30);
						break;

					case -1:
						setX(GameConfig.screenWidth / 2 + 30);
						break;
					}
				break;

			case 2:
				// Jump
				switch (getFrame()) {
				// Jump frames run 0, 1, 2, 3, 1, 4, meaning rise, hang at the top, fall, land, and
				// return to running.
				case 0:
					setFrame(1);
					setY(getY() + getVelocityY());
					break;

				case 1:
					setFrame(2);
					// turn is -1 on the way up, as set by jumpOver, and 1 after the hang, so frame
					// 1 handles both the rise and the landing.
					switch (turn) {
					case -1:
						switch (level) {
						case 4:
							setVelocityY(-20);
							break;

						case 5:
							setVelocityY(-25);
							break;

						case 6:
							setVelocityY(-30);
							break;
						}
						setY(getY() + getVelocityY());
						break;

					case 1:
						// The landing height depends on mode and matches the running heights
						// set in resetPosition, plus 5.
						switch (GameConfig.mode) {
						case -1:
							setY(140);
							break;

						case 1:
							setY(180);
							break;
						}
						setFrame(4);
						setDelay(160 + speed / 15);
						break;
					}
					break;

				case 2:
					setFrame(3);
					switch (level) {
					case 4:
						// The hang delay grows with level and speed; for example, level 5 at speed
						// 100 gives 1000.
						setDelay(800 + speed);
						break;

					case 5:
						setDelay(900 + speed);
						break;

					case 6:
						setDelay(1000 + speed);
						break;
					}

					setVelocityY(0);
					break;

				case 3:
					setFrame(1);
					turn = 1;
					switch (level) {
					case 4:
						setVelocityY(20);
						setDelay(120 + speed / 15);
						break;

					case 5:
						setVelocityY(25);
						setDelay(100 + speed / 15);
						break;

					case 6:
						setVelocityY(30);
						setDelay(80 + speed / 15);
						break;
					}
					setY(getY() + getVelocityY());
					break;

				case 4:
					// Returns the figure to state 1 at running height and clears keyResult for the
					// next input.
					resetPosition();
					keyResult = 0;
					break;
				}

				setX(getX() + getVelocityX());
				break;

			case 3:
				// Knocked down after a hit
				setFrame(getFrame() + 1);
				// Frame 5 has no case and keeps falling at 12. Frame 6 lands at y 180, waits 1000
				// and returns before moving.
				switch (getFrame()) {
				case 1:
					setVelocityX(10 * direction);
					setVelocityY(-20);
					break;

				case 2:
					setVelocityY(-15);
					break;

				case 3:
					setVelocityY(16);
					break;

				case 4:
					setVelocityY(12);
					break;

				case 6:
					setVelocityX(7 * direction);
					setVelocityY(7);
					setY(180);
					frameCounter = 0;
					setDelay(1000);
					return;

				case 7:
					// With lives at zero or more, the figure resumes at running height and enters
					// blinking state 4 just short of the anchor, where the next update pins it.
					if (lives >= 0) {
						resetPosition();
						state = 4;
						switch (direction) {
						case 1:
							setX(GameConfig.screenWidth / 2 - 40);
							break;

						case -1:
							setX(GameConfig.screenWidth / 2 + 35);
							break;
						}
						keyResult = 0;
					} else {
						setFrame(0);
					}
					return;
				}

				setX(getX() + getVelocityX());
				setY(getY() + getVelocityY());
				break;
			}
		}
	}

	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final int getSpeed() {
		return speed;
	}

	public final void setSpeed(int speed) {
		this.speed = speed;
	}
}
