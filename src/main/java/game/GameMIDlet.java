package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import util.GameConfig;

/**
 * The start of the game: builds the game screen once and keeps the Top Score table, best first,
 * in a record store.
 */
public final class GameMIDlet extends MIDlet {
	Display display;
	GameScreen screen;
	/**
	 * Five places, with index 0 the best. "-" and 0 fill the places no score has taken.
	 */
	String[] topNames = { "-", "-", "-", "-", "-" };
	int[] topScores = new int[5];
	/**
	 * The country chosen for a score submission.
	 */
	String country;

	protected void startApp() {
		// startApp runs again after a pause. The screen and the table are built only on the first
		// call.
		if (screen == null) {
			display = Display.getDisplay(this);
			loadScores();
			screen = new GameScreen(this, new GameConfig());
		}
		display.setCurrent(screen);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	void exit() {
		destroyApp(true);
		notifyDestroyed();
	}

	/**
	 * The table's address on the score server, from the JAD attribute Score-Server-URL.
	 */
	String scoreServer() {
		return getAppProperty("Score-Server-URL");
	}

	void loadScores() {
		try {
			RecordStore store = RecordStore.openRecordStore("scores", true);
			if (store.getNumRecords() > 0) {
				// Record ids start at 1, and the table is the store's only record.
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				for (int i = 0; i < topNames.length; i++) {
					topNames[i] = in.readUTF();
					topScores[i] = in.readInt();
				}
			}
			store.closeRecordStore();
		} catch (RecordStoreException e) {
			// No table yet: it starts empty.
		} catch (IOException e) {
			// A damaged table starts empty.
		}
	}

	void saveScores() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// Same order and format as loadScores reads: a UTF name, then an int score, five
			// times.
			for (int i = 0; i < topNames.length; i++) {
				out.writeUTF(topNames[i]);
				out.writeInt(topScores[i]);
			}
			byte[] record = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore("scores", true);
			// Record 1 is overwritten rather than a record added, so the store keeps a single
			// record.
			if (store.getNumRecords() > 0) {
				store.setRecord(1, record, 0, record.length);
			} else {
				store.addRecord(record, 0, record.length);
			}
			store.closeRecordStore();
		} catch (RecordStoreException e) {
			// The table stays in memory for this run.
		} catch (IOException e) {
			// The table stays in memory for this run.
		}
	}
}
