package GameObject;

import javax.microedition.lcdui.Graphics;

/**
 * The base of every game object: position, size, motion, animation frame, and the tick that
 * decides when the object acts.
 */
public abstract class GameState {
	/**
	 * The way the game runs, 1 or -1. The platform flips it at the end of each round.
	 */
	public static int direction;
	/**
	 * Set by update when the delay, in milliseconds, has passed since the last active update.
	 */
	protected boolean active;
	private long lastActive;
	private int x;
	private int y;
	private int width;
	private int height;
	private int frame;
	private int frameCount;
	private int delay;
	private int type;
	private int velocityX;
	private int velocityY;
	private boolean finished;

	public abstract void paint(Graphics graphics);

	public void update() {
		long now = System.currentTimeMillis();
		// lastActive starts at 0, so the first call is always active. With delay 0 every call is
		// active.
		active = now - lastActive >= delay;
		if (active) {
			// The delay is measured from the last active update, not from each call. A delay of
			// 200 gives at most five active updates a second.
			lastActive = now;
		}
	}

	/**
	 * Goes to the next animation frame, back to 0 at the frame count. With no frame count set the
	 * frame stays at 0.
	 */
	public void nextFrame() {
		frame++;
		// >= rather than == also resets a frame set past the count. With a count of 0 the frame
		// stays at 0.
		if (frame >= frameCount) {
			frame = 0;
		}
	}

	/**
	 * Turns the object round after the game's direction has changed.
	 */
	public void applyDirection() {
	}

	/**
	 * A negative width or height switches a hit box off, so it never intersects.
	 */
	public static boolean intersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		// This is checked before the overlap test, so a switched-off box never matches, wherever
		// the other box lies.
		if (w1 < 0 || h1 < 0 || w2 < 0 || h2 < 0) {
			return false;
		}
		// The comparisons are strict, so boxes that only share an edge don't intersect. For
		// example, x 0 width 10 and x 10 width 5.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
	}

	public final int getX() {
		return x;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final int getY() {
		return y;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final int getWidth() {
		return width;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final int getFrame() {
		return frame;
	}

	public final void setFrame(int frame) {
		this.frame = frame;
	}

	public final void setFrameCount(int frameCount) {
		this.frameCount = frameCount;
	}

	public final int getDelay() {
		return delay;
	}

	public final void setDelay(int delay) {
		this.delay = delay;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final int getVelocityX() {
		return velocityX;
	}

	public final void setVelocityX(int velocityX) {
		this.velocityX = velocityX;
	}

	public final int getVelocityY() {
		return velocityY;
	}

	public final void setVelocityY(int velocityY) {
		this.velocityY = velocityY;
	}

	/**
	 * An obstacle that has passed is finished, and the game then picks the next one.
	 */
	public final void setFinished(boolean finished) {
		this.finished = finished;
	}

	public final boolean isDone() {
		return finished;
	}
}
