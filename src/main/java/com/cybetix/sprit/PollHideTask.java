/*
 * Posted by PollTask when the app is not in the foreground. It hides the floating sprite and
 * dismisses whichever of the service's three dialogs exist and are showing.
 */
package com.cybetix.sprit;

import android.view.View;

class PollHideTask implements Runnable {
	final PollTask task;

	public void run() {
		FloatingSprite.getInstance(task.service).setVisibility(View.GONE);
		// Each dialog may not have been created, hence the null checks before dismissing.
		if (task.service.recommendDialog != null
				&& task.service.recommendDialog.isShowing())
			task.service.recommendDialog.dismiss();
		if (task.service.detailDialog != null
				&& task.service.detailDialog.isShowing())
			task.service.detailDialog.dismiss();
		if (task.service.loadingDialog != null
				&& task.service.loadingDialog.isShowing())
			task.service.loadingDialog.dismiss();
	}

	PollHideTask(PollTask task) {
		this.task = task;
	}
}
