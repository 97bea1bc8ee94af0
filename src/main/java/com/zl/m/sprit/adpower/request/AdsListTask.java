/*
 * doInBackground requests "ads" with the given timeout, turns each entry into an AdCell and calls
 * AdImageCache for its image and every screenshot URL. onPostExecute adds the cells to AdCellStore
 * and then, if a callback was given, lets AdCellDispatcher deliver to it, so cells are stored even
 * when there is no callback.
 */
package com.zl.m.sprit.adpower.request;

import android.content.Context;

import com.zl.m.sprit.adpower.DataCallback;
import com.zl.m.sprit.adpower.cache.AdCell;
import com.zl.m.sprit.adpower.cache.AdCellDispatcher;
import com.zl.m.sprit.adpower.cache.AdCellStore;
import com.zl.m.sprit.adpower.cache.AdImageCache;
import com.zl.m.sprit.adpower.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the ad list from the server and stores it with its images. The callback then gets the
 * available ads, or an error text when there are none.
 */
public class AdsListTask extends ServerTask<Void, ArrayList<AdCell>> {
	private static final String TAG = "----->";

	private final int timeoutSeconds;
	private final DataCallback callback;

	public AdsListTask(Context context, int timeoutSeconds, DataCallback callback) {
		this.timeoutSeconds = timeoutSeconds;
		this.callback = callback;
	}

	protected ArrayList<AdCell> doInBackground(Void... params) {
		ArrayList<AdCell> cells = new ArrayList<AdCell>();
		try {
			// The timeout is given in seconds and converted to milliseconds, so 10 becomes 10000.
			JSONArray ads = request("ads", query(), null, timeoutSeconds * 1000).optJSONArray("ads");
			// A reply with no "ads" array yields an empty list instead of an error.
			for (int i = 0; ads != null && i < ads.length(); i++) {
				AdCell cell = toCell(ads.getJSONObject(i));
				// The returned bitmap is not kept. The calls are made here in doInBackground,
				// before the cells are handed on.
				AdImageCache.getInstance().getBitmap(cell.imageUrl);
				for (String url : cell.screenshots)
					AdImageCache.getInstance().getBitmap(url);
				cells.add(cell);
			}
		} catch (Exception e) {
			Logger.e(TAG, "[AdsListTask] failed: " + e);
		}
		return cells;
	}

	protected void onPostExecute(ArrayList<AdCell> cells) {
		AdCellStore.getInstance().addCells(cells);
		if (callback != null)
			new AdCellDispatcher().deliverAds(callback);
	}

	private static AdCell toCell(JSONObject o) {
		AdCell cell = new AdCell();
		// Without a default, a missing id or package name becomes an empty string, while the other
		// text fields stay null.
		cell.adId = o.optString("adId");
		cell.title = o.optString("title", null);
		cell.description = o.optString("description", null);
		cell.imageUrl = o.optString("imageUrl", null);
		cell.adType = o.optInt("adType");
		cell.downloadUrl = o.optString("downloadUrl", null);
		cell.iconUrl = o.optString("iconUrl", null);
		cell.score = o.optInt("score");
		cell.category = o.optString("category", null);
		JSONArray shots = o.optJSONArray("screenshots");
		// With no screenshots the array is empty, so both copy loops run zero times.
		cell.screenshots = new String[shots == null ? 0 : shots.length()];
		for (int i = 0; i < cell.screenshots.length; i++)
			cell.screenshots[i] = shots.optString(i);
		cell.packageName = o.optString("packageName");
		cell.appName = o.optString("appName", null);
		return cell;
	}
}
