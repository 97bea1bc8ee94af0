/*
 * Reacts to screen broadcasts by toggling the shared FloatingSprite.shouldShow flag. Screen off
 * clears it, screen on sets it and schedules a ResetVisibleTask 30 seconds later, and unlock only
 * logs.
 */
package com.cybetix.sprit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.zl.m.sprit.adpower.util.Logger;

public class MiReceiver extends BroadcastReceiver {

	private static final String LOG_TAG = "----->";
	
	/**
	 * The Handler and the task belong to this receiver instance, so removeCallbacks only cancels a
	 * task posted by the same instance; repeated screen-on events leave at most one pending.
	 */
	private Handler handler = new Handler();
	private Runnable hideRunnable = new ResetVisibleTask(this);
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = null;
		
		if(intent != null) {
			action = intent.getAction();
			if(action.equals(Intent.ACTION_USER_PRESENT)) {
				Logger.info(LOG_TAG, "解锁了");
				
			}
			else if(action.equals(Intent.ACTION_SCREEN_ON)) {
				Logger.info(LOG_TAG, "屏幕亮了");
				// 取消尚未执行的任务
				
				handler.removeCallbacks(hideRunnable);
				
				// 显示浮窗
				FloatingSprite.shouldShow = true;
				
				// 30秒后再执行任务
				handler.postDelayed(hideRunnable, 30 * 1000);
			}
			else if(action.equals(Intent.ACTION_SCREEN_OFF)) {
				Logger.info(LOG_TAG, "屏幕暗了");
				
				// 去掉浮窗
				FloatingSprite.shouldShow = false;
				
			}
		}
		
	}
	


}
