/*
 * Posted by PollTask when the app is in the foreground. It shows the floating sprite only when
 * FloatingSprite.shouldShow is set and the ad config is ready, and keeps it hidden otherwise. It
 * then re-shows any of the three service dialogs that exist but are hidden, restoring what
 * PollHideTask dismissed.
 */
package com.cybetix.sprit;

import android.view.View;

import com.zl.m.sprit.adpower.util.AdConfig;

class PollShowTask implements Runnable {
	final PollTask task;

	public void run() {
		if (FloatingSprite.shouldShow && AdConfig.getInstance().ready)
			FloatingSprite.getInstance(task.service).setVisibility(View.VISIBLE);
		else
			FloatingSprite.getInstance(task.service).setVisibility(View.GONE);
		// The isShowing checks keep an already visible dialog from being shown a second time.
		if (task.service.recommendDialog != null
				&& !task.service.recommendDialog.isShowing())
			task.service.recommendDialog.show();
		if (task.service.detailDialog != null
				&& !task.service.detailDialog.isShowing())
			task.service.detailDialog.show();
		if (task.service.loadingDialog != null
				&& !task.service.loadingDialog.isShowing())
			task.service.loadingDialog.show();
	}

	PollShowTask(PollTask task) {
		this.task = task;
	}
}
