/*
 * Animates a rider through one of three 14-frame image sets. setFrameSet picks the set, its type
 * and variant, and restarts the frame, delay and height. Each active update advances one frame,
 * and at frames 5 and 11 it sets the hit height and width for the variant. At frame 12 it switches
 * the hit box off, and at frame 15 it marks the rider finished and picks a new set at random. The
 * frame delays grow with the player's speed.
 */
package Animal;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import people.PlayerCharacter;
import util.GameConfig;

public final class Rider extends MovingObject {
	/**
	 * Each set holds images 0 to 13, which matches the frame count of 14 set in reset.
	 */
	Image[] runFrames = new Image[14];
	Image[] slideFrames;
	Image[] jumpFrames;
	PlayerCharacter player;
	int variant;
	public int offsetX;
	public int jumpSpeed;

	public Rider(PlayerCharacter player) {
		for (int i = 0; i < runFrames.length; i++) {
			runFrames[i] = GameConfig.loadImage("/res/car/t" + i + ".png");
		}
		slideFrames = new Image[14];
		for (int i = 0; i < slideFrames.length; i++) {
			slideFrames[i] = GameConfig.loadImage("/res/car/k" + i + ".png");
		}
		jumpFrames = new Image[14];
		for (int i = 0; i < jumpFrames.length; i++) {
			jumpFrames[i] = GameConfig.loadImage("/res/car/p" + i + ".png");
		}
		this.player = player;
	}

	public final void reset() {
		setFrameSet(1);
		switch (direction) {
			case -1:
				anchor = Graphics.BOTTOM | Graphics.RIGHT;
				break;
			case 1:
				anchor = Graphics.BOTTOM | Graphics.LEFT;
				break;
		}
		setVelocityX(-direction * 50);
		// This overrides the x that setFrameSet just set, so after reset the rider is always 40
		// pixels right of centre, whatever the direction.
		setX(GameConfig.screenWidth / 2 + 40);
		offsetX = 40;
		setFrameCount(14);
		setWidth(40);
		setHeight(35);
	}

	public final void setFrameSet(int frameSet) {
		setVelocityY(-2);
		setFrame(0);
		// The frame delay drops as the player speeds up, so a speed of 500 gives 250 - 50 = 200.
		setDelay(250 - player.getSpeed() / 10);
		setY(200);
		switch (frameSet) {
			case 1:
				frames = runFrames;
				setType(4);
				variant = 4;
				break;
			case 2:
				frames = jumpFrames;
				setType(5);
				variant = 5;
				break;
			case 3:
				frames = slideFrames;
				setType(6);
				variant = 6;
				break;
		}
		setX(GameConfig.screenWidth / 2 + 40 * direction);
	}

	public final void applyDirection() {
		switch (direction) {
			case -1:
				anchor = Graphics.BOTTOM | Graphics.RIGHT;
				setVelocityX(Math.abs(getVelocityX()));
				break;
			case 1:
				anchor = Graphics.BOTTOM | Graphics.LEFT;
				setVelocityX(-Math.abs(getVelocityX()));
				break;
		}
		setDelay(250);
		setFrame(0);
		setY(200);
		setX(GameConfig.screenWidth / 2 + 40 * direction);
	}

	public final void paint(Graphics graphics) {
		// update counts the frame up to 15, past the last image at index 13, so this check keeps
		// frames 14 and 15 from indexing past the array.
		if (getFrame() <= 13) {
			switch (direction) {
				case -1:
					if (getX() < GameConfig.screenWidth - 30) {
						graphics.drawImage(frames[getFrame()], getX() - 5, getY(), anchor);
					}
					break;
				case 1:
					if (getX() > 30) {
						graphics.drawImage(frames[getFrame()], getX() + 5, getY(), anchor);
					}
					break;
			}
		}
	}

	public final void update() {
		super.update();
		if (active) {
			// Starting at y 200 with y velocity -2, the rider rises to 180 in ten ticks and is
			// then held there. It is also held at 180 whenever it is within 30 pixels of the left
			// edge.
			if (getY() > 180 && getX() > 30) {
				setY(getY() + getVelocityY());
			} else {
				setY(180);
			}
			setFrame(getFrame() + 1);
			switch (getFrame()) {
				case 5:
					switch (variant) {
						case 4:
							setHeight(35);
							break;
						case 5:
							setHeight(28);
							break;
						case 6:
							setHeight(45);
							break;
					}
					break;
				case 11:
					switch (variant) {
						case 4:
							setWidth(40);
							break;
						case 5:
							setWidth(75);
							break;
						case 6:
							setWidth(50);
							break;
					}
					// At speed 500 this frame holds for 1200, and frame 12 then holds for 60 + 500
					// / 15 = 93.
					setDelay(700 + player.getSpeed());
					break;
				case 12:
					setDelay(60 + player.getSpeed() / 15);
					// a negative size switches the hit box off
					setWidth(-100);
					setHeight(-100);
					break;
				case 14:
					setDelay(2000);
					break;
				case 15:
					setFinished(true);
					// Masking the sign bit keeps the remainder non-negative, so the set is 1, 2 or
					// 3; for example, 7 gives 7 % 3 + 1 = 2, the jump frames.
					setFrameSet((GameConfig.random.nextInt() & 0x7FFFFFFF) % 3 + 1);
					break;
			}
			setX(getX() + getVelocityX() / 10);
		}
	}
}
