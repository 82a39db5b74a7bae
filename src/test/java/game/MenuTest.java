/*
 * Drives the menus of a new game through GameScreen.keyPressed and paint by way of Host, then
 * checks the menu's fields. The tests cover how the selection wraps, the way from Start Game into
 * play, turning the music off and on, the About text, and Exit from the main menu and the pause
 * menu. Each test starts a new MIDlet on a phone with cleared record stores.
 */
package game;

import static game.Host.DOWN;
import static game.Host.FIRE;
import static game.Host.UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import javax.microedition.media.Player;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {
	@Test
	public void upAndDownWrapAndFirePicks() throws Exception {
		GameScreen game = Host.menu();
		// From the first item, UP wraps to index 6 and DOWN wraps back to 0.
		Host.press(game, UP);
		assertEquals(6, game.menu.index);
		Host.press(game, DOWN);
		assertEquals(0, game.menu.index);
		// Three DOWNs reach index 3, and FIRE there gives menu state 2.
		Host.press(game, DOWN, DOWN, DOWN, FIRE);
		assertEquals(2, game.menu.state);
		// Runs the drawing of that state once, so that a failure in paint fails the test.
		Host.paint(game, 1);
	}

	@Test
	public void startGameShowsTheStoryPagesThenTheIntroThenTheGame() throws Exception {
		GameScreen game = Host.menu();
		Host.press(game, FIRE);
		assertEquals(1, game.menu.state);
		assertEquals(0, game.score);
		// Before any play, DOWN raises game.score to 1 and UP lowers it back to 0.
		Host.press(game, DOWN);
		assertEquals(1, game.score);
		Host.paint(game, 1);
		Host.press(game, UP);
		assertEquals(0, game.score);
		Host.press(game, FIRE);
		// The first FIRE gives sceneState -3. The next FIRE gives 3, with score 0, five lives and
		// the player in state 1.
		assertEquals(-3, game.sceneState);
		Host.paint(game, 5);
		Host.press(game, FIRE);
		assertEquals(3, game.sceneState);
		assertEquals(0, game.score);
		assertEquals(5, game.player.lives);
		assertEquals(1, game.player.getState());
		Host.paint(game, 5);
	}

	@Test
	public void soundOffStopsTheMusicAndSoundOnPlaysIt() throws Exception {
		GameScreen game = Host.menu();
		Player music = game.settings.music;
		assertEquals(Player.STARTED, music.getState());
		// Item 2 now reads Sound on, the action that FIRE takes next. A stopped MMAPI player falls
		// back to PREFETCHED, not further.
		Host.press(game, DOWN, DOWN, FIRE);
		assertEquals("Sound on", game.menu.items[2]);
		assertEquals(Player.PREFETCHED, music.getState());
		Host.press(game, FIRE);
		assertEquals("Sound off", game.menu.items[2]);
		assertEquals(Player.STARTED, music.getState());
	}

	@Test
	public void aboutShowsItsTextAndFireGoesBack() throws Exception {
		GameScreen game = Host.menu();
		// Two UPs from index 0 wrap to index 5, which gives menu state 5.
		Host.press(game, UP, UP, FIRE);
		assertEquals(5, game.menu.state);
		assertEquals("Did you know that", game.settings.textBox.lines[0]);
		Host.paint(game, 1);
		Host.press(game, FIRE);
		assertEquals(0, game.menu.state);
	}

	@Test
	public void exitEndsTheMidletFromTheMainMenuAndFromThePauseMenu() throws Exception {
		GameScreen game = Host.menu();
		// UP once selects index 6. After FIRE, the host's current MIDlet is no longer this one.
		Host.press(game, UP, FIRE);
		assertNotSame(game.midlet, MIDletBridge.getCurrentMIDlet());

		game = Host.play();
		assertSame(game.midlet, MIDletBridge.getCurrentMIDlet());
		// STAR opens the pause menu during play, and UP wraps to its last item.
		Host.press(game, Host.STAR, UP, FIRE);
		assertNotSame(game.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
