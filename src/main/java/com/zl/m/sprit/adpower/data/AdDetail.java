package com.zl.m.sprit.adpower.data;

/**
 * The ad app behind a download waiting for its install.
 */
public class AdDetail {
	public String adId;
	public String taskId;
	public String url;
	public String title;
	public String appName;
	public String packageName;
	public String versionName;
	public int versionCode;
	public int installCount;

	public String getAdId() {
		return adId;
	}
}
