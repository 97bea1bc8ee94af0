/*
 * Tests AdManager's ad list, download, install and connectivity handling against the HttpServer
 * that serve() starts before each test. setUp clears the AdConfig, AdCellStore and AdImageCache
 * singletons, AdSpriteManager's initialized flag and AdManager's static receiver and network
 * state, so each test starts cold. init() runs scheduleInstall and waits for AdConfig.ready, and
 * list() waits for the callback. send() delivers broadcasts by idling the main looper, while
 * background results are awaited by polling. AdServer.requests records the calls the server saw.
 */
package com.zl.m.sprit.adpower;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.cybetix.sprit.AdSpriteManagerTest.await;
import static com.cybetix.sprit.AdSpriteManagerTest.serve;
import static com.cybetix.sprit.AdSpriteManagerTest.set;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.cybetix.sprit.AdSpriteManager;
import com.sun.net.httpserver.HttpServer;
import com.zl.m.sprit.adpower.cache.AdCell;
import com.zl.m.sprit.adpower.cache.AdCellStore;
import com.zl.m.sprit.adpower.cache.AdImageCache;
import com.zl.m.sprit.adpower.util.AdConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
	/**
	 * The package of ad a101, which the download and install tests use; send() targets it by
	 * default.
	 */
	private static final String PKG = "com.example.adpower.metronome";
	private final Application app = RuntimeEnvironment.getApplication();
	private HttpServer server;
	/**
	 * Collects whatever the DataCallback delivers, lists and strings alike, in arrival order;
	 * list() takes from the front.
	 */
	private final List<Object> got = new ArrayList<Object>();
	private final DataCallback callback = new DataCallback() {
		public void onListReceived(List list) {
			got.add(list);
		}

		public void onStringReceived(String s) {
			got.add(s);
		}
	};

	@Before
	public void setUp() throws Exception {
		set(AdConfig.class, "instance", null);
		set(AdCellStore.class, "INSTANCE", null);
		set(AdImageCache.class, "INSTANCE", null);
		set(AdSpriteManager.class, "initialized", false);
		AdManager.connectivityReceiver = null;
		// 0 is the state before any connectivity broadcast; wifiMoveRefillsOnce expects 1 after
		// the mobile one.
		AdManager.networkState = 0;
		AdServer.requests.clear();
		// as on a device, a missing image file decodes to null
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		server = serve();
	}

	@After
	public void tearDown() {
		if (server != null)
			server.stop(0);
	}

	/** Init; waiting for it also drains the requests queued before it. */
	private void init() throws Exception {
		// Clears ready first so the await waits for this init and not an earlier one's flag.
		AdConfig.getInstance().ready = false;
		AdManager.scheduleInstall(app, "p1", "s1", true);
		await(() -> AdConfig.getInstance().ready);
	}

	private List<AdInfo> list() throws Exception {
		// Blocks until the callback has delivered, then takes the oldest entry; the cast assumes
		// that entry is a list.
		await(() -> !got.isEmpty());
		return (List<AdInfo>) got.remove(0);
	}

	private void send(String action, NetworkInfo wifiOrMobile) {
		send(action, wifiOrMobile, PKG);
	}

	/**
	 * With network info, it sets the active network and marks the other type disconnected, then
	 * broadcasts with no data. With null, it sends a package broadcast whose data is package:pkg.
	 */
	private void send(String action, NetworkInfo wifiOrMobile, String pkg) {
		if (wifiOrMobile != null) {
			ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(cm).setActiveNetworkInfo(wifiOrMobile);
			// 1 - type flips between TYPE_MOBILE (0) and TYPE_WIFI (1), so the other network reads
			// as disconnected.
			shadowOf(cm).setNetworkInfo(1 - wifiOrMobile.getType(), ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, 1 - wifiOrMobile.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
			shadowOf(cm).setNetworkInfo(wifiOrMobile.getType(), wifiOrMobile);
		}
		app.sendBroadcast(new Intent(action, wifiOrMobile == null ? Uri.parse("package:" + pkg) : null));
		// Idling runs the queued receivers, so their effects are in place when send returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static NetworkInfo net(int type) {
		return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
	}

	/**
	 * Makes pkg installed and resolvable for a launcher intent, so an activity named pkg.Main can
	 * be started for it.
	 */
	private void install(String pkg) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(pi);
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = pkg;
		ri.activityInfo.name = pkg + ".Main";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), ri);
	}

	private int receivers(Class<?> c) {
		int n = 0;
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
			n += c.isInstance(w.broadcastReceiver) ? 1 : 0;
		return n;
	}

	private Notification note(String adId) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notifications are posted under the ad id's hashCode, so they are looked up the same way.
		return shadowOf(nm).getNotification(adId.hashCode());
	}

	private String text(String adId) {
		return note(adId).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	/** Init stores the config, registers with the server and listens for connectivity. */
	@Test
	public void initMakesConfigReady() throws Exception {
		AdSpriteManager.init(app, "p1", "s1", true);
		await(() -> AdConfig.getInstance().ready);
		// Beyond ready, init must reach the server, register exactly one ConnectivityReceiver and
		// store the completion flag.
		assertTrue(AdServer.requests.contains("init p1"));
		assertEquals(1, receivers(ConnectivityReceiver.class));
		assertTrue(app.getSharedPreferences("adpower_config", 0).getBoolean("taskInitCompleteStatus", false));
		set(AdConfig.class, "instance", null);
		AdConfig.getInstance().setContext(app);
		assertEquals("p1", AdConfig.getInstance().getProdId());
		assertEquals("s1", AdConfig.getInstance().getSecret());
		assertTrue(AdConfig.getInstance().isTestMode());
	}

	/** launchOrDownload: an unknown id; the download with progress and the install intent; an installed ad launches. */
	@Test
	public void launchOrDownload() throws Exception {
		init();
		// Before any list is loaded the store has no a101, so nothing starts.
		assertFalse(AdManager.launchOrDownload("a101"));
		AdManager.loadAdList(callback);
		list();
		assertTrue(AdManager.launchOrDownload("a101"));
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Waits up to about 30 seconds for the download to post to the main looper, then runs that
		// one task, which posts the 0% progress notification.
		for (int i = 0; i < 3000 && main.isIdle(); i++)
			Thread.sleep(10);
		main.runOneTask();
		assertEquals("当前下载：0%", text("a101"));
		// The cache entry for PKG appears once the download completes; by then the click is
		// reported and the install intent started.
		await(() -> AdConfig.getInstance().cache.containsKey(PKG));
		assertTrue(AdServer.requests.contains("click a101"));
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The data URI points to the downloaded package file, which must exceed 16 KiB, so a
		// truncated download fails here.
		assertTrue(new File(install.getData().getPath()).length() > 16 * 1024);
		assertEquals("下载完毕,点击安装", text("a101"));

		install("com.example.adpower.tuner");
		// Status 1, together with the installed package and launcher entry, makes launchOrDownload
		// start the app instead of downloading.
		AdCellStore.getInstance().getCellById("a102").status = 1;
		assertTrue(AdManager.launchOrDownload("a102"));
		assertEquals("com.example.adpower.tuner", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
	}

	/** The package-added broadcast for the downloaded ad's package. */
	@Test
	public void packageAddedTracksInstall() throws Exception {
		init();
		AdManager.loadAdList(callback);
		list();
		AdManager.launchOrDownload("a101");
		await(() -> AdConfig.getInstance().cache.containsKey(PKG));
		// The download registers one InstallReceiver, and a broadcast for another package leaves
		// it registered.
		assertEquals(1, receivers(InstallReceiver.class));
		send(Intent.ACTION_PACKAGE_ADDED, null, "com.example.other");
		assertEquals(1, receivers(InstallReceiver.class));
		// an ad without a package name, listed first, is passed over
		Collections.reverse(AdCellStore.getInstance().getCells());
		AdCellStore.getInstance().getCellById("a103").packageName = null;
		install(PKG);
		// Installing PKG sets a101's status to 1, stores its task, records PKG as installed,
		// removes its notification and unregisters the receiver.
		send(Intent.ACTION_PACKAGE_ADDED, null);
		assertEquals(1, AdCellStore.getInstance().getCellById("a101").status);
		assertTrue(app.getSharedPreferences("adpower_tasks", 0).getString("a101", "").contains("\"taskId\":\"a101\""));
		assertTrue(app.getSharedPreferences("adpower_installed", 0).contains(PKG));
		assertNull(note("a101"));
		assertEquals(0, receivers(InstallReceiver.class));
		// The install report finishes later; the task record gains reported:true once the server
		// has taken it.
		await(() -> app.getSharedPreferences("adpower_tasks", 0).getString("a101", "").contains("\"reported\":true"));
		assertTrue(AdServer.requests.contains("install a101"));
	}

	/** loadAdList fills an empty cache from the server; reloadAdList hands one ad and raises its priority; loadBitmap loads an uncached image in the background and keeps it. */
	@Test
	public void adManagerCalls() throws Exception {
		init();
		AdManager.loadAdList(callback);
		List<AdInfo> ads = list();
		assertEquals(3, ads.size());
		AdInfo a = ads.get(0);
		assertEquals(PKG, a.packageName);
		assertNotNull(a.icon);
		assertTrue(a.permissions[0].endsWith("/adpower_shot_a101.png"));
		// Delivers one ad and raises one cell's priority, so the priorities sum to 1 afterwards.
		AdManager.reloadAdList(callback);
		assertEquals(1, list().size());
		int raised = 0;
		for (Object c : AdCellStore.getInstance().getCells())
			raised += ((AdCell) c).priority;
		assertEquals(1, raised);
		String url = "http://ads.adpower.example/adpower/img/adpower_icon_a103.png?x";
		final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		ImageCallback cb = (ok, u, b) -> bitmaps.add(b);
		AdManager.loadBitmap(url, cb);
		// An uncached image loads later, so the callback has not run on return; the second call
		// finds it cached and answers at once.
		assertTrue(bitmaps.isEmpty());
		await(() -> bitmaps.size() == 1);
		assertEquals(48, bitmaps.get(0).getWidth());
		AdManager.loadBitmap(url, cb);
		assertEquals(2, bitmaps.size());
	}

	/** Only a move into Wi-Fi refills the cache, and only the first connectivity broadcast counts. */
	@Test
	public void wifiMoveRefillsOnce() throws Exception {
		init();
		AdServer.requests.clear();
		// A move to mobile sets networkState to 1 and unregisters the ConnectivityReceiver, until
		// init registers it again.
		send(ConnectivityManager.CONNECTIVITY_ACTION, net(ConnectivityManager.TYPE_MOBILE));
		assertEquals(1, AdManager.networkState);
		assertEquals(0, receivers(ConnectivityReceiver.class));
		init();
		send(ConnectivityManager.CONNECTIVITY_ACTION, net(ConnectivityManager.TYPE_WIFI));
		// After re-init, Wi-Fi starts the refill; three available cells show it finished.
		await(() -> AdCellStore.getInstance().countAvailable() == 3);
		send(ConnectivityManager.CONNECTIVITY_ACTION, net(ConnectivityManager.TYPE_WIFI));
		// The last init drains pending requests. A single ads request then shows that neither the
		// mobile broadcast nor the second Wi-Fi broadcast refilled.
		init();
		assertEquals(1, AdServer.requests.stream().filter(r -> r.startsWith("ads")).count());
	}
}
