/*
 * Describes one downloaded APK and locates its two files in the temp directory: an info file
 * holding the fields written by writeTo, and a data file. Both names come from the hash codes of
 * packageName and adId, so isCached can check for a download given only those two values.
 */
package com.zl.m.sprit.adpower.download;

import com.zl.m.sprit.adpower.util.StorageHelper;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class CachedCellDesc extends CellStreamBase {
	private static final String TAG = "----->";
    
	public String packageName;
	public String adId;
	public String title;
	public Date createTime;
	public Date expireTime;
	public String iconUrl;
	public String apkPath;
	public Integer status = 0;
	public String extra = "";

	public static boolean isCached(final String packageName, final String adId) {
		CachedCellDesc e = new CachedCellDesc();
		e.packageName = packageName;
		e.adId = adId;

		File info = e.getInfoFile();
		File data = e.getDataFile();

		if (info.isFile() && data.isFile())
			return true;
		else
			return false;
	}

	/**
	 * Example: packageName "a" and adId "b" hash to 97 and 98, giving "cm97_98_1.tmp". If either
	 * value is null, every such descriptor shares the same fixed name.
	 */
	private String getDataFileName() {
		if (packageName == null || adId == null) {
			return "cmmy_temp_data__1.tmp";
		} else {
			return "cm" + packageName.hashCode() + "_" + adId.hashCode() + "_1.tmp";
		}
	}

	private String getInfoFileName() {
		if (packageName == null || adId == null) {
			return "cmmy_temp_info__2.info";
		} else {
			return "cm" + packageName.hashCode() + "_" + adId.hashCode() + "_2.info";
		}
	}

	public boolean isInvalid() {
		return false;
	}

	/**
	 * This field order is the file format; anything that reads the info file must read the same
	 * fields in the same order.
	 */
	public void writeTo(File newFileDat, DataOutputStream ds) throws IOException {
		writeString(ds, packageName);
		writeString(ds, adId);
		writeString(ds, title);
		writeDate(ds, createTime);
		writeDate(ds, expireTime);
		writeString(ds, iconUrl);
		
		writeString(ds, apkPath);

		writeInteger(ds, status);
		writeString(ds, extra);
	}

	public void save() throws IOException {
		File info = getInfoFile();

		if (info.exists()) {
			info.delete();
		}

		FileOutputStream fileStream = new FileOutputStream(info);
		try {
			DataOutputStream ds = new DataOutputStream(fileStream);

			writeTo(info, ds);
			
			ds.flush();
			
			ds.close();
		} finally {
			fileStream.close();
		}
	}

	public File getDataFile() {
		File dir = StorageHelper.getTmpDir();

		File f = new File(dir, getDataFileName());

		return f;
	}

	public File getInfoFile() {
		File dir = StorageHelper.getTmpDir();

		File f = new File(dir, getInfoFileName());

		return f;
	}

	@Override
	public boolean equals(Object obj) {
		CachedCellDesc rhs = (CachedCellDesc) obj;

		// Matches only when both packageName and adId agree ignoring case; a null on this side
		// never matches.
		if (this.packageName != null && this.packageName.equalsIgnoreCase(rhs.packageName)) {
			if (this.adId != null && this.adId.equalsIgnoreCase(rhs.adId)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
