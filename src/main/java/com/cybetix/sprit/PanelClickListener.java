/*
 * On a panel click, closes a showing detail dialog and, if no recommend dialog has been built yet,
 * requests the ad list with the service as callback.
 */
package com.cybetix.sprit;

import android.view.View;

import com.zl.m.sprit.adpower.AdManager;

class PanelClickListener implements View.OnClickListener {
	final MiService service;

	PanelClickListener(MiService service) {
		this.service = service;
	}

	public void onClick(View v) {
		if ((service.detailDialog != null) && (service.detailDialog.isShowing()))
			service.dismissDialog(1);
		if (service.recommendDialog == null)
			AdManager.loadAdList(service);
	}
}
