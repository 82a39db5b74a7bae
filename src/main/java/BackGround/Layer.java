package BackGround;

import GameObject.GameState;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A piece of scenery drawn from one image standing on its y.
 */
public abstract class Layer extends GameState {
	Image image;

	public void paint(Graphics graphics) {
		// Bottom-left anchor: y is the line the image stands on and x is its left edge.
		graphics.drawImage(image, getX(), getY(), Graphics.BOTTOM | Graphics.LEFT);
	}
}
