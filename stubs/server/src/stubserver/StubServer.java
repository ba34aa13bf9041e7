// Stand-in for the app's backend: starts the HTTP API, the quote socket and the price steps on 127.0.0.1.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class StubServer {

	private final State state;
	private final Api api;
	private final HttpServer http;
	private final QuoteSocket socket;
	private final ExecutorService workers = Executors.newCachedThreadPool(StubServer::daemon);
	private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(StubServer::daemon);
	private final File files;
	private volatile boolean chunked;

	private StubServer(int httpPort, int socketPort) throws IOException {
		File seed = seedFile();
		files = new File(seed.getParentFile(), "files");
		state = new State(JSON.parseObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)));
		api = new Api(state);
		socket = new QuoteSocket(state, socketPort);
		state.ordersChanged = socket::pushStatus;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), httpPort), 0);
		http.createContext("/", this::serve);
		http.setExecutor(workers);
		http.start();
		ticker.scheduleAtFixedRate(() -> {
			try {
				synchronized (state) {
					state.step();
				}
				socket.pushQuotes();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}, 1, 1, TimeUnit.SECONDS);
	}

	/** Starts the stand-in on the given ports (0 = any free port), seeded from seed.json. */
	public static StubServer start(int httpPort, int socketPort) throws IOException {
		return new StubServer(httpPort, socketPort);
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	public int socketPort() {
		return socket.port();
	}

	public void stop() {
		ticker.shutdownNow();
		http.stop(0);
		socket.close();
		workers.shutdownNow();
	}

	/** Drops the app's quote-socket connections; the app is expected to reconnect. */
	public void dropQuoteConnections() {
		socket.dropClients();
	}

	/** Quote-socket connections logged in as a user. */
	public int quoteLogins() {
		synchronized (state) {
			return socket.loggedIn();
		}
	}

	/** The last verification code "sent" to this phone, or null. */
	public String lastCode(String phone) {
		synchronized (state) {
			return state.codes.get(phone);
		}
	}

	/** How many crash logs the app has posted (Core/AddAppLog). */
	public int appLogCount() {
		synchronized (state) {
			return state.appLogs.size();
		}
	}

	/** What a release does on the update server: it offers this version code, forced (1) or not (0). */
	public void publishUpdate(int versionCode, int forced) {
		synchronized (state) {
			state.seed.getJSONObject("update").put("versionCode", versionCode);
			state.seed.getJSONObject("update").put("isForcedUpdate", forced);
		}
	}

	/** What a server behind a streaming proxy does: its answers go out chunked, with no length. */
	public void answerChunked() {
		chunked = true;
	}

	/** What the payment provider tells the backend once a recharge is paid: the amount reaches the balance. */
	public boolean payRecharge(String tradeNo) {
		synchronized (state) {
			return state.paid(tradeNo);
		}
	}

	public static void main(String[] args) throws Exception {
		// Off Robolectric, android-all on the test class path makes fastjson read android.os.Build, which fails:
		// run again in a class loader without it.
		if (StubServer.class.getClassLoader().getResource("android/os/Build.class") != null) {
			List<URL> urls = new ArrayList<>();
			for (URL u : classPath())
				try (URLClassLoader one = new URLClassLoader(new URL[] {u}, null)) {
					if (one.findResource("android/os/Build.class") == null) urls.add(u);
				}
			ClassLoader clean = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
			Thread.currentThread().setContextClassLoader(clean);
			clean.loadClass(StubServer.class.getName()).getMethod("main", String[].class).invoke(null, (Object) args);
			return;
		}
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("http port " + s.httpPort());
		System.out.println("socket port " + s.socketPort());
		new CountDownLatch(1).await();
	}

	private static URL[] classPath() throws IOException {
		if (StubServer.class.getClassLoader() instanceof URLClassLoader) return ((URLClassLoader) StubServer.class.getClassLoader()).getURLs();
		List<URL> urls = new ArrayList<>();
		for (String p : System.getProperty("java.class.path").split(File.pathSeparator)) urls.add(new File(p).toURI().toURL());
		return urls.toArray(new URL[0]);
	}

	private static File seedFile() {
		String path = System.getProperty("stubserver.seed");
		if (path != null) return new File(path).getAbsoluteFile();
		for (String p : new String[] {"seed.json", "stubs/server/seed.json"}) {
			File f = new File(p).getAbsoluteFile();
			if (f.isFile()) return f;
		}
		throw new IllegalStateException("seed.json not found (run from the project root or set -Dstubserver.seed=PATH)");
	}

	private static Thread daemon(Runnable r) {
		Thread t = new Thread(r, "stubserver");
		t.setDaemon(true);
		return t;
	}

	/** JSON text with every non-ASCII character escaped as \\uXXXX. */
	static String ascii(String json) {
		StringBuilder b = new StringBuilder(json.length());
		for (char ch : json.toCharArray()) {
			if (ch < 128) b.append(ch);
			else b.append(String.format("\\u%04x", (int) ch));
		}
		return b.toString();
	}

	/** Any host: the path picks the API call (POST) or the file (GET). */
	private void serve(HttpExchange ex) throws IOException {
		try (ex) {
			String path = ex.getRequestURI().getPath();
			if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
				String body;
				try (InputStream in = ex.getRequestBody()) {
					body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
				JSONObject envelope = new JSONObject(), data = new JSONObject();
				try {
					Object parsed = JSON.parse(body);
					if (parsed instanceof JSONArray && !((JSONArray) parsed).isEmpty()) envelope = ((JSONArray) parsed).getJSONObject(0);
					else if (parsed instanceof JSONObject) envelope = (JSONObject) parsed;
					Object d = envelope.get("Data");
					if (d instanceof JSONObject) data = (JSONObject) d;
					else if (d instanceof String && ((String) d).trim().startsWith("{")) data = JSON.parseObject((String) d);
				} catch (RuntimeException e) {
					// an unreadable body is answered as a call without data
				}
				String[] parts = path.replaceAll("/+$", "").split("/");
				String route = parts.length >= 2 ? parts[parts.length - 2] + "/" + parts[parts.length - 1] : path;
				if (!api.has(route) && envelope.getString("MethodName") != null) route = envelope.getString("MethodName").replace('|', '/');
				String token = envelope.getString("Token");
				send(ex, 200, "application/json; charset=UTF-8", ascii(JSON.toJSONString(api.handle(route, data, token))).getBytes(StandardCharsets.UTF_8));
			} else if (path.matches("(?i).*/updateInfo[^/]*\\.xml")) {
				send(ex, 200, "text/xml; charset=UTF-8", updateXml(ex).getBytes(StandardCharsets.UTF_8));
			} else {
				File f = new File(files, path).getCanonicalFile();
				if (!f.getPath().startsWith(files.getCanonicalPath() + File.separator) || !f.isFile()) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
					return;
				}
				String type = path.endsWith(".png") ? "image/png" : path.endsWith(".apk") ? "application/vnd.android.package-archive"
						: path.endsWith(".html") ? "text/html; charset=UTF-8" : "application/octet-stream";
				send(ex, 200, type, Files.readAllBytes(f.toPath()));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private String updateXml(HttpExchange ex) {
		JSONObject u = state.seed.getJSONObject("update");
		String host = ex.getRequestHeaders().getFirst("Host");
		File apk = new File(files, u.getString("apk"));
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<update>"
				+ "<versionCode>" + u.getIntValue("versionCode") + "</versionCode>"
				+ "<versionName>" + u.getString("versionName") + "</versionName>"
				+ "<description>" + u.getString("description") + "</description>"
				+ "<updateUrl>http://" + (host == null ? "updates.example" : host) + u.getString("apk") + "</updateUrl>"
				+ "<appSize>" + (apk.length() < 1048576 ? String.format("%.1fK", apk.length() / 1024.0) : String.format("%.1fM", apk.length() / 1048576.0)) + "</appSize>"
				+ "<isForcedUpdate>" + u.getIntValue("isForcedUpdate") + "</isForcedUpdate></update>\n";
	}

	private void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : chunked ? 0 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}
