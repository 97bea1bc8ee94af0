/*
 * Posts and cancels status-bar notifications through the system NotificationManager.
 * showNotification reuses the title as ticker, sets auto-cancel and hands off to
 * showNotificationWithIntent, which wraps the intent in a PendingIntent. cancelNotification gets
 * the id to cancel from DownloadTask.getNotifyId for the given key.
 */
package com.zl.m.sprit.adpower.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zl.m.sprit.adpower.download.DownloadTask;

/**
 * Status-bar notifications of the apk downloads.
 */
public class NotificationHelper {
	/**
	 * A null intent gives a notification whose tap opens nothing.
	 */
	public static void showNotificationWithIntent(Context context, int id, int icon, String ticker, String title,
			String text, Intent intent, int flags) {
		Notification notification = new Notification(icon, ticker, System.currentTimeMillis());
		// The flags are OR-ed into the notification's own, so callers add bits such as
		// FLAG_AUTO_CANCEL rather than replace them.
		notification.flags |= flags;
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent != null ? intent : new Intent(), 0);
		notification.setLatestEventInfo(context, title, text, pendingIntent);
		getManager(context).notify(id, notification);
	}

	public static void showNotification(Context context, int id, int icon, String title, String text) {
		// The title doubles as ticker text, and FLAG_AUTO_CANCEL makes the notification clear
		// itself when tapped.
		showNotificationWithIntent(context, id, icon, title, title, text, null, Notification.FLAG_AUTO_CANCEL);
	}

	/**
	 * Cancels the download notification of the task whose id is key.
	 */
	public static void cancelNotification(Context context, String key) {
		// A task built only to read getNotifyId after its taskId is set to key; the 0 argument
		// plays no other part here.
		DownloadTask task = new DownloadTask(0);
		task.taskId = key;
		getManager(context).cancel(task.getNotifyId());
	}

	private static NotificationManager getManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
