/*
 * Plays real rounds through Host and checks how the game reacts. The checks cover the key an
 * obstacle needs, the loss of a heart, the fifty-point bonus, the order in which obstacles are
 * picked, the turn of direction at the platform, pausing, and the looping instructions. Time-based
 * steps use playUntil, which paints frames until a condition holds or a time limit passes.
 */
package game;

import static game.Host.DOWN;
import static game.Host.FIRE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Animal.Rider;
import BackGround.Meter;
import GameObject.GameState;
import java.util.Vector;
import org.junit.Test;
import util.GameConfig;

public class PlayTest {
	/** The keypad code of the key that the current obstacle needs, 4 to 6. */
	static int keyFor(GameScreen game) {
		// For type 5 this gives '0' + 5 = 53, the code of keypad 5.
		return '0' + game.currentSprite.getType();
	}

	@Test
	public void theRightKeyJumpsTheObstacleAndTheScoreRises() throws Exception {
		GameScreen game = Host.play();
		// keyResult 1 marks a right key. The player then reaches state 2 with all five lives kept.
		Host.press(game, keyFor(game));
		assertEquals(1, game.player.keyResult);
		assertTrue(Host.playUntil(game, 15000, () -> game.player.getState() == 2));
		assertEquals(5, game.player.lives);
		assertTrue(game.score > 0);
	}

	@Test
	public void theFirstKeyDecidesAndAWrongOneCostsAHeart() throws Exception {
		GameScreen game = Host.play();
		int right = keyFor(game);
		// Presses a wrong key ('5' if the right one is '4', else '4') and then the right one.
		// keyResult stays -1 because only the first key counts.
		Host.press(game, right == '4' ? '5' : '4', right);
		assertEquals(-1, game.player.keyResult);
		assertTrue(Host.playUntil(game, 15000, () -> game.player.getState() == 3));
		assertEquals(4, game.player.lives);
	}

	@Test
	public void tenRightKeysInARowGiveFifty() throws Exception {
		GameScreen game = Host.play();
		// With fadeCounter at 9, the next right key counts as the tenth. showBonus is set at once
		// and is cleared within 31 frames, by which time the score has risen by at least 50.
		game.fadeCounter = 9;
		Host.press(game, keyFor(game));
		assertTrue(game.showBonus);
		int score = game.score;
		Host.paint(game, 31);
		assertFalse(game.showBonus);
		assertTrue(game.score >= score + 50);
	}

	@Test
	public void theRiderComesAfterEveryOtherObstacleOutsidePhasesThreeAndFour() throws Exception {
		GameScreen game = Host.play();
		Vector sprites = game.sprites;
		// With element 0 finished, the next pick is element 6. The pick after that is one below 6.
		// Once phase is 3, thirty picks in a row never give element 6.
		game.currentSprite = (GameState) sprites.elementAt(0);
		game.currentSprite.setFinished(true);
		game.pickNextSprite();
		assertSame(sprites.elementAt(6), game.currentSprite);
		game.currentSprite.setFinished(true);
		game.pickNextSprite();
		assertTrue(sprites.indexOf(game.currentSprite) < 6);
		game.stage.phase = 3;
		for (int i = 0; i < 30; i++) {
			game.currentSprite.setFinished(true);
			game.pickNextSprite();
			assertNotSame(sprites.elementAt(6), game.currentSprite);
		}
	}

	@Test
	public void thePlatformTurnsTheGameRoundAndANewGameRunsForwardAgain() throws Exception {
		GameScreen game = Host.play();
		// With fillOffset set to the fill image's width, stage.finished is expected within 5
		// seconds.
		Meter.fillOffset = game.stage.fillImage.getWidth();
		assertTrue(Host.playUntil(game, 5000, () -> game.stage.finished));
		assertTrue(Host.playUntil(game, 20000, () -> GameState.direction == -1));
		// After the turn to direction -1, every sprite and the background move with positive
		// velocity.
		for (int i = 0; i < game.sprites.size(); i++) {
			assertTrue(((GameState) game.sprites.elementAt(i)).getVelocityX() > 0);
		}
		assertTrue(game.scrollBackground.getVelocityX() > 0);
		assertTrue(Host.playUntil(game, 20000, () -> !game.stage.finished));
		assertEquals(2, game.stage.phase);
		assertEquals(1, game.player.getState());
		assertTrue(game.player.getX() > GameConfig.screenWidth / 2);

		// direction is static, so a new game from the pause menu must set it back to 1, reset
		// offsetDir to 0 and give the platform and background negative velocity again.
		Host.press(game, Host.STAR, DOWN, FIRE);
		assertEquals(1, GameState.direction);
		assertEquals(0, GameConfig.offsetDir);
		assertTrue(game.platform.getVelocityX() < 0);
		assertTrue(game.scrollBackground.getVelocityX() < 0);
	}

	@Test
	public void poundPausesAndResumesAndStarOpensThePauseMenu() throws Exception {
		GameScreen game = Host.play();
		Host.paint(game, 2);
		// While paused, the obstacle's x stays the same over 500 ms of painting. A second POUND
		// makes it move again.
		Host.press(game, Host.POUND);
		int x = game.currentSprite.getX();
		Host.playUntil(game, 500, () -> false);
		assertEquals(x, game.currentSprite.getX());
		Host.press(game, Host.POUND);
		assertTrue(Host.playUntil(game, 2000, () -> game.currentSprite.getX() != x));

		// STAR gives sceneState 1 and menu state 99, with Continue first. FIRE goes back to
		// sceneState 3, not paused, and the third item returns to the main menu.
		Host.press(game, Host.STAR);
		assertEquals(1, game.sceneState);
		assertEquals(99, game.menu.state);
		assertEquals("Continue", game.menu.items[0]);
		Host.paint(game, 1);
		Host.press(game, FIRE);
		assertEquals(3, game.sceneState);
		assertFalse(game.paused);
		Host.press(game, Host.STAR, DOWN, DOWN, FIRE);
		assertEquals(1, game.sceneState);
		assertEquals(0, game.menu.state);
	}

	@Test
	public void instructionsShowThreeStepsThatLoopUntilFire() throws Exception {
		GameScreen game = Host.menu();
		// Instructions give sceneState -3 and menu state -99.
		Host.press(game, DOWN, FIRE);
		assertEquals(-3, game.sceneState);
		assertEquals(-99, game.menu.state);
		Host.paint(game, 30);
		assertEquals(2, game.player.getState());
		Host.paint(game, 150);
		assertTrue(game.currentSprite instanceof Rider);
		// steps records menu.index each time it changes from the last recorded digit. The test
		// expects 1, 2, 3, 4 and then 1 again, which shows that the steps loop.
		String steps = "" + game.menu.index;
		for (int i = 0; i < 500; i++) {
			Host.paint(game, 1);
			if (game.menu.index != steps.charAt(steps.length() - 1) - '0') {
				steps += game.menu.index;
			}
		}
		assertTrue(steps, steps.startsWith("12341"));
		Host.press(game, FIRE);
		assertEquals(1, game.sceneState);
		assertEquals(0, game.menu.state);
	}
}
