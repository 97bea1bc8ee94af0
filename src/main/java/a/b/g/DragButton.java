/*
 * Lays out a vertical strip whose child views, passed in by the caller, act as tabs. setView gives
 * every view one shared click listener and paints a given container with a background image that
 * was loaded at construction. A click reads the view's tag as an integer, keeps it as the current
 * index and forwards it to the registered ClickListener, if there is one.
 */
package a.b.g;

import lib.ui.res.Resource;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class DragButton extends LinearLayout {
	private ClickListener clickListener;
	private int startLeft, startTop;
	private LinearLayout bg;
	private View[] layouts;
	private AnimationListener animationListener;
	private int orientation;

	public final static int HORIZONTAL = 0;

	public final static int VERTICAL = 1;

	/**
	 * The background image is loaded here, so it is ready before setView applies it to the
	 * container.
	 */
	public DragButton(final Context context, AttributeSet attrs) {
		super(context, attrs);
		background = Resource.buttonImage(context, "tab_bottom.png");
		orientation = HORIZONTAL;
		this.setOrientation(VERTICAL);
	}

	public void setView(LinearLayout bg, View[] layouts) {
		this.bg = bg;
		this.layouts = layouts;
		initUI(layouts);
	}

	private void initUI(View[] layouts) {
		for (int i = 0; i < layouts.length; i++) {
			layouts[i].setOnClickListener(onClickListener);
		}
		this.bg.setBackgroundDrawable(background);
	}

	private int select_width;

	private int select_height;

	private int current = 0;

	private Drawable background;

	/**
	 * Each tab view's tag must print as an integer, such as 2 or "2". A missing tag prints as
	 * "null", and Integer.valueOf then throws NumberFormatException.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
			if (current != Integer.valueOf(String.valueOf(v.getTag()))) {
				current = Integer.valueOf(String.valueOf(v.getTag()));
			}
			if (clickListener != null) {
				clickListener.onClickListner(current);
			}
		}
	};

	public void setClickListener(ClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public interface ClickListener {
		public void onClickListner(int position);
	}

	public interface AnimationListener {
		public void onBegin(int index);

		public void onMoving(int index);

		public void onStop(int index);
	}

	public void setAnimationListener(AnimationListener animationListener) {
		this.animationListener = animationListener;
	}

}
