/*
 * Callback a download reports through: progress percentages, then success.
 */
package com.zl.m.sprit.adpower.download;

public interface DownloadListener {

    public void onProgress(DownloadTask task, int percent);
    public void onFinished(Boolean success, DownloadTask task);
    
}
