/*
 * Stand-in (stubs/) for the Danke sprite SDK's broadcast receiver, which cannot be had here: it
 * logs the action of each broadcast it gets (tag DankeSDK); the SDK's ad work is not rebuilt.
 */
package com.dy.sprite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AdR extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("DankeSDK", "received " + intent.getAction());
	}
}
