/*
 * Service adding nothing to DankeService; creation runs only DankeService's own onCreate.
 */
package com.dy.sprite.test;

import com.dy.sprite.DankeService;

public class SampleService extends DankeService {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
