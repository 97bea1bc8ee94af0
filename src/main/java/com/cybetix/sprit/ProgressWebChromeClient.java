package com.cybetix.sprit;

import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hides the service's progress bar once a page finishes loading.
 */
class ProgressWebChromeClient extends WebChromeClient {
    final MiService service;

    ProgressWebChromeClient(MiService param1MiService) {
        service = param1MiService;
    }

    public boolean onCreateWindow(WebView paramWebView, boolean paramBoolean1, boolean paramBoolean2, Message paramMessage) {
        return true;
    }

    public void onProgressChanged(WebView paramWebView, int paramInt) {
        // Progress runs 0 to 100; the bar may not exist yet, hence the null check.
        if (paramInt >= 100 && service.progressBar != null)
            service.progressBar.setVisibility(View.INVISIBLE);
    }
}
