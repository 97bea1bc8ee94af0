/*
 * Wraps an AnimationDrawable in a Runnable whose run starts its frame animation, so the start can
 * be handed off as a task.
 */
package com.cybetix.sprit;

import android.graphics.drawable.AnimationDrawable;

class AnimationStarter implements Runnable {
	final MiService service;
	private final AnimationDrawable drawable;

	AnimationStarter(MiService service, AnimationDrawable drawable) {
		this.service = service;
		this.drawable = drawable;
	}

	public void run() {
		drawable.start();
	}
}
