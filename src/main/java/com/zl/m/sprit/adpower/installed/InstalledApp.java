/*
 * A plain holder. The name and version are fixed at construction, and the install count and date
 * are set afterwards.
 */
package com.zl.m.sprit.adpower.installed;

import java.util.Date;

/**
 * An app installed through an ad.
 */
public class InstalledApp {
	public final String packageName;
	public final String appName;
	public final String versionName;
	public int installCount;
	public Date installDate;

	public InstalledApp(String packageName, String appName, String versionName) {
		this.packageName = packageName;
		this.appName = appName;
		this.versionName = versionName;
	}
}
