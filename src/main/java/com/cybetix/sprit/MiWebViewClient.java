/*
 * WebView client for the service's page. It shows the service's progress bar while a page loads
 * and hides it when loading finishes or fails. Links ending ".apk" are intercepted: with no usable
 * SD card a toast is shown, and a file already present in the download directory opens the package
 * installer. Otherwise a DownloadNotification starts, unless the URL is already in
 * service.downloadingUrls. All other URLs return false and load normally in the WebView.
 */
package com.cybetix.sprit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.File;

class MiWebViewClient extends WebViewClient {

	final MiService service;

	public void onLoadResource(WebView view, String url) {
	}

	public void onPageFinished(WebView view, String url) {
		if (service.progressBar != null)
			service.progressBar.setVisibility(View.INVISIBLE);

	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (service.progressBar != null)
			service.progressBar.setVisibility(View.VISIBLE);

	}

	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		if (service.progressBar != null)
			service.progressBar.setVisibility(View.INVISIBLE);

	}

	public void onTooManyRedirects(WebView view, Message cancelMsg,
			Message continueMsg) {
		super.onTooManyRedirects(view, cancelMsg, continueMsg);
	}

	/**
	 * Returning true tells the WebView the URL was handled here and must not be loaded; only
	 * ".apk" links are ever handled.
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean consumed = false;
		if (url.endsWith(".apk"))
			if (!AppUtil.isSdCardMounted()) {
				Toast.makeText(service,
						"SD\u5361\u4E0D\u5B58\u5728\u6216\u53EA\u8BFB\uFF0C\u8BF7\u68C0\u67E5SD\u5361\uFF01",
						Toast.LENGTH_SHORT).show();
				consumed = true;
			} else {
				// The name is the URL's last segment without ".tmp", matching DownloadTask's
				// renamed output, so only finished downloads are found here.
				File file = new File("/sdcard/MiidiDownload/"
						+ url.substring(url.lastIndexOf("/") + 1));
				if (file.exists()) {
					service.progressBar.setVisibility(View.INVISIBLE);
					Uri uri = Uri.fromFile(file);
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction("android.intent.action.VIEW");
					intent.setDataAndType(uri,
							"application/vnd.android.package-archive");
					service.startActivity(intent);
					consumed = true;
				} else {
					// The shared set stops a second task for a URL still downloading; DownloadTask
					// removes the URL when it ends.
					if (!service.downloadingUrls.contains(url)) {
						// Added on the UI thread before the task starts, so a quick second tap
						// already sees it.
						service.downloadingUrls.add(url);
						// Sends the floating sprite a state message before the download begins.
						FloatingSprite.getInstance(service).sendStateMessage(30,
								2, 5000L, false);
						(new DownloadNotification(service, url,
								service.notificationManager, service.downloadingUrls))
								.startDownload();
						consumed = true;
					} else {
						Toast.makeText(
								service,
								"\u6B63\u5728\u4E0B\u8F7D\u4E2D\uFF0C\u8BF7\u52FF\u91CD\u590D\u4E0B\u8F7D\uFF01",
								Toast.LENGTH_SHORT).show();
						consumed = true;
					}
				}
			}
		return consumed;
	}

	MiWebViewClient(MiService service) {
		this.service = service;
	}
}
