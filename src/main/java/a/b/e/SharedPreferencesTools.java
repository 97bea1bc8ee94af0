/*
 * Static helpers that read and write strings in a named private preferences file. Each setter
 * commits synchronously, so the value is stored on disk before the setter returns.
 */
package a.b.e;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesTools {

	private static SharedPreferences prefs(Context context, String fileName) {
		return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public static void setWall(Context context, String fileName, String key,
			String value) {
		prefs(context, fileName).edit().putString(key, value).commit();
	}

	public static String getWall(Context context, String fileName, String key,
			String defValue) {
		return prefs(context, fileName).getString(key, defValue);
	}

	public static void setFirstEnterApp(Context context, String fileName,
			String key, String value) {
		prefs(context, fileName).edit().putString(key, value).commit();
	}

	/**
	 * 积分以字符串保存，读出为整数，未保存时为0
	 */
	public static int getCredit(Context context, String fileName, String key) {
		// A missing key reads as "0" and gives 0, and a stored "120" gives 120. A stored value
		// that is not a number makes parseInt throw NumberFormatException.
		return Integer.parseInt(prefs(context, fileName).getString(key, "0"));
	}

	public static void setCredit(Context context, String fileName, String key,
			String value) {
		prefs(context, fileName).edit().putString(key, value).commit();
	}
}
