/*
 * Stand-in for the ad server of the sprite's ad layer (com.zl.m.sprit.adpower), played on this
 * machine under http://ads.adpower.example/adpower/ (the app's "adpower_server" meta-data;
 * stubs/hosts maps the host to 127.0.0.1). It answers from stubs/server/data/adpower_ads.json:
 *   init?prodId&secret&test   accepts a product that gives both values
 *   ads?prodId&secret         the ad list, its image and apk links pointing at this server
 *   click?prodId&secret&adId  takes a click on a known ad
 *   install?prodId&secret     (POST {"records":[...]}) takes the install records
 *   img/<file>                an image file of the data folder
 *   apk/<adId>.apk            a small placeholder archive built for that ad
 * Every answer is JSON with "code" 0 on success. Handled requests are logged in {@link #requests}.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AdServer {
	static final String BASE = "/adpower/";

	/** Handled requests, e.g. "init p1", "ads p1", "click a101", "install a101". */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	static void register(HttpServer server) {
		server.createContext(BASE, AdServer::handle);
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(BASE.length());
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			if (path.startsWith("img/")) {
				File f = new File(StubServer.DATA, new File(path.substring(4)).getName());
				if (f.isFile())
					send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
				else
					send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (path.startsWith("apk/")) {
				JSONObject ad = findAd(path.substring(4).replace(".apk", ""));
				if (ad == null)
					send(ex, 404, "text/plain", "no such ad".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, "application/vnd.android.package-archive", apk(ad));
				return;
			}
			JSONObject ret = new JSONObject();
			String prodId = q.get("prodId");
			String key = prodId;
			if (prodId == null || prodId.isEmpty() || "null".equals(prodId)) {
				ret.put("code", 1).put("msg", "prodId missing");
			} else if (path.equals("init")) {
				String secret = q.get("secret");
				if (secret == null || secret.isEmpty() || "null".equals(secret)) {
					ret.put("code", 1).put("msg", "secret missing");
				} else {
					ret.put("code", 0);
				}
			} else if (path.equals("ads")) {
				String host = "http://" + ex.getRequestHeaders().getFirst("Host") + BASE;
				JSONArray ads = new JSONArray();
				JSONArray data = data();
				for (int i = 0; i < data.length(); i++) {
					JSONObject d = data.getJSONObject(i);
					JSONObject ad = new JSONObject(d.toString());
					ad.remove("icon");
					ad.put("imageUrl", host + "img/" + d.getString("icon"));
					ad.put("iconUrl", host + "img/" + d.getString("icon"));
					JSONArray shots = new JSONArray();
					JSONArray files = d.optJSONArray("screenshots");
					for (int j = 0; files != null && j < files.length(); j++)
						shots.put(host + "img/" + files.getString(j));
					ad.put("screenshots", shots);
					ad.put("downloadUrl", host + "apk/" + d.getString("adId") + ".apk");
					ads.put(ad);
				}
				ret.put("code", 0).put("ads", ads);
			} else if (path.equals("click")) {
				String adId = q.get("adId");
				if (findAd(adId) == null) {
					ret.put("code", 1).put("msg", "unknown ad");
				} else {
					ret.put("code", 0);
					key = adId;
				}
			} else if (path.equals("install")) {
				JSONObject body = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				JSONArray records = body.getJSONArray("records");
				StringBuilder ids = new StringBuilder();
				for (int i = 0; i < records.length(); i++)
					ids.append(i > 0 ? "," : "").append(records.getJSONObject(i).getString("adId"));
				ret.put("code", 0).put("count", records.length());
				key = ids.toString();
			} else {
				send(ex, 404, "text/plain", "unknown request".getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (ret.getInt("code") == 0)
				requests.add(path + " " + key);
			send(ex, 200, "application/json; charset=utf-8", ret.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static JSONArray data() throws Exception {
		File f = new File(StubServer.DATA, "adpower_ads.json");
		return new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getJSONArray("ads");
	}

	static JSONObject findAd(String adId) throws Exception {
		JSONArray data = data();
		for (int i = 0; i < data.length(); i++)
			if (data.getJSONObject(i).getString("adId").equals(adId))
				return data.getJSONObject(i);
		return null;
	}

	/** A zip holding one stored text entry of about 16 KB that names the ad's package. */
	static byte[] apk(JSONObject ad) throws Exception {
		StringBuilder text = new StringBuilder();
		while (text.length() < 16 * 1024)
			text.append("package=").append(ad.getString("packageName")).append('\n');
		byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
		CRC32 crc = new CRC32();
		crc.update(bytes);
		ZipEntry entry = new ZipEntry("placeholder.txt");
		entry.setMethod(ZipEntry.STORED);
		entry.setSize(bytes.length);
		entry.setCrc(crc.getValue());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(entry);
		zip.write(bytes);
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}

	static Map<String, String> query(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null)
			return map;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return map;
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
