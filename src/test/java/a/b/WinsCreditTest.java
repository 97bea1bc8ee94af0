/*
 * Robolectric tests of WinsCredit: its receiver for installed packages, the wall name, credit
 * arithmetic with a multiplier, the dialog button that opens ListViewActivity, one-time earning
 * for an installed wall app against the local server on port 80, AppInfo's sort order, and the
 * credit still to get.
 */
package a.b;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import a.b.d.AppInfo;

import com.rallevik.app.jita_two.R;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WinsCreditTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Started only by the tests that need the ad server; stop() shuts it down after each test so
	 * port 80 is free for the next one.
	 */
	private HttpServer server;

	@After
	public void stop() {
		if (server != null)
			server.stop(0);
	}

	/**
	 * The broadcast a package install sends, with the package name in a package: URI.
	 */
	private Intent added(String pkg) {
		return new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
	}

	/**
	 * Registers the package with the shadow package manager, so later checks find it installed.
	 */
	private void install(String pkg) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(pi);
	}

	@Test
	public void creditsAndDialog() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		WinsCredit wc = new WinsCredit(act, "k");
		wc.init();
		assertTrue(shadowOf(app).hasReceiverForIntent(added("x")));
		// The default wall name, before setWall is called.
		assertEquals("积分", WinsCredit.getWall(act));
		wc.setWall("金币");
		assertEquals("金币", WinsCredit.getWall(act));
		wc.setMultiple(2);
		// With multiple 2, adding 5 stores 10.
		wc.addCredit(5);
		assertEquals(10, wc.getTotalCredit());
		assertTrue(wc.minusCredit(4));
		// After 10 - 4 = 6, taking 7 fails and leaves the total at 6.
		assertFalse(wc.minusCredit(7));
		assertEquals(6, wc.getTotalCredit());
		// The latest dialog shown; its neutral button starts the wall list with the app key.
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		d.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent wall = shadowOf(app).getNextStartedActivity();
		assertEquals(ListViewActivity.class.getName(), wall.getComponent().getClassName());
		assertEquals("k", wall.getStringExtra("appKey"));
		wc.destroy();
		assertFalse(shadowOf(app).hasReceiverForIntent(added("x")));
	}

	@Test
	public void wallListInstallEarnsOnce() throws Exception {
		server = StubServer.start(80);
		WinsCredit wc = new WinsCredit(app, "k");
		wc.init();
		wc.getCreditList();
		ListViewActivity a = Robolectric.buildActivity(ListViewActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("剩余积分：0", ((TextView) a.findViewById(R.id.txt_total)).getText().toString());
		ListView lv = a.findViewById(R.id.wall_list);
		// Polls up to 800 times 25 ms, about 20 s, for the list fetched in the background to get
		// its adapter, idling the main looper so results posted there are delivered.
		for (int i = 0; i < 800 && lv.getAdapter() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(3, lv.getAdapter().getCount());
		// Tapping row 1 starts a view of that app's apk address.
		lv.performItemClick(null, 1, 1);
		assertEquals("http://apps.example/apk/weather.apk",
				shadowOf(app).getNextStartedActivity().getDataString());
		install("com.example.wall.weather");
		// The same package twice plus one never installed still total 50, so only the first
		// broadcast of the installed wall app earns.
		app.sendBroadcast(added("com.example.wall.weather"));
		app.sendBroadcast(added("com.example.wall.weather"));
		app.sendBroadcast(added("com.example.wall.notes"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(50, wc.getTotalCredit());
		wc.destroy();

		// the apps not yet installed sort first, then the installed ones by count, highest first
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (int n : new int[] { 40, 30, 20, 10 }) {
			AppInfo ai = new AppInfo(app, n, "", "", n, "", "", "p" + n, "", 0);
			// n % 20 != 0 marks 30 and 10 as installed, 40 and 20 as not.
			ai.setIsInstall(n % 20 != 0);
			apps.add(ai);
		}
		Collections.sort(apps);
		// Not installed 40 then 20 by count, then installed 30 then 10.
		assertEquals(List.of(40, 20, 30, 10), apps.stream().map(AppInfo::getCount).toList());
	}

	@Test
	public void canGetAndWallState() throws Exception {
		WinsCredit wc = new WinsCredit(app, "k");
		// With no server running yet, the wall reads as closed and nothing can be earned.
		assertTrue(wc.wallIsClose());
		assertEquals(0, wc.getTotalCanGet());
		server = StubServer.start(80);
		install("com.example.wall.calc");
		// Once the server answers, the same object reports 80 and an open wall, returned directly
		// on the test thread.
		assertEquals(80, wc.getTotalCanGet());
		assertFalse(wc.wallIsClose());
		final int[] got = new int[2];
		final CountDownLatch done = new CountDownLatch(2);
		// The callback forms answer later; the latch waits up to 10 s for both, and got[1] is 2
		// for an open wall.
		wc.getTotalCanGet(t -> { got[0] = t; done.countDown(); });
		wc.wallIsClose(s -> { got[1] = s ? 1 : 2; done.countDown(); });
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertArrayEquals(new int[] { 80, 2 }, got);
	}
}
