/*
 * A Runnable that starts the AnimationDrawable it was given. SpriteView.showHeader posts it to the
 * header image so the animation starts on the UI thread after the background is set.
 */
package com.cybetix.sprit;

import android.graphics.drawable.AnimationDrawable;

class HeaderAnimationStarter implements Runnable {
	final SpriteView sprite;

	private final AnimationDrawable drawable;

	public void run() {
		drawable.start();
	}

	HeaderAnimationStarter(SpriteView sprite, AnimationDrawable drawable) {
		this.sprite = sprite;
		this.drawable = drawable;
	}
}
