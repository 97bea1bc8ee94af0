/*
 * Handles the detail dialog's download button. With no network it only shows a disconnected toast.
 * Otherwise it asks AdManager to launch or download the ad's app, toasts that the download
 * continues in the background, closes a showing detail dialog and sends a timed state message to
 * the floating sprite.
 */
package com.cybetix.sprit;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zl.m.sprit.adpower.AdInfo;
import com.zl.m.sprit.adpower.AdManager;

class DetailDownloadClickListener implements View.OnClickListener {
	final MiService service;
	private final Context context;
	private final AdInfo adInfo;

	DetailDownloadClickListener(MiService service, Context context,
			AdInfo adInfo) {
		this.service = service;
		this.context = context;
		this.adInfo = adInfo;
	}

	public void onClick(View v) {
		if (!AppUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, "当前网络已断开，请检查网络！", Toast.LENGTH_SHORT).show();
		} else {
			AdManager.launchOrDownload(adInfo.getAdId());
			Toast.makeText(context, adInfo.appName + " 已进入后台下载中", Toast.LENGTH_SHORT)
					.show();
			if ((service.detailDialog != null)
					&& (service.detailDialog.isShowing()))
				service.dismissDialog(1);
			FloatingSprite.getInstance(service).sendStateMessage(
					30, 2, 5000L, false);
		}
	}
}
