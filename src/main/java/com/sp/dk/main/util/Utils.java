package com.sp.dk.main.util;

import android.content.Context;

public class Utils {

	/**
	 * The id of the string resource of that name in the app's own package, 0 if none.
	 */
	public static int getStringId(Context ctx, String name) {
		return ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
	}

}
