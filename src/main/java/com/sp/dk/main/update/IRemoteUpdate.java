/*
 * Declares two update calls; getUpdateMessage takes an Android Handler.
 */
package com.sp.dk.main.update;

import android.os.Handler;

public interface IRemoteUpdate {
	public void getUpdateMessage(Handler handler);
	public void downloadInstallApk();
}
