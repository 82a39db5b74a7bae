/*
 * Starts the game through Host, then checks that one paint moves the scene state from -1 to 0 with
 * an overlay image, and a fire press moves it to 1 with the main menu showing.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest {
	@Test
	public void splashThenTitleThenMainMenu() throws Exception {
		GameMIDlet midlet = Host.start();
		// The midlet's own screen must already be current on the display when start returns.
		assertSame(midlet.screen, midlet.display.getCurrent());
		GameScreen game = Host.take(midlet);
		assertEquals(-1, game.sceneState);
		Host.paint(game, 120);
		assertEquals(0, game.sceneState);
		assertNotNull(game.overlayImage);
		Host.press(game, Host.FIRE);
		assertEquals(1, game.sceneState);
		assertEquals(0, game.menu.state);
		assertEquals("Start Game", game.menu.items[0]);
		assertNotNull(game.menuBackground);
	}
}
