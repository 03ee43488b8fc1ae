/*
 * Stand-in for the game's ranking server, which is not rebuilt here. It keeps the entries the
 * score entry screen posts (in memory) and serves each game's ranking page, best score first,
 * an index page of the games, and the portal's page of more games. The game names it
 * ranking.example:7600; stubs/hosts points that name at this machine.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RankingServer extends Servers {
	public static final int PORT = 7600;

	/** Entries per game id, each {name, score}. */
	final Map<String, List<String[]>> mEntries = new TreeMap<>();

	public RankingServer() throws IOException {
		super(PORT);
		server.createContext("/entry", this::entry);
		server.createContext("/ranking", this::ranking);
		server.createContext("/apps", e -> send(e, 200, "text/html", "<html><body><h1>More games</h1><ul><li>PostMan</li></ul></body></html>\n".getBytes(StandardCharsets.UTF_8)));
		server.createContext("/", this::index);
	}

	void entry(HttpExchange exchange) throws IOException {
		Map<String, String> f = fields(exchange);
		String gameId = f.get("gameid"), name = f.get("name"), score = f.get("score");
		if (!"POST".equals(exchange.getRequestMethod()) || gameId == null || name == null || f.get("sign") == null
				|| score == null || !score.matches("-?\\d+")) {
			send(exchange, 400, "text/plain", "bad entry".getBytes(StandardCharsets.UTF_8));
			return;
		}
		synchronized (mEntries) {
			mEntries.computeIfAbsent(gameId, k -> new ArrayList<>()).add(new String[] {name, score});
		}
		send(exchange, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
	}

	void ranking(HttpExchange exchange) throws IOException {
		String gameId = fields(exchange).get("gameid");
		StringBuilder page = new StringBuilder("<html><body><h1>Ranking " + gameId + "</h1><ol>\n");
		synchronized (mEntries) {
			List<String[]> entries = new ArrayList<>(mEntries.getOrDefault(gameId, List.of()));
			entries.sort(Comparator.comparingInt((String[] e) -> Integer.parseInt(e[1])).reversed());
			for (String[] e : entries) {
				page.append("<li>").append(e[0]).append(' ').append(e[1]).append("</li>\n");
			}
		}
		send(exchange, 200, "text/html", page.append("</ol></body></html>\n").toString().getBytes(StandardCharsets.UTF_8));
	}

	void index(HttpExchange exchange) throws IOException {
		StringBuilder page = new StringBuilder("<html><body><h1>Rankings</h1><ul>\n");
		synchronized (mEntries) {
			for (String gameId : mEntries.keySet()) {
				page.append("<li><a href=\"/ranking?gameid=").append(gameId).append("\">").append(gameId).append("</a></li>\n");
			}
		}
		send(exchange, 200, "text/html", page.append("</ul></body></html>\n").toString().getBytes(StandardCharsets.UTF_8));
	}
}
