package people;

import GameObject.GameState;

/**
 * A person on the road: the player and the groups of runners.
 */
public abstract class Actor extends GameState {
	/**
	 * A group drawn with a right anchor to the left of x is shifted by its width, so that facing
	 * 1 it covers its hit box from x to x + width.
	 */
	public final int getDrawOffset() {
		return getWidth();
	}

	/**
	 * Puts the pose back to its first frame, standing still.
	 */
	public final void refreshState() {
		setFrame(0);
		setVelocityX(0);
		setVelocityY(0);
	}
}
