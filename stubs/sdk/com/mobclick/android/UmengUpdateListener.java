/*
 * Stand-in (stubs/) for the Umeng update service's listener, which cannot be had here: the callback
 * through which MobclickAgent.update answers (0 a newer version exists, 1 none, 2 not on Wi-Fi,
 * 3 time-out).
 */
package com.mobclick.android;

public interface UmengUpdateListener {
	void onUpdateReturned(int result);
}
