/*
 * Activity that adds nothing to DankeActivity; creation passes the saved state straight up.
 */
package com.dy.sprite.test;

import android.os.Bundle;

import com.dy.sprite.DankeActivity;

public class SampleActivity extends DankeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
