package stubserver;

import com.sun.net.httpserver.HttpServer;

public class WallServer {
	static void register(HttpServer server) {
	}
}
