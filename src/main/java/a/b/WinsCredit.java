/*
 * Keeps a locally stored credit balance and opens the offer list screen. The balance, the wall
 * label and a first-entry flag live in the SharedPreferences file named by FILENAME, read and
 * written through SharedPreferencesTools. init registers MyBroadcastReceiver for package
 * broadcasts. destroy unregisters it and drops the context, after which this instance cannot be
 * used. getTotalCanGet and wallIsClose block on network calls, and their callback overloads run
 * them on a new thread and report the result from that thread.
 */
package a.b;

import a.b.d.AppInfo;
import a.b.e.LogTools;
import a.b.e.MyBroadcastReceiver;
import a.b.e.SharedPreferencesTools;
import a.b.f.AdOnJsonUtil;
import a.b.f.AdOnUrlUtil;
import a.b.f.IOUtils;
import a.b.f.PhoneStateUtils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinsCredit {

	private Context context;
	public static final String VERSION = "2.0";
	/**
	 * Static, so each new instance overwrites the screen size seen by all code that reads these
	 * fields.
	 */
	public static int WIDTH_SCREEN, HEIGHT_SCREEN;
	private static WinsCredit winsCredit;
	private String appKey;
	public static final String FILENAME = "winscredit";
	private MyBroadcastReceiver mybroadcastReceiver;
	private final String TAG = "SuperDou";

	public WinsCredit(Context context, String appKey) {
		this.context = context;
		this.appKey = appKey;
		WIDTH_SCREEN = PhoneStateUtils.getScreenWidth(context);
		HEIGHT_SCREEN = PhoneStateUtils.getScreenHeight(context);
	}

	public void init() {
		LogTools.i(TAG, "** addReceiver **");
		mybroadcastReceiver = new MyBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
		// With a "package" data scheme the filter only matches intents carrying package data,
		// which is how install, remove and replace events arrive.
		filter.addDataScheme("package");
		filter.addAction(Intent.ACTION_VIEW);
		LogTools.i(TAG, "totask提示：注册服务");
		context.registerReceiver(mybroadcastReceiver, filter);
	}

	public void destroy() {
		LogTools.i(TAG, "** destroy **");
		try {
			// Throws when the receiver was never registered, for example if init was not called,
			// so the exception is swallowed.
			context.unregisterReceiver(mybroadcastReceiver);
		} catch (Exception e) {
			// no broadcastReceiver
		}
		winsCredit = null;
		// Any later call that uses context on this instance fails with a NullPointerException, so
		// a new instance is needed instead.
		context = null;
	}

	public final void setWall(String kind) {
		SharedPreferencesTools.setWall(context, FILENAME, "wall", kind);
	}

	public final static String getWall(Context context) {
		// Falls back to the default label when setWall has not stored one.
		return SharedPreferencesTools.getWall(context, FILENAME, "wall", "积分");
	}

	/*
	 * 加倍或减倍总积分值
	 */
	private int multiple = 1;

	/**
	 * Zero or negative values are ignored and the previous factor is kept; only addCredit applies
	 * it.
	 */
	public void setMultiple(int multiple) {
		if (multiple > 0)
			this.multiple = multiple;
	}

	/**
	 * 获取广告列表
	 */
	public final void getCreditList() {
		// Records that the list has been opened before the activity is launched.
		SharedPreferencesTools.setFirstEnterApp(context, FILENAME,
				"fisrtenter", "true");
		Intent intent = new Intent();
		intent.setClass(context, ListViewActivity.class);
		intent.putExtra("appKey", appKey);
		// Needed because the context may not be an activity, and starting an activity from a
		// non-activity context without a new task fails.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 获取总积分
	 */
	public final int getTotalCredit() {
		return SharedPreferencesTools.getCredit(context, FILENAME, "credit");
	}

	/*
	 * 获取能获取的积分总和
	 */
	public final int getTotalCanGet() {
		int count = 0;
		try {
			String jsonstr = AdOnJsonUtil.getIntegralWall(context, appKey, "all")
					.toString();
			LogTools.e("TotalCanGet", jsonstr);
			// The request is sent at most twice: a null reply triggers one retry, and a second
			// null leaves the sum at 0.
			String result = IOUtils.instance().connectJSONServer(context, jsonstr,
					AdOnUrlUtil.getIntegralWall(), appKey);
			if (result == null)
				result = IOUtils.instance().connectJSONServer(context, jsonstr,
						AdOnUrlUtil.getIntegralWall(), appKey);
			if (result != null) {
				LogTools.e("TotalCanGet", result);
				JSONArray jsonarr = new JSONArray(result);
				int length = jsonarr.length();
				for (int i = 0; i < length; i++) {
					AppInfo ai = new AppInfo(context, jsonarr.getJSONObject(i));
					// Only apps not yet installed are counted; entries worth 10, 20 and 5 with the
					// 20 one installed give 15.
					if (!ai.getIsInstall())
						count += ai.getCount();
				}
			}
		} catch (JSONException e) {
			// A parse failure part way through still returns whatever was summed before it.
			e.printStackTrace();
		}
		return count;
	}

	public interface TotalCanGet {
		public void getTotalGet(int total);
	}

	public final void getTotalCanGet(final TotalCanGet canget) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The callback runs on this worker thread rather than the main thread, so UI
				// updates must be posted back.
				final int total = getTotalCanGet();
				if (canget != null)
					canget.getTotalGet(total);
			}
		}).start();
	}

	/**
	 * 消费积分
	 */
	public final boolean minusCredit(int point) {
		boolean flag = true;
		int credit = getTotalCredit();
		// An equal balance is enough: credit 20 and point 20 leave 0. When the balance is short,
		// the dialog is shown, nothing is deducted and false is returned.
		if (credit < point) {
			new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage("您当前的剩余" + getWall(context) + "不足，是否打开积分墙？")
					.setNeutralButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent();
									intent.setClass(context,
											ListViewActivity.class);
									intent.putExtra("appKey", appKey);
									context.startActivity(intent);
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
			flag = false;
		} else {
			// Credit 50 and point 20 store "30"; the balance is saved as a string.
			SharedPreferencesTools.setCredit(context, FILENAME, "credit",
					String.valueOf(credit - point));
		}
		return flag;
	}

	/**
	 * 增加积分
	 */
	public final void addCredit(int point) {
		if (multiple < 1)
			multiple = 1;
		// With multiple 3 and point 10, 30 is added to the stored balance.
		point *= multiple;
		int credit = getTotalCredit();
		SharedPreferencesTools.setCredit(context, FILENAME, "credit",
				String.valueOf(credit + point));
	}

	/**
	 * 积分墙是否关闭
	 */
	public final boolean wallIsClose() {
		// Stays true when both attempts return nothing or the reply cannot be parsed.
		boolean flag = true;
		try {
			String jsonstr = AdOnJsonUtil.getIsCloseJson(context, appKey).toString();
			LogTools.e("WallIsClose", jsonstr);
			String result = IOUtils.instance().connectJSONServer(context, jsonstr,
					AdOnUrlUtil.getIsCloseWall(), appKey);
			if (result == null)
				result = IOUtils.instance().connectJSONServer(context, jsonstr,
						AdOnUrlUtil.getIsCloseWall(), appKey);
			if (result != null) {
				LogTools.e("WallIsClose", result);
				JSONObject jsonobj = new JSONObject(result);
				// optBoolean yields false when the key is missing from the reply.
				flag = jsonobj.optBoolean("isopenwall");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return flag;
	}

	public interface WallState {
		public void getWallState(boolean state);
	}

	public final void wallIsClose(final WallState state) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Computed on the worker thread, and the callback is invoked there too.
				final boolean isColse = wallIsClose();
				if (state != null)
					state.getWallState(isColse);
			}
		}).start();
	}

}
