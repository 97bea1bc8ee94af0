package com.zl.m.sprit.adpower;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.zl.m.sprit.adpower.cache.AdImageCache;

class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
	private final ImageCallback callback;

	private final String imageUrl;

	BitmapLoadTask(String url, ImageCallback callback) {
		imageUrl = url;
		this.callback = callback;
	}

	protected Bitmap loadImage(Void[] paramArrayOfVoid) {
		Bitmap localBitmap = AdImageCache.getInstance().getBitmap(imageUrl);
		return localBitmap;
	}

	protected void deliverResult(Bitmap paramBitmap) {
		super.onPostExecute(paramBitmap);
		if (callback != null)
			callback.onImageLoaded(Boolean.valueOf(paramBitmap != null), imageUrl, paramBitmap);
	}

	/**
	 * Runs on a worker thread, loading through the image cache.
	 */
	protected Bitmap doInBackground(Void... paramArrayOfVoid) {
		return loadImage(paramArrayOfVoid);
	}

	/**
	 * Runs on the UI thread. Success means the bitmap is not null.
	 */
	protected void onPostExecute(Bitmap paramBitmap) {
		deliverResult(paramBitmap);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}
}
