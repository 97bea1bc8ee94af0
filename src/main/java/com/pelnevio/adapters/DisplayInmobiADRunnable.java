/*
 * Wraps a call to displayInmobiAD() on a given adapter in a Runnable, logging first in test mode,
 * so the display step can be handed to anything that executes Runnables.
 */
package com.pelnevio.adapters;

import android.util.Log;

import com.pelnevio.AdViewTargeting;

class DisplayInmobiADRunnable implements Runnable {
	private InmobiInterfaceAdapter inmobiADAdapter;

	public DisplayInmobiADRunnable(InmobiInterfaceAdapter inmobiADAdapter) {
		this.inmobiADAdapter = inmobiADAdapter;
	}

	@Override
	public void run() {
		if (AdViewTargeting.getRunMode() == AdViewTargeting.RunMode.TEST) {
			Log.d("AdView SDK v1.8.6", "DisplayInmobiADRunnable");
		}
		inmobiADAdapter.displayInmobiAD();
	}
}
