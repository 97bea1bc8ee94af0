/*
 * A full-screen dialog paired with a separate floating close-button window. show sizes the dialog
 * to the screen, shows it and then adds the button window. dismiss removes that window again, so
 * each dismiss must follow a show. A tap on the button goes to DialogCloseClickListener with the
 * listener. The Back key calls the listener's onClose instead of closing the dialog.
 */
package com.cybetix.sprit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class CloseDialog extends Dialog {
	private ImageView closeButton;
	private WindowManager.LayoutParams layoutParams;
	private WindowManager windowManager;
	private OnCloseListener listener;

	public CloseDialog(Context context, OnCloseListener listener) {
		super(context);
		this.listener = listener;
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.format = PixelFormat.RGBA_8888;
		// A not-focusable button window leaves key focus with the dialog, so Back still reaches
		// onKeyDown.
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		// Pins the button window to the top-right corner at its natural size.
		layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
		layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowManager = getWindow().getWindowManager();
		getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		closeButton = new ImageView(context);
		closeButton.setImageDrawable(ImageLoader.loadDrawable(context, "btn_close_window.png", true));

		closeButton.setOnClickListener(new DialogCloseClickListener(this, listener));
	}

	public void dismiss() {
		super.dismiss();
		// Removing a view that was never added throws, so this relies on show having run first.
		windowManager.removeView(closeButton);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		// Back is always reported as consumed; the dialog stays up unless the listener dismisses
		// it.
		if (keyCode == KeyEvent.KEYCODE_BACK) listener.onClose(); else
			consumed = super.onKeyDown(keyCode, event);
		return consumed;
	}

	public void show() {
		int screenWidth = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		int screenHeight = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();
		WindowManager.LayoutParams dialogParams = getWindow().getAttributes();
		dialogParams.width = screenWidth;
		// Leaves 50 pixels unused at the bottom, e.g. an 800-pixel-high screen gives a 750-pixel
		// dialog.
		dialogParams.height = screenHeight - 50;
		getWindow().setAttributes(dialogParams);
		super.show();
		// The button window is added only after the dialog shows, matching its removal in dismiss.
		windowManager.addView(closeButton, layoutParams);
	}


}
