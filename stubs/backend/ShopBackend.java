/*
 * Stand-in for the shop's backend server (every http host the app names: www.shop-server.example,
 * shop.example, the fixed IP addresses, ...), which is not part of this project. A small HTTP server
 * on the JDK's com.sun.net.httpserver: start() runs it on a free port of 127.0.0.1 and points the
 * JVM's proxy settings (http.proxyHost/http.proxyPort, and https.* so that nothing leaves this
 * machine) at it, so every HttpURLConnection of the app reaches it with the full URL as the request
 * URI. It answers by path, whatever the host: from the seed data in seed.json beside this file and
 * the in-memory State that requests change; no answer is canned. GET .../images/<path> serves the
 * placeholder pictures under images/ beside this file. The data folder is the system property
 * backend.dir (default stubs/backend, relative to the project root).
 *
 * How to add an endpoint:
 *  1. Write one method `static Object name(Request r)` in the class of its area (StartApi holds the
 *     start path: splash, shop picker, main screen, shop home; a new area is a new class with a
 *     static register() called in ShopBackend.routes()). It reads r.param(...), the seed (seed())
 *     and the state (state()), changes the state if the job does, and returns the answer: a Gson
 *     JsonElement (sent as JSON text), a String (sent as is), the bytes of a PNG picture or a Status.
 *  2. Register it with one line in that class' register(): route("/MshcShop/xyz.action", X::xyz);
 *     the path is the URL's path, as the app writes it (the host does not matter; a path the app
 *     writes under two prefixes, e.g. /Shop/ and /MshcShop/, gets two lines).
 *  3. Answer in the exact JSON shape and spelling that the app's code parses (see
 *     shared/gaps/jobs-*.md); new seed data goes into seed.json, new state into State.
 * A request for a path with no endpoint is answered 404 and logged on stderr as "backend: no endpoint".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ShopBackend {
	static final Charset UTF8 = Charset.forName("UTF-8");

	/** One endpoint: the answer to a request, computed from the request, the seed and the state. */
	public interface Endpoint {
		Object answer(Request r) throws Exception;
	}

	private static final Map<String, Endpoint> ROUTES = new HashMap<String, Endpoint>();
	private static HttpServer server;
	private static JsonObject seed;
	private static State state;

	static {
		routes();
	}

	/** Every area registers its endpoints here. */
	private static void routes() {
		StartApi.register();
		AccountApi.register();
		SafeApi.register();
		OrdersApi.register();
		ShopInfoApi.register();
		PromoApi.register();
		ZhuCeApi.register();
		MineApi.register();
		PayApi.register();
		CartApi.register();
		CheckoutApi.register();
		MoneyApi.register();
		MerchantApi.register();
		GoodsApi.register();
		AppApi.register();
	}

	public static void route(String path, Endpoint endpoint) {
		if (ROUTES.put(path, endpoint) != null) {
			throw new IllegalStateException("two endpoints for " + path);
		}
	}

	/**
	 * Starts the server once (on a free port) and points the JVM's proxy settings at it; returns the
	 * port. Called again it only sets the proxy settings again (another test class loader may have
	 * started its own server and moved them).
	 */
	private static final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
	private static volatile long lastDone;

	/** Waits (at most 5 s) until no request has been in flight for quietMs: what clients still had under way is answered. */
	public static void awaitQuiet(long quietMs) {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end && (busy.get() > 0 || System.currentTimeMillis() - lastDone < quietMs)) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public static synchronized int start() {
		if (server == null) {
			try {
				reset();
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
				server.createContext("/", new HttpHandler() {
					@Override
					public void handle(HttpExchange exchange) throws IOException {
						busy.incrementAndGet();
						try {
							serve(exchange);
						} finally {
							lastDone = System.currentTimeMillis();
							busy.decrementAndGet();
						}
					}
				});
				ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "ShopBackend");
						t.setDaemon(true);
						return t;
					}
				});
				server.setExecutor(pool);
				server.start();
			} catch (IOException e) {
				throw new IllegalStateException("backend stand-in did not start", e);
			}
		}
		String port = String.valueOf(server.getAddress().getPort());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", port);
		return server.getAddress().getPort();
	}

	/** Reloads the seed and starts from a fresh state (no carts, orders, ...). */
	public static synchronized void reset() {
		try {
			InputStream in = Files.newInputStream(new File(dir(), "seed.json").toPath());
			try {
				seed = JsonParser.parseReader(new InputStreamReader(in, UTF8)).getAsJsonObject();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("backend seed data not found in " + dir(), e);
		}
		state = new State(seed);
	}

	public static synchronized State state() {
		return state;
	}

	public static synchronized JsonObject seed() {
		return seed;
	}

	static File dir() {
		return new File(System.getProperty("backend.dir", "stubs/backend"));
	}

	private static void serve(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getRawPath() == null ? "/" : decode(uri.getRawPath());
		int status = 200;
		byte[] body;
		String type = "application/json;charset=UTF-8";
		try {
			Request request = new Request(exchange, path);
			Endpoint endpoint = ROUTES.get(path);
			int images = path.indexOf("/images/");
			if (endpoint == null && images >= 0 && !path.contains("..")) {
				File file = new File(new File(dir(), "images"), path.substring(images + 8));
				if (file.isFile()) {
					body = Files.readAllBytes(file.toPath());
					type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
				} else {
					status = 404;
					body = ("no image " + path).getBytes(UTF8);
				}
			} else if (endpoint == null) {
				System.err.println("backend: no endpoint for " + exchange.getRequestMethod() + " " + uri);
				status = 404;
				body = ("no endpoint " + path).getBytes(UTF8);
			} else {
				Object answer;
				synchronized (ShopBackend.class) {
					answer = endpoint.answer(request);
				}
				if (answer instanceof String) {
					body = ((String) answer).getBytes(UTF8);
					type = "text/plain;charset=UTF-8";
				} else if (answer instanceof byte[]) {
					body = (byte[]) answer;
					type = "image/png";
				} else if (answer instanceof Status) {
					status = ((Status) answer).code;
					body = ((Status) answer).text.getBytes(UTF8);
					type = "text/plain;charset=UTF-8";
				} else {
					body = String.valueOf(answer).getBytes(UTF8);
				}
			}
		} catch (Exception e) {
			System.err.println("backend: " + uri + " failed");
			e.printStackTrace();
			status = 500;
			body = String.valueOf(e).getBytes(UTF8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		} catch (IllegalArgumentException e) {
			return s; // a stray % in a value the app did not encode
		}
	}

	/**
	 * One request: its parameters from the query string, a form body or the text parts of a
	 * multipart body (all decoded as UTF-8), and the files of a multipart body.
	 */
	public static class Request {
		public final String method;
		public final String path;
		public final String host;
		public final String contentType;
		public final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		public final Map<String, String> fileNames = new LinkedHashMap<String, String>();

		Request(HttpExchange exchange, String path) throws IOException {
			this.method = exchange.getRequestMethod();
			this.path = path;
			URI uri = exchange.getRequestURI();
			this.host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			this.contentType = type == null ? "" : type;
			form(uri.getRawQuery());
			byte[] body = readAll(exchange.getRequestBody());
			if (contentType.startsWith("multipart/form-data")) {
				multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""));
			} else if (body.length > 0) {
				form(new String(body, UTF8));
			}
		}

		/** The first value of a parameter, or null. */
		public String param(String name) {
			List<String> values = params.get(name);
			return values == null || values.isEmpty() ? null : values.get(0);
		}

		public String param(String name, String def) {
			String v = param(name);
			return v == null ? def : v;
		}

		public int intParam(String name, int def) {
			try {
				return Integer.parseInt(param(name).trim());
			} catch (Exception e) {
				return def;
			}
		}

		public double doubleParam(String name, double def) {
			try {
				return Double.parseDouble(param(name).trim());
			} catch (Exception e) {
				return def;
			}
		}

		private void add(String name, String value) {
			List<String> values = params.get(name);
			if (values == null) {
				values = new ArrayList<String>();
				params.put(name, values);
			}
			values.add(value);
		}

		private void form(String text) {
			if (text == null || text.length() == 0) {
				return;
			}
			for (String pair : text.split("&")) {
				if (pair.length() == 0) {
					continue;
				}
				int eq = pair.indexOf('=');
				add(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}

		private void multipart(byte[] body, String boundary) {
			byte[] delimiter = ("--" + boundary).getBytes(UTF8);
			int start = indexOf(body, delimiter, 0);
			while (start >= 0) {
				int after = start + delimiter.length;
				if (after + 2 > body.length || body[after] == '-') {
					break; // the closing delimiter
				}
				int headersStart = after + 2; // after CRLF
				int headersEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), headersStart);
				int next = indexOf(body, delimiter, headersEnd);
				if (headersEnd < 0 || next < 0) {
					break;
				}
				String headers = new String(body, headersStart, headersEnd - headersStart, UTF8);
				int contentStart = headersEnd + 4;
				byte[] content = new byte[Math.max(0, next - 2 - contentStart)]; // CRLF before delimiter
				System.arraycopy(body, contentStart, content, 0, content.length);
				String name = attribute(headers, "name");
				String fileName = attribute(headers, "filename");
				if (name != null && fileName != null) {
					files.put(name, content);
					fileNames.put(name, fileName);
				} else if (name != null) {
					add(name, new String(content, UTF8));
				}
				start = next;
			}
		}

		private static String attribute(String headers, String key) {
			String marker = " " + key + "=\"";
			int i = headers.indexOf(marker);
			if (i < 0) {
				marker = ";" + key + "=\"";
				i = headers.indexOf(marker);
			}
			if (i < 0) {
				return null;
			}
			int from = i + marker.length();
			return headers.substring(from, headers.indexOf('"', from));
		}

		private static int indexOf(byte[] data, byte[] pattern, int from) {
			outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
				for (int j = 0; j < pattern.length; j++) {
					if (data[i + j] != pattern[j]) {
						continue outer;
					}
				}
				return i;
			}
			return -1;
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}

	/**
	 * An answer with another HTTP status than 200 and a plain text: an action that does its work but has no
	 * result page to send.
	 */
	public static class Status {
		final int code;
		final String text;

		public Status(int code, String text) {
			this.code = code;
			this.text = text;
		}
	}

	/** A JSON object from name/value pairs: obj("message", 1, "list", array). */
	public static JsonObject obj(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			o.add((String) pairs[i], json(pairs[i + 1]));
		}
		return o;
	}

	static JsonElement json(Object v) {
		if (v instanceof JsonElement) {
			return (JsonElement) v;
		}
		JsonArray holder = new JsonArray();
		if (v instanceof Number) {
			holder.add((Number) v);
		} else if (v instanceof Boolean) {
			holder.add((Boolean) v);
		} else if (v == null) {
			holder.add((String) null);
		} else {
			holder.add(String.valueOf(v));
		}
		return holder.get(0);
	}
}
