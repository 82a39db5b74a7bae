package game;

import java.io.File;
import java.io.FileWriter;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import scoreserver.ScoreServer;

/**
 * Starts the game as the host starts it, window-less, with the score server stand-in on a free
 * loopback port and the record stores in a fresh folder; then plays it: keys through keyPressed,
 * frames through paint on an offscreen Graphics.
 */
final class Host {
	/**
	 * Soft-key and arrow codes as the emulator sends them. STAR and POUND are the character codes
	 * of '*' and '#'.
	 */
	static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, STAR = 42, POUND = 35;
	static ScoreServer server;
	static Graphics screen;

	static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}

	/**
	 * A new MIDlet on a new phone, started by the host and shown by it.
	 */
	static GameMIDlet start() throws Exception {
		// Removes the emulator's folder in the home directory, so the record stores start empty.
		delete(new File(System.getProperty("user.home"), ".microemulator"));
		return restart();
	}

	/**
	 * A new MIDlet on the same phone, with the record stores that the last one left.
	 */
	static GameMIDlet restart() throws Exception {
		if (server == null) {
			// One server serves every restart. Port 0 takes any free port.
			server = new ScoreServer(0);
		}
		File jad = File.createTempFile("game", ".jad");
		jad.deleteOnExit();
		FileWriter out = new FileWriter(jad);
		// The JAD gives the MIDlet its Score-Server-URL, pointing at the local server.
		out.write("Score-Server-URL: http://localhost:" + server.getPort() + "/scores\n");
		out.close();
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "file", "--propertiesjad", jad.getPath(),
				"game.GameMIDlet" });
		// An offscreen surface of 176 x 220 that every paint call draws on.
		screen = Image.createImage(176, 220).getGraphics();
		return (GameMIDlet) MIDletBridge.getCurrentMIDlet();
	}

	/**
	 * Takes the screen from the host's painting, so that the test paints every frame itself.
	 */
	static GameScreen take(GameMIDlet midlet) throws Exception {
		// Showing another screen stops the host painting the game, so only the explicit paint
		// calls advance it.
		midlet.display.setCurrent(new Form(""));
		while (midlet.screen.isShown()) {
			Thread.sleep(10);
		}
		// The extra pause lets a paint already under way finish.
		Thread.sleep(100);
		return midlet.screen;
	}

	/**
	 * A new game screen past the splash and the title, at the main menu.
	 */
	static GameScreen menu() throws Exception {
		return menu(start());
	}

	static GameScreen menu(GameMIDlet midlet) throws Exception {
		GameScreen game = take(midlet);
		// 200 frames run through the splash and the title.
		paint(game, 200);
		press(game, FIRE);
		return game;
	}

	/**
	 * A new game started from the main menu, past the story and the intro.
	 */
	static GameScreen play() throws Exception {
		GameScreen game = menu();
		press(game, FIRE, FIRE, FIRE);
		return game;
	}

	static void paint(GameScreen game, int frames) {
		for (int i = 0; i < frames; i++) {
			game.paint(screen);
		}
	}

	static void press(GameScreen game, int... keys) {
		for (int key : keys) {
			game.keyPressed(key);
		}
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	/**
	 * Paints a frame every 20 ms until the condition holds, for at most the given time.
	 */
	static boolean playUntil(GameScreen game, long millis, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.holds()) {
			// The condition is checked before each frame, so one that already holds paints
			// nothing.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// A null game waits without painting, for checks on other screens or on the server.
			if (game != null) {
				game.paint(screen);
			}
			Thread.sleep(20);
		}
		return true;
	}
}
