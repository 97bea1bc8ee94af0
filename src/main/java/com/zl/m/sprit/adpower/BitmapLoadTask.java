/*
 * AsyncTask that fetches a bitmap through AdImageCache off the main thread and passes it to the
 * optional callback on the main thread. Success is reported as true only when a bitmap came back.
 */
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

	protected Bitmap loadImage(Void[] params) {
		return AdImageCache.getInstance().getBitmap(imageUrl);
	}

	protected void deliverResult(Bitmap bitmap) {
		// Runs the base post-execute step first; with a null callback the result is dropped.
		super.onPostExecute(bitmap);
		if (callback != null)
			callback.onImageLoaded(Boolean.valueOf(bitmap != null), imageUrl, bitmap);
	}

	protected Bitmap doInBackground(Void... params) {
		return loadImage(params);
	}

	protected void onPostExecute(Bitmap bitmap) {
		deliverResult(bitmap);
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}
}
