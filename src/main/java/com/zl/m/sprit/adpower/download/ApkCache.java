/*
 * Wraps CachedCellDesc. It saves a descriptor and reports failure as false instead of throwing,
 * and it reports whether both the info file and the data file exist.
 */
package com.zl.m.sprit.adpower.download;

public class ApkCache {
	private static final String TAG = "----->";

	public boolean saveDescriptor(final CachedCellDesc desc) {
		if (desc == null)
			return false;

		try {
			desc.save();
		} catch (final Exception e) {
			return false;
		}

		return true;
	}

	public boolean hasCachedFiles(final CachedCellDesc desc) {
		if (desc.isInvalid())
			return false;

		return CachedCellDesc.isCached(desc.packageName, desc.adId);
	}

	public boolean isAvailable(final CachedCellDesc desc) {
		return hasCachedFiles(desc);
	}
}
