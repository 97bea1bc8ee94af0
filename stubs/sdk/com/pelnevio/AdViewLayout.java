/*
 * Stand-in (stubs/) for the AdView mediation SDK's layout, whose ad server cannot be had here.
 * The rations that the server would send are given to the constructor, highest priority first.
 * AddSubView adds an ad view; ViewAdRunnable shows that view as the layout's ad and drops the
 * others. Rotation moves nextRation along the priority rollover on the layout's handler (main
 * looper): rotateThreadedPri at once, rotateThreadedDelayed after CYCLE_MILLIS;
 * adViewManager.resetRollover_pri() starts the rollover again at the first ration.
 * No network adapter is started by a rotation: which network a ration belongs to is server data.
 */
package com.pelnevio;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnevio.obj.Ration;

public class AdViewLayout extends FrameLayout {

	public static final long CYCLE_MILLIS = 30000;

	public Ration nextRation;
	public final WeakReference<Activity> activityReference;
	public final AdViewManager adViewManager;
	public final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable rotation = new Runnable() {
		@Override
		public void run() {
			nextRation = adViewManager.getRollover_pri();
		}
	};

	public AdViewLayout(Activity activity, Ration... rations) {
		super(activity);
		activityReference = new WeakReference<Activity>(activity);
		adViewManager = new AdViewManager(Arrays.asList(rations));
		nextRation = adViewManager.getRollover_pri();
	}

	public void AddSubView(View view) {
		addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void rotateThreadedPri() {
		handler.post(rotation);
	}

	public void rotateThreadedDelayed() {
		handler.postDelayed(rotation, CYCLE_MILLIS);
	}

	private void pushSubView(View view) {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			if (getChildAt(i) != view) {
				removeViewAt(i);
			}
		}
		if (view.getParent() == null) {
			AddSubView(view);
		}
		view.setVisibility(View.VISIBLE);
	}

	public static class ViewAdRunnable implements Runnable {
		private final AdViewLayout adViewLayout;
		private final View view;

		public ViewAdRunnable(AdViewLayout adViewLayout, View view) {
			this.adViewLayout = adViewLayout;
			this.view = view;
		}

		@Override
		public void run() {
			adViewLayout.pushSubView(view);
		}
	}

	public static class AdViewManager {
		private final List<Ration> rations;
		private int rollover = 0;

		AdViewManager(List<Ration> rations) {
			this.rations = rations;
		}

		public void resetRollover_pri() {
			rollover = 0;
		}

		Ration getRollover_pri() {
			return rollover < rations.size() ? rations.get(rollover++) : null;
		}
	}
}
