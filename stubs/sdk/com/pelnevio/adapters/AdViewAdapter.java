/*
 * Stand-in (stubs/) for the AdView mediation SDK's adapter base: an adapter serves one ration in
 * the layout it is given (held weakly) when handle() is called.
 */
package com.pelnevio.adapters;

import java.lang.ref.WeakReference;

import android.app.Activity;
import android.view.View;

import com.pelnevio.AdViewLayout;
import com.pelnevio.obj.Ration;

public abstract class AdViewAdapter {
	protected final WeakReference<AdViewLayout> adViewLayoutReference;

	public AdViewAdapter(AdViewLayout adViewLayout, Ration ration) {
		adViewLayoutReference = new WeakReference<AdViewLayout>(adViewLayout);
	}

	public abstract void handle();

	/**
	 * Shows a plain view in place of a network's ad and asks for the next rotation.
	 */
	protected void showPlainAd() {
		AdViewLayout adViewLayout = adViewLayoutReference.get();
		if (adViewLayout == null) {
			return;
		}
		Activity activity = adViewLayout.activityReference.get();
		if (activity != null) {
			adViewLayout.handler.post(new AdViewLayout.ViewAdRunnable(adViewLayout, new View(activity)));
			adViewLayout.rotateThreadedDelayed();
		}
	}
}
