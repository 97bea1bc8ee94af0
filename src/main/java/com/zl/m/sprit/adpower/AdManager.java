/*
 * Static entry point for the ad library. scheduleInstall sets up AdConfig, starts an InitTask and
 * registers a one-shot connectivity receiver. List loads, cache refills and bitmap loads are then
 * delegated to AdCellDispatcher, AdImageCache and BitmapLoadTask, and launchOrDownload turns an ad
 * id into either an app launch or a click report. The package-private fields are shared with
 * ConnectivityReceiver, which calls getNetworkType and updates networkState.
 */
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
	/**
	 * Holds the registered receiver; ConnectivityReceiver unregisters it and sets this to null
	 * after its first broadcast.
	 */
	static BroadcastReceiver connectivityReceiver = null;
	/**
	 * Last network type seen by ConnectivityReceiver, in getNetworkType's codes: 0 none, 1 mobile,
	 * 2 Wi-Fi.
	 */
	static int networkState = 0;

	public static void loadAds() {
		new AdCellDispatcher().refillCache();
	}

	/**
	 * Must run before launchOrDownload, which reads its context from AdConfig. Each call registers
	 * a fresh connectivity receiver and overwrites the stored one.
	 */
	public static void scheduleInstall(Context context, String prodId, String secret, boolean isDebug) {
		AdConfig.getInstance().init(context, prodId, secret, isDebug);
		new InitTask(context, null).execute2(false);
		registerConnectivityReceiver(context);
	}

	public static void loadAdList(DataCallback callback) {
		new AdCellDispatcher().fetchAds(callback);
	}

	public static void loadBitmap(String url, ImageCallback callback) {
		Bitmap bitmap = AdImageCache.getInstance().getCachedBitmap(url);
		// A cache hit reports success synchronously on the caller's thread; a miss loads
		// asynchronously and reports later.
		if (bitmap != null) {
			if (callback != null)
				callback.onImageLoaded(Boolean.valueOf(true), url, bitmap);
		} else {
			new BitmapLoadTask(url, callback).execute((Void[]) null);
		}
	}

	public static boolean launchOrDownload(String adId) {
		Context context = AdConfig.getInstance().getContext();
		AdCell cell = AdCellStore.getInstance().getCellById(adId);
		boolean known = true;
		// Returns false only for ids absent from AdCellStore. Status 1 with the package installed
		// launches the app; any other case sends a click report.
		if (cell == null) {
			known = false;
		} else if ((1 == cell.status) && (AppUtil.isInstalled(context, cell.packageName))) {
			try {
				// A package with no launch intent yields null here, so addFlags throws and the
				// catch swallows it.
				Intent intent = context.getPackageManager().getLaunchIntentForPackage(cell.packageName);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				// a failed launch is ignored
			}
		} else {
			new ClickReportTask(context, cell).execute2(true);
		}
		return known;
	}

	public static Bitmap getCachedBitmap(String url) {
		return AdImageCache.getInstance().getCachedBitmap(url);
	}

	private static void registerConnectivityReceiver(Context context) {
		connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		connectivityReceiver = new ConnectivityReceiver();
		context.registerReceiver(connectivityReceiver, connectivityFilter);
	}

	public static void reloadAdList(DataCallback callback) {
		new AdCellDispatcher().fetchOneAd(callback);
	}

	static int getNetworkType(Context context) {
		int type = 0;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns the first connected mobile (1) or Wi-Fi (2) network in array order. With no
		// active available network, or only other connected types, the result is 0.
		if (manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isAvailable()) {
			NetworkInfo[] networks = manager.getAllNetworkInfo();
			for (int i = 0;; i++) {
				if (i >= networks.length)
					break;
				if (networks[i].getState() == NetworkInfo.State.CONNECTED) {
					if (networks[i].getType() == ConnectivityManager.TYPE_MOBILE)
						return 1;
					if (networks[i].getType() == ConnectivityManager.TYPE_WIFI)
						return 2;
				}
			}
		}
		return type;
	}
}
