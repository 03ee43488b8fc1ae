/*
 * Stand-in for the app-poster ad server, which is not rebuilt here. It answers the poster request
 * with stubs/ad/poster.json and serves the poster image (stubs/ad/poster.png) and the download
 * (stubs/ad/poster.apk) with their Content-Length. The game names it ads.example:7500;
 * stubs/hosts points that name at this machine.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class AdServer extends Servers {
	public static final int PORT = 7500;
	public static final File DATA = new File("stubs/ad");

	public AdServer() throws IOException {
		super(PORT);
		server.createContext("/AppManager/index.php/AppPoster/getPoster", e -> serve(e, "poster.json", "application/json"));
		server.createContext("/AppManager/index.php/AppPoster/mgPdownLog/downMore", e -> serve(e, "poster.apk", "application/vnd.android.package-archive"));
		server.createContext("/AppManager/images/", e -> serve(e, "poster.png", "image/png"));
		server.createContext("/", e -> send(e, 404, "text/plain", new byte[0]));
	}

	static void serve(HttpExchange exchange, String name, String type) throws IOException {
		fields(exchange);
		send(exchange, 200, type, Files.readAllBytes(new File(DATA, name).toPath()));
	}
}
