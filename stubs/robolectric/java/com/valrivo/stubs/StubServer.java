// Stand-in for the game maker's three web servers (more-apps list with its images, rank counter,
// error reports) so the game's code runs here. It listens on 127.0.0.1:80 and tells the servers
// apart by the Host header; the JVM's hosts file (stubs/hosts, -Djdk.net.hosts.file) points their
// names here.
package com.valrivo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StubServer {

	/** This server's apps: id, name, colour of its image and link. Id 9 is the game itself. */
	private static final Object[][] APPS = {
			{3, "Example Puzzle", new Color(0x2E7D32), "market://details?id=com.example.app3"},
			{9, "The Running Ball", new Color(0x1565C0), "market://details?id=com.valrivo.therunningball"},
			{12, "Example Racer", new Color(0xC62828), "market://details?id=com.example.app12"}};

	private static HttpServer server;
	private static final Map<Integer, Integer> rankViews = new HashMap<>();
	private static final List<String> errorReports = new ArrayList<>();

	/** Starts the server once; later calls do nothing. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (IOException e) {
			throw new IllegalStateException("stub server could not listen on 127.0.0.1:80", e);
		}
		server.createContext("/", StubServer::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		// The server's dispatcher thread takes its daemon flag from the thread that starts it, so
		// it starts from a daemon thread and does not keep the JVM alive.
		Thread starter = new Thread(server::start);
		starter.setDaemon(true);
		starter.start();
	}

	/** Views counted by the rank counter for an application id. */
	public static synchronized int getRankViews(int applicationId) {
		return rankViews.getOrDefault(applicationId, 0);
	}

	/** Every `data` value posted to the error report service, oldest first. */
	public static synchronized List<String> getErrorReports() {
		return new ArrayList<>(errorReports);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
		byte[] answer = null;
		if (host.equals("apps-info.example") && path.equals("/android/appsInfo/appsInfo.php")) {
			StringBuilder lines = new StringBuilder();
			for (Object[] app : APPS) {
				if ((int) app[0] > Integer.parseInt(query.get("ver"))) {
					lines.append(app[0]).append('|').append(app[1]).append("|http://apps-info.example/android/appsInfo/img/")
							.append(app[0]).append(".png|").append(app[3]).append('\n');
				}
			}
			answer = lines.toString().getBytes(StandardCharsets.UTF_8);
		} else if (host.equals("apps-info.example") && path.startsWith("/android/appsInfo/img/")) {
			for (Object[] app : APPS) {
				if (path.equals("/android/appsInfo/img/" + app[0] + ".png")) {
					BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
					Graphics paint = image.getGraphics();
					paint.setColor((Color) app[2]);
					paint.fillRect(0, 0, 48, 48);
					ByteArrayOutputStream png = new ByteArrayOutputStream();
					ImageIO.write(image, "png", png);
					answer = png.toByteArray();
				}
			}
		} else if (host.equals("www.ranking-service.example") && path.equals("/android/service/android_ranking_apps.php")
				&& "view".equals(query.get("action"))) {
			synchronized (StubServer.class) {
				rankViews.merge(Integer.parseInt(query.get("application")), 1, Integer::sum);
			}
			answer = "OK".getBytes(StandardCharsets.UTF_8);
		} else if (host.equals("www.engine-errors.example") && path.equals("/android/service/error_report.php")) {
			// The engine's HTTP client encodes its form in ISO-8859-1.
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			synchronized (StubServer.class) {
				errorReports.add(form(body).get("data"));
			}
			answer = "OK".getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
		if (answer != null) {
			exchange.getResponseBody().write(answer);
		}
		exchange.close();
	}

	private static Map<String, String> form(String raw) {
		Map<String, String> values = new HashMap<>();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] parts = pair.split("=", 2);
			values.put(parts[0], parts.length < 2 ? "" : URLDecoder.decode(parts[1], StandardCharsets.ISO_8859_1));
		}
		return values;
	}
}
