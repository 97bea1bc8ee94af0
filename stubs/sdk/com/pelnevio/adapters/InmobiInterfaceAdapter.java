/*
 * Stand-in (stubs/) for the AdView mediation SDK's Inmobi adapter; the Inmobi ad network cannot be
 * had here. handle() posts DisplayInmobiADRunnable on the layout's handler; displayInmobiAD() shows
 * a plain view in place of the network's ad and asks for the next rotation.
 */
package com.pelnevio.adapters;

import com.pelnevio.AdViewLayout;
import com.pelnevio.obj.Ration;

public class InmobiInterfaceAdapter extends AdViewAdapter {

	public InmobiInterfaceAdapter(AdViewLayout adViewLayout, Ration ration) {
		super(adViewLayout, ration);
	}

	@Override
	public void handle() {
		AdViewLayout adViewLayout = adViewLayoutReference.get();
		if (adViewLayout != null) {
			adViewLayout.handler.post(new DisplayInmobiADRunnable(this));
		}
	}

	public void displayInmobiAD() {
		showPlainAd();
	}
}
