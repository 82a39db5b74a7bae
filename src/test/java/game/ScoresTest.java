/*
 * Checks the Top Score table and the score server from end to end. A game is lost on purpose so
 * that the total is asked for. The score is then sent with or without a country, and the test
 * checks the table in memory, the table after a restart, and the server's list read over plain
 * HTTP. It also covers how the country lists wrap, the Global Scorecard screen, and the message
 * shown when the server can't be reached.
 */
package game;

import static game.Host.DOWN;
import static game.Host.FIRE;
import static game.Host.LEFT;
import static game.Host.RIGHT;
import static game.Host.UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import javax.microedition.lcdui.StringItem;
import org.junit.Test;

public class ScoresTest {
	static String scorecard() throws Exception {
		URL url = new URL("http://localhost:" + Host.server.getPort() + "/scores");
		InputStream in = url.openStream();
		// The \A delimiter makes the whole stream one token, and an empty body gives "".
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String text = scanner.hasNext() ? scanner.next() : "";
		in.close();
		return text;
	}

	static String line(HelpMenu scorecard) {
		// append(String) on a Form adds a StringItem, so the first item is cast to that. An empty
		// form gives "".
		return scorecard.size() == 0 ? "" : ((StringItem) scorecard.get(0)).getText();
	}

	/** Plays a game with one heart left until an obstacle takes it, then asks for the total score. */
	static GameScreen gameOver() throws Exception {
		GameScreen game = Host.play();
		// With one life left, the first obstacle that is missed ends the game. FIRE and DOWN then
		// lead to sceneState 11 and then 6.
		game.player.lives = 1;
		assertTrue(Host.playUntil(game, 15000, () -> game.player.lives == 0));
		Host.paint(game, 7);
		Host.press(game, FIRE);
		assertEquals(11, game.sceneState);
		Host.paint(game, 1);
		Host.press(game, DOWN);
		assertEquals(6, game.sceneState);
		Host.paint(game, 1);
		return game;
	}

	@Test
	public void yesSendsTheScoreWithTheChosenCountryToTheServer() throws Exception {
		GameScreen game = gameOver();
		// STAR (Yes) gives sceneState 10, where two RIGHTs and a DOWN are expected to choose
		// Canada.
		Host.press(game, Host.STAR);
		assertEquals(10, game.sceneState);
		Host.press(game, RIGHT, RIGHT, DOWN);
		Host.paint(game, 1);
		Host.press(game, FIRE);
		assertEquals("Canada", game.midlet.country);
		// The name box is shown through the display, so the test waits for it instead of checking
		// at once.
		assertTrue(Host.playUntil(null, 2000, () -> game.midlet.display.getCurrent() == game.pauseMenu));
		game.pauseMenu.setString("Ann");
		// commandAction is called directly and ignores its command, so null is enough here.
		game.pauseMenu.commandAction(null, game.pauseMenu);
		assertEquals("Ann", game.midlet.topNames[0]);
		assertEquals(game.score, game.midlet.topScores[0]);
		assertEquals(0, game.menu.state);
		// The server lists each entry as name, score and country on one line.
		String entry = "Ann " + game.score + " Canada\n";
		assertTrue(Host.playUntil(null, 5000, () -> scorecard().contains(entry)));
	}

	@Test
	public void noPutsTheScoreInTheTopScoreTableThatARestartKeeps() throws Exception {
		GameScreen game = gameOver();
		// POUND (No) also opens the name box, but with submit false. The table changes, yet the
		// server never receives Bea.
		Host.press(game, Host.POUND);
		assertTrue(Host.playUntil(null, 2000, () -> game.midlet.display.getCurrent() == game.pauseMenu));
		game.pauseMenu.setString("Bea");
		game.pauseMenu.commandAction(null, game.pauseMenu);
		assertEquals("Bea", game.midlet.topNames[0]);
		assertTrue(Host.playUntil(null, 2000, () -> game.midlet.display.getCurrent() == game));
		assertTrue(!scorecard().contains("Bea"));

		// restart, unlike start, keeps the record store folder, so the saved table is loaded
		// again.
		GameScreen restarted = Host.menu(Host.restart());
		assertEquals("Bea", restarted.midlet.topNames[0]);
		assertEquals(game.score, restarted.midlet.topScores[0]);
		Host.press(restarted, DOWN, DOWN, DOWN, FIRE);
		assertEquals(2, restarted.menu.state);
		Host.paint(restarted, 1);
		Host.press(restarted, FIRE);
		assertEquals(0, restarted.menu.state);
	}

