/*
 * Loads bitmaps by name, either from the app's assets or from the directory AppUtil.getResourceDir
 * returns. Results are kept in a static map keyed by name, and bitmaps are wrapped in
 * BitmapDrawables whose target density is scaled from the screen's dpi. loadDrawable chains the
 * load and the wrap. The cache has no eviction, so every successful bitmap stays in memory for the
 * life of the process.
 */
package com.cybetix.sprit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {

	/**
	 * Keyed by name alone, so one name loaded from assets and from the directory shares a single
	 * entry and the first load wins.
	 */
	private static Map bitmapCache = new HashMap();

	private static Map resourceCache = new HashMap();

	/**
	 * Screen densityDpi, read once on the first toDrawable call; 0 means not read yet.
	 */
	private static int density;

	protected static int dpToPx(Context ctx, int dp) {

		float density = ctx.getResources().getDisplayMetrics().density;

		// Rounds to the nearest pixel, e.g. 10 dp at density 1.5 gives 15.5, truncated to 15.
		return (int) (dp * density + 0.5F);

	}

	protected static Bitmap loadBitmap(Context context, String name,
			boolean fromAssets) {
		Bitmap bitmap = null;
		if (bitmapCache.containsKey(name)) {
			bitmap = (Bitmap) bitmapCache.get(name);
		} else {
			if (fromAssets) {
				InputStream inputStream = null;
				try {
					inputStream = context.getAssets().open(name);
					bitmap = BitmapFactory.decodeStream(inputStream);
					bitmapCache.put(name, bitmap);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (IOException ioe) {
					// A missing asset yields an uncached 50x50 RGB_565 placeholder.
					bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.RGB_565);
				} finally {
					if (null != inputStream) {
						try {
							inputStream.close();
						} catch (IOException iox) {
							iox.printStackTrace();
						}
					}
				}
			} else {
				String path = AppUtil.getResourceDir(context) + name;
				File file = new File(path);
				// A missing file returns null and caches nothing.
				if (file.exists()) {
					bitmap = BitmapFactory.decodeFile(path);
					bitmapCache.put(name, bitmap);
				}
			}
		}
		return bitmap;

	}

	protected static Drawable toDrawable(Context context, Bitmap bitmap) {
		if (density == 0) {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(displayMetrics);
			density = displayMetrics.densityDpi;
		}
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		drawable
				.setTargetDensity((int) (density * (density / 240F)));
		return drawable;
	}

	protected static Drawable loadDrawable(Context context, String name,
			boolean fromAssets) {
		return toDrawable(context, loadBitmap(context, name, fromAssets));
	}
}
