/*
 * Starts an update check with MobclickAgent as soon as it is constructed, turns off the library's
 * own popup and handles the result code in a listener; the two interface methods only write a log
 * line.
 */
package com.sp.dk.main.update;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.mobclick.android.UmengUpdateListener;
import com.sp.dk.main.log.MyLog;
import com.sp.dk.main.util.Utils;

public class UmengUpdate implements IRemoteUpdate {

	public UmengUpdate(final Context ctx) {
		MyLog.d("DianjobUpdate", ">>>>>>>>>>>>>>init");
		MobclickAgent.update(ctx);
		// With the automatic popup off, the listener's case 0 decides when the update dialog is
		// shown.
		MobclickAgent.updateAutoPopup = false;
		MobclickAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int result) {
				// Result codes other than 0 to 3 match no case and do nothing.
				switch (result) {
				case 0:
					// 有更新 - 显示对话框
					MobclickAgent.showUpdateDialog(ctx);
					MyLog.d("DianjobUpdate", "show dialog");
					break;
				case 1:
					// 当前没有更新
					MyLog.d("DianjobUpdate", "has no update");
					Toast.makeText(ctx, Utils.getStringId(ctx, "msg_message_check_curisnew"), Toast.LENGTH_LONG).show();
					break;
				case 2:
					//不是wifi
					MyLog.d("DianjobUpdate", "none wifi");
					// Not on wifi only logs; the user sees no toast.
					break;
				case 3:
					// 超时
					MyLog.d("DianjobUpdate", "time out");
					Toast.makeText(ctx, Utils.getStringId(ctx, "msg_message_check_timeout"), Toast.LENGTH_LONG).show();
					break;
				}
			}
		});
	}

	@Override
	public void getUpdateMessage(Handler handler) {
		MyLog.d("DianjobUpdate", ">>>>>>>>>>>>>>getUpdateMessage");
	}
	@Override
	public void downloadInstallApk() {
		MyLog.d("DianjobUpdate", ">>>>>>>>>>>>>>downloadInstallApk");
	}

}
