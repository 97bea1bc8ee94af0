/*
 * Watches package broadcasts for the single package named in filterPackageName. It ignores every
 * other package and does nothing while the filter is null. An added package is passed to
 * PackageAddedAction together with this receiver, which that action may unregister. A replaced
 * package that AdConfig's cache still tracks is dropped from the cache, and this receiver
 * unregisters itself. Install and remove actions are ignored.
 */
package com.zl.m.sprit.adpower;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zl.m.sprit.adpower.action.PackageAddedAction;
import com.zl.m.sprit.adpower.util.AdConfig;
import com.zl.m.sprit.adpower.util.Logger;

public class InstallReceiver extends BroadcastReceiver {
    private static final String TAG = "----->";
    public String filterPackageName;

    public void onReceive(Context context, Intent intent) {
        String packageName;
        if (intent == null)
            return;
        // Package broadcasts carry a package: URI whose scheme-specific part is the package name.
        packageName = intent.getData().getSchemeSpecificPart();
        Logger.d(TAG, "[InstallReceiver]onReceive() packageName=" + packageName);
        if (this.filterPackageName == null)
            return;
        // Matching ignores case, so a filter that differs only in letter case still applies.
        if (packageName.compareToIgnoreCase(this.filterPackageName) == 0) {
            Logger.d(TAG, "[InstallReceiver]onReceive() action=" + intent.getAction() + ";filterPackageName=" + this.filterPackageName);
            if (!Intent.ACTION_PACKAGE_INSTALL.equals(intent.getAction())) {
                if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                    PackageAddedAction.getInstance().onPackageAdded(this, context, intent);
                } else if (!Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                        && Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())
                        && AdConfig.getInstance().cache.containsKey(packageName)) {
                    // a replaced package no longer needs to be tracked
                    AdConfig.getInstance().cache.remove(packageName);
                    context.unregisterReceiver(this);
                }
            }
        }
    }
}
