package game;

import java.io.IOException;
import java.io.OutputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The score submission screen: takes the player's name, puts the score into the Top Score table
 * and, when asked to submit, sends name, score and country to the score server.
 */
public final class PauseMenu extends TextBox implements CommandListener, Runnable {
	GameMIDlet midlet;
	boolean submit;
	int score;
	String name;

	public PauseMenu(GameMIDlet midlet) {
		// A name holds at most 12 characters.
		super("Your name", "", 12, TextField.ANY);
		this.midlet = midlet;
		addCommand(new Command("OK", Command.OK, 1));
		setCommandListener(this);
	}

	public void prepare(boolean submit, int score) {
		this.submit = submit;
		this.score = score;
		// Clears the previous player's name.
		setString("");
	}

	public void commandAction(Command command, Displayable displayable) {
		name = getString();
		// The score takes its place in the table when it beats the fifth.
		int place = midlet.topScores.length;
		// Walks up from the bottom while the score beats the entry above, so a tie stays below.
		// For example, with 50, 40, 30, 20, 10 a score of 35 takes place 2.
		while (place > 0 && score > midlet.topScores[place - 1]) {
			place--;
		}
		// place equals the length when the score doesn't beat the fifth, and the table is then
		// left as it was.
		if (place < midlet.topScores.length) {
			// Shifts from the bottom up so each entry moves before it is overwritten. The fifth
			// drops out.
			for (int i = midlet.topScores.length - 1; i > place; i--) {
				midlet.topScores[i] = midlet.topScores[i - 1];
				midlet.topNames[i] = midlet.topNames[i - 1];
			}
			midlet.topScores[place] = score;
			midlet.topNames[place] = name;
			midlet.saveScores();
		}
		// Start Game cleared the menu's items, so the main menu is set up again.
		midlet.screen.menu.setState(0);
		midlet.screen.sceneState = 1;
		midlet.display.setCurrent(midlet.screen);
		if (submit) {
			// The post starts after the switch back to the game screen, so the menu shows while it
			// runs on its own thread.
			new Thread(this).start();
		}
	}

	/**
	 * Sends name, score and country to the score server, one to a line, and says whether they
	 * were sent.
	 */
	public void run() {
		String result = "Score sent";
		HttpConnection connection = null;
		try {
			connection = (HttpConnection) Connector.open(midlet.scoreServer());
			connection.setRequestMethod(HttpConnection.POST);
			OutputStream out = connection.openOutputStream();
			// Name, score and country, one to a line, in the order the server reads them.
			out.write((name + "\n" + score + "\n" + midlet.country + "\n").getBytes("UTF-8"));
			out.close();
			// Only 200 counts as sent.
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				result = "Score not sent";
			}
		} catch (IOException e) {
			result = "Score not sent";
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (IOException e) {
				// Already closed.
			}
		}
		Alert alert = new Alert("Global Scorecard", result, null, null);
		alert.setTimeout(2000);
		// The alert shows for 2 seconds, then the game screen comes back.
		midlet.display.setCurrent(alert, midlet.screen);
	}
}
