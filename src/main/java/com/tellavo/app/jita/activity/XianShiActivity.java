/*
 * Loads a local asset page into a WebView and reports resume and pause to the shared Agent for its
 * analytics session.
 */
package com.tellavo.app.jita.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.rallevik.app.jita_two.R;
import com.sp.dk.main.agent.AgentFactory;

/**
 * Shows the asset page named by the "url" extra, for example "ui9/ui9_1.htm".
 */
public class XianShiActivity extends Activity {
	private WebView webview1;
	private String url = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xianshi);
		webview1 = (WebView) findViewById(R.id.webview1);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		webview1.loadUrl("file:///android_asset/" + url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AgentFactory.getAgent().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AgentFactory.getAgent().onPause(this);
	}
}
