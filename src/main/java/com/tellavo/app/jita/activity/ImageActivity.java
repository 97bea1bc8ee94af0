/*
 * Shows the names from the arr_mp3name string array in a list, and tapping a row opens
 * ImageFDActivity with the asset path of the matching picture. saveImage separately copies an
 * asset to a file on disk. The agent from AgentFactory is told of each resume and pause.
 */
package com.tellavo.app.jita.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellavo.app.jita.comm.ListViewBaseAdap;
import com.rallevik.app.jita_two.R;
import com.sp.dk.main.agent.AgentFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageActivity extends Activity {
	private ListView image_listview;
	private String imagearr[] = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_activity);
		image_listview = (ListView) findViewById(R.id.image_listview);
		imagearr = getResources().getStringArray(R.array.arr_mp3name);
		image_listview.setAdapter(new ListViewBaseAdap(imagearr, this));

		image_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// Rows count from 1 in the path: position 0 gives "maj/1.jpg" and position 4 gives
				// "maj/5.jpg".
				intent.putExtra("url", "maj/" + (position + 1) + ".jpg");
				intent.setClass(ImageActivity.this, ImageFDActivity.class);
				startActivityForResult(intent, 5);

			}
		});
	}

	protected void onResume() {
		super.onResume();
		AgentFactory.getAgent().onResume_ads(this, 1500);
	}

	protected void onPause() {
		super.onPause();
		AgentFactory.getAgent().onPause(this);
	}

	public void saveImage(String srcUrl, String savepath) {
		// savepath must contain a slash, and the part before the last slash is created as the
		// target directory.
		File file = new File(savepath.substring(0, savepath.lastIndexOf("/")));
		if (!file.exists()) {
			file.mkdirs();
		}
		File file2 = new File(savepath);
		// length() is 0 for a missing or an empty file, so the asset is copied only in those
		// cases.
		if (file2.length() <= 0) {
			OutputStream os = null;
			InputStream is = null;
			try {
				is = getAssets().open(srcUrl);
				file2.createNewFile();
				os = new FileOutputStream(file2);
				byte[] data = new byte[1024];
				int len = 0;
				while ((len = is.read(data)) > 0) {
					os.write(data, 0, len);
					os.flush();
				}
			} catch (Exception e) {
				// On failure the stack trace is printed and the method returns, but the finally
				// block still closes whichever streams were opened.
				e.printStackTrace();
				return;
			} finally {
				try {
					if (os != null) {
						os.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (Exception e) {
				}

			}
		}
	}

}
