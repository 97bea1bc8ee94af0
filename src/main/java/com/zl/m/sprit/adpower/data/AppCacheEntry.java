package com.zl.m.sprit.adpower.data;

import java.io.File;
import java.util.Date;

/**
 * A downloaded apk waiting for its install: createdDate is when it went to the installer,
 * installDate when the install came.
 */
public class AppCacheEntry {
	public AdDetail app;
	public Date createdDate;
	public Date installDate;
	public File file;
}
