/*
 * AsyncTask that performs one DownloadNotification's download. onPreExecute posts a 0%
 * notification. doInBackground streams the HTTP GET body into a temp file in a fixed SD-card
 * directory and strips ".tmp" from its name when the stream ends. While it runs it publishes
 * (bytes so far, total) pairs that updateProgress turns into percents. onPostExecute shows
 * completion only when the byte count equals totalSize. A failure replaces the notification with
 * an error and deletes the temp file, and the URL leaves the shared in-progress set either way.
 */
package com.cybetix.sprit;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;

import com.zl.m.sprit.adpower.util.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

class DownloadTask extends AsyncTask {
	/**
	 * Highest percent shown so far, so the notification is refreshed only when the whole percent
	 * rises, at most about 100 times.
	 */
	int lastPercent;
	final DownloadNotification owner;

	DownloadTask(DownloadNotification owner) {
		this.owner = owner;
	}
	
	/**
	 * The argument array is not read; the URL comes from owner. Returns the bytes written, which
	 * is a partial count after a failure.
	 */
	protected Integer download(String args[]) {
		InputStream in = null;
		BufferedOutputStream out = null;
		int total = 0;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(owner.url);
			// 30-second connect timeout and 15-second socket read timeout.
			httpClient.getParams().setParameter("http.connection.timeout",
					Integer.valueOf(30000));
			httpClient.getParams().setParameter("http.socket.timeout",
					Integer.valueOf(15000));
			HttpResponse httpResponse = httpClient.execute(
					httpGet, new BasicHttpContext());
			// Any status other than 200 is turned into an IOException so it takes the error path
			// below.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				long lengthOfFile = httpResponse.getEntity()
						.getContentLength();
				// getContentLength gives a negative value when the length is unknown, which
				// switches on the estimate in the loop.
				owner.totalSize = (int) lengthOfFile;
				boolean haveTotalSize = true;
				if (owner.totalSize < 0) {
					haveTotalSize = false;
					Logger.log(DownloadNotification.TAG, owner.totalSize + "获取不到文件长度");
				}
				File f;
				// Creates the download directory on first use.
				f = new File("/sdcard/MiidiDownload/");
				if (!f.exists())
					f.mkdirs();
				f = new File("/sdcard/MiidiDownload/" + owner.tempFileName);
				if (!f.exists())
					f.createNewFile();
				in = httpResponse.getEntity().getContent();
				out = new BufferedOutputStream(new FileOutputStream(f));
				byte data[] = new byte[4096];
				int count;
				while ((count = in.read(data)) != -1) {
					out.write(data, 0, count);
					// E.g. at total 8192 after a 4096-byte read with random factor r in 1..100,
					// the estimate is at least 8192+4096+2097152, so the percent stays well under
					// 100 until the real size is known.
					total += count;
					// Without a content length, keep an estimated size ahead of the bytes read
					if (!haveTotalSize)
						owner.totalSize = total
								+ count * (1 + (new Random()).nextInt(100))
								+ 0x200000;
					publishProgress(new Integer[] { Integer.valueOf(total),
							Integer.valueOf(owner.totalSize) });
				}
				// Setting the real byte count makes handleResult's equality check pass for streams
				// without a length.
				if (!haveTotalSize)
					owner.totalSize = total;
				// Strips ".tmp" so the finished file matches the name MiWebViewClient looks for.
				AppUtil.renameFile("/sdcard/MiidiDownload/" + owner.tempFileName,
						"/sdcard/MiidiDownload/" + owner.tempFileName.substring(0,
								owner.tempFileName.length() - 4));
			} else
				throw new java.io.IOException(httpResponse.getStatusLine().toString());
		} catch (Exception e) {
			// Reuses the owner's notification id to turn the progress entry into a failure
			// message.
			owner.notification.icon = android.R.drawable.stat_notify_error;
			owner.notification.setLatestEventInfo(owner.context, owner.fileName,
					"\u4E0B\u8F7D\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5\uFF01",
					owner.pendingIntent);
			owner.notificationManager.notify(owner.url.hashCode(),
					owner.notification);
			// Removes the partial temp file so a retry starts clean.
			File file = new File("/sdcard/MiidiDownload/" + owner.tempFileName);
			if (file.exists())
				file.delete();
		} finally {
			// Runs on success and failure alike, so the same URL can be requested again later.
			owner.downloadingUrls.remove(owner.url);
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return Integer.valueOf(total);
	}

	protected void handleResult(Integer result) {
		// A zero result or a byte count short of the declared length shows no completion
		// notification, and the last progress entry remains.
		if (result.intValue() != 0
				&& result.intValue() == owner.totalSize)
			owner.showCompleteNotification("/sdcard/MiidiDownload/"
					+ owner.tempFileName.substring(0,
							owner.tempFileName.length() - 4), owner.url);
		// Clears the percent so a reused task would start counting from zero.
		lastPercent = 0;
		super.onPostExecute(result);
	}

	protected void updateProgress(Integer params[]) {
		// Long arithmetic avoids int overflow: 30,000,000 bytes times 100 is 3e9, past the int
		// maximum.
		int percent = (int) (params[0].longValue() * 100 / params[1].intValue());
		if (percent > lastPercent) {
			owner.showProgressNotification(owner.url, percent + "%",
					params[0].intValue());
			lastPercent = percent;
		}
		super.onProgressUpdate(params);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast matches startDownload, which passes a String array.
		return download((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Integer) result);
	}

	@Override
	protected void onPreExecute() {
		lastPercent = 0;
		// Created on the UI thread before the background work, because the progress, error and
		// completion paths all write into this object.
		owner.notification = new Notification(
				android.R.drawable.stat_sys_download,
				"\u5F00\u59CB\u4E0B\u8F7D...", System.currentTimeMillis());
		// Tapping the notification while in progress starts MiService.
		owner.pendingIntent = PendingIntent.getService(owner.context, 0,
				new Intent(owner.context, MiService.class), 0);
		owner.notification.setLatestEventInfo(owner.context, owner.fileName,
				"0%  \u6B63\u5728\u4E0B\u8F7D...", owner.pendingIntent);
		owner.notificationManager.notify(owner.url.hashCode(), owner.notification);
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object values[]) {
		updateProgress((Integer[]) values);
	}
}
