package com.zl.m.sprit.adpower.request;

import android.os.AsyncTask;

import com.zl.m.sprit.adpower.util.AdConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * A request to the ad server, run as an AsyncTask. The server answers JSON with "code" 0 on
 * success.
 */
abstract class ServerTask<Progress, Result> extends AsyncTask<Void, Progress, Result> {

	/**
	 * Runs the task on the serial executor, or with parallel on the thread pool (for long work
	 * such as downloads, which must not hold up the other requests).
	 */
	public void execute2(boolean parallel) {
		if (parallel)
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			execute();
	}

	/**
	 * The query with the product's id and secret, then the given name and value pairs.
	 */
	static String query(String... pairs) throws UnsupportedEncodingException {
		AdConfig config = AdConfig.getInstance();
		StringBuilder sb = new StringBuilder();
		sb.append("prodId=").append(URLEncoder.encode(String.valueOf(config.getProdId()), "UTF-8"));
		sb.append("&secret=").append(URLEncoder.encode(String.valueOf(config.getSecret()), "UTF-8"));
		for (int i = 0; i + 1 < pairs.length; i += 2)
			sb.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(String.valueOf(pairs[i + 1]), "UTF-8"));
		return sb.toString();
	}

	/**
	 * GETs path?query from the ad server, or POSTs body there when body is not null.
	 */
	static JSONObject request(String path, String query, JSONObject body, int timeoutMs) throws IOException, JSONException {
		HttpURLConnection conn = (HttpURLConnection) new URL(AdConfig.getInstance().getServerUrl() + path + "?" + query)
				.openConnection();
		conn.setConnectTimeout(timeoutMs);
		conn.setReadTimeout(timeoutMs);
		try {
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + path);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0)
				data.write(buffer, 0, n);
			in.close();
			return new JSONObject(data.toString("UTF-8"));
		} finally {
			conn.disconnect();
		}
	}
}
