/*
 * A lazily created single instance that shows an exit confirmation dialog. The dialog's texts come
 * from string resources looked up by name.
 */
package com.sp.dk.main.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sp.dk.main.util.Utils;

public class MyAdManager {

	private static MyAdManager manager;

	public static MyAdManager getManager() {
		if (manager == null) {
			manager = new MyAdManager();
		}
		return manager;
	}

	/**
	 * Asks whether to exit: yes finishes the activity, no closes the dialog and stays.
	 */
	public void exitAd(final Activity activity) {
		// The title, message and both button labels are resolved through Utils.getStringId, so the
		// resource names str_msg_exit, str_msg_exit_notify, str_dialogad_ok and
		// str_dialogad_cancel must exist in the app.
		new AlertDialog.Builder(activity)
				.setTitle(Utils.getStringId(activity, "str_msg_exit"))
				.setMessage(Utils.getStringId(activity, "str_msg_exit_notify"))
				.setPositiveButton(Utils.getStringId(activity, "str_dialogad_ok"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								activity.finish();
							}
						})
				.setNegativeButton(Utils.getStringId(activity, "str_dialogad_cancel"),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
	}

}
