/*
 * Stand-in (stubs/) for the AdView mediation SDK's Suizong adapter; the Suizong ad network cannot be
 * had here. handle() posts DisplaySuizongADRunnable on the layout's handler; displaySuizongAD() shows
 * a plain view in place of the network's ad and asks for the next rotation.
 */
package com.pelnevio.adapters;

import com.pelnevio.AdViewLayout;
import com.pelnevio.obj.Ration;

public class SuizongInterfaceAdapter extends AdViewAdapter {

	public SuizongInterfaceAdapter(AdViewLayout adViewLayout, Ration ration) {
		super(adViewLayout, ration);
	}

	@Override
	public void handle() {
		AdViewLayout adViewLayout = adViewLayoutReference.get();
		if (adViewLayout != null) {
			adViewLayout.handler.post(new DisplaySuizongADRunnable(this));
		}
	}

	public void displaySuizongAD() {
		showPlainAd();
	}
}
