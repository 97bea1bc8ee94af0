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

    /**
     * Reacts only to the package named in filterPackageName. With no filter set, every broadcast
     * is ignored.
     */
    public void onReceive(Context paramContext, Intent paramIntent) {
        String str;
        if (paramIntent == null)
            return;
        str = paramIntent.getData().getSchemeSpecificPart();
        Logger.d(TAG, "[InstallReceiver]onReceive() packageName=" + str);
        if (this.filterPackageName == null)
            return;
        // Package names are matched case-insensitively.
        if (str.compareToIgnoreCase(this.filterPackageName) == 0) {
            Logger.d(TAG, "[InstallReceiver]onReceive() action=" + paramIntent.getAction() + ";filterPackageName=" + this.filterPackageName);
            // PACKAGE_INSTALL is ignored. ADDED is handed to PackageAddedAction, and REPLACED only
            // acts on packages still in the cache.
            if (!"android.intent.action.PACKAGE_INSTALL".equals(paramIntent.getAction())) {
                if ("android.intent.action.PACKAGE_ADDED".equals(paramIntent.getAction())) {
                    PackageAddedAction.getInstance().onPackageAdded(this, paramContext, paramIntent);
                } else if (!"android.intent.action.PACKAGE_REMOVED".equals(paramIntent.getAction())
                        && "android.intent.action.PACKAGE_REPLACED".equals(paramIntent.getAction())
                        && AdConfig.getInstance().cache.containsKey(str)) {
                    // a replaced package no longer needs to be tracked
                    AdConfig.getInstance().cache.remove(str);
                    // After a replace, this receiver stops listening altogether.
                    paramContext.unregisterReceiver(this);
                }
            }
        }
    }
}
