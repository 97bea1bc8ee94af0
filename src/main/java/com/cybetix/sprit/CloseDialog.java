package com.cybetix.sprit;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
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
		layoutParams.format = 1;
		layoutParams.flags |= 8;
		layoutParams.type = 2002;
		layoutParams.gravity = 53;
		layoutParams.width = -2;
		layoutParams.height = -2;
		windowManager = getWindow().getWindowManager();
		getWindow().setType(2002);
		requestWindowFeature(1);
		closeButton = new ImageView(context);
		closeButton.setImageDrawable(ImageLoader.loadDrawable(context, "btn_close_window.png", true));

		closeButton.setOnClickListener(new DialogCloseClickListener(this, listener));
	}

	public void dismiss() {
		super.dismiss();
		windowManager.removeView(closeButton);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		if (keyCode == 4) listener.onClose(); else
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
		dialogParams.height = screenHeight - 50;
		getWindow().setAttributes(dialogParams);
		super.show();
		windowManager.addView(closeButton, layoutParams);
	}


}
