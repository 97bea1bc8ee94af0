/*
 * Runs an AderSDKView as one ad source inside an AdViewLayout rotation. handle() builds the view
 * with the ration's key, registers this adapter as its listener, starts it at 320x50 in release
 * mode and adds it to the layout. The SDK then answers through one of two callbacks. On success
 * the view is posted for display and the next rotation is scheduled with a delay. On failure the
 * manager's priority rollover is reset and rotation moves straight on.
 */
package com.pelnevio.adapters;

import android.app.Activity;
import android.util.Log;

import com.renren.sdk.AderDevMode;
import com.renren.sdk.AderListener;
import com.renren.sdk.AderSDKView;
import com.pelnevio.AdViewLayout;
import com.pelnevio.AdViewTargeting;
import com.pelnevio.obj.Ration;

public class AderAdapter extends AdViewAdapter implements AderListener {

	/**
	 * Stays null until handle() finds a live activity; both callbacks dereference it, so they
	 * depend on handle() having created it first.
	 */
	private AderSDKView ader = null;
	private String key = "YOUR_ADER_APP_KEY";
	
	public AderAdapter(AdViewLayout adViewLayout, Ration ration) {
		super(adViewLayout, ration);
		key = ration.key;
	}

	@Override
	public void handle() {
		AdViewLayout adViewLayout = adViewLayoutReference.get();
		if (adViewLayout == null) {
			return;
		}
		
		if (AdViewTargeting.getRunMode() == AdViewTargeting.RunMode.TEST) {
			Log.d("AdView SDK v1.8.6", "Into Ader key:"+adViewLayout.nextRation.key);
		}
		
		Activity activity = adViewLayout.activityReference.get();
		if (null != activity) {
			ader = new AderSDKView(activity);
			ader.setListener(this);
			
			ader.startService(key, 320, 50, AderDevMode.RELEASE_MODE, activity);
			adViewLayout.AddSubView(ader);
		}
	}
	
	@Override
	public void onFailedToReceiveAd(final int errorCode, String errorMessage) {
		if (AdViewTargeting.getRunMode() == AdViewTargeting.RunMode.TEST) {
			Log.d("AdView SDK v1.8.6", "Ader failure, errorCode=" + errorCode);
		}
		ader.setListener(null); 
		AdViewLayout adViewLayout = adViewLayoutReference.get();
		if (adViewLayout != null) {
			adViewLayout.adViewManager.resetRollover_pri();
			adViewLayout.rotateThreadedPri();
		}
	}
	
	@Override
	public void onReceiveAd(int code) {
		if (AdViewTargeting.getRunMode() == AdViewTargeting.RunMode.TEST) {
			Log.d("AdView SDK v1.8.6", "Ader success");
		}
		ader.setListener(null);
		AdViewLayout adViewLayout = adViewLayoutReference.get();
		if (adViewLayout != null) {
			// Display goes through the layout's handler, so the view is shown on that handler's
			// thread rather than inside the SDK callback.
			adViewLayout.handler.post( new AdViewLayout.ViewAdRunnable(adViewLayout, ader));
			adViewLayout.rotateThreadedDelayed();
		}
	}

}
