/*
 * Handles a tap on an adapter-view row by taking the AdInfo at the tapped position from the shared
 * list and asking the service to show its detail dialog.
 */
package com.cybetix.sprit;

import android.view.View;
import android.widget.AdapterView;

import com.zl.m.sprit.adpower.AdInfo;

import java.util.List;

class AppItemClickListener implements AdapterView.OnItemClickListener {
	final MiService service;
	private final List items;

	AppItemClickListener(MiService service, List items) {
		this.service = service;
		this.items = items;
	}

	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		service.showDetailDialog((AdInfo) items.get(position), true);
	}
}
