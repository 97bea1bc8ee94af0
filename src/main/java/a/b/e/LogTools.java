/*
 * Thin static wrappers that pass the tag and message straight to Android's Log at info and error
 * level.
 */
package a.b.e;

import android.util.Log;

public class LogTools {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
