/*
 * Starts SampleActivity, sends a broadcast to SampleReceiver and creates SampleService, then
 * checks that exactly two lines, in that order, reach the DankeSDK log tag.
 */
package com.dy.sprite.test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

@RunWith(RobolectricTestRunner.class)
public class SampleTest {
	@Test
	public void samplesRunThroughSdk() {
		Activity act = Robolectric.buildActivity(SampleActivity.class).setup().get();
		assertFalse(act.isFinishing());
		Context c = RuntimeEnvironment.getApplication();
		// setClass makes the broadcast explicit, aimed at SampleReceiver alone; idling the looper
		// delivers it before the logs are read.
		c.sendBroadcast(new Intent("sample.PING").setClass(c, SampleReceiver.class));
		shadowOf(c.getMainLooper()).idle();
		Robolectric.buildService(SampleService.class).create();
		List<String> logs = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DankeSDK")) {
			logs.add(item.msg);
		}
		assertEquals(List.of("received sample.PING", "service created"), logs);
	}
}
