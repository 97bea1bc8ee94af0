/*
 * Stand-in (stubs/) for the Ader (renren) ad SDK's banner view; the Ader network cannot be had
 * here. startService asks for an ad and answers the listener set at that time once, later on the
 * main looper as the network would: onFailedToReceiveAd when the app key is empty (ERROR_NO_KEY)
 * or no network is connected (ERROR_NETWORK), else onReceiveAd(0). The view itself stays plain.
 */
package com.renren.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AderSDKView extends View {

	public static final int ERROR_NO_KEY = 1;
	public static final int ERROR_NETWORK = 2;

	private AderListener listener;

	public AderSDKView(Activity activity) {
		super(activity);
	}

	public void setListener(AderListener listener) {
		this.listener = listener;
	}

	public void startService(final String key, int width, int height, AderDevMode mode,
			final Activity activity) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AderListener l = listener;
				if (l == null) {
					return;
				}
				ConnectivityManager cm = (ConnectivityManager) activity
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = cm.getActiveNetworkInfo();
				if (key == null || key.length() == 0) {
					l.onFailedToReceiveAd(ERROR_NO_KEY, "no app key");
				} else if (info == null || !info.isConnected()) {
					l.onFailedToReceiveAd(ERROR_NETWORK, "network not connected");
				} else {
					l.onReceiveAd(0);
				}
			}
		});
	}
}
