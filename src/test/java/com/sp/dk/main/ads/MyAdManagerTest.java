/*
 * Checks that the back key on MainActivity opens an exit dialog with the str_msg_exit_notify
 * message. The negative button closes it and leaves the activity running. A second back press
 * shows the dialog again, and its positive button finishes the activity.
 */
package com.sp.dk.main.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.rallevik.app.jita_two.R;
import com.tellavo.app.jita.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyAdManagerTest {

	/**
	 * Reads the latest dialog Robolectric recorded, so it must run right after the key press; if
	 * no dialog is showing, the test fails here.
	 */
	private AlertDialog back(MainActivity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(a.getString(R.string.str_msg_exit_notify), shadowOf(d).getMessage().toString());
		return d;
	}

	@Test
	public void backAsksToExit() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog d = back(a);
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the tasks the click posted to the main looper, so dismissal or finishing has
		// happened before the asserts read it.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(d.isShowing());
		assertFalse(a.isFinishing());
		back(a).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}
}
