/*
 * update starts a ServerTask whose doInBackground calls report. report gathers every unreported
 * record, sends them together under "records" in one "install" request, and marks and saves them
 * only when the reply code is 0.
 */
package com.zl.m.sprit.adpower.request;

import android.content.Context;

import com.zl.m.sprit.adpower.data.TaskRecord;
import com.zl.m.sprit.adpower.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports the saved task records to the ad server; the server's records are marked so.
 */
public class InstallStatusManager {
	private static final String TAG = "----->";
	private static InstallStatusManager instance = null;

	public static final synchronized InstallStatusManager getInstance() {
		if (instance == null)
			instance = new InstallStatusManager();
		return instance;
	}

	public void update(Context context) {
		new ServerTask<Void, Void>() {
			protected Void doInBackground(Void... params) {
				report();
				return null;
			}
		}.execute2(false);
	}

	/**
	 * Synchronized, so an overlapping update waits, then reloads the records and sees the reported
	 * flags set by the first.
	 */
	private synchronized void report() {
		List<TaskRecord> records = new ArrayList<TaskRecord>();
		JSONArray array = new JSONArray();
		try {
			for (TaskRecord r : TaskRecord.loadAll()) {
				if (!r.reported) {
					records.add(r);
					array.put(r.toJson());
				}
			}
			// When every record is already reported, nothing is sent.
			if (records.isEmpty())
				return;
			JSONObject body = new JSONObject();
			body.put("records", array);
			// A non-zero code or an exception leaves the records unreported, so the next update
			// sends them again.
			if (ServerTask.request("install", ServerTask.query(), body, 15000).optInt("code", -1) == 0) {
				for (TaskRecord r : records) {
					r.reported = true;
					r.save();
				}
			}
		} catch (Exception e) {
			Logger.e(TAG, "[InstallStatusManager] report failed: " + e);
		}
	}
}
