/*
 * Wraps a call to displaySuizongAD() on a given adapter in a Runnable, logging first in test mode,
 * so the display step can be handed to anything that executes Runnables.
 */
package com.pelnevio.adapters;

import android.util.Log;

import com.pelnevio.AdViewTargeting;

class DisplaySuizongADRunnable implements Runnable {
	private SuizongInterfaceAdapter suizongADAdapter;

	public DisplaySuizongADRunnable(SuizongInterfaceAdapter suizongADAdapter) {
		this.suizongADAdapter = suizongADAdapter;
	}

	@Override
	public void run() {
		if (AdViewTargeting.getRunMode() == AdViewTargeting.RunMode.TEST) {
			Log.d("AdView SDK v1.8.6", "DisplaySuizongADRunnable");
		}
		suizongADAdapter.displaySuizongAD();
	}
}
