/*
 * Shows one picture from the app's assets, scaled to the screen width, with its path taken from
 * the "url" intent extra. onCreate records the screen size, then a worker thread decodes the asset
 * and posts the scaling and display to the UI thread. getScaledBitmap depends on both the screen
 * size and the decoded picture being in place. onDestroy recycles the decoded picture and clears
 * the field.
 */
package com.tellavo.app.jita.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.rallevik.app.jita_two.R;
import com.sp.dk.main.agent.AgentFactory;

import java.io.IOException;
import java.io.InputStream;

public class ImageFDActivity extends Activity {
	private ImageView img;
	private float mScreen_height, mScreen_width;
	private String url = null;
	private float scaleWidth = 1.0f;
	private float scaleHeight = 1.0f;
	private double scale = 1.4;
	private Bitmap bmp = null;
	private Bitmap c_org_pic = null;
	private boolean isopen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.imagefd_activity);
		img = (ImageView) findViewById(R.id.imgview);
		readUrlExtra();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreen_height = dm.heightPixels;
		mScreen_width = dm.widthPixels;
		// Decoding runs off the UI thread. If opening or decoding fails, c_org_pic stays null and
		// the posted step shows nothing.
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = getAssets().open(url);
					c_org_pic = BitmapFactory.decodeStream(in);
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// onDestroy may have released the picture by now.
						if (c_org_pic != null)
							img.setImageBitmap(getScaledBitmap());
					}
				});
				super.run();
			}
		}.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AgentFactory.getAgent().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AgentFactory.getAgent().onPause(this);
	}

	Bitmap getScaledBitmap() {
		// scale the picture to the screen width
		float widthScale = (mScreen_width / c_org_pic.getWidth());
		// For example, a 720-pixel-wide screen and a 480x800 picture give widthScale 1.5 and a
		// 720x1200 result; the int casts drop any fraction.
		int wd = (int) (c_org_pic.getWidth() * widthScale);
		int hd = (int) (c_org_pic.getHeight() * widthScale);
		Bitmap b = Bitmap.createBitmap(wd, hd, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.save();
		c.scale(1, 1);
		c.restore();
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.RED);
		c.save();
		// The canvas is filled red first, so any pixels the scaled picture leaves uncovered, such
		// as transparent areas, show red.
		c.drawColor(Color.RED);
		c.save();
		c.drawBitmap(c_org_pic,
				new Rect(0, 0, c_org_pic.getWidth(), c_org_pic.getHeight()),
				new Rect(0, 0, wd, hd), p);
		c.restore();
		return b;
	}

	public void readUrlExtra() {
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
	}

	@Override
	protected void onDestroy() {
		// The isRecycled check stops a second call from recycling twice. Setting the field to null
		// is what the posted UI step checks before drawing.
		if (c_org_pic != null && !c_org_pic.isRecycled()) {
			c_org_pic.recycle();
		}
		c_org_pic = null;
		System.gc();
		super.onDestroy();
	}
}
