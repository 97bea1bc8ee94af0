/*
 * Downloads a zip archive on a background thread from the URL passed as the first execute
 * argument, saves it as "mi_res.zip" in the resource directory, then unpacks it on the UI thread.
 * doInBackground hands off to downloadZip, and onPostExecute hands off to onDownloaded, which
 * reads the saveDirectory that downloadZip set. The static SpriteFactory.downloading flag is
 * raised when the download starts and cleared when it finishes. AppFlags.useExternalStorage may be
 * toggled when space runs short.
 */
package com.cybetix.sprit;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

class ResourceDownloadTask extends AsyncTask<String, String, Boolean>{
	private Context context;
	/**
	 * When true, MiService is started after the download finishes, whether or not it succeeded.
	 */
	private boolean startServiceOnFinish = false;
	private String saveDirectory;
	public ResourceDownloadTask(Context ctx, boolean startServiceOnFinish){
		this.context = ctx;
		this.startServiceOnFinish = startServiceOnFinish;		
	}
	/**
	 * Returns true only when the server answers 200 and the whole body is copied to disk without
	 * an exception; any other status, a lack of space or any thrown exception gives false.
	 */
	protected Boolean downloadZip(String... params) {
		boolean result = true;
		// Raised before any network work so that SpriteFactory.downloadResources does not start a
		// second task while this one runs.
		SpriteFactory.downloading = true;
		InputStream is = null;
		BufferedOutputStream outputStream = null;
		try{
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(params[0]);
			// Waits 30 s to connect and 15 s between reads before the request fails.
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30 * 1000);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15 * 1000);
			HttpContext localContext = new BasicHttpContext();
			HttpResponse response = httpClient.execute(httpGet, localContext);			
			if(response.getStatusLine().getStatusCode() == 200){
				long fileSize = response.getEntity().getContentLength();
				// Not enough space: switch to the other storage and check again
				if(AppUtil.getAvailableStorage(AppFlags.useExternalStorage) < fileSize){
					// The toggled storage choice stays in effect even when the second check also
					// fails.
					AppFlags.useExternalStorage = !AppFlags.useExternalStorage;
					if(AppUtil.getAvailableStorage(AppFlags.useExternalStorage) < fileSize){
						result = false;
						return result;
					}
				}
				saveDirectory = AppUtil.getResourceDir(context);
				File file = new File(saveDirectory);				
				if(!file.exists()) file.mkdirs();
				// If a previous archive exists, FileOutputStream truncates it, so a stale zip is
				// overwritten rather than appended to.
				file = new File(saveDirectory + "mi_res.zip");
				if(!file.exists()){
					file.createNewFile();
				}
				is = response.getEntity().getContent();
				outputStream = new BufferedOutputStream(new FileOutputStream(file));      

				byte[] buffer = new byte[4096];
				int size = 0;
				while((size = is.read(buffer)) != -1) {
					outputStream.write(buffer, 0, size);
				}
			}else{
				result = false;
			}
		}catch(Exception e){			
			result = false;
		}finally{			
			// Each stream is closed in its own try, so a failure closing one still lets the other
			// close; close errors leave the result unchanged.
			try{
				if(outputStream != null) outputStream.close();
			}catch(Exception e){
				
			}
			try{
				if(is != null) is.close();
			}catch(Exception e){

			}
		}
		return result;	
	}
	/**
	 * The archive is deleted only when unzipping succeeds, so a failed unzip leaves it on disk.
	 */
	protected void onDownloaded(Boolean result){
		if(result){
			if(AppUtil.unzip(saveDirectory + "mi_res.zip", saveDirectory)){
				File f = new File(saveDirectory + "mi_res.zip");
				if(f.exists()) {
					f.delete();
				}
			}
		}
		// Cleared on every outcome, so a later missing frame can trigger a fresh download.
		SpriteFactory.downloading = false;
		if(startServiceOnFinish){
			Intent intent = new Intent();
			intent.setClass(context, MiService.class);
			context.startService(intent);
		}
	}
	@Override
	protected Boolean doInBackground(String... params) {
		return downloadZip(params);
	}
	@Override
	protected void onPostExecute(Boolean result) {
		onDownloaded(result);
	}
}
