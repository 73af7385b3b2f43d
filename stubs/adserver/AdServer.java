// Stand-in for the Adnexa ad server (an ad service, not rebuilt). Over HTTPS on 127.0.0.1 and the
// port given to start(), with the self-signed certificate in adserver.p12 beside it, it answers
// /vm/json/<placement>.json with an ad config of the type that placements.properties beside it
// names for that placement, sized as the request asks, and serves banner.png beside it as the
// banner image.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AdServer {
	private static final String DIR = "stubs/adserver/";

	public static HttpServer start(int port) throws IOException {
		final Properties placements = new Properties();
		try (InputStream in = new FileInputStream(DIR + "placements.properties")) {
			placements.load(in);
		}
		final HttpServer server = create(port);
		final String base = "https://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/vm/json/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				String placement = path.substring("/vm/json/".length(), path.lastIndexOf(".json"));
				String type = placements.getProperty(placement);
				if (type == null) {
					send(exchange, 404, "text/plain", new byte[0]);
					return;
				}
				String query = exchange.getRequestURI().getQuery();
				String json = "{\"ad_type\":" + type
						+ ",\"image_url\":\"" + base + "/banner.png\""
						+ ",\"click_url\":\"" + base + "/click/" + placement + "\""
						+ ",\"banner_width\":" + param(query, "sizex")
						+ ",\"banner_height\":" + param(query, "sizey")
						+ ",\"click_action\":1"
						+ ",\"tracking_url\":\"" + base + "/track/" + placement + "\""
						+ ",\"ad_unit_id\":\"" + placement + "\"}";
				send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/banner.png", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, 200, "image/png", Files.readAllBytes(Paths.get(DIR + "banner.png")));
			}
		});
		server.start();
		return server;
	}

	/** An HTTPS server on 127.0.0.1 with the certificate in adserver.p12, which the tests trust. */
	public static HttpsServer create(int port) throws IOException {
		try (InputStream in = new FileInputStream(DIR + "adserver.p12")) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, "adserver".toCharArray());
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, "adserver".toCharArray());
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(factory.getKeyManagers(), null, null);
			HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(tls));
			return server;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private static String param(String query, String name) {
		Matcher m = Pattern.compile("(?:^|&)" + name + "=(\\d+)").matcher(query);
		return m.find() ? m.group(1) : "0";
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
