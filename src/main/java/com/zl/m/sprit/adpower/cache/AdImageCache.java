/*
 * Resolves ad images by URL. getBitmap first decodes a file saved under the images directory; on a
 * miss it downloads the image and saves it for next time. getCachedBitmap only reads the disk.
 * Each URL maps to one file, named by hashing the URL after its scheme and host are lowercased.
 * Failures are printed and come back as null.
 */
package com.zl.m.sprit.adpower.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zl.m.sprit.adpower.util.BitmapUtil;
import com.zl.m.sprit.adpower.util.StorageHelper;
import com.zl.m.sprit.adpower.util.UrlHasher;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

public class AdImageCache {
	private static AdImageCache INSTANCE = null;
	
	public final synchronized static AdImageCache getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new AdImageCache();
		}
		return INSTANCE;
	}
	
	private boolean saveBitmap(String url, Bitmap bmp) {
		boolean ret = false;
		try {
			if (bmp != null) {
				String fileName = toFileName(url);
				if (fileName == null) {
					return false;
				}
				
				File f = new File(StorageHelper.getImagesDir().getPath()  + "/"  + fileName);
				// Creates the empty file first when needed; BitmapUtil then writes the image to
				// that path.
				if (!f.isFile()) {
					f.createNewFile();
				}
				
				ret = BitmapUtil.saveBitmap(bmp, f.getPath());
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	private String toFileName(String url) {
		String ret = null;
		
		if (url != null && url.length() != 0) {
			// Only the scheme and host ignore case; the path and query keep theirs.
			int path = url.indexOf('/', url.indexOf("//") + 2);
			url = path < 0 ? url.toLowerCase() : url.substring(0, path).toLowerCase() + url.substring(path);
			ret = UrlHasher.hash(url) + ".dat";
		}
		
		return ret;
	}
	
	private Bitmap loadFromDisk(final String url) {
		Bitmap bitmap = null;
		try {
			String fileName = this.toFileName(url);
			if (fileName == null)
				return bitmap;
			
			bitmap = BitmapFactory.decodeFile(StorageHelper.getImagesDir().getPath()  + "/" + fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}
	
	private Bitmap downloadBitmap(final String url) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapUtil.loadFromUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	public Bitmap getBitmap(final String imageUrl) {
		Bitmap ret = null;
		if (imageUrl != null && imageUrl.length() > 0) {
			ret = this.loadFromDisk(imageUrl);
			if (ret == null) {
				// The copy is saved only after a successful download, so a failed download leaves
				// nothing on disk and is tried again on the next call.
				ret = this.downloadBitmap(imageUrl);
				if (ret != null) {
					this.saveBitmap(imageUrl, ret);
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * get bitmap in cache, if not found, DO Not download !
	 * @param imageUrl image url
	 * @return bitmap of this image
	 */
	public Bitmap getCachedBitmap(final String imageUrl) {
		Bitmap ret = null;
		if (imageUrl != null && imageUrl.length() > 0) {
			ret = this.loadFromDisk(imageUrl);
		}
		
		return ret;
	}
}
