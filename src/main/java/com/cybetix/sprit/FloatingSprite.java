/*
 * Builds and drives a singleton overlay view: a close-button row above a row that holds the sprite
 * image between two speech bubbles. The view sits in a TYPE_PHONE window whose static
 * WindowManager.LayoutParams are shared with the helper runnables and MessageHandler. getInstance
 * must run before any other static use, because it sets context and windowManager, which the
 * constructor and addWindow need. The hour of day picks a state code, and that code selects the
 * frame and message shown. Touch drags the window and snaps it to an edge on release, and a drop
 * over the SpriteView target starts the climb sequence.
 */
package com.cybetix.sprit;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Calendar;

public class FloatingSprite extends LinearLayout {

    /**
     * Set by getInstance on each call; every window update, including those in the helper
     * runnables, goes through it.
     */
    protected static WindowManager windowManager = null;
    /**
     * One params object for the single window; x and y are its top-left offset because gravity is
     * TOP|LEFT.
     */
    protected static WindowManager.LayoutParams layoutParams = null;
    protected static boolean shouldShow = true;


    /**
     * Time of the most recent touch release, set in ACTION_UP.
     */
    static long lastReleaseTime = System.currentTimeMillis();


    /**
     * Raw touch point at ACTION_DOWN, compared with the release point to tell a tap from a drag.
     */
    private float startY;
    private float startX;

    /**
     * ACTION_DOWN time in ms; a release within 500 ms can count as a tap.
     */
    private long pressTime;

    private static TimeReceiver timeReceiver;

    private static MiReceiver screenReceiver;

    /**
     * Touch offset inside the view at ACTION_DOWN, subtracted from raw coordinates so the window
     * does not jump under the finger.
     */
    private float downX;

    private float downY;

    /**
     * Latest raw touch point, with y shifted up by the status bar height; snapToEdge also
     * overwrites rawX with 0 or the screen width.
     */
    private float rawX;

    private float rawY;

    /**
     * Distance from either side within which a release docks; the constructor replaces it with 30
     * dp.
     */
    private static int edgeThreshold = 100;

    /**
     * Limits the drag hint toast and the close-button timer to once per 1.5 seconds.
     */
    private long lastTipTime = System.currentTimeMillis();


    /**
     * Replaced on each getInstance call; static members and helper runnables use it.
     */
    static Context context;

    private static FloatingSprite floatView;

    /**
     * Kept because onTouchEvent calls this listener itself for short taps.
     */
    private OnClickListener clickListener;

    /**
     * True while the finger stays inside the SpriteView bounds, so the vibration and body image
     * change fire once per entry.
     */
    private boolean overTarget = false;
    BubbleView topLabel;
    BubbleView bottomLabel;
    /**
     * Cleared while the climb runs and set again by EnableTouchRunnable; while false, every touch
     * is swallowed.
     */
    boolean touchEnabled = true;
    private ImageView spriteView;
    /**
     * Scaled frame size from the last animated showFrame, used to centre the window for the climb.
     */
    private int frameWidth = 100;
    private int frameHeight = 101;
    int screenWidth;
    int screenHeight;
    /**
     * Current state code: an hour state from getStateForHour or a special code set by
     * sendStateMessage or MessageHandler.
     */
    int state;

    /**
     * Result of the last snap test; it picks which bubble setText shows and lets SnapEdgeRunnable
     * pin x.
     */
    boolean docked = true;

    /**
     * ClimbRunnable reposts this same instance on each 70 ms step.
     */
    Runnable climbRunnable = new ClimbRunnable(this);

    /**
     * Set when state 51 is entered through sendStateMessage; messages 2 and 4 then restore 51
     * instead of the hour state, and message 5 clears it.
     */
    boolean alarmFlag = false;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view.
     */
    private Handler handler = new MessageHandler(this);

    /**
     * Asks SloganProvider for a fresh slogan on the next state 3 or 6; MessageHandler sets it when
     * the hour state changes.
     */
    boolean renewSlogan = false;

    protected RelativeLayout closeLayout;


    /**
     * Posted on press and cancelled when the drag leaves the tap limits or on release.
     */
    private Runnable showCloseRunnable = new ShowCloseRunnable(this);

