/*
 * Holds the state of one APK download and renders its status-bar notification. startDownload runs
 * a DownloadTask, whose onPreExecute creates notification and pendingIntent; the task then calls
 * showProgressNotification as the percent rises and showCompleteNotification on success. Every
 * update uses the URL's hashCode as the notification id, so each one replaces the same entry.
 * downloadingUrls is shared with the caller, and the task removes this URL when it finishes.
 */
package com.cybetix.sprit;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.HashSet;

public class DownloadNotification {

	Context context;

	String url;

	int totalSize;

	PendingIntent pendingIntent;

	NotificationManager notificationManager;

	Notification notification;

	HashSet downloadingUrls;

	String tempFileName;

	String fileName;

	static final String TAG = "----->";

	public DownloadNotification(Context context, String url,
			NotificationManager notificationManager, HashSet downloadingUrls) {
		this.context = context;
		this.url = url;
		tempFileName = url.substring(url.lastIndexOf("/") + 1) + ".tmp";
		// Display name drops the last four characters of that segment, so "game.apk" gives "game";
		// a URL with no "/" uses the whole string because lastIndexOf returns -1.
		fileName = url.substring(url.lastIndexOf("/") + 1, url.length() - 4);
		this.notificationManager = notificationManager;
		this.downloadingUrls = downloadingUrls;
	}

	/**
	 * Requires notification to have been created by DownloadTask.onPreExecute.
	 */
	final void showCompleteNotification(String file, String url) {
		PendingIntent contentIntent = null;
		File downloadFile = new File(file);
		Intent intent = null;
		// Builds an installer intent only when the renamed file exists; otherwise the notification
		// has no content intent and no activity is started.
		if (downloadFile.exists()) {
			Uri uri = Uri.fromFile(downloadFile);
			intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction("android.intent.action.VIEW");
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		}
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.icon = android.R.drawable.stat_sys_download_done;
		// Vibration is added only when the app holds the VIBRATE permission.
		if (AppUtil.hasPermission(context, "android.permission.VIBRATE"))
			notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
		notification.setLatestEventInfo(context, fileName,
				"\u4E0B\u8F7D\u5B8C\u6210\uFF0C\u70B9\u51FB\u5B89\u88C5\u3002",
				contentIntent);
		notificationManager.notify(url.hashCode(), notification);
		// Besides the notification, the installer is opened right away whenever the file was
		// found.
		if (contentIntent != null)
			context.startActivity(intent);
	}

	final void showProgressNotification(String url, String percent,
			int transfered) {
		// The percent text is prefixed to a fixed message, and the tap target stays the service
		// intent from onPreExecute.
		notification.setLatestEventInfo(context, fileName,
				percent + "  \u6B63\u5728\u4E0B\u8F7D...", pendingIntent);
		notificationManager.notify(url.hashCode(), notification);
	}

	protected void startDownload() {
		(new DownloadTask(this)).execute(new String[] { url });
	}
}
