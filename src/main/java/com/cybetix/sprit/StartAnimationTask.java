/*
 * Starts whatever animation the sprite's field holds when run rather than when posted, so a later
 * replacement of that field is what starts.
 */
package com.cybetix.sprit;

class StartAnimationTask implements Runnable {
	final SpriteView sprite;

	public void run() {
		sprite.animation.start();
	}

	StartAnimationTask(SpriteView sprite) {
		this.sprite = sprite;
	}
}