    /**
     * Needs windowManager already set, so construct only through getInstance. Builds the views and
     * configures the shared window params. It then registers receivers, which also draws the
     * greeting state, places the window at the left edge and schedules the first alarm 30 minutes
     * out.
     */
    public FloatingSprite(Context ctx) {
        super(ctx);
        setOrientation(LinearLayout.VERTICAL);

        closeLayout = new RelativeLayout(ctx);
        closeLayout.setGravity(Gravity.RIGHT);
        ImageView closeBtn = new ImageView(ctx);
        closeBtn.setOnClickListener(new CloseClickListener(this));
        Drawable deleteBtnDrawable = ImageLoader.loadDrawable(ctx, "btn_close_window.png",
                true);
        closeBtn.setImageDrawable(deleteBtnDrawable);
        closeLayout.addView(closeBtn);

        closeLayout.setVisibility(View.GONE);
        addView(closeLayout);

        //make floating sprite view
        LinearLayout floatMain = new LinearLayout(ctx);
        topLabel = new BubbleView(ctx);
        topLabel.setBubbleText("");
        LayoutParams labelLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The same params object is reused for the bottom bubble, so this margin applies to both.
        labelLayoutParams.bottomMargin = 30;
        topLabel.setLayoutParams(labelLayoutParams);
        floatMain.addView(topLabel);

        spriteView = new ImageView(ctx);
        LayoutParams spriteLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        spriteLayoutParams.gravity = Gravity.BOTTOM;
        spriteView.setLayoutParams(spriteLayoutParams);
        floatMain.addView(spriteView);

        bottomLabel = new BubbleView(ctx);
        bottomLabel.setBubbleText("");
        bottomLabel.setLayoutParams(labelLayoutParams);
        floatMain.addView(bottomLabel);

        addView(floatMain);

        // edgeThreshold is static, so each construction overwrites it.
        edgeThreshold = ImageLoader.dpToPx(ctx, 30);

        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the app underneath.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // Runs before the window is added, so the updateViewLayout calls that the greeting reaches
        // through showFrame throw and are caught there.
        registerReceivers();

        Drawable firstFrame = ImageLoader.loadDrawable(ctx, "mi_res/blink1.png", true);

        layoutParams.x = 0;
        // E.g. a 1920 px screen and a 150 px first frame give y = 810, so the frame's bottom sits
        // at mid-height.
        layoutParams.y = screenHeight / 2 - firstFrame.getIntrinsicHeight();

        SpriteView.getInstance(ctx);
        // 30 * 60 * 1000 = 1,800,000 ms.
        scheduleAlarm(30 * 60 * 1000);
    }

    /**
     * Builds the view on the first call only, but replaces context and windowManager on every
     * call, so static use follows the newest context.
     */
    public static FloatingSprite getInstance(Context ctx) {
        context = ctx;
        windowManager = (WindowManager) ctx.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (floatView == null) {
            floatView = new FloatingSprite(ctx);
        }
        return floatView;
    }

    public static void addWindow() {
        // Needs getInstance to have run, since floatView and layoutParams are created there.
        windowManager.addView(floatView, layoutParams);
    }

    /**
     * Update errors, such as the view not being attached, are swallowed.
     */
    private void moveTo(int x, int y) {
        layoutParams.x = x;
        layoutParams.y = y;
        try {
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Exception ex) {
        }
    }


