/*
 * Handles a download button press for one ad entry. Without a network it only shows a warning
 * toast. Otherwise it passes the entry's adId to AdManager.launchOrDownload, shows a toast with
 * the app name, and sends a state message to the FloatingSprite tied to the adapter's service.
 */
package com.cybetix.sprit;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.zl.m.sprit.adpower.AdInfo;
import com.zl.m.sprit.adpower.AdManager;

/**
 * 下载按钮的click响应事件
 */
class DownloadClickListener implements OnClickListener
{
    private final AdInfo ad;
    //父Adapter
    final AdListAdapter adapter;

    DownloadClickListener(AdListAdapter adapter, AdInfo ad)
    {
        this.adapter = adapter;
        this.ad = ad;
    }

    public void onClick(View view)
    {
        // 网络不可用
        if (!AppUtil.isNetworkAvailable(adapter.context))
        {
            Toast.makeText(adapter.context, "当前网络已断开，请检查网络！", Toast.LENGTH_SHORT).show();
        } else
        {
        	AdManager.launchOrDownload(ad.adId);
            Toast.makeText(adapter.context, ad.appName + " 已进入后台下载中", Toast.LENGTH_SHORT).show();
            FloatingSprite.getInstance(adapter.service).sendStateMessage(30, 2, 5000L, false);
        }
    }
}
