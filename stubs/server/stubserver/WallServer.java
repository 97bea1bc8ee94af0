/*
 * Stand-in for the points wall's server (a.b.WinsCredit, a.b.ListViewActivity), which cannot be
 * had here. It answers the wall's two POST requests under the path /ad/ of the address that
 * a.b.d.AppInfo builds (the tests reach it as their http proxy) from the data file
 * stubs/server/data/wall.json: "integralwall" returns the file's "apps" array (no filtering; the client
 * works out what is installed and what can be earned), "isclosewall" returns
 * {"isopenwall": <the file's value>}.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;
import org.json.JSONObject;

public class WallServer {

	static final File DATA = new File(StubServer.DATA, "wall.json");

	interface Answer {
		String get(JSONObject data) throws JSONException;
	}

	static void register(HttpServer server) {
		server.createContext("/ad/integralwall", ex -> reply(ex, data -> data.getJSONArray("apps").toString()));
		server.createContext("/ad/isclosewall", ex -> reply(ex,
				data -> new JSONObject().put("isopenwall", data.getBoolean("isopenwall")).toString()));
	}

	static void reply(HttpExchange ex, Answer answer) throws IOException {
		ex.getRequestBody().readAllBytes();
		byte[] bytes;
		try {
			bytes = answer.get(new JSONObject(Files.readString(DATA.toPath()))).getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			ex.sendResponseHeaders(500, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
