package com.cybetix.sprit;

import android.view.View;

class CloseClickListener2 implements android.view.View.OnClickListener {
	private final OnCloseListener listener;

	final CloseDialog dialog;

	public void onClick(View v) {
		listener.onClose();
	}

	CloseClickListener2(CloseDialog dialog, OnCloseListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}
}
