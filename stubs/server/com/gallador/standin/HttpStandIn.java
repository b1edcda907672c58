package com.gallador.standin;

/*
 * Stand-in for the app's servers: the HTTP core of ServerStandIn (see there). Plain sockets: each
 * connection carries one request, either proxy style (absolute URI), origin style (Host header) or a
 * CONNECT, after which the tunnel speaks TLS and carries one request. Requests go to the handler
 * registered for host + path (path without case, trailing '/' ignored); image paths on any host get
 * the placeholder PNG.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

final class HttpStandIn implements Runnable {

	static final Charset GB = Charset.forName("GB2312");

	interface Handler {
		Response handle(Request r) throws Exception;
	}

	private final ServerSocket mSocket;
	private final SSLContext mSsl;
	private final Store mStore;
	private final Map<String, Handler> mRoutes = new HashMap<String, Handler>();
	private final Map<String, Handler> mPrefixes = new LinkedHashMap<String, Handler>();
	private final ExecutorService mPool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "server-stand-in");
		t.setDaemon(true);
		return t;
	});
	private static byte[] sPng;

	HttpStandIn(ServerSocket socket, SSLContext ssl, Store store) {
		mSocket = socket;
		mSsl = ssl;
		mStore = store;
		Routes.all(this, store);
	}

	Store store() {
		return mStore;
	}

	int getPort() {
		return mSocket.getLocalPort();
	}

	/** Registers a handler; host as written in the app's URLs, path from its first '/'; "/dir/*" takes a whole folder. */
	void on(String host, String path, Handler h) {
		if (path.endsWith("/*")) mPrefixes.put(host + key(path.substring(0, path.length() - 1)) + "/", h);
		else mRoutes.put(host + key(path), h);
	}

	private Handler find(String host, String path) {
		Handler h = mRoutes.get(host + key(path));
		for (Map.Entry<String, Handler> e : mPrefixes.entrySet()) {
			if (h == null && (host + path.toLowerCase(Locale.ROOT)).startsWith(e.getKey())) h = e.getValue();
		}
		return h;
	}

	private static String key(String path) {
		String p = path.toLowerCase(Locale.ROOT);
		while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
		return p;
	}

	void startThread() {
		Thread t = new Thread(this, "server-stand-in-accept");
		t.setDaemon(true);
		t.start();
	}

	@Override
	public void run() {
		while (!mSocket.isClosed()) {
			try {
				final Socket s = mSocket.accept();
				mPool.execute(() -> serve(s));
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		try (Socket socket = s) {
			socket.setSoTimeout(30000);
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			Request r = Request.read(in, out, null);
			if (r == null) return;
			if ("CONNECT".equals(r.method)) {
				String host = r.target.contains(":") ? r.target.substring(0, r.target.indexOf(':')) : r.target;
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				SSLSocket tls = (SSLSocket) mSsl.getSocketFactory().createSocket(socket, host, socket.getPort(), false);
				tls.setUseClientMode(false);
				try (SSLSocket t = tls) {
					Request inner = Request.read(t.getInputStream(), t.getOutputStream(), host);
					if (inner != null) respond(inner, t.getOutputStream());
				}
				return;
			}
			respond(r, out);
		} catch (Exception e) {
			// a dropped connection ends only that request
		}
	}

	private void respond(Request r, OutputStream out) throws IOException {
		Response res;
		try {
			Handler h = find(r.host, r.path);
			byte[] upload;
			synchronized (mStore) {
				upload = mStore.uploads.get(r.host + r.path);
			}
			if (h != null) {
				synchronized (mStore) {
					res = h.handle(r);
				}
			} else if (upload != null) {
				res = new Response(200, "image/jpeg", upload);
			} else if (r.path.toLowerCase(Locale.ROOT).matches(".*\\.(png|jpe?g|gif|bmp|webp)$")) {
				res = png();
			} else {
				res = new Response(404, "text/plain", ("no route " + r.host + r.path).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			res = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		String head = "HTTP/1.1 " + res.status + (res.status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + res.type
				+ "\r\nContent-Length: " + res.body.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		if (!"HEAD".equals(r.method)) out.write(res.body);
		out.flush();
	}

	/** A small grey PNG, made once. */
	static synchronized Response png() throws IOException {
		if (sPng == null) {
			BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(0x9e9e9e));
			g.fillRect(0, 0, 64, 48);
			g.dispose();
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ImageIO.write(img, "png", b);
			sPng = b.toByteArray();
		}
		return new Response(200, "image/png", sPng);
	}

	static final class Response {
		final int status;
		final String type;
		final byte[] body;

		Response(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		/** XML as the older screens read it: GB2312. */
		static Response xml(Xml x) {
			return new Response(200, "text/xml; charset=gb2312", x.toString().getBytes(GB));
		}

		/** JSON of the older screens (read as GB2312). */
		static Response gbJson(Object json) {
			return new Response(200, "text/plain; charset=gb2312", Json.write(json).getBytes(GB));
		}

		/** JSON of the newer screens and the news API (UTF-8). */
		static Response json(Object json) {
			return new Response(200, "application/json; charset=utf-8", Json.write(json).getBytes(StandardCharsets.UTF_8));
		}

		static Response text(String s, Charset cs) {
			return new Response(200, "text/plain; charset=" + cs.name(), s.getBytes(cs));
		}
	}

	static final class Request {
		String method, target, host, path, query = "";
		final Map<String, String> headers = new HashMap<String, String>();
		byte[] body = new byte[0];
		private Map<String, String> mParams;
		final List<byte[]> files = new ArrayList<byte[]>();

		static Request read(InputStream in, OutputStream out, String tunnelHost) throws IOException {
			String line = readLine(in);
			if (line == null || line.isEmpty()) return null;
			Request r = new Request();
			String[] p = line.split(" ");
			r.method = p[0];
			r.target = p.length > 1 ? p[1] : "/";
			for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
				int c = h.indexOf(':');
				if (c > 0) r.headers.put(h.substring(0, c).trim().toLowerCase(Locale.ROOT), h.substring(c + 1).trim());
			}
			if ("CONNECT".equals(r.method)) return r;
			String t = r.target;
			if (t.startsWith("http://") || t.startsWith("https://")) {
				t = t.substring(t.indexOf("//") + 2);
				int slash = t.indexOf('/');
				r.host = slash < 0 ? t : t.substring(0, slash);
				t = slash < 0 ? "/" : t.substring(slash);
			} else {
				r.host = tunnelHost != null ? tunnelHost : r.headers.getOrDefault("host", "");
			}
			if (r.host.contains(":")) r.host = r.host.substring(0, r.host.indexOf(':'));
			int q = t.indexOf('?');
			r.path = q < 0 ? t : t.substring(0, q);
			if (q >= 0) r.query = t.substring(q + 1);
			if ("100-continue".equalsIgnoreCase(r.headers.get("expect"))) {
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if ("chunked".equalsIgnoreCase(r.headers.get("transfer-encoding"))) {
				for (int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); n > 0;
						n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
					body.write(in.readNBytes(n));
					readLine(in);
				}
				while (true) {
					String trailer = readLine(in);
					if (trailer == null || trailer.isEmpty()) break;
				}
			} else if (r.headers.containsKey("content-length")) {
				body.write(in.readNBytes(Integer.parseInt(r.headers.get("content-length"))));
			}
			r.body = body.toByteArray();
			return r;
		}

		/** One header line; bytes as ISO-8859-1, then re-read as UTF-8 where that is what they were. */
		private static String readLine(InputStream in) throws IOException {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			int c;
			while ((c = in.read()) != -1 && c != '\n') {
				if (c != '\r') b.write(c);
			}
			if (c == -1 && b.size() == 0) return null;
			return text(b.toByteArray());
		}

		/** A parameter from the query, a form body or a multipart text part; the name without case. */
		String param(String name) {
			if (mParams == null) {
				mParams = new LinkedHashMap<String, String>();
				// query values: UTF-8 from the news API's callers, GB2312 (read as GBK) from the forum hosts' callers
				parseForm(query, mParams, java.util.Arrays.asList(NewsRoutes.HOSTS).contains(host) ? StandardCharsets.UTF_8 : Charset.forName("GBK"));
				String type = headers.getOrDefault("content-type", "");
				if (type.startsWith("multipart/")) {
					parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
				} else if (body.length > 0 && !type.contains("json")) {
					parseForm(new String(body, StandardCharsets.ISO_8859_1), mParams, declared(type));
				}
			}
			return mParams.get(name.toLowerCase(Locale.ROOT));
		}

		String param(String name, String def) {
			String v = param(name);
			return v == null ? def : v;
		}

		/** The first of several names that is present (the app spells some fields in more than one way). */
		String any(String... names) {
			for (String n : names) {
				String v = param(n);
				if (v != null) return v;
			}
			return null;
		}

		int intParam(String name, int def) {
			try {
				return Integer.parseInt(param(name).trim());
			} catch (RuntimeException e) {
				return def;
			}
		}

		String bodyText() {
			return text(body);
		}

		/** The charset a Content-Type names (GB2312 read as its superset GBK), or null when it names none. */
		private static Charset declared(String type) {
			int at = type.toLowerCase(Locale.ROOT).indexOf("charset=");
			if (at < 0) return null;
			String name = type.substring(at + 8).split("[;\\s]")[0].replace("\"", "");
			return "gb2312".equalsIgnoreCase(name) ? Charset.forName("GBK") : Charset.forName(name);
		}

		/** cs: the charset the sender declared; null reads each value by text(). */
		private static void parseForm(String s, Map<String, String> into, Charset cs) {
			for (String pair : s.split("&")) {
				if (pair.isEmpty()) continue;
				int e = pair.indexOf('=');
				String k = decode(e < 0 ? pair : pair.substring(0, e), cs);
				String v = e < 0 ? "" : decode(pair.substring(e + 1), cs);
				into.putIfAbsent(k.toLowerCase(Locale.ROOT), v);
			}
		}

		private void parseMultipart(String boundary) {
			byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, sep, 0);
			while (pos >= 0) {
				int start = pos + sep.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
				int next = indexOf(body, sep, start);
				if (next < 0) break;
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (headEnd > 0 && headEnd < next) {
					String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
					int end = next - 2; // CRLF before the boundary
					byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, end));
					String name = attr(head, "name");
					if (head.contains("filename=")) {
						if (data.length > 0) files.add(data);
					} else if (name != null) {
						Charset cs = declared(head);
						mParams.putIfAbsent(name.toLowerCase(Locale.ROOT), cs != null ? new String(data, cs) : text(data));
					}
				}
				pos = next;
			}
		}

		private static String attr(String head, String name) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
			return m.find() ? m.group(1) : null;
		}

		private static int indexOf(byte[] a, byte[] b, int from) {
			outer: for (int i = from; i <= a.length - b.length; i++) {
				for (int j = 0; j < b.length; j++) {
					if (a[i + j] != b[j]) continue outer;
				}
				return i;
			}
			return -1;
		}

		/** Percent-decoding in the declared charset; without one, GB2312 and UTF-8 are both read. */
		static String decode(String s) {
			return decode(s, null);
		}

		static String decode(String s, Charset cs) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '+') {
					b.write(' ');
				} else if (c == '%' && i + 2 < s.length()) {
					try {
						b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
						i += 2;
					} catch (NumberFormatException e) {
						b.write(c);
					}
				} else {
					byte[] raw = String.valueOf(c).getBytes(cs != null ? cs : StandardCharsets.UTF_8);
					b.write(raw, 0, raw.length);
				}
			}
			return cs != null ? new String(b.toByteArray(), cs) : text(b.toByteArray());
		}

		/** Bytes that are valid UTF-8 are read as UTF-8, others as GBK (GB2312's superset). */
		static String text(byte[] bytes) {
			try {
				return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
						.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
			} catch (CharacterCodingException e) {
				return new String(bytes, Charset.forName("GBK"));
			}
		}
	}
}
