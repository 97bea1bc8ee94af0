/*
 * Loads bitmaps from the app's assets, an HTTP URL or a local file and resizes or rotates them,
 * plus a few file helpers. getInstance keeps one shared instance but overwrites the static Context
 * on every call; loadPhotoFromAssets, and getImage which forwards to it, read assets through the
 * most recently stored Context. The loaders decode the full image, draw it onto a new ARGB_8888
 * bitmap of the requested size through a scaling Matrix and recycle the decoded source.
 * computeSampleSize and computeInitialSampleSize derive a power-of-two or multiple-of-eight sample
 * size from decoded dimensions. The static write methods add text to a file, creating missing
 * folders first.
 */
package com.tellavo.app.jita.comm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {

	private static final String TAG = "MyLiveWallpaperService";
	private SharedPreferences share;
	
	/**
	 * Marker meaning no limit for minSideLength or maxNumOfPixels in the sample size calculation.
	 */
	private int UNBOUND = -1;
	
	public void setShareData(SharedPreferences share){
		this.share = share;
	}
	
	private static ImageUtils util;
	/**
	 * Replaced on each getInstance call, so asset loading uses whichever Context was passed last.
	 */
	private static Context ctx;
	public static ImageUtils getInstance(Context context){
		ctx=context;
		if(null==util){
			util=new ImageUtils();
		}
		return util;
	}
	
	public Bitmap getImage(int defWidth,int defHeight,String uri){
		return loadPhotoFromAssets(uri,defWidth,defHeight);
	}
	
	/**
	 * Plain holder for a bitmap given to setCurrentImage; nothing else in this class fills it.
	 */
	Bitmap sourceBitmap;
	public Bitmap getCurrentImage()
	{
		return sourceBitmap;
	}

	public void setCurrentImage(Bitmap bitmap)
	{
		this.sourceBitmap = bitmap;
	}

	private Rect getScreenRegion(int defWidth,int defHeight) {
		return new Rect(0, 0, defWidth, defHeight);
	}

	public int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		// Small results are rounded up to a power of two and larger ones up to a multiple of
		// eight: 3 gives 4, 5 gives 8, and 10 gives (10 + 7) / 8 * 8 = 16.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// lowerBound is the smallest factor that keeps the pixel count within maxNumOfPixels;
		// upperBound is the largest factor that keeps the shorter side at least minSideLength, or
		// 128 when that side has no limit.
		int lowerBound = (maxNumOfPixels == UNBOUND) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == UNBOUND) ? 128 : (int) Math.min(
				Math.floor(w / minSideLength), Math.floor(h / minSideLength));

		// E.g. a 2000x1000 image with maxNumOfPixels 384000 and minSideLength 800: lowerBound =
		// ceil(sqrt(2000000 / 384000)) = ceil(2.28) = 3 and upperBound = min(2, 1) = 1, so 3 is
		// returned here.
		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		if ((maxNumOfPixels == UNBOUND) && (minSideLength == UNBOUND)) {
			return 1;
		} else if (minSideLength == UNBOUND) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	public Bitmap loadPhotoFromAssets(String assetPath,float defWidth,float defHeight,boolean... crop) {
		Bitmap c_org_pic = null;BitmapFactory.Options options=	new BitmapFactory.Options();
		InputStream assetStream;
		try {
			// The default Options decode the whole image, not just its bounds; a missing or
			// unreadable asset returns null before any drawing.
			assetStream = ctx.getAssets().open(assetPath);
			c_org_pic = BitmapFactory.decodeStream(assetStream, new Rect(),options);
			assetStream.close();
			options.inJustDecodeBounds=false;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		System.out.println("c_org_pic.getWidth()==>"+c_org_pic.getWidth()+"c_org_pic.getHeight==>"+c_org_pic.getHeight());
	
		// The float sizes are cut to whole pixels here, e.g. 480.9 becomes 480.
		Bitmap temp = Bitmap.createBitmap((int) defWidth, (int) defHeight,Bitmap.Config.ARGB_8888);
		Canvas pic_canvas = new Canvas(temp);
		Matrix pic_matrix = new Matrix();
		// The output is defWidth x defHeight pixels; the source is scaled on each axis to fill it.
		pic_matrix.postScale(defWidth / c_org_pic.getWidth(), defHeight / c_org_pic.getHeight());
		pic_canvas.drawBitmap(c_org_pic, pic_matrix, new Paint());
		// The decoded source is recycled once drawn, so only the returned bitmap stays usable.
		c_org_pic.recycle();
		return temp;
	}
	
	public Bitmap loadPhotoFromUrl(String imgUrl,int defWidth,int defHeight,boolean... crop) {
		Bitmap c_org_pic = null;BitmapFactory.Options options=	new BitmapFactory.Options();
		try {
			
			URL fileURL = null;
			HttpURLConnection conn = null;
			InputStream tem_inputStream = null;
			fileURL = new URL(imgUrl);
			conn = (HttpURLConnection) fileURL.openConnection();
			conn.setDoInput(true);
			// Reads give up after six seconds without data.
			conn.setReadTimeout(1000 * 6);
			conn.connect();
			tem_inputStream = conn.getInputStream();
			int content_length = conn.getContentLength();
			
			// The body is read only when the server reports its length; otherwise c_org_pic stays
			// null.
			if (content_length!= -1) {
				byte[] pic_date = new byte[content_length];
				int len = 0;
				int pos = 0;
				byte[] b = new byte[512];
				// Each chunk of up to 512 bytes is copied to the next free position in pic_date,
				// so pos always equals the number of bytes read so far.
				while ((len = tem_inputStream.read(b)) > 0) {
					System.arraycopy(b, 0, pic_date, pos, len);
					pos += len;
				}
				c_org_pic=BitmapFactory.decodeByteArray(pic_date, 0, pic_date.length,options);
			}
			tem_inputStream.close();
			conn.disconnect();
		}catch (IOException e) {
			e.printStackTrace();
		}
		
		options.inJustDecodeBounds=false;
		
		float scaleH=(float)options.outHeight/defHeight-1;
		float scaleW=(float)options.outWidth/defWidth-1;
		float inSampleSize=scaleH>scaleW?scaleH:scaleW;
		
		if (options != null) {
			// The region runs from 0,0 to the target size, so min is its longer side and max its
			// pixel count, e.g. 480x800 gives 800 and 384000.
			Rect region = getScreenRegion(defWidth,defHeight);
			int min = region.width() > region.height() ? region.width()
					: region.height();
			int max = region.width() * region.height();
			final int sampleSize = computeSampleSize(options, min, max);
			options.inSampleSize = 0;
			Log.i(TAG,"==inSimpleSize="+sampleSize);
			options.inJustDecodeBounds = false;
		}
	
		Bitmap temp =c_org_pic;
		// crop is a varargs array, so a call without extra arguments passes an empty array, not
		// null, and this scaling branch runs; only an explicit null skips it and returns the
		// decoded bitmap as is.
		if(crop !=null){
		temp = Bitmap.createBitmap(defWidth, defHeight,Bitmap.Config.ARGB_8888);
		Canvas pic_canvas = new Canvas(temp);
		Matrix pic_matrix = new Matrix();
		// Each axis is scaled on its own, e.g. a 1000x500 source drawn into 500x500 uses 0.5 and
		// 1.0, so the aspect ratio can change.
		float tem_defWidth=(float)defWidth/c_org_pic.getWidth();
		float tem_defHeight=(float)defHeight/c_org_pic.getHeight();
		pic_matrix.postScale(tem_defWidth, tem_defHeight);
		
		pic_canvas.drawBitmap(c_org_pic, pic_matrix, new Paint());
		c_org_pic.recycle();
		}
		
	
		return temp;
	}

	public static void saveDebugLog(String logPath, String content) {
		write(logPath,
				  content);
	}

	public static void write(String fullPath, String content) {
		write(fullPath, content, null);
	}

	public static void write(String fullPath, String content, String mode) {
		BufferedWriter bw = null;
		FileWriter fw = null;
		try {
			if (fullPath != null) {
				// The folder part is everything before the last slash; a path with no slash makes
				// substring throw, the catch below absorbs it, and nothing is written.
				String path = fullPath.substring(0, fullPath.lastIndexOf("/"));
				File file = new File(path);
				if (!file.exists())
					file.mkdirs();
				File file_ = new File(fullPath);
				if (!file_.exists())
					file_.createNewFile();
				// The writer is opened in append mode, so both "append" and any other mode add
				// content to the end of an existing file rather than replacing it.
				fw = new FileWriter(file_, true);
				bw = new BufferedWriter(fw);
				if (null != mode && "append".equalsIgnoreCase(mode))
					bw.append(content);
				else
					bw.write(content);
				bw.flush();
			}
		} catch (Exception e) {
			// Every failure is swallowed; the writers are closed here and again in finally, and
			// closing these writers a second time has no effect.
			try {
				if (null != bw)
					bw.close();
				if (null != fw)
					fw.close();
			} catch (Exception e2) {
			}
		} finally {
			try {
				if (null != bw)
					bw.close();
				if (null != fw)
					fw.close();
			} catch (Exception e2) {
			}
		}
	}

	public static String getCurrentWelcomeImageName(String pathtemp) {
		String path = pathtemp;
		File file = new File(path);
		// list returns null when the path is not a readable directory, which gives an empty name;
		// otherwise the first entry ending in lowercase ".jpg" wins, in the order File.list
		// returns, which is not specified.
		String[] cache = file.list();
		String name = "";
		if (cache != null) {
			for (String s : cache) {
				if (s.endsWith(".jpg")) {
					name = s;
					break;
				}
			}
		}
		return name;
	}

	public static Bitmap loadImage(String pathtemp, Context context,
			boolean nullDefauld) {
		Bitmap bitmap = null;
		String path;
		try {
			 
			path = pathtemp;
			// A missing file throws FileNotFoundException, an IOException, so the result is null;
			// content that cannot be decoded also yields null from decodeStream.
			FileInputStream in = new FileInputStream(path);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException ioex) {
			Log.d("DisplayActivity", "loadDrawable error", ioex);
		}
		return bitmap;
	}

	public Bitmap rotate(Bitmap bitmap, int angle) {
		try {
			// A zero angle or a null bitmap returns the input unchanged.
			if (angle != 0 && bitmap != null) {
				Matrix matrix = new Matrix();
				// Rotating about the centre through createBitmap gives a result sized to the
				// rotated bounds, so 90 degrees swaps width and height; if memory runs out, the
				// original bitmap is returned.
				matrix.setRotate(angle, bitmap.getWidth() / 2.0F,
						bitmap.getHeight() / 2.0F);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
			}
		} catch (OutOfMemoryError e) {

		}

		return bitmap;
	}

}
