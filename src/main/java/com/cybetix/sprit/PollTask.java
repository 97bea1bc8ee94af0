/*
 * A TimerTask that runs off the UI thread. It checks whether the app is in the foreground and
 * posts a PollShowTask or PollHideTask to the sprite view, so all view and dialog changes happen
 * on the UI thread.
 */
package com.cybetix.sprit;

import java.util.TimerTask;

class PollTask extends TimerTask {
	final MiService service;

	public void run() {
		if (AppUtil.isAppInForeground(service.getApplicationContext()))
			FloatingSprite.getInstance(service).post(new PollShowTask(this));
		else
			FloatingSprite.getInstance(service).post(new PollHideTask(this));
	}

	PollTask(MiService service) {
		this.service = service;
	}
}
