/*
 * Closes the service's detail dialog on click, but only when it exists and is showing; otherwise
 * the click does nothing.
 */
package com.cybetix.sprit;

import android.view.View;

class DetailCloseClickListener implements View.OnClickListener {
	final MiService service;

	DetailCloseClickListener(MiService service) {
		this.service = service;
	}

	public void onClick(View v) {
		if ((service.detailDialog != null) && (service.detailDialog.isShowing()))
			service.dismissDialog(1);
	}
}
