/*
 * Stand-in for the game's score server, which can't be had here: a small HTTP server on this
 * machine's loopback that keeps the submitted scores in memory. A POST to /scores adds one score
 * (name, score and country, one to a line); a GET answers the scorecard, best first, one score a
 * line. Start it with: java -cp target/classes scoreserver.ScoreServer PORT
 */
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ScoreServer implements HttpHandler {
	private final HttpServer server;
	private final List<String[]> scores = new ArrayList<String[]>();

	public ScoreServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/scores", this);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		StringBuilder answer = new StringBuilder();
		int status = 200;
		synchronized (scores) {
			if ("POST".equals(exchange.getRequestMethod())) {
				BufferedReader in = new BufferedReader(
						new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
				String[] entry = { in.readLine(), in.readLine(), in.readLine() };
				try {
					Integer.parseInt(entry[1]);
					scores.add(entry);
				} catch (NumberFormatException e) {
					status = 400;
				}
			} else {
				scores.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
				for (String[] entry : scores) {
					answer.append(entry[0]).append(' ').append(entry[1]).append(' ').append(entry[2]).append('\n');
				}
			}
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		new ScoreServer(Integer.parseInt(args[0]));
	}
}
