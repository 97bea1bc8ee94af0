/*
 * Stand-in (stubs/) for the Umeng analytics and update service, which cannot be had here.
 * update(Context) compares the app's own versionCode with the latest version that the manifest's
 * <meta-data android:name="UPDATE_LATEST_VERSION"> gives and answers later on the main thread:
 * 0 when a newer version exists (with updateAutoPopup the dialog shows by itself), 1 when not.
 * showUpdateDialog shows a plain dialog naming the new version; onResume/onPause log the session.
 */
package com.mobclick.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";
	private static final String LATEST_VERSION = "UPDATE_LATEST_VERSION";

	public static boolean updateAutoPopup = true;
	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void update(final Context ctx) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				int result = latestVersion(ctx) > currentVersion(ctx) ? 0 : 1;
				Log.d(TAG, "update result " + result);
				if (result == 0 && updateAutoPopup) {
					showUpdateDialog(ctx);
				}
				if (listener != null) {
					listener.onUpdateReturned(result);
				}
			}
		});
	}

	public static void showUpdateDialog(Context ctx) {
		new AlertDialog.Builder(ctx)
				.setTitle(string(ctx, "UMUpdateTitle"))
				.setMessage(string(ctx, "UMNewVersion") + latestVersion(ctx))
				.setNegativeButton(string(ctx, "UMNotNow"), null).show();
	}

	public static void onResume(Context ctx) {
		Log.d(TAG, "session resume " + ctx.getClass().getName());
	}

	public static void onPause(Context ctx) {
		Log.d(TAG, "session pause " + ctx.getClass().getName());
	}

	private static int currentVersion(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int latestVersion(Context ctx) {
		try {
			return ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getInt(LATEST_VERSION);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String string(Context ctx, String name) {
		return ctx.getString(ctx.getResources().getIdentifier(name, "string", ctx.getPackageName()));
	}
}
