/*
 * Robolectric tests of the floating sprite: AdSpriteManager's init and show start MiService, which
 * puts up FloatingSprite and SpriteView windows, schedules alarms, reacts to time, screen and
 * touch, and shows ad dialogs from the local server on port 80. Singletons and static flags
 * outlive a test in one JVM, so setUp clears them by reflection and sets the device state before
 * each test. start() runs the host-app sequence and returns the sprite; await and later advance
 * the main looper in real and shadow time. tearDown drains queued AsyncTasks before destroying the
 * service and stopping the server.
 */
package com.cybetix.sprit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zl.m.sprit.adpower.AdManager;
import com.zl.m.sprit.adpower.cache.AdCellStore;
import com.zl.m.sprit.adpower.cache.AdImageCache;
import com.zl.m.sprit.adpower.util.AdConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdSpriteManagerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
	/**
	 * Saved so a test that changes the default zone is undone in tearDown.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private HttpServer server;
	private ServiceController<MiService> sc;

	/**
	 * Writes a static field by name, private ones included, so setUp can reset singletons; value
	 * must fit the field's type, e.g. false for a boolean.
	 */
	public static void set(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	@Before
	public void setUp() throws Exception {
		set(AdSpriteManager.class, "initialized", false);
		set(FloatingSprite.class, "floatView", null);
		set(SpriteView.class, "instance", null);
		set(SpriteFactory.class, "instance", null);
		set(AdConfig.class, "instance", null);
		set(AdCellStore.class, "INSTANCE", null);
		set(AdImageCache.class, "INSTANCE", null);
		set(AdManager.class, "connectivityReceiver", null);
		set(AdManager.class, "networkState", 0);
		// Static flags a test may change are put back to the values every test starts from.
		FloatingSprite.shouldShow = true;
		SpriteFactory.downloading = false;
		AppFlags.useExternalStorage = true;
		AppFlags.musicEnabled = false;
		// the host app is on top, an SD card is in with room to spare
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, "Main");
		shadowOf(am).setTasks(List.of(top));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Gives the external directory equal total, free and available counts, so free-space
		// checks pass.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// Each test starts with the server up; tapShowsAds stops it and starts it again.
		server = serve();
	}

	@After
	public void tearDown() throws Exception {
		// the ad fetches still queued end in this test
		FutureTask<Object> drain = new FutureTask<Object>(() -> null);
		// A task on the serial executor runs only after those queued before it, so get() returns
		// once every earlier fetch has ended and none outlives the service or server stopped
		// below.
		AsyncTask.SERIAL_EXECUTOR.execute(drain);
		drain.get();
		if (sc != null)
			sc.destroy();
		if (server != null)
			server.stop(0);
		TimeZone.setDefault(zone);
	}

	/** Starts the stand-in server on port 80, waiting while an earlier test's server frees it. */
	public static HttpServer serve() throws Exception {
		// Retries a failed bind every 100 ms and rethrows the BindException on the 302nd failure,
		// about 30 s in.
		for (int i = 0;; i++) {
			try {
				return StubServer.start(80);
			} catch (java.net.BindException e) {
				if (i > 300)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	public static void await(BooleanSupplier done) throws Exception {
		// Up to 1500 rounds of idling the main looper then sleeping 20 ms, about 30 s, so
		// background threads can finish and post back; the final assert fails the test on timeout.
		for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	static void later(int ms) {
		// Moves the shadow clock forward and runs the main-looper tasks due within ms; no real
		// time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** As a host app: init, then show; the service the SDK starts is then created. */
	private FloatingSprite start() throws Exception {
		// Product p1, secret s1 and test mode; show is called only after the config's ready flag
		// turns true.
		AdSpriteManager.init(app, "p1", "s1", true);
		await(() -> AdConfig.getInstance().ready);
		AdSpriteManager.showMiidiSprite();
		await(() -> shadowOf(app).peekNextStartedService() != null);
		// A started service intent is only recorded, so the test builds MiService from it and runs
		// onCreate and onStartCommand itself, with start id 1.
		sc = Robolectric.buildService(MiService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The sprite instance tied to that service.
		return FloatingSprite.getInstance(sc.get());
	}

	static void touch(View v, int action, float x, float y) {
		// Down time, event time and meta state are 0; only action and position matter here.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	static void tap(View v) {
		// A down and an up at the same point, with no move between.
		touch(v, MotionEvent.ACTION_DOWN, 10, 200);
		touch(v, MotionEvent.ACTION_UP, 10, 200);
	}

	/**
	 * Depth-first, the root first; returns the first view that is an instance of c, or null.
	 */
	static <T extends View> T find(View v, Class<T> c) {
		if (c.isInstance(v))
			return c.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = find(((ViewGroup) v).getChildAt(i), c);
			if (t != null)
				return t;
		}
		return null;
	}

	static String text(View v) {
		// Joins every TextView's text in depth-first order, each followed by |, so asserts can
		// match one whole label with contains.
		String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			s += text(((ViewGroup) v).getChildAt(i));
		return s;
	}

	static String text(Dialog d) {
		return text(d.getWindow().getDecorView());
	}

	static void back(Dialog d) {
		// Sends only the back key-down to the dialog.
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** No pack but a network: the pack downloads and unpacks, the service starts; remove hides, show shows again. */
	@Test
	public void showDownloadsPackThenStarts() throws Exception {
		assertEquals("android_v1.3.5", AdSpriteManager.getSdkVersion());
		// Before init, show starts no service and the resource pack is absent.
		AdSpriteManager.showMiidiSprite();
		assertNull(shadowOf(app).peekNextStartedService());
		assertFalse(AppUtil.isResourceReady(app));
		FloatingSprite fs = start();
		assertTrue(AppUtil.isResourceReady(app));
		// The downloaded zip is deleted once unpacked.
		assertFalse(new File(AppUtil.getResourceDir(app) + "mi_res.zip").exists());
		AdSpriteManager.removeMiidiSprite();
		// remove hides the sprite without stopping it; show then starts MiService again and the
		// same sprite turns visible.
		await(() -> fs.getVisibility() == View.GONE);
		AdSpriteManager.showMiidiSprite();
		assertEquals(MiService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		await(() -> fs.getVisibility() == View.VISIBLE);
	}

	/** The sprite and the hidden sea windows, the greeting, docking, alarms, hour changes, screen off/on, close. */
	@Test
	public void serviceWindowAlarmTimeScreenClose() throws Exception {
		FloatingSprite fs = start();
		// Both windows are added to the window manager, the sea view hidden until a drag.
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
		assertTrue(views.contains(fs) && views.contains(SpriteView.getInstance(app)));
		assertEquals(View.GONE, SpriteView.getInstance(app).getVisibility());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The first visit is due 30 minutes after start, within a second, with tag 51.
		assertEquals(System.currentTimeMillis() + 30 * 60000, alarm.triggerAtTime, 1000);
		assertEquals(51, shadowOf(alarm.operation).getSavedIntent().getIntExtra("tag", 0));
		assertTrue(text(fs).contains("亲 我来了"));
		fs.topLabel.setBubbleText("亲 我来了\n");
		// After 3 s of shadow time the sprite has docked, and its animation's first frame lasts 5
		// s.
		later(3000);
		// Child 1 of the sprite's child 1 is the animated image.
		ImageView img = (ImageView) ((ViewGroup) fs.getChildAt(1)).getChildAt(1);
		assertEquals(5000, ((AnimationDrawable) img.getDrawable()).getDuration(0));
		assertTrue(fs.docked);

		// the device's zone moves the local hour to 13 (18 when it is 13 already); the next tick shows it
		int hour = fs.state == 5 ? 18 : 13;
		// The target hour is 18 if the sprite is already in state 5, else 13; with utc the current
		// UTC hour, an offset of (hour - utc) hours makes local time that hour, e.g. utc 20 and
		// hour 13 gives -7 h.
		int utc = (int) (System.currentTimeMillis() / 3600000 % 24);
		TimeZone.setDefault(new SimpleTimeZone((hour - utc) * 3600000, "T"));
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		later(10);
		// Hour 13 gives state 5 with a 3-frame animation, hour 18 state 7 with 22 frames.
		assertEquals(hour == 13 ? 5 : 7, fs.state);
		assertTrue(text(fs).contains(hour == 13 ? "中午不睡\n下午疲惫" : "该吃晚餐了"));
		assertEquals(hour == 13 ? 3 : 22, ((AnimationDrawable) img.getDrawable()).getNumberOfFrames());

		// the alarm's visit: state 51 for 5 minutes, then the next visit in 1 to 12 hours
		alarms.fireAlarm(alarm);
		// The alarm fires a service intent, which the test delivers with start id 2.
		sc.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		assertEquals(51, fs.state);
		later(5 * 60000);
		long next = alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
		// Just under 1 h is allowed at the low end for time already passed; the upper bound is 12
		// h.
		assertTrue(next > 3590000 && next <= 12 * 3600000);

		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Screen off hides the sprite and screen on shows it again, both through broadcasts.
		await(() -> fs.getVisibility() == View.GONE);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		await(() -> fs.getVisibility() == View.VISIBLE);

		// a long press shows the close button: the alarm moves 12 h out and the service stops
		touch(fs, MotionEvent.ACTION_DOWN, 10, 200);
		// The down alone shows the hint toast; holding it 1 s of shadow time reveals the close
		// layout.
		assertEquals("拖动米逗到海面上可优化手机内存", ShadowToast.getTextOfLatestToast());
		later(1000);
		assertEquals(View.VISIBLE, fs.closeLayout.getVisibility());
		fs.closeLayout.getChildAt(0).performClick();
		// Closing leaves one alarm, 12 h out with tag 1001, and stops MiService.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(System.currentTimeMillis() + 12 * 3600000, alarms.peekNextScheduledAlarm().triggerAtTime, 1000);
		assertEquals(1001, shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getIntExtra("tag", 0));
		assertEquals(MiService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	/** Server down: the failure text; then the list (3 ads), a row's detail, back closing one dialog at a time; one ad: its detail, closed when the service stops. */
	@Test
	public void tapShowsAds() throws Exception {
		FloatingSprite fs = start();
		MiService s = sc.get();
		// With the server stopped the fetch fails, and the loading dialog switches from its
		// loading text to the failure text.
		server.stop(0);
		server = null;
		tap(fs);
		assertTrue(text(s.loadingDialog).contains("正在加载中..."));
		await(() -> !s.loading);
		assertTrue(text(s.loadingDialog).contains("加载广告失败！"));
		back(s.loadingDialog);
		// Back closes the dialog and the service clears its field.
		assertNull(s.loadingDialog);

		server = serve();
		s.lastClickTime = 0; // the sprite takes one tap every 2.5 s
		tap(fs);
		await(() -> s.recommendDialog != null);
		assertNull(s.loadingDialog);
		ListView list = find(s.recommendDialog.getWindow().getDecorView(), ListView.class);
		assertEquals(3, list.getCount());
		// Row 0 opens the detail over the list; back closes only the detail, then the list.
		list.performItemClick(null, 0, 0);
		assertTrue(text(s.detailDialog).contains("节拍器|"));
		back(s.detailDialog);
		assertNull(s.detailDialog);
		assertTrue(s.recommendDialog.isShowing());
		back(s.recommendDialog);
		assertNull(s.recommendDialog);

		// two of the apps are installed: one ad is left, shown with "more"
		AdCellStore.getInstance().getCellById("a102").setStatus(1);
		AdCellStore.getInstance().getCellById("a103").setStatus(1);
		s.lastClickTime = 0;
		tap(fs);
		// No list is awaited: a single ad opens straight in the detail dialog.
		await(() -> s.detailDialog != null);
		assertTrue(text(s.detailDialog).contains("节拍器|"));
		assertTrue(text(s.detailDialog).contains("更多|"));
		// the service stops with the detail open: it closes too
		Dialog open = s.detailDialog;
		// Destroying the service dismisses its open dialog; sc is cleared so tearDown does not
		// destroy it a second time.
		sc.destroy();
		sc = null;
		assertFalse(open.isShowing());
	}

	/** A list row's button and the detail's download button start the ad layer's download. */
	@Test
	public void downloadButtons() throws Exception {
		FloatingSprite fs = start();
		MiService s = sc.get();
		tap(fs);
		await(() -> s.recommendDialog != null);
		ListView list = find(s.recommendDialog.getWindow().getDecorView(), ListView.class);
		// getView builds row 1 to reach its Button; the click starts the download and toasts that
		// app's name.
		find(list.getAdapter().getView(1, null, list), Button.class).performClick();
		assertEquals("调音器 已进入后台下载中", ShadowToast.getTextOfLatestToast());
		list.performItemClick(null, 0, 0);
		find(s.detailDialog.getWindow().getDecorView(), Button.class).performClick();
		// The detail's button closes the dialog and puts the sprite in state 30.
		assertNull(s.detailDialog);
		assertEquals(30, fs.state);
		// Both downloads land in the config's cache, one entry per package.
		await(() -> AdConfig.getInstance().cache.size() == 2);
	}

	/** Dropped on the sea the sprite climbs, plays the music, optimises memory, then docks at an edge. */
	@Test
	public void dropOnSea() throws Exception {
		// The permission and one background process let the optimisation kill a package, which the
		// shadow records as the background package.
		shadowOf(app).grantPermissions("android.permission.RESTART_PACKAGES");
		ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.other", 9, new String[] { "com.other" });
		other.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf(am).setProcesses(List.of(other));
		AdSpriteManager.setMusicSwitch(true);
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Captures each MediaPlayer as it is created, so its state can be checked later.
		ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(shadow));
		FloatingSprite fs = start();
		// A 60 s media entry for the unpacked track lets its player prepare and play.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppUtil.getResourceDir(app) + "mi_res/climax.mp3"),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		touch(fs, MotionEvent.ACTION_DOWN, 10, 200);
		later(10);
		Rect sea = SpriteView.getInstance(app).getBounds();
		// Moving to the sea window's centre and letting go there is the drop; touch stays off
		// while the sequence runs.
		touch(fs, MotionEvent.ACTION_MOVE, sea.centerX(), sea.centerY());
		touch(fs, MotionEvent.ACTION_UP, sea.centerX(), sea.centerY());
		assertFalse(fs.touchEnabled);
		later(2000);
		// After 2 s the sprite is in the top sixth of the screen, the music plays and the toast
		// reports one process.
		assertTrue(FloatingSprite.layoutParams.y < fs.screenHeight / 6);
		assertTrue(players.get(0).isReallyPlaying());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("米逗变身成功\n变走了1个进程"));
		assertEquals("com.other", shadowOf(am).getBackgroundPackage());
		later(3000);
		// After 3 more seconds the player has ended, touch is back, and x is a multiple of the
		// screen width, docked at an edge.
		assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
		assertTrue(fs.docked && fs.touchEnabled);
		assertEquals(0, FloatingSprite.layoutParams.x % fs.screenWidth);
	}
}
