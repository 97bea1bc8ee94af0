/*
 * Describes one APK download and drives what the user sees of it. When notifyFlag is non-zero,
 * onProgress posts or updates a progress notification. onFinished then posts either a failure
 * notice or, when the APK file is present, a completion notice that opens the installer, and then
 * it launches the installer directly. The file location comes from toCell, whose descriptor stores
 * taskId and title as its packageName and adId, so the data file name is keyed on those two
 * values.
 */
package com.zl.m.sprit.adpower.download;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zl.m.sprit.adpower.data.AdDetail;
import com.zl.m.sprit.adpower.data.AppCacheEntry;
import com.zl.m.sprit.adpower.request.AppUtil;
import com.zl.m.sprit.adpower.util.AdConfig;
import com.zl.m.sprit.adpower.util.NotificationHelper;

import java.io.File;
import java.util.Date;

public class DownloadTask {
	public String taskId = null;
	public String url;
	public String packageName;
	public String title;
	public int versionCode;
	public String appName;
	public String notifyText = "";
	public int notifyFlag = 0;
	public DownloadListener callback;
	
	public DownloadTask(int notifyFlag) {
		this.notifyFlag = notifyFlag;
	}
	
	/**
	 * Builds an ACTION_VIEW intent with the package-archive MIME type and records an AppCacheEntry
	 * in the config cache keyed by packageName before starting the activity.
	 * FLAG_ACTIVITY_NEW_TASK is required because the context passed in need not be an activity.
	 */
	private void installApk(final Context ctx, final File tmp, final String packageName) {
		AppUtil.prepareInstall(ctx, packageName);
		
    	Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(tmp), "application/vnd.android.package-archive");

		AppCacheEntry entry = new AppCacheEntry();
		entry.app = new AdDetail();
		entry.app.url = url;
		entry.app.versionCode = versionCode;
		entry.app.taskId = taskId;
		entry.app.adId = taskId;
		entry.app.title = title;
		entry.app.appName = appName;
		entry.app.packageName = this.packageName;
		
		entry.createdDate = new Date();
		entry.file = tmp;
		AdConfig config = AdConfig.getInstance();
		config.cache.put(entry.app.packageName, entry);
		
		ctx.startActivity(i);
	}
	
	public CachedCellDesc toCell() {
		CachedCellDesc cell = new CachedCellDesc();
		cell.iconUrl = packageName;
		cell.packageName = taskId;
		cell.adId = title;
		cell.title = url;
		cell.createTime = new Date();
		cell.expireTime = new Date();
		cell.apkPath = appName;
		cell.status = versionCode;
		cell.extra = this.notifyText;
		
		return cell;
	}
	
	public void onProgress(int percentage) {
		if (notifyFlag != 0) {
			Context context = AdConfig.getInstance().getContext();
			NotificationHelper.showNotificationWithIntent(context, this.getNotifyId(), 
					android.R.drawable.stat_sys_download, notifyText, notifyText, "当前下载：" + percentage + "%", null, Notification.FLAG_AUTO_CANCEL);
		}
	}
	
	public void onFinished(Boolean success) {
		if (notifyFlag != 0) {
			Context context = AdConfig.getInstance().getContext();
			
			if (success) {
				Intent i = new Intent();
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setAction(Intent.ACTION_VIEW);
				
				CachedCellDesc cell = this.toCell();

		        // get APK file in cache
		        final File tmp = cell.getDataFile();
		        if (tmp != null && tmp.isFile()) {
		    		i.setDataAndType(Uri.fromFile(tmp), "application/vnd.android.package-archive");
		    		
		    		// The done notice auto-cancels when the config's autoCancelDoneNotice is set;
		    		// otherwise FLAG_NO_CLEAR keeps it until the user acts on it.
		    		int flag = AdConfig.getInstance().autoCancelDoneNotice ? Notification.FLAG_AUTO_CANCEL : Notification.FLAG_NO_CLEAR;
		    		NotificationHelper.showNotificationWithIntent(context, getNotifyId(),
		    				android.R.drawable.stat_sys_download_done, "下载完毕", notifyText, "下载完毕,点击安装", i, flag);
		    		
		    		installApk(context, tmp, this.packageName);
		        } else {
		        	//show failure
		    		NotificationHelper.showNotification(context, this.getNotifyId(),
		    				android.R.drawable.stat_sys_download_done, notifyText, "下载失败");
		        }	
			} else {
				NotificationHelper.showNotification(context, this.getNotifyId(),
						android.R.drawable.stat_sys_download_done, notifyText, "下载失败");
			}
		}
	}

	public File getApkFile() {
		CachedCellDesc cell = this.toCell();
		return cell.getDataFile();
	}
	
	/**
	 * Uses the hash of taskId when taskId is non-empty, and the hash of packageName otherwise.
	 * Every notification for one task therefore shares one id and replaces the one before it.
	 */
	public int getNotifyId() {
		return (this.taskId != null && this.taskId.length() > 0) ? this.taskId.hashCode() : this.packageName.hashCode();
	}
}
