/*
 * The constructor copies the ad's id, URL, package and names into a DownloadTask. doInBackground
 * first reports the click, then streams the apk into the DownloadTask's file. Percent progress
 * goes to download.onProgress and the final result goes to onFinished.
 */
package com.zl.m.sprit.adpower.request;

import android.content.Context;

import com.zl.m.sprit.adpower.cache.AdCell;
import com.zl.m.sprit.adpower.download.DownloadTask;
import com.zl.m.sprit.adpower.util.Logger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reports the click on an ad, then downloads its apk into the DownloadTask's file, which shows
 * the progress and hands the apk to the installer.
 */
public class ClickReportTask extends ServerTask<Integer, Boolean> {
	private static final String TAG = "----->";

	private final AdCell cell;
	private final DownloadTask download;

	public ClickReportTask(Context context, AdCell cell) {
		this.cell = cell;
		download = new DownloadTask(1);
		download.taskId = cell.adId;
		download.url = cell.downloadUrl;
		download.packageName = cell.packageName;
		download.title = cell.title;
		download.appName = cell.appName;
		download.notifyText = cell.appName;
	}

	protected Boolean doInBackground(Void... params) {
		try {
			// A failed click report is only logged, and the download still goes ahead.
			request("click", query("adId", cell.adId), null, 15000);
		} catch (Exception e) {
			Logger.e(TAG, "[ClickReportTask] click report failed: " + e);
		}
		try {
			downloadApk();
			return true;
		} catch (IOException e) {
			Logger.e(TAG, "[ClickReportTask] download failed: " + e);
			// A failed download deletes the partial file, so none is left behind.
			download.getApkFile().delete();
			return false;
		}
	}

	private void downloadApk() throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(cell.downloadUrl).openConnection();
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode());
			// This is -1 when the server sends no length. In that case only the initial 0 is
			// published.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(download.getApkFile());
			byte[] buffer = new byte[4096];
			long done = 0;
			int percent = -1;
			int n;
			publishProgress(0);
			// read returns -1 at end of stream and returns 0 only for an empty buffer, so the
			// 4096-byte buffer keeps this loop going until the end.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				done += n;
				// Publishes only when the whole percentage changes. For a total of 2,000,000,
				// reaching 20,000 bytes gives 1. The product is computed in long, so large files
				// do not overflow.
				if (total > 0 && (int) (done * 100 / total) != percent) {
					percent = (int) (done * 100 / total);
					publishProgress(percent);
				}
			}
			out.close();
			in.close();
		} finally {
			conn.disconnect();
		}
	}

	protected void onProgressUpdate(Integer... values) {
		download.onProgress(values[0]);
	}

	protected void onPostExecute(Boolean success) {
		download.onFinished(success);
	}
}
