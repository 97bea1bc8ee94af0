/*
 * Sends "init" with test set to "1" or "0" from AdConfig. Only a reply code of 0 counts as
 * success, and success marks AdConfig ready and stores the init-complete flag. The callback gets
 * the result either way.
 */
package com.zl.m.sprit.adpower.request;

import android.content.Context;

import com.zl.m.sprit.adpower.BoolCallback;
import com.zl.m.sprit.adpower.action.InitStatusAction;
import com.zl.m.sprit.adpower.util.AdConfig;
import com.zl.m.sprit.adpower.util.Logger;

/**
 * Registers the product with the ad server. Success makes the config ready.
 */
public class InitTask extends ServerTask<Void, Boolean> {
	private static final String TAG = "----->";

	private final Context context;
	private final BoolCallback callback;

	public InitTask(Context context, BoolCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	protected Boolean doInBackground(Void... params) {
		try {
			// A reply without "code" reads as -1 and so counts as failure.
			return request("init", query("test", AdConfig.getInstance().isTestMode() ? "1" : "0"), null, 15000)
					.optInt("code", -1) == 0;
		} catch (Exception e) {
			Logger.e(TAG, "[InitTask] failed: " + e);
			// A network or parse error is reported to the callback as false, like a rejection.
			return false;
		}
	}

	protected void onPostExecute(Boolean success) {
		if (success) {
			AdConfig.getInstance().ready = true;
			InitStatusAction.getInstance().setInitComplete(context, true);
		}
		if (callback != null)
			callback.onResult(success);
	}
}
