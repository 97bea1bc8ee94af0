/*
 * A click handler that forwards each click to the OnCloseListener given at construction. It holds
 * the CloseDialog but does not use it in onClick.
 */
package com.cybetix.sprit;

import android.view.View;

class DialogCloseClickListener implements View.OnClickListener {
	private final OnCloseListener listener;

	final CloseDialog dialog;

	public void onClick(View v) {
		listener.onClose();
	}

	DialogCloseClickListener(CloseDialog dialog, OnCloseListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}
}
