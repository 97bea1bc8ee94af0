/*
 * Holds one cached ad as a serializable record that the cell store persists, dedupes and counts. A
 * new cell starts with status 0, a creation and start time of now, and an expiry two hours later
 * (1000 × 3600 × 2 = 7,200,000 ms). Its priority rises each time boostPriority is called. toAdInfo
 * turns the cell into the caller-facing AdInfo and fetches its image through the image cache.
 */
package com.zl.m.sprit.adpower.cache;

import com.zl.m.sprit.adpower.AdInfo;

import java.io.Serializable;
import java.util.Date;

public class AdCell implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public String adId;
	public String title;
	public String description;
	public String imageUrl;
	public int adType;
	public String downloadUrl;
	public String iconUrl;
	public int score;
	public String category;
	public String[] screenshots;
	public String packageName;
	public String appName;
	public String extra = "";
	public int status;
	public Date createTime = new Date(System.currentTimeMillis());
	public Date startTime = new Date(System.currentTimeMillis());
	public Date expireTime = new Date(System.currentTimeMillis() + (1000L * 3600L * 2L));
	public int priority = 0;
	
	public void boostPriority() {
		priority++;
	}
	
	public void setStatus(final int newStatus) {
		status = newStatus;
	}
	
	/**
	 * Assignment copies references, so the screenshots array and the Date objects end up shared
	 * with source.
	 */
	public void copyFrom(final AdCell source) {
		this.adId = source.adId;
		this.title = source.title;
		this.description = source.description;
		this.imageUrl = source.imageUrl;
		this.adType = source.adType;
		this.downloadUrl = source.downloadUrl;
		this.iconUrl = source.iconUrl;
		this.score = source.score;
		this.category = source.category;
		this.screenshots = source.screenshots;
		this.packageName = source.packageName;
		this.appName = source.appName;
		this.extra = source.extra;
		this.status = source.status;
		this.createTime = source.createTime;
		this.startTime = source.startTime;
		this.expireTime = source.expireTime;
		this.priority = source.priority;
	}
	
	/**
	 * A cell counts as expired only once now is strictly past expireTime; at the exact millisecond
	 * it is still live.
	 */
	public boolean isExpired() {
		boolean rlt = false;
		Date currentDate = new Date(System.currentTimeMillis());
		if (currentDate.getTime() > expireTime.getTime()) {
			rlt = true;
		}
		return rlt;
	}
	
	public AdInfo toAdInfo() {
		final AdInfo ai = new AdInfo();
		
		ai.adId = this.adId;
		ai.title = this.title;
		ai.description = this.description;
		ai.downloadUrl = this.downloadUrl;
		ai.iconUrl = this.iconUrl;
		ai.score = this.score;
		ai.category = this.category;
		ai.permissions = this.screenshots;
		ai.packageName = this.packageName;
		ai.appName = this.appName;
		
		// This can block on disk or network, because getBitmap reads the saved file and otherwise
		// downloads the image; the icon is null when imageUrl is null or empty or nothing loads.
		ai.icon = AdImageCache.getInstance().getBitmap(this.imageUrl);
		
		return ai;
	}
	
	/**
	 * Two cells match when their adIds are equal, or when both package names are set and equal
	 * ignoring case. This cell's adId must be non-null, and obj must be an AdCell or null.
	 */
	@Override
	public boolean equals(final Object obj) {
		AdCell cell = (AdCell)obj;
		
		if (cell != null) {
			if (this.adId.equals(cell.adId))
				return true;
			
			if (this.packageName != null && cell.packageName != null && this.packageName.equalsIgnoreCase(cell.packageName))
				return true;
		}
		
		return false;
	}
}
