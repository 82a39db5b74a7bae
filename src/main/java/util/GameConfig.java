package util;

import game.TextPainter;
import java.io.IOException;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * The settings that the screens share: the layout, the fonts and text box, the key codes and the
 * menu music.
 */
public final class GameConfig {
	/**
	 * Static, so every screen and object reads the same layout.
	 */
	public static int screenWidth = 176;
	public static int screenHeight = 208;
	/**
	 * One random source shared by the whole game.
	 */
	public static Random random = new Random();
	/**
	 * 0 while the game runs with direction 1 and -1 while it runs with direction -1: hit boxes
	 * then reach back from x by their width.
	 */
	public static int offsetDir;
	/**
	 * -1 in the menus and the intro, 1 in a game. It sets the player's running height.
	 */
	public static int mode = -1;

	/**
	 * 1 while the music is on, 2 while it is off.
	 */
	public int soundState;
	public int sceneTimer;
	public TextPainter textBox = new TextPainter();
	/**
	 * Loaded when a GameConfig is made. A missing font image makes the constructor throw
	 * IllegalArgumentException.
	 */
	public Image normalFont = loadImage("/res/f0.png");
	public Image highlightFont = loadImage("/res/f1.png");

	// The arrows and select, or their keypad twins 2, 8, 4, 6 and 5; * and #, or the left and
	// right soft keys that Yes(*), Continue(*) and Back(#) stand over.
	public int fireKey = -5;
	public int fireKey2 = Canvas.KEY_NUM5;
	public int upKey = -1;
	public int upKey2 = Canvas.KEY_NUM2;
	public int downKey = -2;
	public int downKey2 = Canvas.KEY_NUM8;
	public int leftKey = -3;
	public int leftKey2 = Canvas.KEY_NUM4;
	public int rightKey = -4;
	public int rightKey2 = Canvas.KEY_NUM6;
	public int starKey = Canvas.KEY_STAR;
	public int starKey2 = -6;
	public int poundKey = Canvas.KEY_POUND;
	public int poundKey2 = -7;
	public int key4 = Canvas.KEY_NUM4;
	public int key5 = Canvas.KEY_NUM5;
	public int key6 = Canvas.KEY_NUM6;

	public Player music;

	public static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			// Turns the checked IOException into an unchecked one, so the field initialisers can
			// call this without a throws clause.
			throw new IllegalArgumentException("No image " + path);
		}
	}

	/**
	 * Makes the menu music, looping. Where the host has no player for it there is no music, and the
	 * other sound calls do nothing.
	 */
	public void initSound() {
		try {
			music = Manager.createPlayer(getClass().getResourceAsStream("/res/music.mid"), "audio/midi");
			// -1 loops without end.
			music.setLoopCount(-1);
		} catch (Exception e) {
			music = null;
		}
	}

	public void prefetchSound() {
		if (music != null) {
			try {
				music.prefetch();
			} catch (MediaException e) {
				// A player that fails once is dropped, so later sound calls do nothing.
				music = null;
			}
		}
	}

	public void playSound() {
		if (music != null) {
			try {
				music.start();
			} catch (MediaException e) {
				music = null;
			}
		}
	}

	public void stopSound() {
		if (music != null) {
			try {
				// Stopping leaves the player prefetched, so start resumes it without loading
				// again.
				music.stop();
			} catch (MediaException e) {
				music = null;
			}
		}
	}
}
