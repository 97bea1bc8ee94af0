package com.cybetix.sprit;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.zl.m.sprit.adpower.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AppUtil {
	private static final String TAG = "----->";
	private static List homePackages = null;
	private static MediaPlayer mediaPlayer = null;
	
	/**
	 * Recursive: a directory's size is the sum of all files beneath it.
	 */
	private static long getDirectorySize(String dir) {
		long size = 0;
		File f = new File(dir);
		if (f.exists() == false) {
			return 0;
		} else if (f.isDirectory()) {
			File flist[] = f.listFiles();
			for (int i = 0; flist != null && i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getDirectorySize(flist[i].getAbsolutePath());
				} else {
					size = size + flist[i].length();
				}
			}
		} else {
			size = f.length();
		}
		return size;
	}
	
	/**
	 * true reads external storage and returns 0 when it is not mounted. false reads the system
	 * root partition.
	 */
	public static long getAvailableStorage(boolean external) {
		// 获取sdcard可用容量
		long size = 0;
		if (external){
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				// The block size is widened to long before multiplying. For example, 4096 ×
				// 1,000,000 = 4,096,000,000, which would exceed int.
				size = blockSize * availableBlocks;
			}
		} else {
			File path = Environment.getRootDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			size = blockSize * availableBlocks;
		}
		
		return size;
	}
	
	/** 
     * 根据宽度进行等比例缩放 
     *  
     * @param origin  
     * @param newWidth  
     * @return new Bitmap object  
     */  
    protected static Bitmap scaleBitmap(Bitmap origin, int newWidth) {  
    	float scaleWidth = 0;
        float scaleHeight = 0;
        Matrix matrix = new Matrix();
    	int width = origin.getWidth();  
        int height = origin.getHeight();
        // Height uses the same factor, so the aspect ratio is kept. For example, 200×100 at
        // newWidth 100 becomes 100×50.
        scaleWidth = ((float) newWidth) / width;
        scaleHeight = scaleWidth;
        matrix.postScale(scaleWidth, scaleHeight);
        
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix,
                true);
        return newBM;  
    }
    
	protected static boolean isSdCardMounted() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断网络是否连通 
	 */
	protected static boolean isNetworkAvailable(Context context) {
		
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = manager.getActiveNetworkInfo();
		return (ni != null) ? ni.isAvailable() : false;
	}
	
	/**
	 * 判断有无某权限
	 */
	protected static boolean hasPermission(Context context, String permission) {
		boolean result = false;
		try {
			result = (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
		} catch (Exception e) {
		}
		return result;

	}
	
	/**
	 * Returns true if the process is found, even when kill is false, so it doubles as a presence
	 * check. Only the first matching process is handled.
	 */
	protected static boolean killMidouService(Context context, boolean kill){
		boolean result = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : apps){
			if ("net.miidi.ad.sprite.MidouService".equalsIgnoreCase(info.processName)){
				if (kill){
					String[] pkgList = info.pkgList;
					for (int j = 0; j < pkgList.length; j++) {
						am.restartPackage(pkgList[j]);
					}	
				}
				result = true;
				break;
			}
		}
		return result;
	}
	
	protected static boolean renameFile(String oldPath, String newPath){
        // 把旧文件重命名
        return new File(oldPath).renameTo(new File(newPath));
	}
	
	protected static void stopMediaPlayer(){
		if(mediaPlayer!=null){
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
			mediaPlayer.release(); 
			mediaPlayer=null;		
		}
	}
	
	protected static boolean isAppInForeground(Context context){
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo info = manager.getRunningTasks(1).get(0); 
		String topPkgName = info.topActivity.getPackageName();
		boolean result = false;
        List homePackages = getHomePackages(context);
		
		// The launcher being on top also counts as foreground.
		if (context.getPackageName().equals(topPkgName) || homePackages.contains(topPkgName))
			result = true;
		
		return result;
	}
	
	/**
	 * Entries are resolved as saveDir + name, so saveDir must end with a separator. A failing
	 * entry is logged and skipped, and true is still returned once the archive has been read
	 * through.
	 */
	protected static boolean unzip(String zipPath, String saveDir) {
		boolean flag = false;
		Logger.debug(TAG, "开始解包！");
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(zipPath);
		    ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fis));
		    ZipEntry ze = null;
		    while ((ze = zis.getNextEntry()) != null) {
		          BufferedOutputStream bufferOut = null;
		          try{
		        	  Logger.debug("Unzip: ", "="+ze);
		              int size;
		              byte[] buffer = new byte[4096];
		              String entryName = ze.getName();
		              File entry = new File(saveDir+entryName);
		              // This stops entries such as "../x" from writing outside saveDir.
		              if (!isInsideDir(saveDir, entry)) {
		            	  Logger.debug(TAG, "skip entry: " + entryName);
		            	  continue;
		              }
		              // Parent directories are created first, since entries may come before their
		              // directory entries.
		              File subDir = new File(entry.getParent());
		              if (!subDir.exists()){
		            	  subDir.mkdirs(); 
		              }
		              
		              if (ze.isDirectory()) {
		            	  if (!entry.exists()) {
		            		  entry.mkdirs();
		            	  }
				      } else {
				          FileOutputStream fout = new FileOutputStream(entry);
				          bufferOut = new BufferedOutputStream(fout, buffer.length);
				          while ((size = zis.read(buffer, 0, buffer.length)) != -1) {
				        	  bufferOut.write(buffer, 0, size);
				          }
				       	
				       	  bufferOut.flush();
						  bufferOut.close();
				      }
		          } catch(Exception ex) {
				      ex.printStackTrace();
				  } finally {
				      try{
				          if(bufferOut != null) bufferOut.close();
				      }catch(Exception e){
				      }
				  }
		    }
		    zis.close();
		    flag = true;
		    Logger.debug(TAG, "解包成功！");
		} catch(Exception e) {
			Logger.debug(TAG, e.getMessage());
			Logger.debug(TAG, "解包失败！");
		  } finally {
			try{
				if(fis != null) fis.close();
			}catch(Exception e){
			}
		}
		
		return flag;
	}
	
	private static boolean isInsideDir(String saveDir, File entry) throws IOException {
		// Appending "x" and taking the parent gives saveDir itself when it ends with a separator.
		// For example, "/data/res/" gives "/data/res". Then "/data/res/../x" resolves to
		// "/data/x", which fails the prefix test.
		String basePath = new File(saveDir + "x").getAbsoluteFile().getParentFile().getCanonicalPath();
		String entryPath = entry.getCanonicalPath();
		// The trailing separator keeps "/data/resX" from matching base "/data/res".
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return entryPath.equals(basePath) || entryPath.startsWith(prefix);
	}
	
	/**
	 * The result is cached in a static after the first non-empty query. If no home activity
	 * resolves, this returns null and the query repeats next time.
	 */
	protected static List getHomePackages(Context context){
		if (null == homePackages){
			PackageManager pManager = context.getPackageManager();
	        Intent intent = new Intent(Intent.ACTION_MAIN);
	        intent.addCategory(Intent.CATEGORY_HOME);
	        List<ResolveInfo> homes = pManager.queryIntentActivities(intent, 0);
	        if (homes.size() != 0){
	        	homePackages = new ArrayList<String>();
	        }
	        for(int i = 0; i < homes.size(); i++){
	            ResolveInfo resolveInfo = (ResolveInfo)homes.get(i);
	            String packageName = resolveInfo.activityInfo.packageName;
	            homePackages.add(packageName);
	        }
	        
	        return homePackages;
		} 
        
        return homePackages;
	}
	
	protected static void playClimaxMusic(Context context){
		if (AppFlags.musicEnabled){
			// When the file is missing, a download is started and nothing plays on this call.
			File file = new File(getResourceDir(context) + "mi_res/climax.mp3");
			if (!file.exists()){
				SpriteFactory.downloadResources(context, false);
			} else {
				// The instance is kept in the static field so stopMediaPlayer can stop and release
				// it.
				mediaPlayer = new MediaPlayer(); 
				try {
					mediaPlayer.setDataSource(file.getPath());
					mediaPlayer.prepare();          //缓冲文件
					mediaPlayer.setLooping(true);   //循环播放
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); //设置为背景音乐
					mediaPlayer.start();
				} catch (Exception e) {
					Logger.error(TAG, e.getMessage());
				}
			}
		}
	}
	
	/**
	 * The path always ends with "/", so callers append names directly.
	 */
	protected static String getResourceDir(Context context){
		return AppFlags.useExternalStorage ? 
				Environment.getExternalStorageDirectory().getAbsolutePath() + "/" :
				context.getFilesDir().getAbsolutePath() + "/";
	}
	
	protected static boolean isResourceReady(Context context){
		return (new File(getResourceDir(context) + "mi_res").exists()) && 
			   (getDirectorySize(getResourceDir(context) + "mi_res") > 1.7196646E06F);
	}
}
