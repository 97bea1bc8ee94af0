/*
 * Web chrome client for a service-owned WebView that refuses new windows and hides the service's
 * progress bar once loading reports 100 percent.
 */
package com.cybetix.sprit;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {
    final MiService service;

    ProgressWebChromeClient(MiService service) {
        this.service = service;
    }

    /**
     * Returning true tells WebView the host handles the window, but resultMsg is never sent, so no
     * new window opens.
     */
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return true;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress >= 100 && service.progressBar != null)
            service.progressBar.setVisibility(View.INVISIBLE);
    }
}
