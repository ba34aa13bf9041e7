// Stand-in for the app's backend: its quote socket (LEN;JSON frames out, JSON lines in; see the README).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import stubserver.State.Contract;
import stubserver.State.User;

final class QuoteSocket {

	/** One app connection: what it subscribed to, whom it logged in as, and its outgoing frames. */
	private final class Conn {
		final Socket socket;
		final LinkedBlockingQueue<String> out = new LinkedBlockingQueue<>();
		volatile Set<String> codes = Collections.emptySet();
		User user;
		String token;

		Conn(Socket socket) {
			this.socket = socket;
		}

		void read() {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null; ) {
					if (line.trim().isEmpty()) continue;
					JSONObject packet;
					try {
						packet = JSON.parseObject(line.trim());
					} catch (RuntimeException e) {
						continue;
					}
					String data = packet.getString("Data") == null ? "" : packet.getString("Data").trim();
					switch (packet.getIntValue("Method")) {
						case 100:
							codes = Collections.emptySet();
							break;
						case 200:
							Set<String> set = new LinkedHashSet<>();
							for (String code : data.split(",")) if (!code.trim().isEmpty()) set.add(code.trim().toUpperCase());
							codes = set;
							for (String frame : quoteFrames(set)) out.add(frame);
							break;
						case 300:
							synchronized (st) {
								try {
									user = st.user(data);
									token = data;
								} catch (State.Fail e) {
									user = null;
								}
								out.add(status(this));
							}
							break;
						case 500:
							synchronized (st) {
								if (user == null && !data.isEmpty()) {
									// The heartbeat carries the keys of a session this connection never logged in
									// (the app reconnected): it is told to log in and subscribe again.
									JSONObject login = new JSONObject(true);
									login.put("Method", "300");
									login.put("IsQuit", 1);
									login.put("Success", 0);
									out.add(frame(login));
									JSONObject subscribe = new JSONObject(true);
									subscribe.put("Method", "200");
									subscribe.put("IsQuit", 1);
									out.add(frame(subscribe));
								} else {
									out.add(status(this));
								}
							}
							break;
						default:
							break;
					}
				}
			} catch (IOException e) {
				// the app went away
			} finally {
				close();
			}
		}

		void write() {
			try {
				OutputStream os = socket.getOutputStream();
				while (!socket.isClosed()) {
					os.write(out.take().getBytes(StandardCharsets.US_ASCII));
					os.flush();
					Thread.sleep(20);
				}
			} catch (IOException | InterruptedException e) {
				close();
			}
		}

		void close() {
			conns.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private final State st;
	private final ServerSocket server;
	private final List<Conn> conns = new CopyOnWriteArrayList<>();

	QuoteSocket(State st, int port) throws IOException {
		this.st = st;
		server = new ServerSocket();
		server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		daemon(this::accept, "quote-accept");
	}

	int port() {
		return server.getLocalPort();
	}

	void close() {
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
		for (Conn c : conns) c.close();
	}

	/** Closes every app connection, as a server restart does; the listening socket stays open. */
	void dropClients() {
		for (Conn c : conns) c.close();
	}

	/** How many connections are logged in as a user (method 300 with a live token). */
	int loggedIn() {
		int n = 0;
		for (Conn c : conns) if (c.user != null) n++;
		return n;
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				s.setTcpNoDelay(true);
				Conn c = new Conn(s);
				conns.add(c);
				daemon(c::read, "quote-read");
				daemon(c::write, "quote-write");
			} catch (IOException e) {
				// closed, or one failed accept
			}
		}
	}

	private static void daemon(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	/** After a price step: every subscribed connection gets the new rows. */
	void pushQuotes() {
		for (Conn c : conns) if (!c.codes.isEmpty()) for (String frame : quoteFrames(c.codes)) c.out.add(frame);
	}

	/** A user's orders changed: the connections logged in as that user get the status frame. */
	void pushStatus(User u) {
		for (Conn c : conns) if (c.user == u) c.out.add(status(c));
	}

	/** The method-300 frame; a connection whose token has ended is told to log in again. Called under the state lock. */
	private String status(Conn c) {
		JSONObject o = new JSONObject(true);
		o.put("Method", "300");
		boolean valid = c.user != null && st.tokens.get(c.token) == c.user;
		o.put("IsQuit", c.user != null && !valid ? 1 : 0);
		o.put("Success", valid ? 1 : 0);
		o.put("Key", valid ? "" + c.user.keys[1] : "");
		o.put("MoniKey", valid ? "" + c.user.keys[2] : "");
		if (!valid) c.user = null;
		return frame(o);
	}

	/** Method-200 frames for the given codes, split so that each stays well under 1024 bytes. */
	private List<String> quoteFrames(Set<String> codes) {
		List<String> rows = new ArrayList<>();
		synchronized (st) {
			for (String code : codes) {
				Contract c = st.contracts.get(code);
				if (c != null) rows.add(c.row());
			}
		}
		List<String> frames = new ArrayList<>();
		JSONArray batch = new JSONArray();
		for (String row : rows) {
			JSONObject item = new JSONObject();
			item.put("d", row);
			batch.add(item);
			if (batch.size() > 1 && quote(batch).length() > 900) {
				batch.remove(batch.size() - 1);
				frames.add(quote(batch));
				batch = new JSONArray();
				batch.add(item);
			}
		}
		if (!batch.isEmpty() || frames.isEmpty()) frames.add(quote(batch));
		return frames;
	}

	private static String quote(JSONArray rows) {
		JSONObject o = new JSONObject(true);
		o.put("Method", "200");
		o.put("IsQuit", 0);
		o.put("Data", rows);
		return frame(o);
	}

	/** LEN;JSON with the JSON compact and ASCII-only, so LEN counts characters and bytes alike. */
	static String frame(JSONObject o) {
		String json = StubServer.ascii(JSON.toJSONString(o));
		return json.length() + ";" + json;
	}
}
