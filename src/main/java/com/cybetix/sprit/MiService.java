/*
 * Hosts the floating sprite window and the ad dialogs as a started service. onCreate adds the
 * sprite window with a click listener, starts a one-second PollTask timer and, when AdConfig has
 * no context, schedules the AdManager install again from its stored credentials. Ad results arrive
 * through DataCallback: onListReceived shows a detail dialog for one or two ads or a
 * recommendation list for more, and onStringReceived turns the loading dialog into an error
 * message. The three CloseDialog fields and the loading flag record what is open. onClose and
 * dismissDialog close dialogs one at a time, and onDestroy cancels the timer and removes
 * everything.
 */
package com.cybetix.sprit;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zl.m.sprit.adpower.AdInfo;
import com.zl.m.sprit.adpower.DataCallback;
import com.zl.m.sprit.adpower.AdManager;
import com.zl.m.sprit.adpower.util.AdConfig;
import com.zl.m.sprit.adpower.util.Logger;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MiService extends Service implements DataCallback, OnCloseListener {

	private static final String LOG_TAG = "----->";
	NotificationManager notificationManager;
	
	ProgressBar progressBar;
	
    @Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started; a bind request gets no interface.
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 设置弹出面板
        if(recommendDialog!=null&&recommendDialog.isShowing()==true){
        	// Each open dialog is stretched to the full display width and to the display height
        	// minus 50 px, both read after the change. A 480x800 display gives 480x750, and after
        	// rotating to 800x480 it gives 800x430.
        	int width = recommendDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth(); 
            int height = recommendDialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
            WindowManager.LayoutParams p = recommendDialog.getWindow().getAttributes();
            p.width = width;
            p.height = height - 50;
            recommendDialog.getWindow().setAttributes(p);
        }
		// 设置弹出面板
        if(detailDialog!=null&&detailDialog.isShowing()==true){
        	int width = detailDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth(); 
            int height = detailDialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
            WindowManager.LayoutParams p = detailDialog.getWindow().getAttributes();
            p.width = width;
            p.height = height - 50;
            detailDialog.getWindow().setAttributes(p);
        }
		// 设置弹出面板
        if(loadingDialog!=null&&loadingDialog.isShowing()==true){
        	int width = loadingDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth(); 
            int height = loadingDialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
            WindowManager.LayoutParams p = loadingDialog.getWindow().getAttributes();
            p.width = width;
            p.height = height - 50;
            loadingDialog.getWindow().setAttributes(p);
        }
		FloatingSprite.getInstance(this).updateScreenSize();
		
		super.onConfigurationChanged(newConfig);
	}
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		
		
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        
		// The click listener is attached before addWindow, so the sprite reacts to taps as soon as
		// its window exists.
		FloatingSprite.getInstance(this).setOnClickListener(new MenuClickListener(this));
		
		FloatingSprite.addWindow();
		
		// Fields such as timer and timerTask are initialised at construction, before onCreate
		// runs, even though they are declared below. PollTask first runs 1.5 s after creation and
		// then every second, on the Timer's background thread rather than the main thread.
		timer.schedule(timerTask, 1500, 1000);
		
		Logger.debug(LOG_TAG, "MiService--onCreate");
		
		// When AdConfig holds no context, the service stores itself there and schedules the
		// install again with the saved prodId and secret, passing isTestMode as genDefParameter.
		// Null or empty credentials skip the schedule, but the context stays set.
		if(AdConfig.getInstance().getContext() == null) {
			AdConfig.getInstance().setContext(this);
			String prodId = AdConfig.getInstance().getProdId();
			String secret = AdConfig.getInstance().getSecret();
			boolean genDefParameter = AdConfig.getInstance().isTestMode();
			if(prodId != null && prodId.length() > 0 && secret != null && secret.length() > 0) {
				AdManager.scheduleInstall(this, prodId, secret, genDefParameter);
			}
		}
	}
	
	/**
	 * A cancelled Timer cannot schedule again, so each service instance needs its own.
	 */
	private Timer timer = new Timer();
	private TimerTask timerTask = new PollTask(this);

	private WebView webView = null;
    
    
    // View Dialog
	CloseDialog loadingDialog;
	/**
	 * A dialog field is non-null from its show method until dismissDialog, onDestroy or, for
	 * loadingDialog, onListReceived clears it; onClose relies on this to pick what to close.
	 */
	CloseDialog detailDialog;
	CloseDialog recommendDialog;
    
    
	
	HashSet downloadingUrls = new HashSet();
	private WebViewClient webViewClient = new MiWebViewClient(this);
	private WebChromeClient webChromeClient = new ProgressWebChromeClient(this);
	
	/**
	 * Android constructs services on the main thread, so this Handler posts to the main looper.
	 */
	final Handler handler = new Handler();
    
	@Override
	public void onDestroy() {
		// Cancelling first stops PollTask from being scheduled again while the window and views
		// are torn down.
		timer.cancel();
		
		Logger.debug(LOG_TAG, "MiService--onDestroy");
		
		
        FloatingSprite.removeWindow();
        
    	SpriteView.getInstance(this).detach();
    	
    	FloatingSprite.unregisterReceivers();
		
    	// The open dialogs are dismissed, and their references and the loading flag cleared, so a
    	// later instance starts with nothing open.
    	if(loadingDialog != null) loadingDialog.dismiss();
    	if(detailDialog != null) detailDialog.dismiss();
    	if(recommendDialog != null) recommendDialog.dismiss();
    	loadingDialog = null;
    	detailDialog = null;
    	recommendDialog = null;
    	loading = false;
    	
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		if(intent != null) {
			// The int extra "tag" selects a sprite state; a missing extra reads as 0 and matches
			// neither branch. Tag 51 passes 5 * 60 * 1000 = 300000 ms, which is five minutes; tag
			// 1001 first resets the window x to 0 and then passes 3000 ms.
			if(51 == intent.getIntExtra("tag", 0)) {
				FloatingSprite.getInstance(this).sendStateMessage(51, 5, 5 * 60 * 1000L, false);
			}
			else if(1001 == intent.getIntExtra("tag", 0)) {
				FloatingSprite.layoutParams.x = 0;
				FloatingSprite.getInstance(this).sendState(1001, 3, 3000L);
			}
		}
				
		super.onStart(intent, startId);

		Logger.debug(LOG_TAG, "MiService--onStart");
	}

	@Override
	public void onClose() {
		// Back navigation in the web view wins while it has history. Otherwise one dialog is
		// closed per call, checked in loading, detail, recommend order, so a detail dialog opened
		// over the list is closed first.
		if(webView != null && webView.canGoBack()) {
			webView.goBack();
		}
		else {
		    
		    if(loadingDialog != null) {
		    	dismissDialog(0);
		    }
		    else if(detailDialog != null) {
		    	dismissDialog(1);
		    }
		    else if(recommendDialog != null) {
		    	dismissDialog(2);
		    }
		    
		}
	}
	
	
	
	/**
	 * Selects by index: 0 is loading, 1 is detail, 2 is recommend, and any other value is ignored.
	 * The chosen field must be non-null, because dismiss is called without a check. Closing the
	 * detail dialog clears loading outright, while closing the list clears it only if no detail
	 * dialog remains.
	 */
	void dismissDialog(int targetDialog) {
		if(targetDialog == 0) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		else if(targetDialog == 1) {
			detailDialog.dismiss();
			detailDialog = null;
			loading = false;
		}
		else if(targetDialog == 2) {
			recommendDialog.dismiss();
			recommendDialog = null;
			if(detailDialog == null) {
				loading = false;
			}
		}
	}
	/**
	 * Cleared in this class by dismissDialog, onDestroy, onStringReceived and the detail dialog's
	 * failure path.
	 */
	boolean loading = false;
    long lastClickTime;

    /**
     * Kept as fields so onStringReceived can rewrite the text and hide the image of the dialog
     * built last.
     */
    private TextView loadingText = null;
    private ImageView loadingImage = null;
	/**
	 * Each call builds a new dialog and assigns it to loadingDialog. It places the text above a 72
	 * dp square image that plays a SpriteFactory animation.
	 */
	void showLoadingDialog(final Context context) {
		
	    loadingDialog = new CloseDialog(context, this);
	    
		
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));
		layout.setGravity(Gravity.CENTER);
		
        
		loadingImage = new ImageView(context);
        AnimationDrawable animation = SpriteFactory.getInstance(context).getAnimation(53);
        int dim = ImageLoader.dpToPx(context, 72);
        LayoutParams p = new LinearLayout.LayoutParams(dim, dim);
        loadingImage.setLayoutParams(p);
    	loadingImage.setImageDrawable(animation);

		loadingText = new TextView(context);
		loadingText.setTextSize(16f);
		loadingText.getPaint().setFakeBoldText(true);
		loadingText.setGravity(Gravity.CENTER);
		loadingText.setText("正在加载中...");
        
		layout.addView(loadingText);
		layout.addView(loadingImage);
		
		// Starting is posted to the image's message queue, so AnimationStarter runs after this
		// method returns and the dialog has been shown, not while the views are being built.
		loadingImage.post(new AnimationStarter(this, animation));
		
		loadingDialog.setContentView(layout);
		loadingDialog.show();
	}
	
	/**
	 * Null or empty data makes buildRecommendList return null, so no dialog is built and
	 * recommendDialog keeps its previous value.
	 */
	private void showRecommendDialog(List data) {
		View view = buildRecommendList(data);
		if(view != null) {
		    final Context context = getApplicationContext();
		    recommendDialog = new CloseDialog(context, this);
		    
			LinearLayout layout = new LinearLayout(context);
			layout.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));
			layout.setBackgroundColor(Color.WHITE);
			layout.setOrientation(LinearLayout.VERTICAL);
			
			LinearLayout titleLayout = new LinearLayout(context);
			LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			p.gravity = Gravity.CENTER;
			titleLayout.setLayoutParams(p);
			titleLayout.setBackgroundColor(Color.argb(255, 80, 152, 192));
			
			TextView titleView = new TextView(context);
			titleView.setText("精品应用推荐列表");
			titleView.setTextSize(18f);
			titleView.setTextColor(Color.WHITE);
			titleView.setPadding(10, 5, 10, 5);
			titleView.getPaint().setFakeBoldText(true);
			titleLayout.addView(titleView);
			layout.addView(titleLayout);
			
			layout.addView(view);
			
			View divider = new View(context);
			divider.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 1));
			divider.setBackgroundColor(Color.parseColor("#e8e0e8"));
			layout.addView(divider);
			
			recommendDialog.setContentView(layout);
			recommendDialog.show();
		}
	}
	
	private View buildRecommendList(List data) {
		ListView listView = new ListView(this);
		if(data != null && data.size() > 0) {
			// The adapter and the item listener both receive the same list, so item positions map
			// to the same ads.
			listView.setAdapter(new AdListAdapter(this, this, data));
			listView.setBackgroundColor(Color.WHITE);
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setFadingEdgeLength(0);
			listView.setOnItemClickListener(new AppItemClickListener(this, data));		
		}
		else {
			return null;
		}
		return listView;
	}
	
	
	/**
	 * A null adInfo shows nothing and leaves detailDialog unchanged. With more set, a third button
	 * opens the panel through PanelClickListener.
	 */
	public void showDetailDialog(AdInfo adInfo, boolean more) {
		try {
		    final Context context = getApplicationContext();
			if(adInfo != null) {
			    detailDialog = new CloseDialog(context, this);
			    
				LinearLayout layout = new LinearLayout(context);
				layout.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));
				layout.setOrientation(LinearLayout.VERTICAL);
				
				LinearLayout topL = new LinearLayout(context);
				// The header takes weight 0 and the scroll view below takes weight 1, so the
				// scroll view fills the height between the header and the buttons.
				LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.0f);
				topL.setLayoutParams(p);
				topL.setBackgroundColor(Color.argb(255, 80, 152, 192));
				
                
				// icon
				ImageView icon = new ImageView(context);
				icon.setImageBitmap(AppUtil.scaleBitmap(adInfo.icon, ImageLoader.dpToPx(context, 40)));
				icon.setScaleType(ScaleType.FIT_CENTER);
				icon.setPadding(5, 5, 5, 5);
				topL.addView(icon);
				
				// name,size
				LinearLayout nameSizeL = new LinearLayout(context);
				nameSizeL.setOrientation(LinearLayout.VERTICAL);
				LayoutParams p2 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				p2.gravity = Gravity.CENTER_VERTICAL;
				nameSizeL.setLayoutParams(p2);

				
				TextView tvName = new TextView(context);
				TextView tvSize = new TextView(context);
				TextView tvFrom = new TextView(context);
				
                LinearLayout tmpL = new LinearLayout(context);
			    
                tvName.setText(adInfo.appName);
				tvName.setTextSize(18f);
				tvName.setTextColor(Color.YELLOW);
				tvName.getPaint().setFakeBoldText(true);

				tvFrom.setText("版本: " + adInfo.version);
				tvFrom.setTextColor(Color.WHITE);
				// Size is versionCode bytes shown in mebibytes to two decimals: 5242880 / 1048576
				// gives "5.00M".
				tvSize.setText("    大小: " + String.format("%.2f", ((double)adInfo.versionCode) / (1024 * 1024)) + "M");
				tvSize.setTextColor(Color.WHITE);
				
				tmpL.addView(tvFrom);
				tmpL.addView(tvSize);
				
				// combine: right
				nameSizeL.addView(tvName);
				nameSizeL.addView(tmpL);
				
				topL.addView(nameSizeL);
				
				// combine: top
				layout.addView(topL);

				// content
				ScrollView scrollView = new ScrollView(context);
				scrollView.setVerticalFadingEdgeEnabled(false);
				scrollView.setVerticalScrollBarEnabled(false);
				scrollView.setBackgroundColor(Color.WHITE);
				scrollView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));

				
				LinearLayout detailL = new LinearLayout(context);
				detailL.setOrientation(LinearLayout.VERTICAL);
				LayoutParams p4 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				detailL.setLayoutParams(p4);
				
				TextView desc = new TextView(context);
	            desc.setLayoutParams(p4);
	            desc.setPadding(10, 10, 10, 10);
	            desc.setTextColor(Color.BLACK);
	            
	            desc.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

	            ImageView preview = new ImageView(context);
				
	            Bitmap bitmap = null;
				// The first entry of permissions is the preview image key. A cached bitmap is
				// scaled to the display width minus 60; otherwise the image loads asynchronously
				// into preview through ImageLoadCallback. A null permissions array throws here and
				// ends in the catch block.
				if(adInfo.permissions.length > 0) {
					bitmap = AdManager.getCachedBitmap(adInfo.permissions[0]);
					if(bitmap != null) {
						preview.setImageBitmap(AppUtil.scaleBitmap(bitmap, detailDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth() -60));
					}
					else {
						AdManager.loadBitmap(adInfo.permissions[0], new ImageLoadCallback(this, preview));
					}
				}
				
				// Until the asynchronous load finishes, or when there is no image key, the bundled
				// default_detail.png is shown at the same width. This reads detailDialog's window,
				// so the dialog must be created before this point.
				if(bitmap == null) {
					preview.setImageBitmap(AppUtil.scaleBitmap(ImageLoader.loadBitmap(context, "default_detail.png", true), detailDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth() -60));	
				}
				
	            desc.setText(adInfo.category);
	            desc.setTextSize(15f);
	            
				detailL.addView(desc);
				detailL.addView(preview);
				
				TextView safeTitle = new TextView(context);
	            LayoutParams p6 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	            p6.topMargin = 10;
				safeTitle.setLayoutParams(p6);
				safeTitle.setPadding(10, 0, 0, 0);
				safeTitle.setBackgroundColor(Color.argb(255, 80, 152, 192));
				safeTitle.getPaint().setFakeBoldText(true);
				safeTitle.setTextColor(Color.WHITE);
				safeTitle.setText("安全认证");
				
				detailL.addView(safeTitle);
				
				
				LinearLayout logoL = new LinearLayout(context);
				// Three logo images, loaded by file name, sit side by side under the heading and
				// are followed by a fixed sentence.
				LayoutParams p5 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
				p5.gravity = Gravity.CENTER_VERTICAL;
				logoL.setLayoutParams(p5);

				
				ImageView v360 = new ImageView(context);
				v360.setPadding(10, 5, 5, 5);
				v360.setImageDrawable(ImageLoader.loadDrawable(context, "360.png", true));
				
				logoL.addView(v360);				
				
				ImageView qqSafe = new ImageView(context);
				qqSafe.setPadding(5, 5, 5, 5);
				qqSafe.setImageDrawable(ImageLoader.loadDrawable(context, "qq_safe.png", true));

				logoL.addView(qqSafe);				
				
				ImageView jinshan = new ImageView(context);
				jinshan.setPadding(5, 5, 5, 5);
				jinshan.setImageDrawable(ImageLoader.loadDrawable(context, "jinshan.png", true));
				
				logoL.addView(jinshan);				
				detailL.addView(logoL);
				
				TextView safeText = new TextView(context);
				safeText.setTextColor(Color.BLACK);
				safeText.setPadding(10, 0, 0, 5);
				safeText.setText("本软件经过以上杀毒厂商认证，请放心使用。");
				
				detailL.addView(safeText);
				
				// copyright info.
				TextView copyrightTitle = new TextView(context);
				copyrightTitle.setPadding(10, 0, 0, 0);
				copyrightTitle.setBackgroundColor(Color.argb(255, 80, 152, 192));
				copyrightTitle.getPaint().setFakeBoldText(true);
				copyrightTitle.setTextColor(Color.WHITE);
				copyrightTitle.setText("版权声明");
				
				detailL.addView(copyrightTitle);
				
				TextView copyrightText = new TextView(context);
				copyrightText.setPadding(10, 0, 0, 20);
				copyrightText.setTextColor(Color.BLACK);
				copyrightText.setText("本软件由" + adInfo.description + "官方提供");
				
				detailL.addView(copyrightText);
				
				scrollView.addView(detailL);
				layout.addView(scrollView);
				

				LinearLayout buttonL = new LinearLayout(context);
				buttonL.setBackgroundColor(Color.argb(255, 80, 152, 192));
				
				// All buttons share p3 with weight 1, so two or three buttons split the bar width
				// equally.
				LayoutParams p3 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
				p3.gravity = Gravity.CENTER_VERTICAL;
				p3.topMargin = 3;
				
				Button download = new Button(context);
				download.setLayoutParams(p3);
				download.setText(adInfo.packageName);
				download.setTextSize(20f);
				download.setOnClickListener(new DetailDownloadClickListener(this, context, adInfo));
				
				Button close = new Button(context);
				close.setLayoutParams(p3);
				close.setText("取消");
				close.setTextSize(20f);
				close.setOnClickListener(new DetailCloseClickListener(this));
				
				Button more2 = new Button(context);
				more2.setLayoutParams(p3);
				more2.setText("更多");
				more2.setTextSize(20f);
				more2.setOnClickListener(new PanelClickListener(this));
				
				
				buttonL.addView(download);
				buttonL.addView(close);
				if(more) {
					buttonL.addView(more2);
				}
				
				layout.addView(buttonL);
				
				detailDialog.setContentView(layout);
				detailDialog.show();
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			// Nothing is shown, so the dialog is dropped as dismissDialog(1) would drop it.
			detailDialog = null;
			if(recommendDialog == null) {
				loading = false;
			}
		}
	}

	@Override
	public void onStringReceived(String data) {
		// Reports a failed request: loading is cleared and, when the loading dialog is showing,
		// its text becomes an error message and the animation is hidden. The dialog stays open
		// until it is closed.
		loading = false;
		
		if(loadingDialog != null && loadingDialog.isShowing()) {
			SpannableString tips = new SpannableString("  加载广告失败！\n\n   可能原因：\n   1、网络连接异常，请检查网络连接。\n   2、服务器异常或未能返回广告信息。");
			// Black covers characters 0 to 23 and red covers 23 to 61. setSpan throws
			// IndexOutOfBoundsException if an end index exceeds the text length, so any edit to
			// the message needs these offsets updated.
			tips.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tips.setSpan(new ForegroundColorSpan(Color.RED), 23, 61, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			loadingText.setGravity(Gravity.LEFT);
			loadingText.setText(tips);
			
			loadingImage.setVisibility(View.GONE);
		}
		
		
		Logger.info(LOG_TAG, "获取广告失败！" + data);
		
		
	}

	@Override
	public void onListReceived(List data) {
		// One ad opens its detail dialog with the more button, and two ads show one picked at
		// random without it. Three or more ads, or a null list, go to showRecommendDialog, which
		// shows nothing for null.
		if(data != null && data.size() == 1) {
			showDetailDialog((AdInfo)data.get(0), true);
			Logger.info(LOG_TAG, "获取单条广告成功！");
		}
		else if(data != null && data.size() < 3) {
			int index = new Random().nextInt(data.size());
			showDetailDialog((AdInfo)data.get(index), false);
			Logger.info(LOG_TAG, "获取多条广告成功！（广告条数少于三条）");
		}
		else {
			showRecommendDialog(data);
			Logger.info(LOG_TAG, "获取多条广告成功！");
		}
		
		// The loading dialog closes only after the result dialog has been shown, and its field is
		// cleared so that onClose skips it.
		if(loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
}
