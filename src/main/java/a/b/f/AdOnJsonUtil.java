/*
 * Builds request bodies. getIsCloseJson holds the app key, this app's package name and
 * WinsCredit.VERSION, and getIntegralWall adds a "type" field, for example "all" from
 * ListViewActivity.
 */
package a.b.f;

import a.b.WinsCredit;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分墙请求的内容
 */
public class AdOnJsonUtil {

	public static JSONObject getIntegralWall(Context context, String appKey,
			String type) {
		JSONObject json = getIsCloseJson(context, appKey);
		try {
			json.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static JSONObject getIsCloseJson(Context context, String appKey) {
		JSONObject json = new JSONObject();
		try {
			json.put("appkey", appKey);
			json.put("packagename", context.getPackageName());
			json.put("sdkversion", WinsCredit.VERSION);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
