package com.gallador.standin;

/*
 * Stand-in for the app's servers (test side only, not part of the app).
 *
 * One small HTTP server that does the work of every server the app calls: the forum, user, book,
 * humour, quiz and update servers of the older screens (XML in GB2312, some JSON), the V4 JSON API of
 * the newer screens and the news API. The app's URLs stay as written (hosts under .example): start()
 * makes this server the JVM's HTTP and HTTPS proxy, so requests arrive as absolute URIs
 * (GET http://host/path?...) and are served by host and path; https URLs arrive as CONNECT and are
 * answered with TLS under the certificate in standin.p12, which only this JVM trusts (start() installs
 * it as the default SSL context; nothing else loads it).
 *
 * State lives in memory (Store), loaded from seed.txt beside this file: registration, login tokens,
 * posting, replies, votes, bookmarks, purchases, scores and paging are computed. Every image URL gets a
 * small placeholder PNG (captcha images show their digits). Paid book chapters are enforced: new users
 * have no gold, and only a test's own call of creditGold(...) adds gold (there is no HTTP route for it).
 * Tests: call start() first (e.g. in @Before); creditGold(user, n) and captchaCode(guid) are the only
 * hooks. State lasts for the JVM, so tests use names of their own.
 *
 * Routes are registered by area in *Routes.java files (ForumRoutes, UserRoutes, BookRoutes, FunRoutes,
 * V4Routes, NewerUiRoutes, NewsRoutes); a new area is one more file and one more line in Routes.all().
 *
 * On its own, for a look with curl:
 *   mvn -q test-compile && java -cp target/test-classes com.gallador.standin.ServerStandIn 8089
 *   curl -x http://127.0.0.1:8089 http://android.forum.example/bbs/tree.aspx | iconv -f gb2312
 *   curl -k -x http://127.0.0.1:8089 "https://api.newsfeed.example/ttapi/List/?channelId=1&type=2"
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Properties;
import java.util.function.BiFunction;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class ServerStandIn {

	/** Key of the JVM-wide handle in System.getProperties(): Robolectric loads this class once per sandbox. */
	private static final String HANDLE = "gallador.standin.handle";
	private static final String PORT = "gallador.standin.port";
	private static final char[] PASS = "standin".toCharArray();

	private ServerStandIn() {
	}

	/**
	 * Starts the server once per JVM (on a free loopback port) and points the JVM at it as its HTTP and
	 * HTTPS proxy, trusting its certificate. Idempotent; returns the port.
	 */
	public static int start() {
		Properties props = System.getProperties();
		synchronized (props) {
			if (props.get(HANDLE) == null) {
				try {
					HttpStandIn server = new HttpStandIn(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()),
							sslContext(), new Store(file("seed.txt")));
					server.startThread();
					props.put(HANDLE, handle(server));
					props.setProperty(PORT, String.valueOf(server.getPort()));
				} catch (Exception e) {
					throw new IllegalStateException("server stand-in did not start", e);
				}
			}
			String port = props.getProperty(PORT);
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", port);
			System.setProperty("https.proxyHost", "127.0.0.1");
			System.setProperty("https.proxyPort", port);
			return Integer.parseInt(port);
		}
	}

	/** Test hook: adds gold to a registered user's account (there is no HTTP route for this). */
	public static void creditGold(String userName, int gold) {
		start();
		call("creditGold", userName, gold);
	}

	/** Test hook: the code drawn into a captcha image (the guid is in the captcha reply). */
	public static String captchaCode(String guid) {
		start();
		return (String) call("captchaCode", guid);
	}

	@SuppressWarnings("unchecked")
	private static Object call(String what, Object... args) {
		return ((BiFunction<String, Object[], Object>) System.getProperties().get(HANDLE)).apply(what, args);
	}

	/** The handle is of a JDK type, so every class loader (each Robolectric sandbox) can call it. */
	private static BiFunction<String, Object[], Object> handle(final HttpStandIn server) {
		return new BiFunction<String, Object[], Object>() {
			@Override
			public Object apply(String what, Object[] args) {
				if ("creditGold".equals(what)) {
					server.store().creditGold((String) args[0], (Integer) args[1]);
					return null;
				}
				if ("captchaCode".equals(what)) {
					synchronized (server.store()) {
						return server.store().captchas.get((String) args[0]);
					}
				}
				throw new IllegalArgumentException(what);
			}
		};
	}

	/** Serves with standin.p12 and makes it the only trusted certificate of this JVM. */
	private static SSLContext sslContext() throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file("standin.p12"))) {
			keys.load(in, PASS);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, PASS);
		Certificate cert = keys.getCertificate("standin");
		KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
		trust.load(null, null);
		trust.setCertificateEntry("standin", cert);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trust);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		SSLContext.setDefault(ctx);
		HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
		return ctx;
	}

	/** A file of stubs/server, found from the working directory (Maven runs in the project root). */
	static File file(String name) {
		String dir = System.getProperty("standin.dir");
		if (dir != null) return new File(dir, name);
		for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) {
			File f = new File(d, "stubs/server/" + name);
			if (f.isFile()) return f;
		}
		throw new IllegalStateException("stubs/server/" + name + " not found from " + new File("").getAbsolutePath());
	}

	/** Runs the server on its own: java -cp target/test-classes com.gallador.standin.ServerStandIn [port] */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		HttpStandIn server = new HttpStandIn(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()),
				sslContext(), new Store(file("seed.txt")));
		System.out.println("server stand-in on 127.0.0.1:" + server.getPort()
				+ " (use it as proxy: curl -x http://127.0.0.1:" + server.getPort() + " http://android.forum.example/bbs/tree.aspx)");
		server.run();
	}
}
