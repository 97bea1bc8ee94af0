/*
 * Wraps an AnimationDrawable in a Runnable so that its start() can be deferred, for example by
 * posting it to a view.
 */
package com.cybetix.sprit;

import android.graphics.drawable.AnimationDrawable;

public class FrameAnimator implements Runnable {
	
	AnimationDrawable animation;
	
	public FrameAnimator(AnimationDrawable animation) {
		this.animation = animation;
	}

	@Override
	public void run() {
		animation.start();
	}
	
}
