/*
 * Stand-in server (stubs/): plays, on this machine, the servers that the bundled SDKs call and that
 * cannot be had here: the sprite's ad server, the sprite's resource-pack host and the points wall's
 * server. It answers from the small data files in stubs/server/data. Runs map the SDKs' host names
 * to 127.0.0.1 with -Djdk.net.hosts.file=stubs/hosts, and give it as the http proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=80), which the points wall's requests reach it by.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

public class StubServer {

	/** Folder of the data files; Maven runs from the project root. */
	public static final File DATA = new File("stubs/server/data");

	public static HttpServer start(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		AdServer.register(server);
		ResPack.register(server);
		WallServer.register(server);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
		System.out.println("stand-in server listening");
	}
}