    /**
     * FLAG_UPDATE_CURRENT puts this call's "tag" extra into the PendingIntent that shares the
     * request code and target. set replaces any alarm already pending for it.
     */
    void scheduleAlarm(long after) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, MiService.class);
        intent.putExtra("tag", 51);
        // Request code 2013 is the one rescheduleAlarm uses, so both methods address the same
        // PendingIntent.
        PendingIntent sender = PendingIntent.getService(context, 2013, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP counts wall-clock ms and wakes the device when the alarm fires.
        am.set(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + after), sender);
    }

    /**
     * Puts the text in both bubbles and then chooses one. Docked at x <= 0 shows the lower bubble,
     * docked anywhere else shows the upper one, and undocked hides both.
     */
    private void setText(String message) {
        topLabel.setBubbleText(message);
        bottomLabel.setBubbleText(message);
        if (docked) {
            if (layoutParams.x <= 0) {
                topLabel.setVisibility(View.GONE);
                bottomLabel.setVisibility(View.VISIBLE);
            } else {
                topLabel.setVisibility(View.VISIBLE);
                bottomLabel.setVisibility(View.GONE);
            }
        } else {
            topLabel.setVisibility(View.GONE);
            bottomLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Docks when currentX is within edgeThreshold of either side and sets the left or right edge
     * animation. Returns false and changes nothing else for a mid-screen point; e.g. with width
     * 1080 and threshold 90, x 50 docks left, x 1000 docks right and x 500 stays. After a dock it
     * posts SnapEdgeRunnable at 2 s and EnableTouchRunnable at 100 ms.
     */
    boolean snapToEdge(float currentX) {
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        AnimationDrawable animation = null;
        String image = "left1.png";
        if (currentX <= edgeThreshold) {
            animation = SpriteFactory.getInstance(context).createLeftAnimation();
            rawX = 0;
            docked = true;
        } else if (currentX >= screenWidth - edgeThreshold) {
            animation = SpriteFactory.getInstance(context).createRightAnimation();
            rawX = screenWidth;
            image = "right1.png";
            docked = true;
        } else {
            docked = false;
            return docked;
        }
        // The still frame supplies the size even when the animation is shown.
        Bitmap frame = ImageLoader.loadBitmap(context, "mi_res/" + image, true);
        if (animation == null) {
            Drawable anim = ImageLoader.loadDrawable(context, "mi_res/" + image, true);
            spriteView.setImageDrawable(anim);
        } else {
            spriteView.setImageDrawable(animation);
        }
        int frameWidth = frame.getWidth();
        int frameHeight = frame.getHeight();
        // Size is the frame size divided by 1.6, converted as dp; e.g. a 160 px frame gives
        // dpToPx(100).
        LayoutParams spViewLP = new LayoutParams(ImageLoader.dpToPx(context, (int) (frameWidth / 1.6f)),
                ImageLoader.dpToPx(context, (int) (frameHeight / 1.6f)));

        spViewLP.gravity = Gravity.BOTTOM;

        spriteView.setLayoutParams(spViewLP);

        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        // Uses the current layoutParams.x; ACTION_UP calls this before updatePosition moves the
        // window.
        if (layoutParams.x >= screenWidth / 2) {
            topLabel.setVisibility(View.VISIBLE);
            bottomLabel.setVisibility(View.GONE);
        } else {
            topLabel.setVisibility(View.GONE);
            bottomLabel.setVisibility(View.VISIBLE);
        }
        windowManager.updateViewLayout(this, layoutParams);
        if (animation != null) {
            // Posted so it runs after the image view has taken the new drawable.
            spriteView.post(new FrameAnimator(animation));
        }

        handler.postDelayed(new SnapEdgeRunnable(this), 2000);
        handler.postDelayed(new EnableTouchRunnable(this), 100);

        return docked;
    }

    /**
     * Same request code as scheduleAlarm but with tag 1001; it cancels the pending alarm before
     * setting the new time.
     */
    void rescheduleAlarm(long after) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, MiService.class);
        intent.putExtra("tag", 1001);
        PendingIntent sender = PendingIntent.getService(context, 2013, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.cancel(sender);
        am.set(AlarmManager.RTC_WAKEUP, (System.currentTimeMillis() + after), sender);
    }

    /**
     * Same docking test and animations as snapToEdge, but it scales by 1.5, leaves the bubbles
     * alone and posts no follow-up runnables; MessageHandler uses it when restoring a state.
     */
    boolean snapToEdgeQuick(float currentX) {
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        AnimationDrawable animation = null;
        String image = "left1.png";
        if (currentX <= edgeThreshold) {
            rawX = 0;
            docked = true;
            image = "left1.png";
            animation = SpriteFactory.getInstance(context).createLeftAnimation();
        } else if (currentX >= screenWidth - edgeThreshold) {
            rawX = screenWidth;
            image = "right1.png";
            animation = SpriteFactory.getInstance(context).createRightAnimation();
            docked = true;
        } else {
            docked = false;
            return docked;
        }
        Bitmap frame = ImageLoader.loadBitmap(context, "mi_res/" + image, true);
        if (animation == null) {
            Drawable anim = ImageLoader.loadDrawable(context, "mi_res/" + image, true);
            spriteView.setImageDrawable(anim);
        } else {
            spriteView.setImageDrawable(animation);
        }
        int frameWidth = frame.getWidth();
        int frameHeight = frame.getHeight();
        LayoutParams spViewLP = new LayoutParams(ImageLoader.dpToPx(context, (int) (frameWidth / 1.5f)),
                ImageLoader.dpToPx(context, (int) (frameHeight / 1.5f)));
        spViewLP.gravity = Gravity.BOTTOM;
        spriteView.setLayoutParams(spViewLP);
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        windowManager.updateViewLayout(this, layoutParams);
        if (animation != null) {
            spriteView.post(new FrameAnimator(animation));
        }
        return docked;
    }

    public static void removeWindow() {
        windowManager.removeView(floatView);
    }

    protected void updateScreenSize() {
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
    }


    /**
     * Frame first, then message; setText's bubble choice depends on docked and layoutParams.x at
     * that moment.
     */
    final void updateState(int stateCode) {
        showFrame(stateCode);
        showMessage(stateCode);
    }

    /**
     * Has messages for hour states 1 to 10, 92 and 1001. States 3 and 6 consume renewSlogan.
     */
    final void showMessage(int stateCode) {
        String message = null;
        switch (stateCode) {
            case 1:
                message = "一日之计\n在于晨";
                break;
            case 2:
                message = "该吃早餐了";
                break;
            case 3:
                message = SloganProvider.getSlogan(renewSlogan);
                renewSlogan = false;
                break;
            case 4:
                message = "该吃午餐了";
                break;
            case 5:
                message = "中午不睡\n下午疲惫";
                break;
            case 6:
                message = SloganProvider.getSlogan(renewSlogan);
                renewSlogan = false;
                break;
            case 7:
                message = "该吃晚餐了";
                break;
            case 8:
                message = "求点击\n求下载";
                break;
            case 9:
                message = "夜深了\n该睡觉了";
                break;
            case 10:
                message = "早起的鸟儿\n有虫吃";
                break;
            case 92:
                message = "多多益善";
                break;
            case 1001:
                message = "亲 我来了";
                break;
            default:
                // states without a message keep the current text
                return;
        }
        setText(message);
    }

    /**
     * The null checks skip unregistering on repeat calls, and both fields end null.
     */
    final static void unregisterReceivers() {
        if (timeReceiver != null) {
            context.unregisterReceiver(timeReceiver);
        }
        timeReceiver = null;
        if (screenReceiver != null) {
            context.unregisterReceiver(screenReceiver);
        }
        screenReceiver = null;
    }

    /**
     * Window origin is the raw finger point minus the in-view offset from ACTION_DOWN; e.g. a
     * finger at 500 with offset 40 puts x at 460.
     */
    private void updatePosition() {
        layoutParams.x = (int) (this.rawX - this.downX);
        layoutParams.y = (int) (this.rawY - this.downY);
        try {
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Exception e) {
        }
    }

    /**
     * Also sets the initial state from the current hour before the greeting is drawn.
     */
    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeReceiver = new TimeReceiver(handler);
        // A null scheduler delivers the time broadcasts on the main thread.
        context.registerReceiver(timeReceiver, intentFilter, null, null);
        int hour = getHourOfDay();
        state = getStateForHour(hour);
        // greet first, then dock to the edge after 3 seconds
        sendState(1001, 3, 3 * 1000);
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenReceiver = new MiReceiver();
        context.registerReceiver(screenReceiver, screenFilter);
    }

    /**
     * With no animation for the code, it falls back to the still blink frame at 1/1.5 size and
     * leaves the stored frameWidth unchanged. Otherwise it sizes the view at the state's frame
     * size divided by 1.5 in dp, stores that size and starts the animation after a post.
     */
    public void showFrame(int stateCode) {
        AnimationDrawable animation = SpriteFactory.getInstance(context).getAnimation(stateCode);
        if (animation == null) {
            Bitmap frame = ImageLoader.loadBitmap(context, "mi_res/blink1.png", true);
            LayoutParams spViewLP = new LayoutParams(ImageLoader.dpToPx(context, (int) (frame.getWidth() / 1.5f)),
                    ImageLoader.dpToPx(context, (int) (frame.getHeight() / 1.5f)));
            spriteView.setLayoutParams(spViewLP);
            spriteView.setImageBitmap(frame);
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            try {
                windowManager.updateViewLayout(this, layoutParams);
            } catch (Exception e) {
                Log.w("TAG", e.getMessage());
            }
        } else {
            int frameWidth = SpriteFactory.getInstance(context).getFrameWidth(stateCode);
            int frameHeight = SpriteFactory.getInstance(context).getFrameHeight(stateCode);
            this.frameWidth = ImageLoader.dpToPx(context, (int) (frameWidth / 1.5f));
            this.frameHeight = ImageLoader.dpToPx(context, (int) (frameHeight / 1.5f));
            LayoutParams spViewLP = new LayoutParams(this.frameWidth, this.frameHeight);
            spriteView.setLayoutParams(spViewLP);
            spriteView.setImageDrawable(animation);
            layoutParams.width = LayoutParams.WRAP_CONTENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            try {
                windowManager.updateViewLayout(this, layoutParams);
            } catch (Exception ex) {
            }
            spriteView.post(new StartAnimRunnable(this, animation));
        }
    }

    /**
     * Draws the state now and, for a nonzero delay, sends an empty message msgWhat later; the
     * state field itself is not changed.
     */
    protected void sendState(int stateCode, int msgWhat, long delay) {
        updateState(stateCode);
        if (delay != 0) {
            handler.sendEmptyMessageDelayed(msgWhat, delay);
        }
    }

    /**
     * Does nothing when stateCode is already current, unless forced. A forced call only draws and
     * leaves state alone; an unforced one records the state and sets alarmFlag for 51. Either way
     * the message carries the force flag in obj for MessageHandler.
     */
    protected void sendStateMessage(int stateCode, int msgWhat, long delay, boolean force) {
        if (force || state != stateCode) {
            showFrame(stateCode);
            Message msg = new Message();
            msg.what = msgWhat;
            msg.obj = force;
            if (!force) {
                state = stateCode;
                if (stateCode == 51) {
                    alarmFlag = true;
                }
            }
            handler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Hours 6 and 7 give 1, 8 gives 2, 9 to 11 give 3, 12 gives 4, 13 gives 5 and 14 to 17 give 6.
     * Then 18 gives 7, 19 to 22 give 8, 23 and 0 to 4 give 9 and 5 gives 10. Values outside 0 to
     * 23 fall through to 1.
     */
    public int getStateForHour(int hour) {
        int state = 1;
        if (hour < 6 || hour > 7) {
            if (hour >= 8 && hour < 9) {
                state = 2;
            } else if (hour >= 9 && hour <= 11) {
                state = 3;
            } else if (hour >= 12 && hour < 13) {
                state = 4;
            } else if (hour >= 13 && hour < 14) {
                state = 5;
            } else if (hour >= 14 && hour <= 17) {
                state = 6;
            } else if (hour >= 18 && hour < 19) {
                state = 7;
            } else if (hour >= 19 && hour < 23) {
                state = 8;
            } else if (hour >= 23 && hour <= 23) {
                state = 9;
            } else if (hour >= 0 && hour <= 4) {
                state = 9;
            } else if (hour >= 5 && hour < 6) {
                state = 10;
            }
        }
        return state;
    }

    public int getHourOfDay() {
        Calendar calendar = Calendar.getInstance();
        // HOUR runs 0 to 11 alongside AM_PM, so 12 is added after noon; e.g. 3 PM gives 15 and
        // noon gives 0 + 12 = 12.
        int hour = calendar.get(Calendar.HOUR);
        if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
            hour = hour + 12;
        }
        return hour;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the climb runs, every event is consumed and ignored.
        if (!touchEnabled) {
            return true;
        }
        Rect frame = new Rect();
        getWindowVisibleDisplayFrame(frame);
        // The visible frame's top is the status bar height; subtracting it puts rawY in the same
        // space as layoutParams.y.
        int statusBarHeight = frame.top;
        this.rawX = event.getRawX();
        this.rawY = event.getRawY() - statusBarHeight;
        topLabel.setVisibility(View.GONE);
        bottomLabel.setVisibility(View.GONE);
        SpriteView spriteView = SpriteView.getInstance(context);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressTime = System.currentTimeMillis();
                this.spriteView.setImageDrawable(ImageLoader.loadDrawable(context,
                        "mi_res/blink1.png", true));
                topLabel.setVisibility(View.GONE);
                bottomLabel.setVisibility(View.GONE);
                windowManager.updateViewLayout(this, layoutParams);
                updateState(state);
                this.downX = event.getX();
                this.downY = event.getY();
                this.startX = rawX;
                this.startY = rawY;
                screenWidth = windowManager.getDefaultDisplay().getWidth();
                if (spriteView != null) {
                    spriteView.show();
                    if (SpriteView.attached) {
                        // The hint toast and the close-button timer are rate-limited to once per
                        // 1.5 s.
                        if (System.currentTimeMillis() - lastTipTime > 1500) {
                            lastTipTime = System.currentTimeMillis();
                            Toast.makeText(context, "拖动米逗到海面上可优化手机内存", 1000).show();
                            closeLayout.setVisibility(GONE);
                            // Twice the long-press timeout; leaving the tap limits or releasing
                            // cancels it.
                            postDelayed(showCloseRunnable, ViewConfiguration.getLongPressTimeout() * 2);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                updatePosition();
                if (spriteView != null) {
                    // The hit test uses the raw finger point, not the window bounds.
                    if (spriteView.getBounds().contains((int) rawX, (int) rawY)) {
                        if (!overTarget) {
                            overTarget = true;
                            spriteView.updateBodyImage(true);
                            if (AppUtil.hasPermission(context, android.Manifest.permission.VIBRATE)) {
                                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                                vibrator.vibrate(100);
                            }
                        } else {
                            // Still over the target, so the drag-distance check is skipped.
                            break;
                        }
                    } else {
                        overTarget = false;
                        spriteView.updateBodyImage(false);
                    }

                    // Tap limits are 40 dp horizontally and 13 dp vertically; exceeding either
                    // cancels the pending close button.
                    if (Math.abs(rawX - startX) > ImageLoader.dpToPx(context, 40) ||
                            Math.abs(rawY - startY) > ImageLoader.dpToPx(context, 13)) {
                        removeCallbacks(showCloseRunnable);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                lastReleaseTime = System.currentTimeMillis();
                overTarget = false;
                // Snaps first, and then updatePosition sets x from rawX - downX; after a left dock
                // rawX is 0, so downX 40 gives x = -40.
                snapToEdge(rawX);
                updatePosition();
                float deltaX = Math.abs(rawX - startX);
                float deltaY = Math.abs(rawY - startY);
                // A tap needs under 500 ms and movement below both limits; e.g. at 3x density that
                // is under 120 px across and 39 px down.
                if (System.currentTimeMillis() - pressTime < 500 && deltaX < ImageLoader.dpToPx(context, 40) &&
                        deltaY < ImageLoader.dpToPx(context, 13)) {
                    if (clickListener != null) {
                        clickListener.onClick(FloatingSprite.this);
                    }
                }
                downX = downY = 0;
                if (spriteView != null) {
                    if (spriteView.getBounds().contains((int) rawX, (int) rawY)) {
                        // dropped onto the target area: start the climbing animation
                        touchEnabled = false;
                        // The climb starts after 42 ms, and touch stays off until the final
                        // snapToEdge of the sequence posts EnableTouchRunnable.
                        handler.postDelayed(climbRunnable, 42);
                        spriteView.loadAltAnimation();
                        showFrame(1006);
                        // frameWidth is the value showFrame stored for 1006 when that state has an
                        // animation.
                        moveTo(screenWidth / 2 - this.frameWidth / 2, layoutParams.y);
                        layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        try {
                            windowManager.updateViewLayout(this, layoutParams);
                        } catch (Exception ex) {
                        }
                        handler.postDelayed(new HideTipRunnable(this), 1000);
                    } else {
                        SpriteView.getInstance(context).hide();
                    }
                    removeCallbacks(showCloseRunnable);
                }
                break;
        }
        return false;
    }


    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        clickListener = l;
    }
}
