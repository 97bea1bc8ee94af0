package com.cybetix.sprit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Registered by FloatingSprite for time ticks, time-zone and time changes; tells its handler that
 * the time changed (MessageHandler message 1).
 */
class TimeReceiver extends BroadcastReceiver {

	private final Handler handler;

	TimeReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		handler.sendEmptyMessage(1);
	}
}
