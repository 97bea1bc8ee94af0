/*
 * Reads the screen width and height in pixels from the context's current display metrics.
 */
package a.b.f;

import android.content.Context;

public class PhoneStateUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
