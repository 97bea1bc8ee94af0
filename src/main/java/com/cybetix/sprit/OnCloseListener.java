/*
 * Callback that CloseDialog calls on the Back key and hands to its close-button click listener.
 */
package com.cybetix.sprit;

public interface OnCloseListener {
	void onClose();
}
