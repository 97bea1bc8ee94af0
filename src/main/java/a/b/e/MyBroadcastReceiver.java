/*
 * Awards an app's credit once, when a package recorded as pending gets installed. addPending
 * writes "pending_" plus the package name, with its count, into the WinsCredit preferences file.
 * onReceive handles the package-added broadcast, reads that entry, removes it, and adds the count
 * through the WinsCredit passed to the constructor.
 */
package a.b.e;

import a.b.WinsCredit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * 安装积分墙中下载的应用后，为该应用加上它的积分（一次）
 */
public class MyBroadcastReceiver extends BroadcastReceiver {

	/** 积分墙开始下载时记下的包名前缀，值为该应用的积分 */
	public static final String PENDING = "pending_";

	private WinsCredit winsCredit;

	public MyBroadcastReceiver(WinsCredit winsCredit) {
		this.winsCredit = winsCredit;
	}

	/**
	 * 积分墙开始下载应用时调用
	 */
	public static void addPending(Context context, String packageName, int count) {
		context.getSharedPreferences(WinsCredit.FILENAME, Context.MODE_PRIVATE)
				.edit().putInt(PENDING + packageName, count).commit();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Ignores other actions and any intent without a data URI.
		if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
				|| intent.getData() == null)
			return;
		// For a URI such as package:com.example.app, the scheme-specific part is the package name.
		String packageName = intent.getData().getSchemeSpecificPart();
		LogTools.i("SuperDou", "package added: " + packageName);
		SharedPreferences sp = context.getSharedPreferences(
				WinsCredit.FILENAME, Context.MODE_PRIVATE);
		String key = PENDING + packageName;
		if (sp.contains(key)) {
			int count = sp.getInt(key, 0);
			// The key is removed before the credit is added, so a repeated broadcast for the same
			// package finds no key and adds nothing.
			sp.edit().remove(key).commit();
			winsCredit.addCredit(count);
		}
	}
}
