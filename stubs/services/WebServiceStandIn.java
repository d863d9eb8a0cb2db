/*
 * Stand-in for the three web services the app calls by fixed URL, which can't be reached here:
 * the translate service (/translate_a/t), the dictionary (/dict.json) and the language
 * detection (/uds/GlangDetect). One local HTTP server answers them by path from the Polish-English
 * word list in words.txt beside it (one pair a line: Polish, a tab, English).
 * Run from the project's root: java stubs/services/WebServiceStandIn.java PORT
 * and point the app's JVM at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */
package services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebServiceStandIn {

	private static final int PL = 0, EN = 1;

	private final List<String[]> words = new ArrayList<>();
	private final HttpServer server;

	/** Starts the server on the port; 0 takes a free one. */
	public WebServiceStandIn(int port) throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs/services/words.txt"), StandardCharsets.UTF_8)) {
			words.add(line.split("\t"));
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String path = exchange.getRequestURI().getPath();
		String body = null;
		if (path.endsWith("/translate_a/t")) {
			body = translate(q.get("text"), side(q.get("sl")), side(q.get("tl")));
		} else if (path.endsWith("/dict.json")) {
			body = dict(q.get("word"));
		} else if (path.endsWith("/uds/GlangDetect")) {
			body = detect(q.get("q"));
		}
		byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static int side(String lang) {
		return "pl".equals(lang) ? PL : EN;
	}

	/** The words on side "to" of every pair whose side "from" is the word. */
	private List<String> lookup(String word, int from, int to) {
		List<String> found = new ArrayList<>();
		for (String[] pair : words) {
			if (pair[from].equalsIgnoreCase(word)) {
				found.add(pair[to]);
			}
		}
		return found;
	}

	/** [[[first translation, text]], [["", [translations]]]], or null when the text is not listed. */
	private String translate(String text, int from, int to) {
		List<String> found = lookup(text, from, to);
		if (found.isEmpty()) {
			return null;
		}
		return "[[[\"" + found.get(0) + "\",\"" + text + "\"]],[[\"\",[\"" + String.join("\",\"", found) + "\"]]]]";
	}

	/** [{"name": translation}, ...] for the word looked up on either side, or null. */
	private String dict(String word) {
		List<String> found = lookup(word, PL, EN);
		found.addAll(lookup(word, EN, PL));
		if (found.isEmpty()) {
			return null;
		}
		return "[{\"name\":\"" + String.join("\"},{\"name\":\"", found) + "\"}]";
	}

	/** The side that holds more of the text's words, with the share of words it holds. */
	private String detect(String text) {
		String[] parts = text.trim().split("\\s+");
		int pl = 0, en = 0;
		for (String part : parts) {
			pl += lookup(part, PL, EN).isEmpty() ? 0 : 1;
			en += lookup(part, EN, PL).isEmpty() ? 0 : 1;
		}
		if (pl == 0 && en == 0) {
			return "{\"responseData\":null,\"responseStatus\":400}";
		}
		return "{\"responseData\":{\"language\":\"" + (pl > en ? "pl" : "en") + "\",\"isReliable\":true,\"confidence\":"
				+ (double) Math.max(pl, en) / parts.length + "},\"responseStatus\":200}";
	}

	public static void main(String[] args) throws IOException {
		System.out.println("listening on port " + new WebServiceStandIn(Integer.parseInt(args[0])).getPort());
	}
}
