package com.zl.m.sprit.adpower;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zl.m.sprit.adpower.cache.AdCell;
import com.zl.m.sprit.adpower.cache.AdCellDispatcher;
import com.zl.m.sprit.adpower.cache.AdCellStore;
import com.zl.m.sprit.adpower.cache.AdImageCache;
import com.zl.m.sprit.adpower.request.AppUtil;
import com.zl.m.sprit.adpower.request.ClickReportTask;
import com.zl.m.sprit.adpower.request.InitTask;
import com.zl.m.sprit.adpower.util.AdConfig;

public class AdManager {
	private static IntentFilter connectivityFilter = null;
	static BroadcastReceiver connectivityReceiver = null;
	static int networkState = 0;

	public static void loadAds() {
		new AdCellDispatcher().refillCache();
	}

	/**
	 * AdConfig is set up first, since launchOrDownload later takes its context from it.
	 */
	public static void scheduleInstall(Context context, String prodId, String secret, boolean isDebug) {
		AdConfig.getInstance().init(context, prodId, secret, isDebug);
		new InitTask(context, null).execute2(false);
		registerConnectivityReceiver(context);
	}

	public static void loadAdList(DataCallback paramDataCallback) {
		new AdCellDispatcher().fetchAds(paramDataCallback);
	}

	/**
	 * A cache hit calls back at once on the caller's thread. A miss loads in the background and
	 * calls back later.
	 */
	public static void loadBitmap(String paramString, ImageCallback paramImageCallback) {
		Bitmap localBitmap = AdImageCache.getInstance().getCachedBitmap(paramString);
		if (localBitmap != null) {
			if (paramImageCallback != null)
				paramImageCallback.onImageLoaded(Boolean.valueOf(true), paramString, localBitmap);
		} else {
			new BitmapLoadTask(paramString, paramImageCallback).execute((Void[]) null);
		}
	}

	/**
	 * Returns false only for an unknown ad id. An installed app with status 1 is launched; any
	 * other case reports a click.
	 */
	public static boolean launchOrDownload(String paramString) {
		Context localContext = AdConfig.getInstance().getContext();
		AdCell localAdCell = AdCellStore.getInstance().getCellById(paramString);
		boolean bool1 = true;
		if (localAdCell == null) {
			bool1 = false;
		} else if ((1 == localAdCell.status) && (AppUtil.isInstalled(localContext, localAdCell.packageName))) {
			try {
				Intent localIntent = localContext.getPackageManager().getLaunchIntentForPackage(localAdCell.packageName);
				// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity
				// context.
				localIntent.addFlags(268435456);
				// Launch failures, including a null intent for an app without a launcher, are
				// swallowed.
				localContext.startActivity(localIntent);
			} catch (Exception localException) {
				// a failed launch is ignored
			}
		} else {
			new ClickReportTask(localContext, localAdCell).execute2(true);
		}
		return bool1;
	}

	public static Bitmap getCachedBitmap(String paramString) {
		return AdImageCache.getInstance().getCachedBitmap(paramString);
	}

	private static void registerConnectivityReceiver(Context paramContext) {
		// Each call replaces the static filter and receiver.
		connectivityFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
		connectivityReceiver = new ConnectivityReceiver();
		paramContext.registerReceiver(connectivityReceiver, connectivityFilter);
	}

	public static void reloadAdList(DataCallback paramDataCallback) {
		new AdCellDispatcher().fetchOneAd(paramDataCallback);
	}

	/**
	 * Returns 0 when nothing is usable, 1 for mobile and 2 for Wi-Fi. The first connected mobile
	 * or Wi-Fi entry in array order decides.
	 */
	static int getNetworkType(Context paramContext) {
		int type = 0;
		ConnectivityManager manager = (ConnectivityManager) paramContext.getSystemService("connectivity");
		if (manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isAvailable()) {
			NetworkInfo[] arrayOfNetworkInfo = manager.getAllNetworkInfo();
			for (int i = 0;; i++) {
				if (i >= arrayOfNetworkInfo.length)
					break;
				if (arrayOfNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
					if (arrayOfNetworkInfo[i].getType() == 0)
						return 1;
					if (arrayOfNetworkInfo[i].getType() == 1)
						return 2;
				}
			}
		}
		return type;
	}
}
