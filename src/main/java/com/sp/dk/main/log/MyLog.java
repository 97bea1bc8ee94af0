/*
 * Passes debug-level messages straight to Android's Log.d.
 */
package com.sp.dk.main.log;

import android.util.Log;

public class MyLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

}
