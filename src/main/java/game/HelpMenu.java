/*
 * Fetches the score list over HTTP from the address that the MIDlet reads from its properties, and
 * shows it on a form with one numbered line per score. reset clears the form, shows Loading... and
 * starts run on a new thread. run reads the whole reply, replaces the form's contents and closes
 * the connection whatever happens. Any command returns to the game screen.
 */
package game;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The Global Scorecard screen: the scores that the score server holds, best first.
 */
public final class HelpMenu extends Form implements CommandListener, Runnable {
	GameMIDlet midlet;

	public HelpMenu(GameMIDlet midlet) {
		super("Global Scorecard");
		this.midlet = midlet;
		addCommand(new Command("Back", Command.BACK, 1));
		setCommandListener(this);
	}

	/**
	 * Fetches the scorecard again, off the screen's thread.
	 */
	public void reset() {
		deleteAll();
		append("Loading...");
		// The blocking HTTP read happens in run on its own thread, so reset returns at once with
		// Loading... on the form.
		new Thread(this).start();
	}

	/**
	 * The server answers one score a line: name, score and country.
	 */
	public void run() {
		HttpConnection connection = null;
		try {
			connection = (HttpConnection) Connector.open(midlet.scoreServer());
			InputStream in = connection.openInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Reads one byte at a time until read returns -1 at the end of the reply.
			for (int b = in.read(); b != -1; b = in.read()) {
				bytes.write(b);
			}
			in.close();
			String text = new String(bytes.toByteArray(), "UTF-8");
			deleteAll();
			int rank = 1;
			// start is the index of a line's first character and rank counts lines. For "Zed 99999
			// Japan\n" the newline is at 15, so "1. Zed 99999 Japan\n" is added and start becomes
			// 16, the length, which ends the loop. A trailing newline therefore adds no empty
			// line, and an empty reply leaves rank at 1.
			for (int start = 0; start < text.length(); rank++) {
				int end = text.indexOf('\n', start);
				if (end < 0) {
					end = text.length();
				}
				append(rank + ". " + text.substring(start, end) + "\n");
				start = end + 1;
			}
			if (rank == 1) {
				append("No scores yet");
			}
		} catch (IOException e) {
			// Removes Loading... or any lines already added before the message.
			deleteAll();
			append("The score server can't be reached");
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (IOException e) {
				// Already closed.
			}
		}
	}

	/**
	 * Back is the only command added, and it returns to the game screen.
	 */
	public void commandAction(Command command, Displayable displayable) {
		midlet.display.setCurrent(midlet.screen);
	}
}
