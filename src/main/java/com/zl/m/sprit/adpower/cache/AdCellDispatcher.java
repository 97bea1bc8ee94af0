package com.zl.m.sprit.adpower.cache;

import com.zl.m.sprit.adpower.AdInfo;
import com.zl.m.sprit.adpower.DataCallback;
import com.zl.m.sprit.adpower.request.AdsListTask;
import com.zl.m.sprit.adpower.util.AdConfig;

import java.util.ArrayList;
import java.util.List;

public class AdCellDispatcher {
	private final int minReadyCount = 4;
	
	private final int maxCacheSize = 80;
	private final int dispatchTimeout = 25;
	
	public AdCellDispatcher() {
		
		final AdCellStore cellStore = AdCellStore.getInstance();
		cellStore.setMaxCells(maxCacheSize);
	}
	
	private boolean needsRefill() {
		List<AdCell> cells = AdCellStore.getInstance().getCells();
		int totalAvailableAdsCount = 0;
		for (AdCell c : cells) {
			// status 0 means the cell is ready to be shown
			if (c.isExpired() || c.status != 0)
				continue;
			
			totalAvailableAdsCount++;
		}
		if (totalAvailableAdsCount <= minReadyCount)
			return true;
		return false;
	}
	
	private AdCell pollLowestPriorityAd() {
		List<AdCell> cells = this.getAvailableAds();
		
		if (cells == null || cells.size() <= 0)
			return null;
		
		// find cell with the lowest priority
		AdCell lowest = null;
		for (AdCell c : cells) {
			if (lowest == null) {
				lowest = c;
				continue;
			}
			
			if (lowest.priority > c.priority) {
				lowest = c;
			}
		}
		if (lowest != null) {
			lowest.boostPriority();
			AdCellStore cellStore = AdCellStore.getInstance();
			cellStore.save();
		}
		
		return lowest;
	}
	
	public ArrayList getAvailableAds() {
		List<AdCell> cells = AdCellStore.getInstance().getCells();
		if (cells == null)
			return null;

		ArrayList result = null;
		for (AdCell c : cells) {
			if (c.isExpired() || c.status != 0)
				continue;
			
			if (result == null)
				result = new ArrayList();
			
			result.add(c);
		}
		
		return result;
	}
	
	/**
	 * Hands the callback all available ads, or the error text when there are none
	 * @param callback callback for the results
	 */
	public void deliverAds(final DataCallback callback) {
		ArrayList result = this.getAvailableAds();
		if (result != null) {
			ArrayList<AdInfo> list = new ArrayList<AdInfo>();
			for (AdCell cell : (List<AdCell>)result) {	
				list.add(cell.toAdInfo());
			}
			callback.onListReceived(list);
		} else {
			callback.onStringReceived("error: not get any ads !");
		}
	}
	
	/**
	 * Return all available ad cells to the callback, then pre-load more ad cells if needed
	 * @param callback callback for results of this invoke
	 */
	public void fetchAds(final DataCallback callback) {
		boolean directReturn = false;
		if (AdCellStore.getInstance().countAvailable() > 0 && callback != null) {
			deliverAds(callback);
			directReturn = true;
		}
		
		if (this.needsRefill() || !directReturn) {
			final AdsListTask task = new AdsListTask(AdConfig.getInstance().getContext(), dispatchTimeout, directReturn ? null : callback);
			task.execute2(false);
		}
	}

	/**
	 * Mark status of cell whose packageName is "packageName" to "installed"
	 * @param packageName a string, package name of the ad app, which has been installed by user
	 */
	public void markInstalled(final String packageName) {
		final ArrayList list = this.getAvailableAds();
		if (list == null)
			return;
		for (AdCell cell : (List<AdCell>)list) {
			if (packageName.equalsIgnoreCase(cell.packageName)) {
				// status 1 means the app has been installed
				cell.setStatus(1);
				AdCellStore.getInstance().save();
				break;
			}
		}
	}
	
	/**
	 * Check cell storage status, and fetch ads if need
	 */
	public void refillCache() {
		if (AdCellStore.getInstance().countAvailable() <= minReadyCount) {
			final AdsListTask task = new AdsListTask(AdConfig.getInstance().getContext(), dispatchTimeout, null);
			task.execute2(false);
		}
	}
	
	public void fetchOneAd(DataCallback callback) {
		
		final AdCell cell = callback != null ? pollLowestPriorityAd() : null;
		if (cell != null) {
			ArrayList<AdInfo> list = new ArrayList<AdInfo>();
			list.add(cell.toAdInfo());
			
			callback.onListReceived(list);
		}

		if (this.needsRefill() || cell == null) {
			new AdsListTask(AdConfig.getInstance().getContext(), dispatchTimeout, cell != null ? null : callback).execute2(false);
		}
	}

}
