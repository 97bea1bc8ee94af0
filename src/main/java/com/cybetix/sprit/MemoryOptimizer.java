package com.cybetix.sprit;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

import com.zl.m.sprit.adpower.util.Logger;

import java.util.List;

/**
 * Optimization runs from the constructor, so creating an instance is the action itself.
 */
public class MemoryOptimizer {
	private Context context;
	private static final String TAG = "----->";

	public MemoryOptimizer(Context context) {
		this.context = context;
		if (AppUtil.hasPermission(context, "android.permission.RESTART_PACKAGES")) {
			optimizeMemory();
		} else {
			Toast.makeText(context,
					"无法优化手机内存，缺少权限\n" +
					"<uses-permission  android:name='android.permission.RESTART_PACKAGES'/>",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 获取可用内存大小
	 */
	private long getAvailableMemory(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return mi.availMem;
	}
	
	/**
	 * 根据byte计算最大单位，以MB、KB单位输出
	 */
	private String formatSize(Long size) {
		// Integer division truncates. For example, 1,572,864 bytes gives l = 1536, which returns
		// "1MB". 2048 returns "2KB" and 500 returns "500B".
		int l = (int) (size / 1024);
		if (l >= 1024) {
			return (int) (size / (1024 * 1024)) + "MB";
		} else if (l >= 1) {
			return (int) (size / 1024) + "KB";
		}
		return size + "B";
	}
	
	/**
	 * 优化内存，采用ActivityManager已有API实现
	 */
	private void optimizeMemory() {
		// 获取当前可用内存
		long beforeMemory = getAvailableMemory(context);
		// 获取ActivityManager并读取当前运行的进程
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> rapi = am.getRunningAppProcesses();
		int count = 0;
		if (null != rapi){
			for (int i = 0; i < rapi.size(); i++) {
				ActivityManager.RunningAppProcessInfo proInfo = rapi.get(i);
				Logger.debug(TAG, "pid：" + proInfo.pid);
				Logger.debug(TAG, "processName：" + proInfo.processName);
				Logger.debug(TAG, "importance：" + proInfo.importance);
	
				// Higher importance values mean less important. Only processes ranked below
				// service level are restarted.
				if (proInfo.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
					String[] pkgList = proInfo.pkgList;
					for (int j = 0; j < pkgList.length; j++) {
						// Own package is skipped so the caller is not restarted.
						if (!pkgList[j].equals(context.getPackageName())) {
							am.restartPackage(pkgList[j]);
							// This counts packages, not processes. A process sharing several
							// packages adds one per package.
							count++;
						}// end if.
					}// end for.
				}// end if.
			}// end for.
			// 读取释放的内存空间
			long afterMemory = getAvailableMemory(context);
			// A fall in available memory meanwhile counts as nothing freed.
			long releaseMemory = Math.max(afterMemory - beforeMemory, 0);
			Logger.debug(TAG, "销毁" + count + "个进程");
			if (count != 0) {
				Toast.makeText(
						context,
						"米逗变身成功\n变走了" + count + "个进程，"
								+ "腾出了" + formatSize(releaseMemory)
								+ "内存空间", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context, "米逗变身成功，手机性能已达最佳", Toast.LENGTH_LONG).show();
			}
		}
	}
}
