package com.sp.dk.main.agent;

import android.app.Activity;

import com.mobclick.android.MobclickAgent;
import com.sp.dk.main.log.MyLog;
import com.sp.dk.main.update.UpdateFactory;
import com.sp.dk.main.util.PChannel;

/**
 * Lifecycle calls from the screens: the update check on init, the analytics session on resume and
 * pause.
 */
public class Agent {

	public void onInit(Activity activity, boolean checkUpdate) {
		MyLog.d("Agent", "onInit " + activity.getClass().getSimpleName() + " update=" + checkUpdate);
		if (checkUpdate) {
			UpdateFactory.getUpdate(activity, PChannel.UMENG);
		}
	}

	public void onResume(Activity activity) {
		MobclickAgent.onResume(activity);
	}

	/**
	 * Resumes like onResume. The ad shown after delay came from an ad network that is not part of
	 * this build, so no ad view is added.
	 */
	public void onResume_ads(Activity activity, int delay) {
		onResume(activity);
	}

	public void onPause(Activity activity) {
		MobclickAgent.onPause(activity);
	}

}
