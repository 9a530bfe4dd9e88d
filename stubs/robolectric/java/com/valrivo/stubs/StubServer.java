// Stand-in for the game maker's three web servers (apps list, rank counter, error reports) so the
// game's code runs here. It listens on 127.0.0.1:80 and tells the servers apart by the Host
// header; the JVM's hosts file (stubs/hosts, -Djdk.net.hosts.file) points their names here.
package com.valrivo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class StubServer {

	public static final String APPS_HOST = "apps-info.example";
	public static final String RANK_HOST = "www.ranking-service.example";
	public static final String ERRORS_HOST = "www.engine-errors.example";

	private record App(int id, String name, int rgb, String link) {
	}

	/** This server's own app list. Id 9 is the game itself, which the close dialog leaves out. */
	private static final List<App> APPS = List.of(
			new App(3, "Example Puzzle", 0x2E7D32, "market://details?id=com.example.app3"),
			new App(9, "The Running Ball", 0x1565C0, "market://details?id=com.valrivo.therunningball"),
			new App(12, "Example Racer", 0xC62828, "market://details?id=com.example.app12"));
	private static final Pattern IMAGE_PATH = Pattern.compile("/android/appsInfo/img/(\\d+)\\.png");

	private static HttpServer server;
	private static final Map<Integer, Integer> rankViews = new HashMap<>();
	private static final List<String> errorReports = new ArrayList<>();

	private StubServer() {
	}

	/**
	 * Starts the server once; later calls do nothing. Each Robolectric sandbox loads its own copy of
	 * this class, so all copies hand over to the one the system class loader holds (when it can
	 * see this class), which owns the port and the records.
	 */
	public static void start() {
		if (home() != StubServer.class) {
			callHome("start", new Class<?>[0]);
			return;
		}
		synchronized (StubServer.class) {
			if (server != null) {
				return;
			}
			try {
				HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
				s.createContext("/", StubServer::handle);
				s.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stub-server");
					t.setDaemon(true);
					return t;
				}));
				// The server's dispatcher thread takes its daemon flag from the thread that starts
				// it, so start it from a daemon thread: the server must not keep the JVM alive.
				Thread starter = new Thread(s::start, "stub-server-start");
				starter.setDaemon(true);
				starter.start();
				starter.join();
				server = s;
			} catch (IOException e) {
				throw new UncheckedIOException("stub server could not listen on 127.0.0.1:80", e);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				throw new IllegalStateException("interrupted while starting the stub server", e);
			}
		}
	}

	/** Views counted by the rank counter for an application id (0 if none). */
	public static int getRankViews(int applicationId) {
		if (home() != StubServer.class) {
			return (Integer) callHome("getRankViews", new Class<?>[] {int.class}, applicationId);
		}
		synchronized (StubServer.class) {
			return rankViews.getOrDefault(applicationId, 0);
		}
	}

	/** Every `data` value posted to the error report service, URL-decoded, oldest first. */
	@SuppressWarnings("unchecked")
	public static List<String> getErrorReports() {
		if (home() != StubServer.class) {
			return (List<String>) callHome("getErrorReports", new Class<?>[0]);
		}
		synchronized (StubServer.class) {
			return new ArrayList<>(errorReports);
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
			String path = ex.getRequestURI().getPath();
			Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
			byte[] body = ex.getRequestBody().readAllBytes();
			Matcher image = IMAGE_PATH.matcher(path);
			if (host.equals(APPS_HOST) && path.equals("/android/appsInfo/appsInfo.php") && query.get("ver") != null
					&& query.get("ver").matches("-?\\d+")) {
				int ver = Integer.parseInt(query.get("ver"));
				StringBuilder out = new StringBuilder();
				for (App app : APPS) {
					if (app.id() > ver) {
						out.append(app.id()).append('|').append(app.name()).append("|http://").append(APPS_HOST)
								.append("/android/appsInfo/img/").append(app.id()).append(".png|").append(app.link()).append('\n');
					}
				}
				send(ex, 200, "text/plain; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
			} else if (host.equals(APPS_HOST) && image.matches() && findApp(Integer.parseInt(image.group(1))) != null) {
				BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
				int rgb = findApp(Integer.parseInt(image.group(1))).rgb();
				for (int y = 0; y < img.getHeight(); y++) {
					for (int x = 0; x < img.getWidth(); x++) {
						img.setRGB(x, y, rgb);
					}
				}
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(img, "png", png);
				send(ex, 200, "image/png", png.toByteArray());
			} else if (host.equals(RANK_HOST) && path.equals("/android/service/android_ranking_apps.php")
					&& "view".equals(query.get("action")) && String.valueOf(query.get("application")).matches("-?\\d+")) {
				synchronized (StubServer.class) {
					rankViews.merge(Integer.parseInt(query.get("application")), 1, Integer::sum);
				}
				send(ex, 200, "text/plain; charset=utf-8", "OK".getBytes(StandardCharsets.UTF_8));
			} else if (host.equals(ERRORS_HOST) && path.equals("/android/service/error_report.php")
					&& ex.getRequestMethod().equals("POST")) {
				String data = parseForm(new String(body, StandardCharsets.ISO_8859_1), charsetOf(ex)).get("data");
				if (data == null) {
					send(ex, 400, "text/plain; charset=utf-8", "missing data".getBytes(StandardCharsets.UTF_8));
					return;
				}
				synchronized (StubServer.class) {
					errorReports.add(data);
				}
				send(ex, 200, "text/plain; charset=utf-8", "OK".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private static App findApp(int id) {
		for (App app : APPS) {
			if (app.id() == id) {
				return app;
			}
		}
		return null;
	}

	/**
	 * Charset named in the request's Content-Type. Without one, ISO-8859-1: the engine's HTTP client
	 * encodes its form that way and names no charset.
	 */
	private static Charset charsetOf(HttpExchange ex) {
		Matcher m = Pattern.compile("charset=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
		return m.find() && Charset.isSupported(m.group(1).trim()) ? Charset.forName(m.group(1).trim()) : StandardCharsets.ISO_8859_1;
	}

	private static Map<String, String> parseForm(String raw, Charset charset) {
		Map<String, String> out = new HashMap<>();
		if (raw == null || raw.isEmpty()) {
			return out;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), charset);
			out.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), charset));
		}
		return out;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
	}

	/** The copy of this class the system class loader holds, or this one if it cannot see it. */
	private static Class<?> home() {
		try {
			return Class.forName(StubServer.class.getName(), true, ClassLoader.getSystemClassLoader());
		} catch (ClassNotFoundException | LinkageError e) {
			return StubServer.class;
		}
	}

	private static Object callHome(String method, Class<?>[] types, Object... args) {
		try {
			return home().getMethod(method, types).invoke(null, args);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
