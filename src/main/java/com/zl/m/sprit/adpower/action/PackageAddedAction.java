package com.zl.m.sprit.adpower.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zl.m.sprit.adpower.cache.AdCellDispatcher;
import com.zl.m.sprit.adpower.installed.InstalledApp;
import com.zl.m.sprit.adpower.installed.InstalledAppStore;
import com.zl.m.sprit.adpower.data.AdDetail;
import com.zl.m.sprit.adpower.data.AppCacheEntry;
import com.zl.m.sprit.adpower.data.TaskRecord;
import com.zl.m.sprit.adpower.request.InstallStatusManager;
import com.zl.m.sprit.adpower.util.AdConfig;
import com.zl.m.sprit.adpower.util.Logger;
import com.zl.m.sprit.adpower.util.NotificationHelper;

import java.util.Date;

public class PackageAddedAction {
  private static final String TAG = "----->";
  private static PackageAddedAction instance = null;

  /**
   * Lazily created singleton, synchronized so concurrent first calls share one instance.
   */
  public static final synchronized PackageAddedAction getInstance() {
    if (instance == null)
      instance = new PackageAddedAction();
    return instance;
  }

  private void cleanUpDownload(Context paramContext, AdDetail paramAdDetail) {
    NotificationHelper.cancelNotification(paramContext, paramAdDetail.getAdId());
  }

  /**
   * Missing dates default to now, so the saved record always has both.
   */
  private boolean commitInstallLog(Context paramContext, AppCacheEntry paramAppCacheEntry) {
    if (paramAppCacheEntry.createdDate == null)
      paramAppCacheEntry.createdDate = new Date();
    if (paramAppCacheEntry.installDate == null)
      paramAppCacheEntry.installDate = new Date();
    Logger.d(TAG, String.format("[commit install log ] StartTime time long:%d", new Object[]{Long.valueOf(paramAppCacheEntry.createdDate.getTime())}));
    return saveInstallData(paramContext, paramAppCacheEntry);
  }

  private void submitInstallRecord(Context paramContext, AppCacheEntry paramAppCacheEntry) {
    InstalledApp installApp = new InstalledApp(paramAppCacheEntry.app.packageName, paramAppCacheEntry.app.appName, paramAppCacheEntry.app.versionName);
    installApp.installCount = paramAppCacheEntry.app.installCount;
    // onPackageAdded sets the entry's installDate to the moment of install.
    installApp.installDate = paramAppCacheEntry.installDate;
    new InstalledAppStore().addApp(installApp);
  }

  /**
   * Saves the task record and then refreshes install status. It always returns true.
   */
  private boolean saveInstallData(Context paramContext, AppCacheEntry paramAppCacheEntry) {
    TaskRecord taskRecord = new TaskRecord(paramAppCacheEntry.app.adId, paramAppCacheEntry.app.taskId);
    taskRecord.setStartDate(paramAppCacheEntry.createdDate);
    taskRecord.setEndDate(paramAppCacheEntry.installDate);
    taskRecord.save();
    InstallStatusManager.getInstance().update(paramContext);
    return true;
  }

  /**
   * Acts only on packages still present in the AdConfig cache.
   */
  public void onPackageAdded(BroadcastReceiver paramBroadcastReceiver, Context paramContext, Intent paramIntent) {
    String str = paramIntent.getData().getSchemeSpecificPart();
    boolean bool = AdConfig.getInstance().cache.containsKey(str);
    try {
      if (bool) {
        Logger.d(TAG, "[MyAddPackageAction] onReceive() ACTION_PACKAGE_ADDED packageName=" + str);
        // The ad is marked installed before the cache entry is read, even if that entry turns out
        // to be null.
        new AdCellDispatcher().markInstalled(str);
        AppCacheEntry installVo = (AppCacheEntry)AdConfig.getInstance().cache.get(str);
        if (installVo == null) {
          Logger.d(TAG, "[AdPushReceiver] onReceive() ACTION_PACKAGE_ADDED installVo is null !");
          return;
        }

        // The entry is removed before logging, so a repeated ADDED broadcast for the same package
        // does nothing.
        AdConfig.getInstance().cache.remove(str);
        installVo.installDate = new Date();
        commitInstallLog(paramContext, installVo);
        submitInstallRecord(paramContext, installVo);
        // A failed auto-launch is only logged; the notification cleanup and unregistering still
        // run.
        try {
          paramContext.startActivity(paramContext.getPackageManager().getLaunchIntentForPackage(str));
          Logger.d(TAG, "[MyAddPackageAction]commitInstallLogTask() start app :" + str);
        }catch(Exception e) {
          e.printStackTrace();
          Logger.e(TAG, "[MyAddPackageAction]commitInstallLogTask() failed! start app :" + str);
        }
        cleanUpDownload(paramContext, installVo.app);
        // The receiver stops listening once one tracked install is handled.
        paramContext.unregisterReceiver(paramBroadcastReceiver);
      }
    }catch (Exception e) {
      e.printStackTrace();
      Logger.e(TAG, "[MyAddPackageAction] Intent.ACTION_PACKAGE_ADDED failed! packageName :" + str + " !e:" + e);
    }
  }
}
