/*
 * Saves an installed app as a JSON string in the "adpower_installed" preferences file, keyed by
 * package name, so adding the same package again replaces the earlier entry.
 */
package com.zl.m.sprit.adpower.installed;

import android.content.Context;

import com.zl.m.sprit.adpower.util.AdConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apps installed through ads, kept in preferences under their package name.
 */
public class InstalledAppStore {
	private static final String PREFS_NAME = "adpower_installed";

	public void addApp(InstalledApp app) {
		try {
			JSONObject o = new JSONObject();
			o.put("packageName", app.packageName);
			o.put("appName", app.appName);
			o.put("versionName", app.versionName);
			o.put("installCount", app.installCount);
			// An unset install date is stored as 0.
			o.put("installDate", app.installDate == null ? 0 : app.installDate.getTime());
			AdConfig.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
					.putString(app.packageName, o.toString()).commit();
		} catch (JSONException e) {
			// On a JSON error nothing is written for this app.
			e.printStackTrace();
		}
	}
}
