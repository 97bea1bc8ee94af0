package com.zl.m.sprit.adpower.util;

import android.os.Environment;

import java.io.File;

/**
 * Folders of the ad layer: on external storage when it is mounted (the package installer reads the
 * apks from there), else in the app's cache folder.
 */
public class StorageHelper {
	public static File getImagesDir() {
		return getDir("images");
	}

	public static File getTmpDir() {
		return getDir("tmp");
	}

	private static File getDir(String name) {
		File root;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			root = new File(Environment.getExternalStorageDirectory(), "adpower");
		else
			root = new File(AdConfig.getInstance().getContext().getCacheDir(), "adpower");
		File dir = new File(root, name);
		dir.mkdirs();
		return dir;
	}
}
