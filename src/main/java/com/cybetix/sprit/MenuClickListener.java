/*
 * Handles menu clicks, accepting at most one every 2.5 seconds. A showing recommend dialog is
 * closed together with any showing detail dialog; failing that, a showing detail dialog is closed.
 * Otherwise the sprite gets a state message and, unless a load is already running, the loading
 * flag is set, a loading dialog is shown and ads are requested.
 */
package com.cybetix.sprit;

import android.view.View;

import com.zl.m.sprit.adpower.AdManager;

import java.util.Random;

class MenuClickListener implements View.OnClickListener {
	final MiService service;

	MenuClickListener(MiService service) {
		this.service = service;
	}

	public void onClick(View v) {
		if (System.currentTimeMillis() - service.lastClickTime > 2500L) {
			service.lastClickTime = System.currentTimeMillis();
			if ((service.recommendDialog != null) && (service.recommendDialog.isShowing())) {
				service.dismissDialog(2);
				if ((service.detailDialog != null) && (service.detailDialog.isShowing()))
					service.dismissDialog(1);
			} else if ((service.detailDialog != null) && (service.detailDialog.isShowing())) {
				service.dismissDialog(1);
			} else {
				FloatingSprite.getInstance(service).sendStateMessage(
						52, 4, 2000L, false);
				if (!service.loading) {
					service.loading = true;
					service.showLoadingDialog(service.getApplicationContext());
					// Chooses with even odds between fetching a single ad and fetching the full
					// list.
					if (new Random().nextInt(2) == 0) {
						AdManager.reloadAdList(service);
					} else {
						AdManager.loadAdList(service);
					}
				}
			}
		}
	}
}
