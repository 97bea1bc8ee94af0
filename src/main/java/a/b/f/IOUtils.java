/*
 * A lazily created single instance that posts a JSON string and returns the response body.
 */
package a.b.f;

import a.b.e.LogTools;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IOUtils {

	private static IOUtils ioUtils;

	public static synchronized IOUtils instance() {
		if (ioUtils == null)
			ioUtils = new IOUtils();
		return ioUtils;
	}

	/**
	 * 向服务器提交 json，返回应答内容，失败时为 null
	 */
	public String connectJSONServer(Context context, String json, String url,
			String appKey) {
		HttpURLConnection conn = null;
		try {
			// Uses 10 s connect and read timeouts and sends the app key both as a header and
			// inside the JSON.
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			conn.setRequestProperty("appkey", appKey);
			OutputStream out = conn.getOutputStream();
			// The body is encoded as UTF-8 to match the charset declared in the Content-Type
			// header.
			out.write(json.getBytes("UTF-8"));
			out.close();
			// Any status other than 200 returns null without reading the body. Callers treat null
			// as failure, and ListViewActivity retries once.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// Copies the reply in 4096-byte chunks until end of stream, then decodes the whole of
			// it as UTF-8.
			while ((n = in.read(buf)) != -1)
				body.write(buf, 0, n);
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			LogTools.e("IOUtils", "connect " + url + ": " + e);
			return null;
		} finally {
			// The connection is released on every path, including the early return and the
			// exception.
			if (conn != null)
				conn.disconnect();
		}
	}
}
