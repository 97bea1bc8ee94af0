package com.zl.m.sprit.adpower.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zl.m.sprit.adpower.data.AppCacheEntry;

import java.util.HashMap;

/**
 * The ad layer's settings. prodId, secret and test mode are kept in preferences, so a new process
 * reads them back once setContext has given it a context. The ad server's address is the
 * "adpower_server" meta-data of the application.
 */
public class AdConfig {
	private static final String PREFS_NAME = "adpower_config";
	private static final String SERVER_KEY = "adpower_server";

	private static AdConfig instance = null;

	/** Downloaded apks waiting for their install, by package name. */
	public HashMap<String, AppCacheEntry> cache = new HashMap<String, AppCacheEntry>();
	public boolean autoCancelDoneNotice = true;
	public boolean ready = false;

	private Context context = null;

	public static final synchronized AdConfig getInstance() {
		if (instance == null)
			instance = new AdConfig();
		return instance;
	}

	public void init(Context context, String prodId, String secret, boolean testMode) {
		this.context = context;
		getPrefs(context).edit().putString("prodId", prodId).putString("secret", secret)
				.putBoolean("testMode", testMode).commit();
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public String getProdId() {
		return context == null ? null : getPrefs(context).getString("prodId", null);
	}

	public String getSecret() {
		return context == null ? null : getPrefs(context).getString("secret", null);
	}

	public boolean isTestMode() {
		return context != null && getPrefs(context).getBoolean("testMode", false);
	}

	public void putBoolPref(Context context, String key, Boolean value) {
		getPrefs(context).edit().putBoolean(key, value.booleanValue()).commit();
	}

	/**
	 * The ad server's base address, ending in "/", or null when the app names none.
	 */
	public String getServerUrl() {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString(SERVER_KEY);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
