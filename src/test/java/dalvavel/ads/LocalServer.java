package dalvavel.ads;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import adserver.AdServer;

import java.io.IOException;
import java.net.URI;

/**
 * An HTTPS server on 127.0.0.1 with an ephemeral port that answers every request with the body and
 * headers set here, keeps the last request, and is the ad server that AdFetcher asks.
 */
public class LocalServer {
	public final HttpServer server;
	public final Headers answerHeaders = new Headers();
	public byte[] body = new byte[0];
	public URI lastUri;
	public Headers lastHeaders;

	public LocalServer() throws IOException {
		// Port 0 picks a free port. The property is global, so the most recently created
		// LocalServer is the one AdFetcher asks.
		server = AdServer.create(0);
		server.createContext("/", exchange -> {
			// These fields are written on the server's thread and read by the test after the fetch
			// has returned.
			lastUri = exchange.getRequestURI();
			lastHeaders = exchange.getRequestHeaders();
			exchange.getResponseHeaders().putAll(answerHeaders);
			// The length is taken from body, so the body must be set before the request arrives.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("adnexa.server", "127.0.0.1:" + server.getAddress().getPort());
	}

	public String url(String path) {
		return "https://127.0.0.1:" + server.getAddress().getPort() + path;
	}
}
