/*
 * isInstalled treats a package as installed when the package manager returns its info.
 * prepareInstall registers a fresh InstallReceiver that is told which package to watch for.
 */
package com.zl.m.sprit.adpower.request;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.zl.m.sprit.adpower.InstallReceiver;

public class AppUtil {
	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Registers an InstallReceiver that waits for the install of packageName.
	 */
	public static void prepareInstall(Context context, String packageName) {
		InstallReceiver receiver = new InstallReceiver();
		receiver.filterPackageName = packageName;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// Replaced is included so that an update of an already present package is also reported.
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		// Package broadcasts carry a package: URI, and an intent filter without a data scheme does
		// not match intents that have data.
		filter.addDataScheme("package");
		context.registerReceiver(receiver, filter);
	}
}
