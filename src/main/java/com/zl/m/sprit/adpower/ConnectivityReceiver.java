/*
 * Handles one connectivity change: it records the network type in AdManager.networkState, refills
 * the ad cache when switching to Wi-Fi from another state, then unregisters itself.
 */
package com.zl.m.sprit.adpower;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ConnectivityReceiver extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		switch (AdManager.getNetworkType(context)) {
		case 0:
			AdManager.networkState = 0;
			break;
		case 1:
			AdManager.networkState = 1;
			break;
		case 2:
			// When the state is already Wi-Fi, control leaves the switch with no change.
			if (AdManager.networkState != 2) {
				AdManager.loadAds();
				AdManager.networkState = 2;
				break;
			}
		}
		context.unregisterReceiver(AdManager.connectivityReceiver);
		AdManager.connectivityReceiver = null;
	}
}
