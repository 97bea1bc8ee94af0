/*
 * Static entry point for the sprite SDK. init records once, under a lock, that setup has run and
 * hands the credentials to AdManager; the show and remove calls refuse to act until then. Showing
 * and hiding work by flipping the shared FloatingSprite.shouldShow flag. Showing also starts
 * MiService or a resource download, unless AppUtil.killMidouService returns true, in which case a
 * toast asks the user to close the other app first.
 */
package com.cybetix.sprit;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zl.m.sprit.adpower.AdManager;
import com.zl.m.sprit.adpower.util.AdConfig;
import com.zl.m.sprit.adpower.util.Logger;

public class AdSpriteManager {
	private static final String LOG_TAG = "----->";
	/** 
	 * 获取SDK版本号
	 */
	public static String getSdkVersion() {
		return "android_v1.3.5";
	};

	private static boolean initialized = false;
	private static Object initLock = new Object();
	/**
	 * 角色形象初始化
	 * @param context			主入口Activity的Context
	 * @param prodId			开发者的ProdID
	 * @param secret			开发者的密码Key
	 */
	public static void init(Context context, String prodId, String secret, boolean genDefParameter) {
		// The lock makes concurrent first calls schedule the install only once; any later call
		// does nothing, even with other credentials.
		synchronized(initLock){		
			if(!initialized){
				initialized = true;
				AdManager.scheduleInstall(context.getApplicationContext(), prodId, secret, genDefParameter);
			}
		}
	}

	/**
	 * 隐藏角色形象
	 */
	public static void removeMiidiSprite() {
		if(!initialized) {
			Logger.error(LOG_TAG, "请先调用初始化方法！--AdSpriteManager.init()");
			return;
		}
		
		// Only the visibility flag is cleared; this method stops no service.
		FloatingSprite.shouldShow = false;
	}

	/**
	 * 语音开关
	 * @param  enableMusic  true,语音打开；false,语音关闭
	 */
	public static void setMusicSwitch(boolean enableMusic) {
		AppFlags.musicEnabled = enableMusic;
	}

	/**
	 * 显示角色形象
	 */
	public static void showMiidiSprite() {
		
		if(!initialized) {
			Logger.error(LOG_TAG, "请先调用初始化方法！--AdSpriteManager.init()");
			return;
		}
		
		FloatingSprite.shouldShow = true;
		Context context = AdConfig.getInstance().getContext();
		if(AppUtil.killMidouService(context, true)){
			Toast.makeText(context, "米逗已被其他应用启动，请先关闭包含米逗的应用后再启动！", Toast.LENGTH_LONG).show();
		}
		else{
			// The service starts when the device is offline or when resources are ready; only an
			// online device without resources downloads them first.
			if(!AppUtil.isNetworkAvailable(context)||AppUtil.isResourceReady(context)) {
				Intent i = new  Intent();
				i.setClass(context, MiService.class);
				context.startService(i);
			}
			else {
				SpriteFactory.downloadResources(context, true);
			}
		}
	}
	
}
