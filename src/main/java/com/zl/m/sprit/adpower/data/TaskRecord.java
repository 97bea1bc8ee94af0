/*
 * Each record is stored as a JSON string in the "adpower_tasks" preferences file under its ad id,
 * so saving a record for the same ad again overwrites the earlier one. loadAll reads every entry
 * back. InstallStatusManager sends the unreported records, then sets reported and saves them
 * again.
 */
package com.zl.m.sprit.adpower.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.zl.m.sprit.adpower.util.AdConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The record of one ad's download and install, kept in preferences under the ad's id until the
 * server has it.
 */
public class TaskRecord {
	private static final String PREFS_NAME = "adpower_tasks";

	public final String adId;
	public final String taskId;
	public Date startDate;
	public Date endDate;
	/**
	 * Set only after the server has accepted the record, and saved along with it.
	 */
	public boolean reported = false;

	public TaskRecord(String adId, String taskId) {
		this.adId = adId;
		this.taskId = taskId;
	}

	public void setStartDate(Date date) {
		startDate = date;
	}

	public void setEndDate(Date date) {
		endDate = date;
	}

	public JSONObject toJson() throws JSONException {
		JSONObject o = new JSONObject();
		o.put("adId", adId);
		o.put("taskId", taskId);
		// A null date is stored as 0. loadAll turns 0 back into Date(0), not null, so a record
		// that has been read back never has null dates.
		o.put("startDate", startDate == null ? 0 : startDate.getTime());
		o.put("endDate", endDate == null ? 0 : endDate.getTime());
		o.put("reported", reported);
		return o;
	}

	public void save() {
		try {
			// The key is the ad id as text, and a null id gives the key "null".
			getPrefs().edit().putString(String.valueOf(adId), toJson().toString()).commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * All saved records.
	 */
	public static List<TaskRecord> loadAll() {
		List<TaskRecord> list = new ArrayList<TaskRecord>();
		for (Object value : getPrefs().getAll().values()) {
			try {
				// Every value in this file must be a string, because the cast assumes it.
				JSONObject o = new JSONObject((String) value);
				// The null default keeps a missing id or task id null instead of an empty string.
				TaskRecord r = new TaskRecord(o.optString("adId", null), o.optString("taskId", null));
				r.startDate = new Date(o.optLong("startDate"));
				r.endDate = new Date(o.optLong("endDate"));
				r.reported = o.optBoolean("reported");
				list.add(r);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	private static SharedPreferences getPrefs() {
		// Depends on AdConfig already holding a context.
		return AdConfig.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
