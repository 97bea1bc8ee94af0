/*
 * A lazily created single instance, synchronized for first access. It treats a package as
 * installed when the package manager can return its info.
 */
package a.b.e;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageInfoManager {

	private static PackageInfoManager manager;

	public static synchronized PackageInfoManager getInstance() {
		if (manager == null)
			manager = new PackageInfoManager();
		return manager;
	}

	/**
	 * 应用是否已安装
	 */
	public boolean isInstalled(Context context, String packageName) {
		// A null name counts as not installed and never reaches the package manager.
		if (packageName == null)
			return false;
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