	@Test
	public void theTableKeepsTheFiveBestBestFirst() throws Exception {
		GameMIDlet midlet = Host.start();
		PauseMenu submission = new PauseMenu(midlet);
		// The scores are 1030, 1010, 1050, 1020, 1040 and 1005. The first five fill the empty
		// table. 1005 does not beat the fifth score, 1010, so its place stays at 5 and nothing
		// changes. The table ends as 1050, 1040, 1030, 1020, 1010.
		int[] scores = { 30, 10, 50, 20, 40, 5 };
		for (int i = 0; i < scores.length; i++) {
			submission.prepare(false, 1000 + scores[i]);
			submission.setString("p" + scores[i]);
			submission.commandAction(null, submission);
		}
		assertEquals("p50", midlet.topNames[0]);
		assertEquals(1050, midlet.topScores[0]);
		assertEquals("p10", midlet.topNames[4]);
		assertEquals(1010, midlet.topScores[4]);
	}

	@Test
	public void theCountryListsWrapBothWays() throws Exception {
		GameScreen game = Host.menu();
		// CountrySelect is an inner class, so it needs an enclosing GameScreen.
		GameScreen.CountrySelect select = game.new CountrySelect();
		// LEFT from a wraps to z. UP from the first row wraps to other, DOWN wraps back to Zambia,
		// and RIGHT wraps to a.
		select.handleKey(LEFT);
		assertEquals("z", select.letters[select.index]);
		select.handleKey(UP);
		assertEquals("other", select.countries[select.index][select.row]);
		select.handleKey(DOWN);
		assertEquals("Zambia", select.countries[select.index][select.row]);
		select.handleKey(RIGHT);
		assertEquals("a", select.letters[select.index]);
	}

	@Test
	public void theGlobalScorecardListsTheServersScoresBestFirst() throws Exception {
		GameScreen game = Host.menu();
		// Posts straight to the server with java.net. setDoOutput turns the request into a POST.
		HttpURLConnection post = (HttpURLConnection) new URL("http://localhost:" + Host.server.getPort() + "/scores")
				.openConnection();
		post.setDoOutput(true);
		OutputStream out = post.getOutputStream();
		out.write("Zed\n99999\nJapan\n".getBytes("UTF-8"));
		out.close();
		assertEquals(200, post.getResponseCode());

		// Three UPs from 0 reach index 4, which gives menu state 4. STAR then opens the scorecard.
		Host.press(game, UP, UP, UP, FIRE);
		assertEquals(4, game.menu.state);
		Host.paint(game, 1);
		Host.press(game, Host.STAR);
		// 99999 is expected to rank first on the scorecard.
		assertTrue(Host.playUntil(null, 5000, () -> line(game.helpMenu).equals("1. Zed 99999 Japan\n")));
		assertSame(game.helpMenu, game.midlet.display.getCurrent());
		game.helpMenu.commandAction(null, game.helpMenu);
		assertTrue(Host.playUntil(null, 2000, () -> game.midlet.display.getCurrent() == game));
		Host.press(game, Host.POUND);
		assertEquals(0, game.menu.state);
	}

	@Test
	public void theScorecardSaysSoWhenTheServerCannotBeReached() throws Exception {
		GameScreen game = Host.menu();
		// server is set to null so that a later restart creates a new one. reset then fails to
		// connect and shows the message.
		Host.server.stop();
		Host.server = null;
		game.helpMenu.reset();
		assertTrue(Host.playUntil(null, 5000, () -> line(game.helpMenu).equals("The score server can't be reached")));
	}
}
