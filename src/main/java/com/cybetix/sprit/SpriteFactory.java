/*
 * Builds frame animations for numeric sprite categories from PNG files under the "mi_res/" folder
 * of the resource directory, and reports a pixel size for each category. Most builders first check
 * that every frame file exists. If one is missing, the builder calls downloadResources and returns
 * null, so callers must expect null until the download finishes. The static downloading flag,
 * which ResourceDownloadTask sets and clears, keeps repeated misses from starting parallel
 * downloads. A single lazily created instance keeps the context from its first getInstance call.
 */
package com.cybetix.sprit;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SpriteFactory {
	/**
	 * Created on the first getInstance call; the context passed to later calls is ignored.
	 */
	private static SpriteFactory instance;
	private Context context;
	/**
	 * Package-private so that ResourceDownloadTask can set it at download start and clear it when
	 * done.
	 */
	static boolean downloading = false;

	private SpriteFactory(Context ctx){
		this.context = ctx;
	}
	
	public static SpriteFactory getInstance(Context ctx){
		if(instance == null){
			instance = new SpriteFactory(ctx);
		}
		return instance;
	}
	/**
	 * Does nothing while a download is running; startService is passed on so the task can start
	 * MiService afterwards.
	 */
	public static void downloadResources(Context ctx, boolean startService){
		if(!downloading){
			new ResourceDownloadTask(ctx, startService).execute("http://www.res-host.example/pack/mi_res.zip");			
		}
	}
	
	/**
	 * One-shot, with shark1 to shark6 at 50 ms each (300 ms). Unlike the other builders, each
	 * frame is loaded as soon as its file is found. If, say, shark4 is missing, frames 1 to 3 have
	 * already been added when the method drops the drawable, starts a download and returns null.
	 */
	private AnimationDrawable createSharkAnimation(){	
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.setOneShot(true);
		List<String> pics = new ArrayList<String>();		
		for(int i = 1; i <= 6 ; i++){
			File f = new File(AppUtil.getResourceDir(context) + "mi_res/" + "shark" + i + ".png");
			if(f.exists()){
				pics.add("mi_res/" + "shark" + i + ".png");
				Drawable drawable = ImageLoader.loadDrawable(context, pics.get(i-1), false);
				animationDrawable.addFrame(drawable, 50);			
			}else{
				downloadResources(context, false);
				animationDrawable = null;
				break;
			}
		}		
		return animationDrawable;	
	}	
	/**
	 * Only shark6 to shark8 are checked on disk; shark4 down to shark1 are appended without a
	 * check. The one-shot sequence 6, 7, 8, 4, 3, 2, 1 at 100 ms each lasts 700 ms.
	 */
	private AnimationDrawable createSharkCycleAnimation(){	
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.setOneShot(true);
		List<String> pics = new ArrayList<String>();		
		for(int i = 6; i <= 8 ; i++){
			File f = new File(AppUtil.getResourceDir(context) + "mi_res/" + "shark" + i + ".png");
			if(f.exists()){
				pics.add("mi_res/" + "shark" + i + ".png");					
			}else{					
				downloadResources(context, false);
				return null;	
			}
		}
		for(int i = 4; i >= 1 ; i--){
			pics.add("mi_res/" + "shark" + i + ".png");					
		}
		for(int i = 0; i < pics.size(); i++){
			Drawable drawable = ImageLoader.loadDrawable(context, pics.get(i), false);
			animationDrawable.addFrame(drawable, 100);			
		}
		return animationDrawable;	
	}
	
	private AnimationDrawable createBalloonAnimation(){
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.setOneShot(false);
		List<String> pics = new ArrayList<String>();		
		for(int i = 1; i <= 3 ; i++){
			File f = new File(AppUtil.getResourceDir(context) + "mi_res/" + "ballon" + i + ".png");
			if(f.exists()){
				pics.add("mi_res/" + "ballon" + i + ".png");					
			}else{				
				downloadResources(context, false);
				return null;	
			}
		}
		// Appending frame 2 again gives the order 1, 2, 3, 2, so the looping animation swings back
		// and forth over a 2 s cycle.
		pics.add("mi_res/" + "ballon" + "2" + ".png");
		for(int i = 0; i < pics.size(); i++){
			Drawable drawable = ImageLoader.loadDrawable(context, pics.get(i), false);
			animationDrawable.addFrame(drawable, 500);			
		}
		return animationDrawable;
	}
	private AnimationDrawable createSleepAnimation(){
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.setOneShot(false);
		List<String> pics = new ArrayList<String>();		
		for(int i = 1; i <= 3 ; i++){
			File f = new File(AppUtil.getResourceDir(context) + "mi_res/" + "sleep" + i + ".png");
			if(f.exists()){
				pics.add("mi_res/" + "sleep" + i + ".png");					
			}else{				
				downloadResources(context, false);
				return null;	
			}
		}		
		// The three frames are added in file order at 500 ms each, giving a 1.5 s loop.
		Drawable drawable = ImageLoader.loadDrawable(context, pics.get(0), false);
		animationDrawable.addFrame(drawable, 500);
		drawable = ImageLoader.loadDrawable(context, pics.get(1), false);
		animationDrawable.addFrame(drawable, 500);
		drawable = ImageLoader.loadDrawable(context, pics.get(2), false);
		animationDrawable.addFrame(drawable, 500);
		return animationDrawable;
	}
	
	private AnimationDrawable createMusicAnimation(){
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.setOneShot(false);
		List<String> pics = new ArrayList<String>();		
		for(int i = 1; i <= 3 ; i++){
			File f = new File(AppUtil.getResourceDir(context) + "mi_res/" + "music" + i + ".png");
			if(f.exists()){
				pics.add("mi_res/" + "music" + i + ".png");
				// Frame 2 is added twice, so it shows for 300 ms instead of 150 ms.
				if(i == 2){
					pics.add("mi_res/" + "music" + i + ".png");
				}
			}else{				
				downloadResources(context, false);
				return null;
			}
		}
		// The mirrored pass yields 1, 2, 2, 3, 3, 2, 2, 1: eight frames at 150 ms, a 1.2 s loop.
		for(int i = 3; i >= 1 ; i--){
			pics.add("mi_res/" + "music" + i + ".png");
			if(i == 2){
				pics.add("mi_res/" + "music" + i + ".png");
			}
		}
		for(int i = 0; i < pics.size(); i++){
			Drawable drawable = ImageLoader.loadDrawable(context, pics.get(i), false);
			animationDrawable.addFrame(drawable, 150);			
		}
		return animationDrawable;	
	}
	
	private AnimationDrawable createEatAnimation(){
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.setOneShot(false);
		List<String> pics = new ArrayList<String>();		
		for(int i = 1; i <= 7 ; i++){
			File f = new File(AppUtil.getResourceDir(context) + "mi_res/" + "eat" + i + ".png");
			if(f.exists()){
				pics.add("mi_res/" + "eat" + i + ".png");					
			}else{				
				downloadResources(context, false);
				return null;
			}
		}
		// Each of the three passes holds the first frame 800 ms and the other six 200 ms, which is
		// 2000 ms per pass. A final 10 s hold on eat1 makes the loop 16 s long.
		for(int j = 0; j < 3; j++){
			for(int i = 0; i < pics.size(); i++){
				Drawable drawable = ImageLoader.loadDrawable(context, pics.get(i), false);
				if(i == 0){
					animationDrawable.addFrame(drawable, 800);
				}else{
					animationDrawable.addFrame(drawable, 200);
				}				
			}
		}
		animationDrawable.addFrame(ImageLoader.loadDrawable(context, pics.get(0), false), 10000);
		return animationDrawable;
	}
	private AnimationDrawable createWashAnimation(){
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.setOneShot(false);
		List<String> pics = new ArrayList<String>();		
		for(int i = 1; i <= 9 ; i++){
			File f = new File(AppUtil.getResourceDir(context) + "mi_res/" + "wash" + i + ".png");
			if(f.exists()){
				pics.add("mi_res/" + "wash" + i + ".png");					
			}else{				
				downloadResources(context, false);
				return null;
			}
		}
		for(int i = 0; i < pics.size(); i++){			
			Drawable drawable = ImageLoader.loadDrawable(context, pics.get(i), false);
			animationDrawable.addFrame(drawable, 250);	
		}
		// The last frame is held an extra 5 s, so the loop is 9 × 250 + 5000 = 7250 ms.
		animationDrawable.addFrame(ImageLoader.loadDrawable(context, pics.get(pics.size()-1), false), 5000);
		return animationDrawable;
	}
	
	private AnimationDrawable createWaveAnimation(){
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.setOneShot(false);
		List<String> pics = new ArrayList<String>();		
		for(int i = 1; i <= 2 ; i++){
			File f = new File(AppUtil.getResourceDir(context) + "mi_res/" + "wave" + i + ".png");
			if(f.exists()){
				pics.add("mi_res/" + "wave" + i + ".png");					
			}else{				
				downloadResources(context, false);
				return null;
			}
		}
		// Two frames at 250 ms alternate in a 500 ms loop.
		for(int i = 0; i < pics.size(); i++){			
			Drawable drawable = ImageLoader.loadDrawable(context, pics.get(i), false);
			animationDrawable.addFrame(drawable, 250);	
		}
		return animationDrawable;
	}
	private AnimationDrawable createBathAnimation(){
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.setOneShot(false);
		List<String> pics = new ArrayList<String>();		
		for(int i = 1; i <= 3 ; i++){
			File f = new File(AppUtil.getResourceDir(context) + "mi_res/" + "bath" + i + ".png");
			if(f.exists()){
				pics.add("mi_res/" + "bath" + i + ".png");					
			}else{				
				downloadResources(context, false);
				return null;
			}
		}		
		// Each pass plays 1, 2, 3, then 2 again at 300 ms (1200 ms). Three passes plus a 3 s hold
		// on bath1 give a 6.6 s loop.
		for(int j = 0; j < 3; j++){
			for(int i = 0; i < pics.size(); i++){
				Drawable drawable = ImageLoader.loadDrawable(context, pics.get(i), false);				
				animationDrawable.addFrame(drawable, 300);				
			}
			Drawable drawable = ImageLoader.loadDrawable(context, pics.get(1), false);				
			animationDrawable.addFrame(drawable, 300);	
		}		
		animationDrawable.addFrame(ImageLoader.loadDrawable(context, pics.get(0), false), 3000);
		return animationDrawable;
	}

	
	/**
	 * This is the only builder that checks no files and never triggers a download; it passes true
	 * to ImageLoader.loadDrawable.
	 */
	private AnimationDrawable createSpinnerAnimation(){
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.setOneShot(false);
		List<String> pics = new ArrayList<String>();		
		// Names are padded to two digits: spinner_01 to spinner_09 here, then spinner_10 to
		// spinner_40 below. That makes 40 frames at 30 ms, a 1.2 s loop.
		for(int i = 1; i <= 9 ; i++){
			pics.add("spinner/" + "spinner" + "_0" + i + ".png");				
		}
		for(int i = 10; i <= 40 ; i++){
			pics.add("spinner/" + "spinner" + "_" + i + ".png");				
		}
		for(int i = 0; i < pics.size(); i++){			
			Drawable drawable = ImageLoader.loadDrawable(context, pics.get(i), true);
			animationDrawable.addFrame(drawable, 30);	
		}
		return animationDrawable;
	}
	/**
	 * Public, unlike the other category builders, so it can be used without getAnimation; its four
	 * frames run 200 ms each, an 800 ms loop.
	 */
	public AnimationDrawable createSeaAnimation(){
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.setOneShot(false);
		List<String> pics = new ArrayList<String>();		
		for(int i = 1; i <= 4 ; i++){
			File f = new File(AppUtil.getResourceDir(context) + "mi_res/" + "sea" + i + ".png");
			if(f.exists()){
				pics.add("mi_res/" + "sea" + i + ".png");					
			}else{				
				downloadResources(context, false);
				return null;
			}
		}
		for(int i = 0; i < pics.size(); i++){			
			Drawable drawable = ImageLoader.loadDrawable(context, pics.get(i), false);
			animationDrawable.addFrame(drawable, 200);	
		}
		return animationDrawable;
	}

	

	// Maps a category id to its animation; unknown ids give null.
	public AnimationDrawable getAnimation(int category){
		// Several ids share a builder: 2, 4 and 7 give eat; 3, 6 and 10 give blink; 5 and 9 give
		// sleep. A known id still yields null when its builder finds a missing frame file.
		AnimationDrawable animation = null;
		switch(category){			
			case 1:
				animation = createWashAnimation();
				break;
			case 2:
				animation = createEatAnimation();
				break;
			case 3:
				animation = createBlinkAnimation();
				break;
			case 4:
				animation = createEatAnimation();
				break;
			case 5:
				animation = createSleepAnimation();
				break;
			case 6:
				animation = createBlinkAnimation();
				break;
			case 7:
				animation = createEatAnimation();
				break;
			case 8:
				animation = createBathAnimation();
				break;
			case 9:
				animation = createSleepAnimation();
				break;
			case 10:
				animation = createBlinkAnimation();
				break;	
			case 30:
				animation = createSingAnimation();
				break;
			case 51:
				animation = createShitAnimation();
				break;
			case 52:
				animation = createWaveAnimation();
				break;
			case 53:
				animation = createSpinnerAnimation();
				break;	
			case 1001:
				animation = createStartAnimation();
				break;
			case 1002:
				animation = createSharkAnimation();
				break;
			case 1003:
				animation = createSharkCycleAnimation();
				break;
			case 1005:
				animation = createSeaAnimation();
				break;
			case 1006:
				animation = createBalloonAnimation();
				break;
			case 1007:
				animation = createMusicAnimation();
				break;
		}
		return animation;
	}
	
	/**
	 * Ids not listed get 100. For 1005 the width is the default display's width, read through the
	 * static FloatingSprite.windowManager, which must already be set when this is called.
	 */
	public int getFrameWidth(int category){
		int width = 100;
		switch(category){
			case 1:
				width = 120;
				break;
			case 8:	
				width = 130;
				break;			
			case 5:
			case 9:
				width = 138;
				break;			
			case 1007:
				width = 480;
				break;			
			case 1005:
				width = FloatingSprite.windowManager
						.getDefaultDisplay().getWidth();
				break;
			case 1006:	
				width = 150;
				break;
		
		}
		return width;
	}	
	
	/**
	 * Ids not listed get 101. This switch and the width switch cover different ids; for example,
	 * 51 has only a height here, so its size is 100 × 132.
	 */
	public int getFrameHeight(int category){
		int height = 101;
		switch(category){
			case 1:
				height = 103;
				break;
			case 51:
				height = 132;
				break;
			case 8:				
				height = 115;
				break;			
			case 5:
			case 9:
				height = 150;
				break;			
			case 1007:
				height = 400;
				break;			
			case 1005:
				height = 180;
				break;
			case 1006:	
				height = 200;
				break;
			case 1004:
				height = 93;
				break;
			case 10: 
				height = 98;
				break;
		}
		return height;
	}
	
	public AnimationDrawable createStartAnimation(){
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.setOneShot(false);
		List<String> pics = new ArrayList<String>();		
		for(int i = 1; i <= 15 ; i++){
			File f = new File(AppUtil.getResourceDir(context) + "mi_res/" + "start" + i + ".png");
			if(f.exists()){
				pics.add("mi_res/" + "start" + i + ".png");					
			}else{				
				downloadResources(context, false);
				return null;
			}
		}
		for(int i = 0; i < pics.size(); i++){
			Drawable drawable = ImageLoader.loadDrawable(context, pics.get(i), false);
			animationDrawable.addFrame(drawable, 200);			
		}		
		// Re-adding start15 after the loop holds the final pose for 200 + 2500 = 2700 ms. The
		// whole cycle is 15 × 200 + 2500 = 5500 ms.
		animationDrawable.addFrame(ImageLoader.loadDrawable(context, "mi_res/start15.png", false), 2500);
		return animationDrawable;
	}
	
	public AnimationDrawable createRightAnimation(){
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.setOneShot(false);
		List<String> pics = new ArrayList<String>();		
		for(int i = 1; i <= 3 ; i++){
			File f = new File(AppUtil.getResourceDir(context) + "mi_res/" + "right" + i + ".png");
			if(f.exists()){
				pics.add("mi_res/" + "right" + i + ".png");					
			}else{				
				downloadResources(context, false);
				return null;	
			}
		}
		// Holds the first frame 5 s, then plays 2, 3, 2 at 200 ms each, a 5.6 s loop.
		animationDrawable.addFrame(ImageLoader.loadDrawable(context, pics.get(0), false), 5000);
		animationDrawable.addFrame(ImageLoader.loadDrawable(context, pics.get(1), false), 200);
		animationDrawable.addFrame(ImageLoader.loadDrawable(context, pics.get(2), false), 200);
		animationDrawable.addFrame(ImageLoader.loadDrawable(context, pics.get(1), false), 200);
		return animationDrawable;
	}
	
	public AnimationDrawable createLeftAnimation(){
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.setOneShot(false);
		List<String> pics = new ArrayList<String>();		
		for(int i = 1; i <= 3 ; i++){
			File f = new File(AppUtil.getResourceDir(context) + "mi_res/" + "left" + i + ".png");
			if(f.exists()){
				pics.add("mi_res/" + "left" + i + ".png");					
			}else{				
				downloadResources(context, false);
				return null;	
			}
		}
		// Same timing as createRightAnimation: 5 s on frame 1, then 2, 3, 2 at 200 ms each.
		animationDrawable.addFrame(ImageLoader.loadDrawable(context, pics.get(0), false), 5000);
		animationDrawable.addFrame(ImageLoader.loadDrawable(context, pics.get(1), false), 200);
		animationDrawable.addFrame(ImageLoader.loadDrawable(context, pics.get(2), false), 200);
		animationDrawable.addFrame(ImageLoader.loadDrawable(context, pics.get(1), false), 200);
		return animationDrawable;
	}
	
	public AnimationDrawable createBlinkAnimation(){
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.setOneShot(false);
		List<String> pics = new ArrayList<String>();		
		for(int i = 1; i <= 2 ; i++){
			File f = new File(AppUtil.getResourceDir(context) + "mi_res/" + "blink" + i + ".png");
			if(f.exists()){
				pics.add("mi_res/" + "blink" + i + ".png");					
			}else{				
				downloadResources(context, false);
				return null;	
			}
		}		
		// Alternates the two frames twice at 150 ms (600 ms), then rests 5 s on blink1, a 5.6 s
		// loop.
		for(int i = 0; i < 2; i++){
			animationDrawable.addFrame(ImageLoader.loadDrawable(context, pics.get(0), false), 150);
			animationDrawable.addFrame(ImageLoader.loadDrawable(context, pics.get(1), false), 150);
		}		
		animationDrawable.addFrame(ImageLoader.loadDrawable(context, pics.get(0), false), 5000);
		return animationDrawable;
	}
	
	public AnimationDrawable createSingAnimation(){
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.setOneShot(false);
		List<String> pics = new ArrayList<String>();		
		for(int i = 1; i <= 2 ; i++){
			File f = new File(AppUtil.getResourceDir(context) + "mi_res/" + "sing" + i + ".png");
			if(f.exists()){
				pics.add("mi_res/" + "sing" + i + ".png");					
			}else{				
				downloadResources(context, false);	
				return null;	
			}
		}		
		// The durations are drawn once per build: 200 to 999 ms for the first frame and 600 to
		// 1099 ms for the second. Each new drawable gets a different rhythm, but a given drawable
		// keeps its timing.
		animationDrawable.addFrame(ImageLoader.loadDrawable(context, pics.get(0), false), new Random().nextInt(800)+200);
		animationDrawable.addFrame(ImageLoader.loadDrawable(context, pics.get(1), false), new Random().nextInt(500)+600);
		return animationDrawable;
	}
	
	public AnimationDrawable createShitAnimation(){
		AnimationDrawable animationDrawable = new AnimationDrawable();
		animationDrawable.setOneShot(false);
		List<String> pics = new ArrayList<String>();		
		for(int i = 1; i <= 5 ; i++){
			File f = new File(AppUtil.getResourceDir(context) + "mi_res/" + "shit" + i + ".png");
			if(f.exists()){
				pics.add("mi_res/" + "shit" + i + ".png");					
			}else{				
				downloadResources(context, false);
				return null;
			}
		}		
		// Opens with a 3 s hold. Five cycles of frame 1 (800 ms) and frame 2 (1000 ms) add 9 s,
		// then frames 3 and 4 run 500 ms each and frame 5 holds 3 s.
		animationDrawable.addFrame(ImageLoader.loadDrawable(context, pics.get(0), false), 3000);
		for(int i = 0; i < 5; i++){
			animationDrawable.addFrame(ImageLoader.loadDrawable(context, pics.get(0), false), 800);
			animationDrawable.addFrame(ImageLoader.loadDrawable(context, pics.get(1), false), 1000);
		}		
		animationDrawable.addFrame(ImageLoader.loadDrawable(context, pics.get(2), false), 500);
		animationDrawable.addFrame(ImageLoader.loadDrawable(context, pics.get(3), false), 500);
		animationDrawable.addFrame(ImageLoader.loadDrawable(context, pics.get(4), false), 3000);
		// Plays all five frames in reverse at 800 ms (4 s), bringing the loop to 20 s.
		for(int i = pics.size()-1; i >= 0; i--){
			animationDrawable.addFrame(ImageLoader.loadDrawable(context, pics.get(i), false), 800);
		}
		return animationDrawable;
	}
}
