/*
 * Clears FloatingSprite.shouldShow when run, so the next PollShowTask keeps the sprite hidden.
 */
package com.cybetix.sprit;

class ResetVisibleTask implements Runnable {
	final MiReceiver receiver;

	public void run() {
		FloatingSprite.shouldShow = false;
	}

	ResetVisibleTask(MiReceiver receiver) {
		this.receiver = receiver;
	}
}
