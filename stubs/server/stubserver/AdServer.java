package stubserver;

import com.sun.net.httpserver.HttpServer;

public class AdServer {
	static void register(HttpServer server) {
	}
}
