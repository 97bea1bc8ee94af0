/*
 * Tests MainActivity's update check through MobclickAgent. start() builds the activity and idles
 * the main looper, because update() answers through a post to that looper. With no newer version,
 * the activity shows the msg_message_check_curisnew toast and no dialog. Once
 * UPDATE_LATEST_VERSION in the app's meta-data is raised, a fresh start shows the UMUpdateTitle
 * dialog. The second test reads MobclickAgent's private static listener by reflection and feeds it
 * results directly.
 */
package com.sp.dk.main.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.mobclick.android.MobclickAgent;
import com.mobclick.android.UmengUpdateListener;
import com.rallevik.app.jita_two.R;
import com.tellavo.app.jita.activity.MainActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UmengUpdateTest {

	private MainActivity start() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Without this idle, the posted update answer, with its toast or dialog, would not have
		// run when the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	@Test
	public void mainActivityChecksUpdate() {
		MainActivity a = start();
		assertEquals(a.getString(R.string.msg_message_check_curisnew), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// Changes the package manager's meta-data in place so the next start reads 2, which the
		// test expects to be above the app's versionCode.
		shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName())
				.applicationInfo.metaData.putInt("UPDATE_LATEST_VERSION", 2);
		a = start();
		// The count still holds only the first start's toast, so the newer-version answer adds a
		// dialog but no toast.
		assertEquals(1, ShadowToast.shownToastCount());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(a.getString(R.string.UMUpdateTitle), shadowOf(d).getTitle().toString());
	}

	@Test
	public void timeoutToastsAndNoWifiOnlyLogs() throws Exception {
		MainActivity a = start();
		// Clears start()'s toast so the counts below see only the direct listener calls.
		ShadowToast.reset();
		Field f = MobclickAgent.class.getDeclaredField("listener");
		f.setAccessible(true);
		UmengUpdateListener l = (UmengUpdateListener) f.get(null);
		// Result 2 must produce neither a toast nor a dialog; only result 3 toasts.
		l.onUpdateReturned(2);
		assertEquals(0, ShadowToast.shownToastCount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		l.onUpdateReturned(3);
		assertEquals(a.getString(R.string.msg_message_check_timeout), ShadowToast.getTextOfLatestToast());
	}
}
