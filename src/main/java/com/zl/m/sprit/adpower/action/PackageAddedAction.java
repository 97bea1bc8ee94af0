/*
 * Finishes tracking for an app installed from an ad. When the added package is in AdConfig's
 * cache, it marks the ad cell installed and removes the cache entry. It then timestamps the entry,
 * saves a TaskRecord and an InstalledApp record, and tries to launch the app. Finally it cancels
 * the ad's notification and unregisters the calling receiver. Packages not in the cache are
 * ignored.
 */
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

  public static final synchronized PackageAddedAction getInstance() {
    if (instance == null)
      instance = new PackageAddedAction();
    return instance;
  }

  /**
   * Cancels the notification keyed by this ad's id.
   */
  private void cleanUpDownload(Context context, AdDetail detail) {
    NotificationHelper.cancelNotification(context, detail.getAdId());
  }

  /**
   * Fills a missing start or install date with the current time, so an entry lacking both gets
   * nearly equal start and end times. Returns saveInstallData's result, which is always true.
   */
  private boolean commitInstallLog(Context context, AppCacheEntry entry) {
    if (entry.createdDate == null)
      entry.createdDate = new Date();
    if (entry.installDate == null)
      entry.installDate = new Date();
    Logger.d(TAG, String.format("[commit install log ] StartTime time long:%d", entry.createdDate.getTime()));
    return saveInstallData(context, entry);
  }

  private void submitInstallRecord(Context context, AppCacheEntry entry) {
    InstalledApp installApp = new InstalledApp(entry.app.packageName, entry.app.appName, entry.app.versionName);
    installApp.installCount = entry.app.installCount;
    // onPackageAdded sets the entry's installDate to the moment of install.
    installApp.installDate = entry.installDate;
    new InstalledAppStore().addApp(installApp);
  }

  private boolean saveInstallData(Context context, AppCacheEntry entry) {
    // The record spans createdDate to installDate; commitInstallLog makes both non-null before
    // this runs.
    TaskRecord taskRecord = new TaskRecord(entry.app.adId, entry.app.taskId);
    taskRecord.setStartDate(entry.createdDate);
    taskRecord.setEndDate(entry.installDate);
    taskRecord.save();
    InstallStatusManager.getInstance().update(context);
    return true;
  }

  public void onPackageAdded(BroadcastReceiver receiver, Context context, Intent intent) {
    String packageName = intent.getData().getSchemeSpecificPart();
    boolean tracked = AdConfig.getInstance().cache.containsKey(packageName);
    try {
      if (tracked) {
        Logger.d(TAG, "[MyAddPackageAction] onReceive() ACTION_PACKAGE_ADDED packageName=" + packageName);
        new AdCellDispatcher().markInstalled(packageName);
        AppCacheEntry installVo = AdConfig.getInstance().cache.get(packageName);
        // A cache key mapped to null ends handling here, leaving the key in the cache and the
        // receiver registered.
        if (installVo == null) {
          Logger.d(TAG, "[AdPushReceiver] onReceive() ACTION_PACKAGE_ADDED installVo is null !");
          return;
        }

        // Removing the key first makes a repeated broadcast for the same package fail the
        // containsKey check.
        AdConfig.getInstance().cache.remove(packageName);
        installVo.installDate = new Date();
        commitInstallLog(context, installVo);
        submitInstallRecord(context, installVo);
        try {
          // A null launch intent or a start failure is logged and skipped, so notification cleanup
          // and unregistering still run.
          context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
          Logger.d(TAG, "[MyAddPackageAction]commitInstallLogTask() start app :" + packageName);
        }catch(Exception e) {
          e.printStackTrace();
          Logger.e(TAG, "[MyAddPackageAction]commitInstallLogTask() failed! start app :" + packageName);
        }
        cleanUpDownload(context, installVo.app);
        context.unregisterReceiver(receiver);
      }
    }catch (Exception e) {
      // Failures earlier in the sequence are only logged, and the receiver then stays registered.
      e.printStackTrace();
      Logger.e(TAG, "[MyAddPackageAction] Intent.ACTION_PACKAGE_ADDED failed! packageName :" + packageName + " !e:" + e);
    }
  }
}
