// Stand-in for the AUD7 server, which can't be had here: serves only its session attribute POST
// from TOKEN.ATTRIBUTE=value lines. Run: java stubs/Aud7Server.java PORT SESSIONS_FILE
import com.sun.net.httpserver.HttpServer;

import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

public class Aud7Server {
	public static void main(String[] args) throws Exception {
		Properties sessions = new Properties();
		try (Reader reader = Files.newBufferedReader(Paths.get(args[1]))) {
			sessions.load(reader);
		}

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/api/user/user/aud7/session/attribute", exchange -> {
			String token = exchange.getRequestHeaders().getFirst("Authorization");
			StringBuilder json = new StringBuilder();
			for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				if (field.startsWith("auth_list=")) {
					for (String name : URLDecoder.decode(field.substring(10), StandardCharsets.UTF_8).split(",")) {
						String value = sessions.getProperty(token + "." + name);
						if (value != null) {
							json.append(json.length() > 0 ? ",\"" : "\"").append(name.replaceFirst("^p@", "")).append("\":\"")
									.append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
						}
					}
				}
			}

			byte[] body = ("{" + json + "}").getBytes(StandardCharsets.UTF_8);
			int status = !"POST".equals(exchange.getRequestMethod()) ? 405 : sessions.getProperty(token + ".USER_CODE") == null ? 401 : 200;
			exchange.sendResponseHeaders(status, status == 200 ? body.length : -1);
			if (status == 200) {
				exchange.getResponseBody().write(body);
			}
			exchange.close();
		});
		server.start();
	}
}
