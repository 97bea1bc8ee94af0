package stubserver;

import com.sun.net.httpserver.HttpServer;

public class ResPack {
	static void register(HttpServer server) {
	}
}
