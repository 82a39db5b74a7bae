package Animal;

import GameObject.GameState;
import javax.microedition.lcdui.Image;

/**
 * An obstacle drawn from a set of animation frames at an anchor that follows the game's
 * direction.
 */
public abstract class MovingObject extends GameState {
	/**
	 * One image for each animation frame.
	 */
	Image[] frames;
	/**
	 * The Graphics anchor the frames are drawn at.
	 */
	int anchor;
}
