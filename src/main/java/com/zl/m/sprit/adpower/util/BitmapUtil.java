package com.zl.m.sprit.adpower.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {
	/**
	 * Writes the bitmap as PNG; returns false when it cannot be written.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			boolean ret = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return ret;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Downloads and decodes an image; null when the answer is not an image.
	 */
	public static Bitmap loadFromUrl(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} finally {
			conn.disconnect();
		}
	}
}
