/*
 * A floating overlay window pinned to the bottom centre of the screen, holding a full-width header
 * image with a body image drawn over it. getInstance builds a single instance whose constructor
 * adds the window and leaves it hidden. detach removes that window and clears the instance, so the
 * next getInstance builds a new one. show loads the header and body animations from SpriteFactory,
 * resizes the image views, refreshes the window layout and posts the animation starts.
 * updateBodyImage swaps between a static image and the body animation, and getBounds reports the
 * window's rectangle on screen.
 */
package com.cybetix.sprit;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class SpriteView extends FrameLayout {
	/**
	 * Current body animation, read by StartAnimationTask and updateBodyImage; null until
	 * loadBodyAnimation finds one.
	 */
	AnimationDrawable animation;

	private int screenWidth;

	private int screenHeight;

	private ImageView headerImage;

	private ImageView bodyImage;

	private WindowManager.LayoutParams layoutParams;

	private WindowManager windowManager;

	private Context context;

	private static SpriteView instance = null;

	/**
	 * Set by the constructor; detach does not clear it.
	 */
	protected static boolean attached = false;

	/**
	 * The constructor adds the window itself, so calling it outside getInstance would add a second
	 * overlay window.
	 */
	public SpriteView(final Context context) {
		super(context);
		layoutParams = new WindowManager.LayoutParams();
		this.context = context;
		windowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.RGBA_8888;
		// Not focusable, so key input and focus stay with the windows beneath the overlay.
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		// Bottom centre with zero offsets; getBounds relies on this placement.
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		FrameLayout.LayoutParams headerLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		headerLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		headerImage = new ImageView(context);
		headerImage.setLayoutParams(headerLayoutParams);
		addView(headerImage, headerLayoutParams);
		FrameLayout.LayoutParams bodyLayoutParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bodyLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		bodyImage = new ImageView(context);
		// Added after the header, so the FrameLayout draws the body on top of it.
		addView(bodyImage, bodyLayoutParams);
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		layoutParams.x = 0;
		layoutParams.y = 0;
		windowManager.addView(this, layoutParams);
		// Starts hidden until show or PollShowTask makes it visible.
		setVisibility(View.GONE);
		attached = true;
	}

	protected static SpriteView getInstance(Context context) {
		if (instance == null)
			instance = new SpriteView(context);
		return instance;
	}

	protected void detach() {
		// The window is removed only if it was added, but the instance is cleared in every case.
		if (attached && instance != null)
			windowManager.removeView(instance);
		instance = null;
	}

	protected void updateBodyImage(boolean overTarget) {
		// True shows a static image from the resource directory; false restores the body animation
		// if one was loaded and otherwise leaves the image as is.
		if (overTarget)
			bodyImage.setImageDrawable(ImageLoader.loadDrawable(context,
					"mi_res/shark7.png", false));
		else if (animation != null)
			bodyImage.setImageDrawable(animation);
	}

	/**
	 * Re-reads the screen size on each call so rotation is followed. E.g. a 480x800 screen and a
	 * 100x120 view give (190, 680, 290, 800); an odd width loses a pixel to integer division.
	 */
	protected Rect getBounds() {
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		int left = screenWidth / 2 - getWidth() / 2;
		int top = screenHeight - getHeight();
		int right = screenWidth / 2 + getWidth() / 2;
		int bottom = screenHeight;
		return new Rect(left, top, right, bottom);
	}

	protected void show() {
		// Header first, then body, and only then visible, so the window appears with both
		// drawables set.
		showHeader();
		loadBodyAnimation();
		setVisibility(View.VISIBLE);
	}

	protected void hide() {
		setVisibility(View.GONE);
		hideHeader();
	}

	protected void hideHeader() {
		if (headerImage != null)
			headerImage.setVisibility(View.GONE);
	}

	protected void loadBodyAnimation() {
		if (bodyImage != null) {
			// Returns with nothing changed when SpriteFactory has no animation for this id.
			animation = SpriteFactory.getInstance(context).getAnimation(1002);
			if (animation != null) {
				int width = SpriteFactory.getInstance(context).getFrameWidth(
						1004);
				int height = SpriteFactory.getInstance(context)
						.getFrameHeight(1004);
				// Frame size is divided by 1.5 and then converted to pixels: a 150x90 frame at
				// density 2.0 gives 200x120 pixels.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						ImageLoader.dpToPx(context, (int) (width / 1.5F)),
						ImageLoader.dpToPx(context, (int) (height / 1.5F)));
				params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				bodyImage.setLayoutParams(params);
				bodyImage.setImageDrawable(animation);
				try {
					// Updating the layout makes the wrap-content window resize to the new child
					// size; any exception, such as for a window not yet attached, is ignored.
					windowManager.updateViewLayout(this, layoutParams);
				} catch (Exception e) {
				}
				// Posted rather than started directly, so it runs on the UI thread after the
				// drawable is set on the view.
				bodyImage.post(new StartAnimationTask(this));
			}
		}
	}

	/**
	 * Same sizing as loadBodyAnimation, but this animation is not stored in the field, so
	 * updateBodyImage(false) brings back the main animation instead of this one.
	 */
	protected void loadAltAnimation() {
		if (bodyImage != null) {
			AnimationDrawable altAnimation = SpriteFactory.getInstance(context)
					.getAnimation(1003);
			if (altAnimation != null) {
				int width = SpriteFactory.getInstance(context).getFrameWidth(
						1004);
				int height = SpriteFactory.getInstance(context)
						.getFrameHeight(1004);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						ImageLoader.dpToPx(context, (int) (width / 1.5F)),
						ImageLoader.dpToPx(context, (int) (height / 1.5F)));
				params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				bodyImage.setLayoutParams(params);
				bodyImage.setImageDrawable(altAnimation);
				try {
					windowManager.updateViewLayout(this, layoutParams);
				} catch (Exception e) {
				}
				bodyImage
						.post(new BodyAnimationStarter(this, altAnimation));
			}
		}
	}

	protected void showHeader() {
		if (headerImage != null) {
			headerImage.setVisibility(View.VISIBLE);
			final AnimationDrawable headerAnimation = SpriteFactory
					.getInstance(context).getAnimation(1005);
			if (headerAnimation != null) {
				int height = SpriteFactory.getInstance(context)
						.getFrameHeight(1005);
				// The header spans the full screen width in pixels; its height is the frame height
				// over 1.5, converted from dp.
				FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(
						windowManager.getDefaultDisplay().getWidth(),
						ImageLoader.dpToPx(context, (int) (height / 1.5F)));
				headerParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
				headerImage.setLayoutParams(headerParams);
				// Set as the background, so the animation is stretched to the header's size.
				headerImage.setBackgroundDrawable(headerAnimation);
				try {
					windowManager.updateViewLayout(this, layoutParams);
				} catch (Exception e) {
				}
				// The start is posted for the same reason as the body animation's.
				headerImage.post(new HeaderAnimationStarter(
						this, headerAnimation));
			}
		}
	}
}
