/*
 * Drives MainActivity's tabs and list, then follows the intents they start into XianShiActivity,
 * ZhanKaiActivity, ImageActivity and ImageFDActivity. setUp builds a fresh activity for each test.
 * tap clicks a tab and optionally a row, then takes the next started intent. page proves the
 * intent's url names a real asset. bg reads the drawable resource behind a view's background.
 * await polls for activities started after a click returns.
 */
package com.tellavo.app.jita.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.rallevik.app.jita_two.R;
import com.tellavo.app.jita.comm.Comm;
import com.tellavo.app.jita.constant.Constant;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity main;
	private ListView list;

	@Before
	public void setUp() {
		main = Robolectric.setupActivity(MainActivity.class);
		list = (ListView) main.findViewById(R.id.main_listview);
	}

	/** Taps a tab, then (position >= 0) a list item; returns the intent that it started. */
	private Intent tap(int tab, int position) {
		main.findViewById(tab).performClick();
		// With a null view, the row position also serves as the item id passed to the list's click
		// listener.
		if (position >= 0)
			list.performItemClick(null, position, position);
		// Returns null when nothing started; getNextStartedActivity also removes the intent, so
		// each tap sees only its own start.
		return shadowOf(main).getNextStartedActivity();
	}

	private int bg(int id) {
		// Gives the resource id the background was inflated from, so it can be compared with
		// R.drawable ids.
		return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private String page(Intent intent) throws Exception {
		String url = intent.getStringExtra("url");
		// Opening the asset throws if the page file is absent, so a wrong url fails the test
		// instead of passing.
		main.getAssets().open(url).close();
		return url;
	}

	/**
	 * Tries up to 1000 rounds of 20 ms, about 20 seconds, idling the main looper each round so
	 * posted work runs; returns null if nothing started.
	 */
	private static Intent await(android.app.Activity a) throws Exception {
		Intent next = null;
		for (int i = 0; i < 1000 && next == null; i++) {
			Thread.sleep(20);
			shadowOf(a.getMainLooper()).idle();
			next = shadowOf(a).getNextStartedActivity();
		}
		return next;
	}

	@Test
	public void homeShowsFourTabsAndTheList() {
		assertEquals("首页", ((Button) main.findViewById(R.id.main_but)).getText());
		assertEquals("问答", ((Button) main.findViewById(R.id.main_huida)).getText());
		assertEquals(R.drawable.welcome_bg, bg(R.id.main_linearLayout));
		assertTrue(list.isShown());
	}

	@Test
	public void mainTabShowsArrMain() {
		tap(R.id.main_fenlei, -1);
		// The fenlei tap switches the list away first; row 0 of the main tab then starts nothing,
		// so the result is null.
		assertNull(tap(R.id.main_but, 0));
		assertEquals(main.getResources().getStringArray(R.array.arr_main).length, list.getCount());
		assertEquals(R.drawable.icon_main_open, bg(R.id.main_but));
		assertEquals(R.drawable.icon_fenlei, bg(R.id.main_fenlei));
		assertEquals(R.drawable.welcome_bg, bg(R.id.main_linearLayout));
	}

	@Test
	public void fenleiItemsOpenPagesChaptersAndChords() throws Exception {
		Intent i = tap(R.id.main_fenlei, 0);
		// The fenlei list has 8 rows. Rows 0 and 5 open pages in ui1 and ui6, row 6 opens
		// ZhanKaiActivity with mainitem 6, and row 7 opens ImageActivity.
		assertEquals(8, list.getCount());
		assertEquals(R.drawable.icon_fenlei_open, bg(R.id.main_fenlei));
		assertEquals(XianShiActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("ui1/ui1_1.htm", page(i));
		assertEquals("ui6/ui6_1.htm", page(tap(R.id.main_fenlei, 5)));
		i = tap(R.id.main_fenlei, 6);
		assertEquals(ZhanKaiActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(6, i.getIntExtra("mainitem", 0));
		assertEquals(ImageActivity.class.getName(),
				tap(R.id.main_fenlei, 7).getComponent().getClassName());
	}

	@Test
	public void wenzhangItemOpensItsPage() throws Exception {
		assertEquals("ui9/ui9_2.htm", page(tap(R.id.main_wenzhang, 1)));
		assertEquals(R.drawable.icon_wenzhang_open, bg(R.id.main_wenzhang));
	}

	@Test
	public void huidaItemOpensItsPage() throws Exception {
		assertEquals("ui11/ui11-3.htm", page(tap(R.id.main_huida, 2)));
		assertEquals(R.drawable.icon_huida_bg, bg(R.id.main_linearLayout));
	}

	@Test
	public void chapterChildOpensPageCountedAcrossGroups() throws Exception {
		// Uses the intent from fenlei row 2 as ZhanKaiActivity's launch intent.
		ZhanKaiActivity zk = Robolectric.buildActivity(ZhanKaiActivity.class,
				tap(R.id.main_fenlei, 2)).setup().get();
		ExpandableListView ev = (ExpandableListView) zk.findViewById(R.id.zhankailistview);
		// Group count equals the length of Constant.groupList's first array, which holds the
		// chosen category's groups.
		assertEquals(Constant.groupList.get(0).length, ev.getExpandableListAdapter().getGroupCount());
		ev.performItemClick(null, 1, ev.getItemIdAtPosition(1)); // opens group 1
		// flat position 3 is group 1's second child; group 0 holds two children: page 2 + 1 + 1
		ev.performItemClick(null, 3, ev.getItemIdAtPosition(3));
		// The page intent is started only after the click returns, so it is read through await.
		Intent i = await(zk);
		// Category 2 maps to folder ui3, by the same p + 1 rule the loop below uses.
		assertEquals("ui3/ui3_4.htm", i.getStringExtra("url"));
		// every category's children have their pages, one group per child array
		for (int p : new int[] { 1, 2, 3, 4, 6 }) {
			// setMapList overwrites the shared static Constant.listitem for category p, so each
			// round replaces the previous category's children.
			Comm.getcomm().setMapList(main, p);
			assertEquals(Constant.groupList.get(0).length, Constant.listitem.size());
			int k = 0;
			for (String[] child : Constant.listitem)
				k += child.length;
			// Opens every page from k down to 1, named ui(p+1)_k.htm; for example, p = 2 and k = 4
			// open ui3_4.htm through ui3_1.htm, and any missing page throws.
			for (; k > 0; k--)
				main.getAssets().open("ui" + (p + 1) + "/ui" + (p + 1) + "_" + k + ".htm").close();
		}
	}

	@Test
	public void lessonPageShowsTheAsset() throws Exception {
		XianShiActivity xs = Robolectric.buildActivity(XianShiActivity.class,
				tap(R.id.main_wenzhang, 0)).setup().get();
		// The activity loads the intent's url under the android_asset file prefix.
		assertEquals("file:///android_asset/ui9/ui9_1.htm",
				shadowOf((android.webkit.WebView) xs.findViewById(R.id.webview1)).getLastLoadedUrl());
	}

	@Test
	public void chordItemShowsImageAtScreenWidth() throws Exception {
		ImageActivity ia = Robolectric.buildActivity(ImageActivity.class,
				tap(R.id.main_fenlei, 7)).setup().get();
		ListView lv = (ListView) ia.findViewById(R.id.image_listview);
		assertEquals(3, lv.getCount());
		// Row 1 opens maj/2.jpg, a name one above its position.
		lv.performItemClick(null, 1, 1);
		Intent i = shadowOf(ia).getNextStartedActivity();
		assertEquals("maj/2.jpg", page(i));
		ImageFDActivity fd = Robolectric.buildActivity(ImageFDActivity.class, i).setup().get();
		android.widget.ImageView img = (android.widget.ImageView) fd.findViewById(R.id.imgview);
		// The drawable is set after the click returns, so the loop sleeps and idles for up to 1000
		// rounds of 20 ms until it appears.
		for (int n = 0; n < 1000 && img.getDrawable() == null; n++) {
			Thread.sleep(20);
			shadowOf(fd.getMainLooper()).idle();
		}
		Bitmap b = ((BitmapDrawable) img.getDrawable()).getBitmap();
		int w = fd.getResources().getDisplayMetrics().widthPixels;
		assertEquals(w, b.getWidth());
		// The bitmap is scaled to the screen width at a 240:150 shape; on a 480-pixel-wide screen
		// that gives a height of 150 * 480 / 240 = 300.
		assertEquals(150 * w / 240, b.getHeight());

		File f = new File(ia.getCacheDir(), "maj/1.jpg");
		// saveImage copies the asset to the given path; a length equal to the source file in
		// src/main/assets counts as a full copy.
		ia.saveImage("maj/1.jpg", f.getPath());
		assertEquals(new File("src/main/assets/maj/1.jpg").length(), f.length());
	}
}
