// Stand-in for the fuse login server, on localhost; started by the example and the tests, never by
// the library. See README.md.
package fuseserver;

import com.CytaVio.sdk.FuseSDK;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class FuseLoginServer {

	// Starts a server that checks each login's sign with the secret; returns its base URL.
	public static String start(String secret) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/login", exchange -> {
			Map<String, String> params = new Gson().fromJson(
					new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
					new TypeToken<Map<String, String>>() {}.getType());
			if (!FuseSDK.sign(params, secret).equals(params.get("sign"))) {
				answer(exchange, 403, "wrong sign");
			} else {
				answer(exchange, 200, "{\"uid\":\"" + params.get("sdkType") + "_" + params.get("token") + "\"}");
			}
		});
		server.start();
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	private static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
