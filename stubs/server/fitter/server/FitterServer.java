/*
 * Stand-in for the Fitter app's backend, written for this project: a small in-memory server
 * (JDK only, com.sun.net.httpserver) that answers the app's /user/<name> calls for every
 * placeholder host over https only (port 443, self-signed certificate made by keytool; over http
 * they are refused), and serves the placeholder media named in stubs/server/data/seed.json over
 * http (port 80) and https.
 */
package fitter.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Starts the server stand-in: {@link #main} runs it alone until killed, {@link #startOnce} starts
 * it once inside a test JVM, and {@link #lastCode} tells a test the SMS code last sent to a mobile.
 */
public final class FitterServer {

	static final String DATA_DIR = "stubs/server/data";
	static final String HOSTS_FILE = "stubs/hosts";
	private static final char[] STORE_PASSWORD = "changeit".toCharArray();
	private static final Pattern PART_NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");
	private static final Pattern PART_FILE = Pattern.compile("filename=\"([^\"]*)\"");

	private static Backend backend;

	private FitterServer() {
	}

	/**
	 * Starts the server and keeps it running until the process is killed.
	 *
	 * @param args the keystore path (made when missing), by default target/stub-server.jks
	 */
	public static void main(String[] args) throws Exception {
		startOnce(args.length > 0 ? args[0] : "target/stub-server.jks");
	}

	/**
	 * Starts the server once in this JVM; later calls do nothing. Makes the keystore first when it
	 * is missing, with the host names of the hosts file (jdk.net.hosts.file, or stubs/hosts).
	 */
	public static synchronized void startOnce(String keystore) throws Exception {
		if (backend != null) {
			return;
		}
		File store = new File(keystore);
		if (!store.exists()) {
			makeKeystore(store, readHosts(Paths.get(System.getProperty("jdk.net.hosts.file", HOSTS_FILE))));
		}
		Backend b = new Backend(Paths.get(DATA_DIR), Files.createTempDirectory("fitter-uploads"));
		HttpHandler handler = exchange -> serve(b, exchange);
		InetAddress loopback = InetAddress.getLoopbackAddress();

		HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
		http.createContext("/", handler);
		http.setExecutor(Executors.newCachedThreadPool());

		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(KeyStore.getInstance(store, STORE_PASSWORD), STORE_PASSWORD);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", handler);
		https.setExecutor(Executors.newCachedThreadPool());

		http.start();
		https.start();
		backend = b;
		System.out.println("[fitter-server] serving http :80 and https :443");
	}

	/** The SMS code last sent to this mobile (by vcode or pwdcode), or null. */
	public static String lastCode(String mobile) {
		return backend == null ? null : backend.lastCode(mobile);
	}

	/** Host names of a jdk.net.hosts.file style file: every name after the address on each line. */
	private static List<String> readHosts(Path file) throws IOException {
		List<String> hosts = new ArrayList<String>();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			int hash = line.indexOf('#');
			String[] words = (hash < 0 ? line : line.substring(0, hash)).trim().split("\\s+");
			hosts.addAll(Arrays.asList(words).subList(1, words.length));
		}
		return hosts;
	}

	private static void makeKeystore(File store, List<String> hosts) throws Exception {
		File dir = store.getAbsoluteFile().getParentFile();
		dir.mkdirs();
		StringBuilder san = new StringBuilder("SAN=");
		for (String h : hosts) {
			san.append(san.length() > 4 ? "," : "").append("dns:").append(h);
		}
		String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
		Process p = new ProcessBuilder(keytool, "-genkeypair", "-keystore", store.getPath(),
				"-storepass", new String(STORE_PASSWORD), "-keypass", new String(STORE_PASSWORD),
				"-alias", "fitter-server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=Fitter server stand-in", "-ext", san.toString())
				.inheritIO().start();
		if (p.waitFor() != 0) {
			throw new IOException("keytool failed to make " + store);
		}
	}

	private static void serve(Backend b, HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/user/") && !(ex instanceof HttpsExchange)) {
				send(ex, 403, "application/json; charset=utf-8",
						Json.write(Backend.envelope(403, "请使用https访问接口")).getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (path.startsWith("/user/")) {
				Backend.Req r = readRequest(ex);
				Map<String, Object> reply = b.call(path.substring("/user/".length()), r);
				send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8",
						Json.write(reply == null ? Backend.envelope(404, "没有这个接口: " + path) : reply)
								.getBytes(StandardCharsets.UTF_8));
				return;
			}
			File f = b.media(path);
			if (f == null) {
				send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, contentType(f.getName()), Files.readAllBytes(f.toPath()));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8",
					Json.write(Backend.envelope(500, "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static String contentType(String name) {
		if (name.endsWith(".png")) {
			return "image/png";
		}
		if (name.endsWith(".jpg")) {
			return "image/jpeg";
		}
		if (name.endsWith(".mp4")) {
			return "video/mp4";
		}
		if (name.endsWith(".html")) {
			return "text/html; charset=utf-8";
		}
		return "application/octet-stream";
	}

	/**
	 * Reads the token from the accesstoken cookie and the parameters from the query string and
	 * the body: a JSON object, multipart/form-data (parts with a file name become uploads) or
	 * url-encoded fields (a leading '?' is dropped).
	 */
	@SuppressWarnings("unchecked")
	private static Backend.Req readRequest(HttpExchange ex) throws IOException {
		Backend.Req r = new Backend.Req();
		for (String cookie : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<String>())) {
			for (String c : cookie.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("accesstoken")) {
					r.token = kv[1];
				}
			}
		}
		if (ex.getRequestURI().getRawQuery() != null) {
			readForm(ex.getRequestURI().getRawQuery(), r.params);
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
		String text = new String(body, StandardCharsets.UTF_8).trim();
		if (type.startsWith("multipart/form-data")) {
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
			if (m.find()) {
				readMultipart(body, m.group(1), r);
			}
		} else if (text.startsWith("{")) {
			r.params.putAll((Map<String, Object>) Json.parse(text));
		} else if (!text.isEmpty()) {
			readForm(text.startsWith("?") ? text.substring(1) : text, r.params);
		}
		return r;
	}

	private static void readForm(String form, Map<String, Object> params) {
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
	}

	private static void readMultipart(byte[] body, String boundary, Backend.Req r) {
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) {
				return;
			}
			int next = indexOf(body, delimiter, start);
			int head = indexOf(body, headEnd, start);
			if (next < 0 || head < 0 || head > next) {
				return;
			}
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			int end = next - 2 >= head + 4 ? next - 2 : head + 4;
			byte[] content = Arrays.copyOfRange(body, head + 4, end);
			Matcher name = PART_NAME.matcher(headers);
			Matcher file = PART_FILE.matcher(headers);
			if (name.find()) {
				if (file.find()) {
					r.files.put(name.group(1), new Backend.Upload(file.group(1), content));
				} else {
					r.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
