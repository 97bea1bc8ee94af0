package com.cybetix.sprit;

import android.view.View;
import android.widget.AdapterView;

import com.zl.m.sprit.adpower.AdInfo;

import java.util.List;

class AppItemClickListener implements AdapterView.OnItemClickListener {
	final MiService service;
	private final List items;

	AppItemClickListener(MiService param1MiService, List paramList) {
		service = param1MiService;
		items = paramList;
	}

	public void onItemClick(AdapterView paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// The position indexes straight into items, so the list must match the adapter's order and
		// hold only AdInfo.
		service.showDetailDialog((AdInfo) items.get(paramInt), true);
	}
}
