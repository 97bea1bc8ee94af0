/*
 * Stand-in (stubs/) for the Danke sprite SDK's service, which cannot be had here: it logs its
 * creation (tag DankeSDK) and binds to nothing; the SDK's ad work is not rebuilt.
 */
package com.dy.sprite;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class DankeService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("DankeSDK", "service created");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
