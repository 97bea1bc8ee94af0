/*
 * Receiver adding nothing to AdR: each broadcast's context and intent go straight to AdR's
 * onReceive.
 */
package com.dy.sprite.test;

import android.content.Context;
import android.content.Intent;

import com.dy.sprite.AdR;

public class SampleReceiver extends AdR {

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

}
