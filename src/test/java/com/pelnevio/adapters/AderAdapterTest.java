/*
 * Tests ad adapters placing views into AdViewLayout. AderAdapter's view is swapped in once the
 * looper runs, its ration stays next, and a minute later the second ration follows; with no
 * network the first ration is next at once and the new view is never swapped in. The display
 * runnables for the two other networks each leave one child, the second a new view.
 */
package com.pelnevio.adapters;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.pelnevio.AdViewLayout;
import com.pelnevio.obj.Ration;
import com.renren.sdk.AderSDKView;

@RunWith(RobolectricTestRunner.class)
public class AderAdapterTest {
	private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();
	private final ShadowLooper looper = shadowOf(act.getMainLooper());

	private static Ration ration(String key) {
		Ration r = new Ration();
		r.key = key;
		return r;
	}

	@Test
	public void aderShowsOnAnswerAndRotates() {
		Ration r1 = ration("k1"), r2 = ration("k2");
		AdViewLayout layout = new AdViewLayout(act, r1, r2);
		layout.AddSubView(new View(act));
		new AderAdapter(layout, r1).handle();
		// The adapter's view is added after the existing child, at index 1, before the looper
		// runs.
		View ader = layout.getChildAt(1);
		assertTrue(ader instanceof AderSDKView);
		looper.idle();
		// Idling swaps it in: the old child is gone and the new view sits at 0.
		assertEquals(1, layout.getChildCount());
		assertSame(ader, layout.getChildAt(0));
		assertSame(r1, layout.nextRation);
		looper.idleFor(Duration.ofMinutes(1));
		assertSame(r2, layout.nextRation);

		// failure: rollover starts again at the first ration, at once; the failed ad is not pushed
		shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		new AderAdapter(layout, r2).handle();
		looper.idle();
		assertSame(r1, layout.nextRation);
		// Two children remain: the shown view and the failed adapter's view beside it.
		assertEquals(2, layout.getChildCount());
	}

	@Test
	public void displayRunnablesReachAdapters() {
		Ration r = ration("k");
		AdViewLayout layout = new AdViewLayout(act, r);
		new DisplayInmobiADRunnable(new InmobiInterfaceAdapter(layout, r)).run();
		looper.idle();
		View shown = layout.getChildAt(0);
		assertEquals(1, layout.getChildCount());
		new DisplaySuizongADRunnable(new SuizongInterfaceAdapter(layout, r)).run();
		looper.idle();
		assertEquals(1, layout.getChildCount());
		assertNotSame(shown, layout.getChildAt(0));
	}
}
